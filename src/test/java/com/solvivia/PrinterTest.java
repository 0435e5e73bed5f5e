/*
 * Checks queue-ticket printing on the Sunmi path through AidlUtil, the Citizen path called on the
 * form, and the iMin path run as IminService. Each printer's output is read back as INFO log lines
 * under its tag, so tests clear ShadowLog before printing and wait for the final "cut" where
 * printing runs off the test thread. Tests cover the name and company flags, two back-to-back iMin
 * starts, and the cases that print nothing.
 */
package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.imin.printerlib.IminPrintUtils;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Service.IminService;
import com.solvivia.utils.AidlUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public class PrinterTest extends KioskTestBase {

    @Test
    public void theSunmiServicePrintsTheSlipOnlyWhenBound() {
        // The first submit runs before any printer service is bound, so the form reports no
        // connection and the SunmiPrinter tag stays empty.
        UserDetailForm form = queueForm("sunmi", 2);
        submit(form, "Ann Lee", "91234567", 2, 1);
        assertEquals("Printer service is not connected", ShadowToast.getTextOfLatestToast());
        assertTrue(printed("SunmiPrinter").isEmpty());

        // Binding, connecting AidlUtil and then idling the main looper lets the connection
        // callback run before the second submit.
        bindSunmiStandIn();
        AidlUtil.getInstance().connectPrinterService(app);
        shadowOf(Looper.getMainLooper()).idle();
        form = queueForm("sunmi", 2);
        submit(form, "Ann Lee", "91234567", 2, 1);
        List<String> slip = printed("SunmiPrinter");
        // The name sits at index 1, with one line before it, and the slip ends with the cut.
        assertEquals("Ann Lee\n", slip.get(1));
        assertTrue(slip.contains("Visitors\n"));
        assertEquals("cut", slip.get(slip.size() - 1));
    }

    /**
     * Fixes admin name, queue count 2 and visitor name, varying only the token, the two display
     * flags and the three category levels.
     */
    private Intent iminTicket(String token, String nameOnTicket, String company, String parent, String child, String sub) {
        return new Intent(app, IminService.class).putExtra("adminName", "Acme").putExtra("token", token)
                .putExtra("arrived", "now").putExtra("parentName", parent).putExtra("childName", child)
                .putExtra("subChildName", sub).putExtra("queueCount", "2").putExtra("nameOnTicket", nameOnTicket)
                .putExtra("ticketMessage", "").putExtra("logoOnTicket", "0").putExtra("nameStr", "Ann Lee")
                .putExtra("waitingTime", "").putExtra("companyNameDisplay", company);
    }

    /**
     * Prints one ticket on the named printer and returns its log lines trimmed, so checks ignore
     * the newlines each printer adds.
     */
    private List<String> printTicket(String printer, UserDetailForm form, String nameOnTicket, String company, String parent,
                                     String child, String sub) {
        ShadowLog.clear();
        if (printer.equals("CitizenPrinter")) {
            form.printThroughCitizenPrinter("Acme", "105", "now", parent, child, sub, "2", nameOnTicket, "", "0", "Ann Lee", "", company);
        } else if (printer.equals("SunmiPrinter")) {
            AidlUtil.getInstance().printQueueSlip("Acme", "105", "now", parent, child, sub, "2", nameOnTicket, "", "0", "Ann Lee", "", null, company);
        } else {
            // The iMin ticket prints after the start returns, so the test waits for its cut.
            Robolectric.buildService(IminService.class, iminTicket("105", nameOnTicket, company, parent, child, sub)).create().startCommand(0, 1);
            await("iMin ticket", () -> printed(printer).contains("cut"));
        }
        return printed(printer).stream().map(String::trim).collect(Collectors.toList());
    }

    @Test
    public void theTicketFollowsItsFlagsOnAllThreePrinters() {
        UserDetailForm form = queueForm("imin", 2);
        bindSunmiStandIn();
        AidlUtil.getInstance().connectPrinterService(app);
        shadowOf(Looper.getMainLooper()).idle();
        for (String printer : new String[]{"CitizenPrinter", "SunmiPrinter", "IminPrinter"}) {
            // Name flag "1", company "0": the name prints, the token, its label and the company do
            // not; after the arrival line the slash becomes a line break and the empty child name
            // adds no line, so "Cash" comes next.
            List<String> byName = printTicket(printer, form, "1", "0", "Dental/Cleaning", "", "Cash");
            assertTrue(printer, byName.contains("Ann Lee"));
            assertFalse(printer, byName.contains("Queue No.") || byName.contains("105") || byName.contains("ACME"));
            int arrived = byName.indexOf("Arrived : now");
            assertEquals(printer, Arrays.asList("Dental\nCleaning", "Cash"), byName.subList(arrived + 1, arrived + 3));

            // Flags reversed, with each level ending in a slash: company in capitals, label, token
            // and each level on its own line, but no name.
            List<String> byToken = printTicket(printer, form, "0", "1", "Dental/", "Cleaning/", "Cash/");
            assertTrue(printer, byToken.containsAll(Arrays.asList("ACME", "Queue No.", "105", "Dental", "Cleaning", "Cash")));
            assertFalse(printer, byToken.contains("Ann Lee"));
        }
    }

    @Test
    public void twoStartsOfTheIminServicePrintTwoWholeTicketsInTurn() {
        Intent first = iminTicket("105", "0", "1", "Dental/Cleaning", "", "Cash");
        Intent second = iminTicket("106", "0", "1", "Payments", "", "");
        IminService service = Robolectric.buildService(IminService.class, first).create().get();
        // The application starts the printer on its own thread; its "init" must not land among the tickets.
        await("iMin init", () -> printed("IminPrinter").contains("init"));
        // Clearing here makes the first ticket start at index 0.
        ShadowLog.clear();
        // Holding the stand-in's lock keeps the first ticket from printing until the second start is taken.
        synchronized (IminPrintUtils.class) {
            assertEquals(Service.START_NOT_STICKY, service.onStartCommand(first, 0, 1));
            service.onStartCommand(second, 0, 2);
        }
        // Each half of the log around the first cut must be one whole ticket, so the two prints
        // did not interleave.
        await("two tickets", () -> Collections.frequency(printed("IminPrinter"), "cut") == 2);
        List<String> tickets = printed("IminPrinter");
        int cut = tickets.indexOf("cut");
        assertEquals(Arrays.asList("\nACME\n", "Queue No.\n", "105\n", "Arrived : now\n", "Dental\nCleaning\n", "Cash\n",
                "There are 2 queuing before you.\n"), tickets.subList(0, cut));
        // Empty child and sub names print no line.
        assertEquals(Arrays.asList("\nACME\n", "Queue No.\n", "106\n", "Arrived : now\n", "Payments\n",
                "There are 2 queuing before you.\n", "cut"), tickets.subList(cut + 1, tickets.size()));
    }

    @Test
    public void anUnknownPrinterOrAnSmsTicketPrintsNothing() {
        Categories categories = openCategories("imin");
        // Rewrites the stored account JSON so its IMIN value reads Epson before the row is tapped.
        SharedPrefManager.getInstance(app).adminLogin(SharedPrefManager.getInstance(app).getSharedPrefObject().replace("\"IMIN\"", "\"Epson\""));
        clickRow(categories, R.id.categoryRecyclerView, 2);
        UserDetailForm form = follow(categories, UserDetailForm.class);
        submit(form, "Ann Lee", "91234567", 2, 1);
        assertEquals("Printer Setting not available", ShadowToast.getTextOfLatestToast());
        assertNull(iminRequest());

        form = queueForm("imin", 2);
        // Spinner option 2 sends the ticket by SMS, so the form closes without starting
        // IminService.
        submit(form, "Ann Lee", "91234567", 2, 2);
        assertTrue(form.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("will be sent by SMS"));
        assertNull(iminRequest());
    }
}
