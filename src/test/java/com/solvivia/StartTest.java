package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solvivia.Global.SharedPrefManager;
import com.solvivia.utils.AidlUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends KioskTestBase {

    @Test
    public void loginStoresSettingsAndOpensTheHomeScreenTheyName() {
        // Each row pairs an account name with the activity its login must open. The stored printer
        // setting is compared with that name ignoring case.
        String[][] accounts = {{"imin", SelectOption.class.getName()}, {"sunmi", Categories.class.getName()},
                {"citizen", SelectWalkInOrAppointment.class.getName()}};
        for (String[] account : accounts) {
            Intent home = shadowOf(logIn(account[0])).getNextStartedActivity();
            assertEquals(account[1], home.getComponent().getClassName());
            assertEquals(account[0].toUpperCase(), stored().getPrinter().toUpperCase());
        }
        // The last login is sunmi, so the stored user id, card format and scan button text checked
        // below are that account's.
        assertEquals("Login", shadowOf(logIn("sunmi")).getNextStartedActivity().getStringExtra("from"));
        assertEquals("12", stored().getUserId());
        assertEquals("2", stored().getCard_format());
        assertEquals("No card? Tap here", stored().getScan_screen_button_text());
    }

    @Test
    public void loginRefusesWrongPasswordAndEmptyFields() {
        Login login = logIn("imin", "wrong");
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused login must store nothing, so the saved settings object is still empty.
        assertEquals("", SharedPrefManager.getInstance(app).getSharedPrefObject());

        login = start(Login.class, null);
        // The fields are checked in order. With both fields empty only the username error is
        // asserted; once a username is typed, the password error is asserted.
        click(login, R.id.loginBtn);
        assertEquals("Please enter username", ((EditText) login.findViewById(R.id.username)).getError());
        type(login, R.id.username, "imin");
        click(login, R.id.loginBtn);
        assertEquals("Please enter password", ((EditText) login.findViewById(R.id.password)).getError());
        // Failed field checks must not start a service call.
        assertFalse(login.serviceRunning);
    }

    @Test
    public void storedLoginSkipsTheForm() {
        logIn("citizen");
        Login again = start(Login.class, null);
        // With settings already stored, Login finishes at once. It never inflates its form, so
        // there is no login button, and it forwards to the citizen account's home screen.
        assertTrue(again.isFinishing());
        assertNull(again.findViewById(R.id.loginBtn));
        assertEquals(SelectWalkInOrAppointment.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsSettingsAndShowsTheLoginForm() {
        SelectOption option = follow(logIn("imin"), SelectOption.class);
        click(option, R.id.logoutBtn);
        // Logout must clear the stored settings. Without that, the Login it opens would skip its
        // form, as storedLoginSkipsTheForm shows.
        assertEquals("", SharedPrefManager.getInstance(app).getSharedPrefObject());
        Login login = follow(option, Login.class);
        assertFalse(login.isFinishing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginBtn).getVisibility());
    }

    @Test
    public void selectOptionOpensQueueOrBookingAndHomeReturnsToIt() {
        SelectOption option = follow(logIn("imin"), SelectOption.class);
        click(option, R.id.bookingBtn);
        // Both buttons start activities for a result; the booking button's target is
        // ValidateBooking.
        assertEquals(ValidateBooking.class.getName(), shadowOf(option).getNextStartedActivityForResult().intent.getComponent().getClassName());
        click(option, R.id.queueBtn);
        ShadowActivity.IntentForResult queue = shadowOf(option).getNextStartedActivityForResult();
        assertEquals("SelectOption", queue.intent.getStringExtra("from"));
        // The queue intent carries from=SelectOption. When Categories is started with it,
        // Categories shows a home button, and pressing that button finishes the activity.
        Categories categories = start(Categories.class, queue.intent);
        assertEquals(View.VISIBLE, categories.findViewById(R.id.homeBtnCat).getVisibility());
        click(categories, R.id.homeBtnCat);
        assertTrue(categories.isFinishing());
    }

    @Test
    public void appStartConnectsThePrinterServices() {
        await("iMin init", () -> printed("IminPrinter").contains("init"));
        bindSunmiStandIn();
        app.onCreate();
        await("Sunmi binding", () -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        // Idling the main looper delivers the service connection before the slip is printed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AidlUtil.getInstance().printQueueSlip("Acme", "7", "now", "Visitors", "", "", "0", "0", "", "0", "", "", null, "0");
        assertTrue(printed("SunmiPrinter").contains("7\n"));
    }
}
