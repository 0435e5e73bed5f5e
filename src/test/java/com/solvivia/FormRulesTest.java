/*
 * Checks the validation rules shared by the queue, card and booking forms by replacing the
 * server's field lists with small hand-made ones. The helpers build fixed and dynamic field
 * models, start a form with those lists, and read a field's error or a dynamic view by position.
 * Each test submits several times and reads the error, toast or finish that the last submit
 * produced, so the order of the asserts follows the order in which the forms check their fields.
 */
package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.FixFormFieldsModel;
import com.solvivia.Models.FormFieldsModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

public class FormRulesTest extends KioskTestBase {

    /**
     * The same flag fills both shown positions of the fixed-field model, and the hint becomes "My
     * " plus the name, e.g. "My name".
     */
    static FixFormFieldsModel fixed(String name, String shown, String mandatory) {
        return new FixFormFieldsModel("Text", name, shown, shown, "My " + name, mandatory);
    }

    /**
     * A dynamic field whose options are "Paper Ticket" and "SMS"; the shown flag fills every shown
     * position, so one value hides or shows it everywhere.
     */
    static FormFieldsModel field(String type, String title, String shown, String mandatory) {
        return new FormFieldsModel("1", "1", type, title, "[\"Paper Ticket\",\"SMS\"]", shown, shown, mandatory, "",
                shown, shown, "", "");
    }

    /** The queue form after the categories loaded, with these field lists in place of the server's. */
    UserDetailForm formWith(String notice, String disclaimer, FixFormFieldsModel[] fix, FormFieldsModel... fields) {
        // The categories are opened first so the login's settings are stored; the lists set
        // afterwards replace the ones the server sent.
        openCategories("imin");
        app.setFormFieldsList(new ArrayList<>(Arrays.asList(fix)), new ArrayList<>(Arrays.asList(fields)), notice, disclaimer,
                "<p>I agree</p>");
        return start(UserDetailForm.class, new Intent(app, UserDetailForm.class).putExtra("categoryName", "Visitors")
                .putExtra("parentId", "3").putExtra("childId", "0").putExtra("subId", "0"));
    }

    /**
     * Null when the field has no error, so a passed check can be asserted with assertNull.
     */
    static String error(Activity form, int id) {
        CharSequence error = ((EditText) form.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    static View dynamic(Activity form, int index) {
        return ((LinearLayout) form.findViewById(R.id.linearLayoutForDynamicForm)).getChildAt(index);
    }

    @Test
    public void theFormChecksNamePhoneThenTheSingaporePattern() {
        // The +65 default demands 8 digits starting with 8 or 9, and the phone is not checked
        // while the name is still missing.
        UserDetailForm form = queueForm("imin", 2);
        submit(form, "", "", -1, 0);
        assertEquals("please enter Full Name", error(form, R.id.name));
        assertNull(error(form, R.id.phone));
        submit(form, "Ann", "", -1, 0);
        assertEquals("Please enter Phone No", error(form, R.id.phone));
        submit(form, "Ann", "7123", -1, 0);
        assertEquals("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits", error(form, R.id.phone));
        // Another country code drops the Singapore pattern, so the same "7123" passes and the next
        // check, the ticket option, fails with a toast.
        form.onContactSelected("+91");
        submit(form, "Ann", "7123", -1, 0);
        assertNull(error(form, R.id.phone));
        assertEquals("Please Select Queue Ticket Option", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A hidden name is not required even when marked mandatory, so an empty name with a valid
        // phone submits.
        form = formWith("", "0", new FixFormFieldsModel[]{fixed("name", "0", "1"), fixed("phone", "1", "1")});
        assertEquals(View.GONE, form.findViewById(R.id.name).getVisibility());
        submit(form, "", "91234567", -1, 0);
        assertTrue(form.isFinishing());
    }

    @Test
    public void theTicketOptionDecidesWhetherAPhoneIsNeeded() {
        FixFormFieldsModel[] optionalPhone = {fixed("name", "1", "1"), fixed("phone", "1", "0")};
        UserDetailForm form = formWith("", "0", optionalPhone, field("Select", "Queue Ticket Option", "1", "1"));
        // Selection 2 of the ticket option requires a phone although the fixed phone field is
        // optional, and it checks the pattern; selection 1 lets an empty phone through.
        submit(form, "Ann", "", 0, 2);
        assertEquals("Please enter Phone No", error(form, R.id.phone));
        submit(form, "Ann", "7123", 0, 2);
        assertEquals("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits", error(form, R.id.phone));
        submit(form, "Ann", "", 0, 1);
        assertTrue(form.isFinishing());

        FixFormFieldsModel[] mandatoryPhone = {fixed("name", "1", "1"), fixed("phone", "1", "1")};
        UserDetailForm paper = formWith("", "0", mandatoryPhone, field("Select", "Queue Ticket Option", "1", "1"));
        ((Spinner) dynamic(paper, 0)).setSelection(1);
        // With a mandatory phone, position 1 is chosen directly and the main looper runs for half
        // a second so the spinner's selection callback is delivered; an empty phone then still
        // submits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        submit(paper, "Ann", "", -1, 0);
        assertTrue(paper.isFinishing());
    }

    @Test
    public void theCardAndBookingFormsCheckNameAndPhoneToo() {
        openCategories("sunmi");
        // The card form gets only the extras it reads; its name and phone are checked in the same
        // order and with the same messages as the queue form.
        WithECard card = start(WithECard.class, new Intent(app, WithECard.class).putExtra("scanResult", "x")
                .putExtra("categoryName", "Staff").putExtra("parentId", "1"));
        submit(card, "", "", -1, 0);
        assertEquals("please enter Full Name", error(card, R.id.name));
        submit(card, "Ann", "", -1, 0);
        assertEquals("Please enter Phone No", error(card, R.id.phone));
        submit(card, "Ann", "7123", -1, 0);
        assertEquals("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits", error(card, R.id.phone));

        BookingDetailForm booking = bookingForm("1");
        submit(booking, "", "", -1, 0);
        // The booking form names the field by its hint, "My name". With a mandatory phone it
        // checks the pattern, and with an optional one selection 2 still demands a phone.
        assertEquals("please enter My name", error(booking, R.id.name));
        submit(booking, "Ann", "7123", 0, 1);
        assertEquals("Provided Phone No has to start with either 9 or 8 and it has to be equivalent to 8 digits", error(booking, R.id.phone));
        booking = bookingForm("0");
        submit(booking, "Ann", "", 0, 2);
        assertEquals("Please enter Phone No", error(booking, R.id.phone));
        assertFalse(booking.isFinishing());
    }

    /** The booking form shows the fixed fields that are not on the ticket screen. */
    BookingDetailForm bookingForm(String phoneMandatory) {
        // Both fixed fields are marked shown "0", so the booking form shows them; the ticket
        // option is optional.
        app.setFormFieldsList(new ArrayList<>(Arrays.asList(fixed("name", "0", "1"), fixed("phone", "0", phoneMandatory))),
                new ArrayList<>(Arrays.asList(field("Select", "Queue Ticket Option", "1", "0"))), "", "0", "");
        return start(BookingDetailForm.class, new Intent(app, BookingDetailForm.class).putExtra("bookingId", "BK1003"));
    }

    @Test
    public void withoutAStoredCountryCodeTheFormsStartAtPlus65() {
        openCategories("imin");
        SharedPrefManager prefs = SharedPrefManager.getInstance(app);
        // Deleting the country_code entry from the stored JSON leaves a login without a code.
        // Every form then starts at +65, and the booking and walk-in forms do so even with no
        // login stored.
        prefs.adminLogin(prefs.getSharedPrefObject().replace("\"country_code\":\"+65\",", ""));
        assertFalse(prefs.getSharedPrefObject().contains("country_code"));
        assertFormsStartAtPlus65(UserDetailForm.class, WithECard.class, BookingDetailForm.class, WalkInOrAppointmentForm.class);
        prefs.adminLogout();
        assertFormsStartAtPlus65(BookingDetailForm.class, WalkInOrAppointmentForm.class);
    }

    @SafeVarargs
    private final void assertFormsStartAtPlus65(Class<? extends Activity>... screens) {
        // One intent carries every extra any of these forms reads; it is copied per screen and
        // only the class changes.
        Intent extras = new Intent().putExtra("scanResult", "x").putExtra("parentId", "3").putExtra("from", "walk-in")
                .putExtra("bookingId", "BK1003");
        for (Class<? extends Activity> screen : screens) {
            Activity form = start(screen, new Intent(extras).setClass(app, screen));
            // The screen name is the failure message, so a failure shows which form started at
            // another code.
            assertEquals(screen.getSimpleName(), "+65", ((TextView) form.findViewById(R.id.countryCode)).getText().toString());
        }
    }

    @Test
    public void aHiddenPhoneIsNotCheckedWhenTheSettingsMakeItMandatory() {
        // "sunmi" stores phone_mandatory "1" and no country code, so the forms start at +65.
        openCategories("sunmi");
        // Both fixed fields are optional and the phone is hidden; each form must skip the phone
        // check entirely, so no error appears on it.
        app.setFormFieldsList(new ArrayList<>(Arrays.asList(fixed("name", "1", "0"), fixed("phone", "0", "0"))),
                new ArrayList<>(), "", "0", "");
        for (Class<? extends Activity> screen : Arrays.asList(UserDetailForm.class, WithECard.class)) {
            Activity form = start(screen, new Intent(app, screen).putExtra("scanResult", "x").putExtra("parentId", "3"));
            assertEquals(View.GONE, form.findViewById(R.id.phoneLayout).getVisibility());
            submit(form, "Ann", "", -1, 0);
            assertNull(screen.getSimpleName(), error(form, R.id.phone));
        }
        // The booking form hides the fixed fields that are on the ticket screen.
        app.setFormFieldsList(new ArrayList<>(Arrays.asList(fixed("name", "0", "0"), fixed("phone", "1", "0"))),
                new ArrayList<>(), "", "0", "");
        BookingDetailForm booking = start(BookingDetailForm.class, new Intent(app, BookingDetailForm.class).putExtra("bookingId", "BK1003"));
        assertEquals(View.GONE, booking.findViewById(R.id.phoneLayout).getVisibility());
        submit(booking, "Ann", "", -1, 0);
        assertNull(error(booking, R.id.phone));
    }

    @Test
    public void onlyExactlyTwoFixedFieldsSetHintsVisibilityAndFlags() {
        // With exactly two fixed entries, the first sets the name hint and flags and the second
        // hides the phone. Its mandatory flag no longer applies once hidden, so an empty form
        // submits.
        UserDetailForm form = formWith("", "0", new FixFormFieldsModel[]{fixed("name", "1", "0"), fixed("phone", "0", "1")});
        assertEquals("My name", ((EditText) form.findViewById(R.id.name)).getHint().toString());
        assertEquals(View.GONE, form.findViewById(R.id.phoneLayout).getVisibility());
        submit(form, "", "", -1, 0);
        assertTrue(form.isFinishing());

        // A third entry makes the list be ignored: the default hint "Name", both fields visible,
        // and the name required with its default message.
        form = formWith("", "0", new FixFormFieldsModel[]{fixed("name", "0", "0"), fixed("phone", "0", "0"), fixed("email", "0", "0")});
        assertEquals("Name", ((EditText) form.findViewById(R.id.name)).getHint().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.name).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.phoneLayout).getVisibility());
        submit(form, "", "", -1, 0);
        assertEquals("Please enter name", error(form, R.id.name));
    }

    @Test
    public void dynamicFieldsAreCheckedAndSentAsTitleValuePairs() {
        FixFormFieldsModel[] optional = {fixed("name", "1", "0"), fixed("phone", "1", "0")};
        UserDetailForm form = formWith("", "0", optional, field("Text", "Member No", "1", "1"),
                field("Text", "Email Address", "1", "0"), field("Select", "Purpose", "1", "1"), field("Text", "Hidden", "0", "1"));
        // A dynamic field with shown "0" is present but hidden.
        assertEquals(View.GONE, dynamic(form, 3).getVisibility());
        submit(form, "", "", -1, 0);
        // Of the dynamic fields, the empty mandatory text field is reported first.
        assertEquals("Please enter Member No", ((EditText) dynamic(form, 0)).getError().toString());
        ((EditText) dynamic(form, 0)).setText("M1");
        ((EditText) dynamic(form, 1)).setText("ann@");
        // The optional Email Address field is still checked for a valid address once something is
        // typed in it.
        submit(form, "", "", -1, 0);
        assertEquals("Please enter valid Email Address", ((EditText) dynamic(form, 1)).getError().toString());
        ((EditText) dynamic(form, 1)).setText("ann@example.com");
        submit(form, "", "", -1, 0);
        // A mandatory select left on its prompt fails with a toast rather than a field error.
        assertEquals("Please Select Purpose", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((Spinner) dynamic(form, 2)).setSelection(2);
        submit(form, "", "", -1, 0);
        assertTrue(form.isFinishing());
        // Every dynamic field is sent in list order: the hidden one with an empty value, and the
        // select as its chosen option text.
        assertEquals("[{\"title\":\"Member No\",\"value\":\"M1\"},{\"title\":\"Email Address\",\"value\":\"ann@example.com\"},"
                + "{\"title\":\"Purpose\",\"value\":\"SMS\"},{\"title\":\"Hidden\",\"value\":\"\"}]", form.jsonString);
    }

    @Test
    public void theDisclaimerBlocksUntilCheckedAndTheNoticeShowsOnlyWhenSet() {
        FixFormFieldsModel[] optional = {fixed("name", "1", "0"), fixed("phone", "1", "0")};
        // With the disclaimer on, its HTML is shown as plain text and the notice stays hidden even
        // though it is set. Submitting fails until the box is checked.
        UserDetailForm form = formWith("Keep your ticket", "1", optional);
        assertEquals(View.GONE, form.findViewById(R.id.noticeMsg).getVisibility());
        assertEquals("I agree", ((TextView) form.findViewById(R.id.disclaimerText)).getText().toString().trim());
        submit(form, "", "", -1, 0);
        assertEquals("Please check the disclaimer", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        ((CheckBox) form.findViewById(R.id.disclaimerCB)).setChecked(true);
        submit(form, "", "", -1, 0);
        assertTrue(form.isFinishing());

        // With the disclaimer off its layout is hidden and a non-empty notice is shown; an empty
        // notice stays hidden.
        form = formWith("Keep your ticket", "0", optional);
        assertEquals(View.GONE, form.findViewById(R.id.disclaimerLayout).getVisibility());
        assertEquals("Keep your ticket", ((TextView) form.findViewById(R.id.noticeMsg)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.noticeMsg).getVisibility());
        form = formWith("", "0", optional);
        assertEquals(View.GONE, form.findViewById(R.id.noticeMsg).getVisibility());
    }

    @Test
    public void theCountryCodeDialogFiltersAndSetsTheCode() throws Exception {
        UserDetailForm form = queueForm("imin", 2);
        TextView code = form.findViewById(R.id.countryCode);
        // Starts at the +65 default; tapping the code opens the picker dialog.
        assertEquals("+65", code.getText().toString());
        code.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.CCRecyclerViewDialog);
        SearchView search = dialog.findViewById(R.id.searchView);
        // On a device performFiltering runs on a worker thread: it must leave the list the screen reads alone.
        int all = list.getAdapter().getItemCount();
        Filter filter = ((Filterable) list.getAdapter()).getFilter();
        Method performFiltering = filter.getClass().getDeclaredMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(filter, "IND");
        assertEquals(all, list.getAdapter().getItemCount());
        // Filtering is asynchronous, hence the awaits: "IND" leaves two rows and "+880" one.
        search.setQuery("IND", false);
        await("filter", () -> list.getAdapter().getItemCount() == 2);
        search.setQuery("+880", false);
        await("filter", () -> list.getAdapter().getItemCount() == 1);
        // Picking a row writes its code into the form and closes the dialog.
        clickRow(list, 0);
        assertEquals("+880", code.getText().toString());
        assertFalse(dialog.isShowing());
    }
}
