package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class WalkInTest extends KioskTestBase {

    private static WalkInOrAppointmentForm open(int button) {
        SelectWalkInOrAppointment select = follow(logIn("citizen"), SelectWalkInOrAppointment.class);
        click(select, button);
        return follow(select, WalkInOrAppointmentForm.class);
    }

    private static void submit(WalkInOrAppointmentForm form, int field, String text) {
        type(form, field, text);
        type(form, R.id.phone, "91234567");
        click(form, R.id.submitBtn);
        await("ticket reply", () -> !form.serviceRunning);
    }

    @Test
    public void aWalkInTicketPrintsOnTheCitizenPrinter() {
        WalkInOrAppointmentForm form = open(R.id.walkIn);
        // Clearing the log first keeps lines logged during login out of the ticket read below.
        ShadowLog.clear();
        submit(form, R.id.name, "Ann Lee");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<String> ticket = printed("CitizenPrinter");
        assertEquals("\nSOUTH OFFICE\n", ticket.get(0));
        assertEquals("Queue No.\n", ticket.get(1));
        // The third line is the token: digits followed by a blank line. Only its shape is checked,
        // since its number depends on tickets issued earlier in the process.
        assertTrue(ticket.get(2).matches("\\d+\n\n"));
        assertTrue(ticket.contains("Walk-In\n\n"));
        assertEquals("cut", ticket.get(ticket.size() - 1));
    }

    @Test
    public void anAppointmentNeedsAKnownHroCode() {
        WalkInOrAppointmentForm form = open(R.id.appointment);
        // HRO-00 is refused, and the app shows the error in its custom toast view rather than as
        // plain toast text. HRO-77 is then accepted, and the appointment ticket prints.
        submit(form, R.id.HROCode, "HRO-00");
        assertFalse(form.isFinishing());
        assertEquals("Invalid HRO Code", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast)).getText().toString());
        submit(form, R.id.HROCode, "HRO-77");
        assertTrue(form.isFinishing());
        assertTrue(printed("CitizenPrinter").contains("Appointment\n\n"));
    }
}
