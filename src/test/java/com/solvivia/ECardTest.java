/*
 * Tests the e-card path. The scanner hands the decoded text and category extras to WithECard, and
 * WithECard pre-fills its form from that text in a layout chosen by the login's card format and
 * the category. It also checks that a filled card form leads to a ticket preview and a printed
 * ticket, and that the SMS choice prints nothing.
 */
package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ECardTest extends KioskTestBase {

    /**
     * Row 0 of the "imin" categories is Staff, which opens the scanner.
     */
    private static QRScanner openScanner() {
        Categories categories = openCategories("imin");
        clickRow(categories, R.id.categoryRecyclerView, 0);
        return follow(categories, QRScanner.class);
    }

    /**
     * Name, phone and the first two dynamic fields, in that order.
     */
    private static String[] fields(Activity form) {
        LinearLayout dynamic = form.findViewById(R.id.linearLayoutForDynamicForm);
        return new String[]{((EditText) form.findViewById(R.id.name)).getText().toString(),
                ((EditText) form.findViewById(R.id.phone)).getText().toString(),
                ((EditText) dynamic.getChildAt(0)).getText().toString(), ((EditText) dynamic.getChildAt(1)).getText().toString()};
    }

    /** The card form as the scanner opens it, after the categories loaded the form fields. */
    private WithECard scanned(String username, String category, String scan) {
        // Opening the categories stores the login's settings and form fields. The form is then
        // started directly with the extras the scanner would pass.
        openCategories(username);
        Intent intent = new Intent(app, WithECard.class).putExtra("scanResult", scan).putExtra("categoryName", category)
                .putExtra("parentId", "1").putExtra("childId", "0").putExtra("subId", "0");
        return start(WithECard.class, intent);
    }

    @Test
    public void aScanOpensTheCardFormAndTheButtonTheEmptyForm() {
        QRScanner scanner = openScanner();
        assertEquals("Scan your e-card", ((TextView) scanner.findViewById(R.id.scanHeader)).getText().toString());
        // The callback is called directly with a built result, so no camera is needed.
        scanner.callback.barcodeResult(new BarcodeResult(new Result("ann.lee;E1234", null, null, BarcodeFormat.QR_CODE), null));
        Intent card = shadowOf(scanner).getNextStartedActivity();
        assertEquals(WithECard.class.getName(), card.getComponent().getClassName());
        assertEquals("ann.lee;E1234", card.getStringExtra("scanResult"));
        assertEquals("Staff", card.getStringExtra("categoryName"));
        assertEquals("1", card.getStringExtra("parentId"));
        assertEquals("0", card.getStringExtra("subId"));

        click(scanner, R.id.withoutCardBtn);
        Intent form = shadowOf(scanner).getNextStartedActivity();
        assertEquals(UserDetailForm.class.getName(), form.getComponent().getClassName());
        assertEquals("0", form.getStringExtra("childId"));

        // A RESULT_OK from the form closes the scanner and passes RESULT_OK on.
        shadowOf(scanner).receiveResult(form, Activity.RESULT_OK, new Intent());
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    }

    @Test
    public void aCardFormatOneScanIsPrefilledAndGetsATicket() {
        QRScanner scanner = openScanner();
        scanner.callback.barcodeResult(new BarcodeResult(new Result("ann.lee;E1234", null, null, BarcodeFormat.QR_CODE), null));
        WithECard form = follow(scanner, WithECard.class);
        // For this login a "user;id" code fills the first dynamic field with the user part plus
        // the staff e-mail domain, and the second with the user part alone.
        assertEquals("ann.lee@staff.example.edu", fields(form)[2]);
        assertEquals("ann.lee", fields(form)[3]);
        submit(form, "Ann Lee", "91234567", 2, 1);
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(TicketPreview.class.getName(), preview.getComponent().getClassName());
        List<String> ticket = printOnImin();
        // The printed ticket carries the token the preview was given and the category name.
        assertTrue(ticket.contains(preview.getStringExtra("token") + "\n"));
        assertTrue(ticket.contains("Staff\n"));
    }

    @Test
    public void anSmsChoiceShowsTheServerMessageAndPrintsNothing() {
        submit(scanned("imin", "Staff", "ann.lee;E1234"), "Ann Lee", "91234567", 2, 2);
        // No request reaches the print service, and the toast ends with the server's SMS text.
        assertNull(iminRequest());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" will be sent by SMS"));
    }

    @Test
    public void scansFillTheFormByCardFormatAndCategory() {
        // For the "sunmi" login the code is a set of "Key:Value" lines; here Name and Phone fill
        // their fields and Email fills both dynamic fields.
        String[] staff = fields(scanned("sunmi", "Staff", "ID:7\nType:Staff\nName:Ann Lee\nEmail:ann@example.com\nPhone:91234567"));
        assertEquals("Ann Lee|91234567|ann@example.com|ann@example.com", String.join("|", staff));
        // Without the ID and Type lines nothing is filled. A key with no colon or with an empty
        // value leaves its field blank, while the Name line still fills.
        assertEquals("|||", String.join("|", fields(scanned("sunmi", "Staff", "Name:Ann Lee\nEmail:ann@example.com"))));
        assertEquals("Ann Lee|||", String.join("|", fields(scanned("sunmi", "Staff", "ID:7\nType:Staff\nName:Ann Lee\nEmail\nPhone:"))));

        // The Student category gets the student domain. Visitors gets no e-mail but still the user
        // part, and a code with no ";" fills neither field.
        assertEquals("bo@student.example.edu", fields(scanned("imin", "Student", "bo;S77"))[2]);
        assertEquals("", fields(scanned("imin", "Visitors", "bo;S77"))[2]);
        assertEquals("bo", fields(scanned("imin", "Visitors", "bo;S77"))[3]);
        String[] noSeparator = fields(scanned("imin", "Staff", "bo-S77"));
        assertEquals("|", noSeparator[2] + "|" + noSeparator[3]);
    }
}
