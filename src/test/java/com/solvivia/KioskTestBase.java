package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvivia.Global.FormFieldsGlobal;
import com.solvivia.Global.SharedPrefManager;
import com.solvivia.Models.SharedPrefModel;
import com.solvivia.Service.IminService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import queueserver.QueueServer;
import woyou.aidlservice.jiuiv5.WoyouPrinterService;

/** Starts the queue server stand-in once, and drives the app's screens the way a visitor would. */
@RunWith(RobolectricTestRunner.class)
public abstract class KioskTestBase {
    static QueueServer server;
    FormFieldsGlobal app;

    @Before
    public void startKiosk() throws Exception {
        synchronized (KioskTestBase.class) {
            if (server == null) {
                server = QueueServer.start(0);
                System.setProperty("solvivia.baseUrl", "http://127.0.0.1:" + server.getPort() + "/");
            }
        }
        // SharedPrefManager keeps the first test's context in a static; each test has a new app.
        Field instance = SharedPrefManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = (FormFieldsGlobal) RuntimeEnvironment.getApplication();
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last, checking it is the expected one. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Logs out, logs in through the launcher and returns it; the home screen it opened is its next started activity. */
    static Login logIn(String username, String password) {
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).adminLogout();
        Login login = start(Login.class, null);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.loginBtn);
        await("login reply", () -> !login.serviceRunning);
        return login;
    }

    static Login logIn(String username) {
        Login login = logIn(username, username + "123");
        assertEquals(true, login.isFinishing());
        return login;
    }

    SharedPrefModel stored() {
        return new Gson().fromJson(SharedPrefManager.getInstance(app).getSharedPrefObject(), SharedPrefModel.class);
    }

    /** Logs in and opens the category grid, through SelectOption when the account has bookings. */
    static Categories openCategories(String username) {
        Activity home = logIn(username);
        Intent next = shadowOf(home).getNextStartedActivity();
        if (next.getComponent().getClassName().equals(SelectOption.class.getName())) {
            SelectOption option = start(SelectOption.class, next);
            click(option, R.id.queueBtn);
            next = shadowOf(option).getNextStartedActivity();
        }
        Categories categories = start(Categories.class, next);
        await("categories", () -> !categories.serviceRunning);
        return categories;
    }

    /** Logs in, taps the category row and returns the form it opened. */
    static UserDetailForm queueForm(String username, int row) {
        Categories categories = openCategories(username);
        clickRow(categories, R.id.categoryRecyclerView, row);
        return follow(categories, UserDetailForm.class);
    }

    /** Fills name and phone, picks the dynamic spinner's option (when given) and submits. */
    static void submit(Activity form, String name, String phone, int spinnerChild, int option) {
        type(form, R.id.name, name);
        type(form, R.id.phone, phone);
        if (spinnerChild >= 0) {
            ((Spinner) ((LinearLayout) form.findViewById(R.id.linearLayoutForDynamicForm)).getChildAt(spinnerChild)).setSelection(option);
        }
        click(form, R.id.submitBtn);
        await("ticket reply", () -> !form.findViewById(R.id.progressBar).isShown());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void clickRow(Activity activity, int recyclerId, int position) {
        clickRow((RecyclerView) activity.findViewById(recyclerId), position);
    }

    static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Makes the Sunmi printer service stand-in answer the app's binding from now on. */
    void bindSunmiStandIn() {
        Intent intent = new Intent("woyou.aidlservice.jiuiv5.IWoyouService").setPackage("woyou.aidlservice.jiuiv5");
        WoyouPrinterService service = Robolectric.setupService(WoyouPrinterService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("woyou.aidlservice.jiuiv5", WoyouPrinterService.class.getName()), service.onBind(intent));
    }

    /** Every text the printer stand-in with this tag was given, in order. */
    static List<String> printed(String tag) {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.type == Log.INFO) {
                texts.add(item.msg);
            }
        }
        return texts;
    }

    /** The app's last start request for IminService, or null when it made none. */
    Intent iminRequest() {
        Intent request = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(IminService.class.getName())) {
                request = started;
            }
        }
        return request;
    }

    /** Runs IminService for the start request the app made, and waits for the ticket to be cut. */
    List<String> printOnImin() {
        Intent request = iminRequest();
        assertNotNull("IminService was not started", request);
        ShadowLog.clear();
        Robolectric.buildService(IminService.class, request).create().startCommand(0, 1);
        await("iMin ticket", () -> printed("IminPrinter").contains("cut"));
        return printed("IminPrinter");
    }
}
