/*
 * Walks a booking check from the home screen through ValidateBooking to BookingDetailForm against
 * the test server's replies. It checks that a booking yields one printed ticket and is refused
 * after that.
 */
package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BookingTest extends KioskTestBase {

    /**
     * Logs in as "imin", whose stored settings lead to SelectOption, then submits the id and waits
     * until the check is no longer running.
     */
    private static ValidateBooking validate(String bookingId) {
        SelectOption option = follow(logIn("imin"), SelectOption.class);
        click(option, R.id.bookingBtn);
        ValidateBooking validate = follow(option, ValidateBooking.class);
        type(validate, R.id.bookingId, bookingId);
        click(validate, R.id.validateBtn);
        await("booking check", () -> !validate.serviceRunning);
        return validate;
    }

    @Test
    public void aBookingIdIsCheckedByTheServer() {
        // An empty id is rejected on the form itself with a field error.
        ValidateBooking validate = validate("");
        assertEquals("Please enter Booking ID", ((EditText) validate.findViewById(R.id.bookingId)).getError());
        validate("BK9999");
        assertEquals("Invalid Booking ID", ShadowToast.getTextOfLatestToast());

        // Validating also loads the booking's form fields into the application; the second one is
        // Email Address.
        validate = validate("BK1001");
        assertEquals("Booking ID is valid", ShadowToast.getTextOfLatestToast());
        Intent form = shadowOf(validate).getNextStartedActivity();
        assertEquals(BookingDetailForm.class.getName(), form.getComponent().getClassName());
        assertEquals("BK1001", form.getStringExtra("bookingId"));
        assertEquals("Email Address", app.getFormFieldsList().get(1).getTitle());
    }

    @Test
    public void theBookingFormGetsATicketOnce() {
        ValidateBooking validate = validate("BK1002");
        BookingDetailForm form = follow(validate, BookingDetailForm.class);
        LinearLayout dynamic = form.findViewById(R.id.linearLayoutForDynamicForm);
        // The hidden "Staff code" field comes first and adds no view: the shown box is checked and sent as itself.
        click(form, R.id.submitBtn);
        assertEquals("Please enter Email Address", ((EditText) dynamic.getChildAt(0)).getError().toString());
        ((EditText) dynamic.getChildAt(0)).setText("bo@example.com");
        click(form, R.id.submitBtn);
        await("ticket reply", () -> !form.serviceRunning);
        assertEquals("[{\"title\":\"Email Address\",\"value\":\"bo@example.com\"}]", form.jsonString);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The ticket lines the print request carried include the booking's category names.
        List<String> ticket = printOnImin();
        assertTrue(ticket.contains("Payments\n"));
        assertTrue(ticket.contains("Cash\n"));

        // The same id is refused once its ticket has been issued, so a booking can be used only
        // once.
        validate("BK1002");
        assertEquals("Invalid Booking ID", ShadowToast.getTextOfLatestToast());
    }
}
