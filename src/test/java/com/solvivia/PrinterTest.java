package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvivia.utils.AidlUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class PrinterTest extends KioskTestBase {

    @Test
    public void theSunmiServicePrintsTheSlipOnlyWhenBound() {
        UserDetailForm form = queueForm("sunmi", 2);
        submit(form, "Ann Lee", "91234567", 2, 1);
        assertEquals("Printer service is not connected", ShadowToast.getTextOfLatestToast());
        assertTrue(printed("SunmiPrinter").isEmpty());

        bindSunmiStandIn();
        AidlUtil.getInstance().connectPrinterService(app);
        shadowOf(Looper.getMainLooper()).idle();
        form = queueForm("sunmi", 2);
        submit(form, "Ann Lee", "91234567", 2, 1);
        List<String> slip = printed("SunmiPrinter");
        assertEquals("Ann Lee\n", slip.get(1));
        assertTrue(slip.contains("Visitors\n"));
        assertEquals("cut", slip.get(slip.size() - 1));
    }
}
