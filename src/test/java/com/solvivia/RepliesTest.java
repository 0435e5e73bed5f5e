package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import queueserver.QueueServer;

public class RepliesTest extends KioskTestBase {

    @Test
    public void errorsHttpFailuresAndAnUnreachableServiceAreShown() throws Exception {
        openCategories("imin");
        UserDetailForm unknown = start(UserDetailForm.class, new Intent(app, UserDetailForm.class).putExtra("parentId", "99"));
        submit(unknown, "Ann Lee", "91234567", 2, 1);
        assertEquals("Unknown category", ShadowToast.getTextOfLatestToast());
        assertFalse(unknown.isFinishing());

        UserDetailForm form = queueForm("imin", 2);
        ValidateBooking validate = start(ValidateBooking.class, null);
        // The port is read before stopping because the replacement must listen on that same port
        // for the app's base address to reach it.
        int port = server.getPort();
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body, so each request fails at the HTTP level
            // rather than with a JSON error.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            type(validate, R.id.bookingId, "BK1003");
            click(validate, R.id.validateBtn);
            await("booking check", () -> !validate.serviceRunning);
            assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
            // After this stop nothing listens on the port, so the next submit cannot connect at
            // all.
            failing.stop(0);

            submit(form, "Ann Lee", "91234567", 2, 1);
            assertEquals(app.getString(R.string.serviceError), ShadowToast.getTextOfLatestToast());
            // After a failed call the form must be usable again, with its submit button enabled
            // and its progress bar gone.
            assertTrue(form.findViewById(R.id.submitBtn).isEnabled());
            assertEquals(View.GONE, form.findViewById(R.id.progressBar).getVisibility());
            assertFalse(form.isFinishing());
        } finally {
            failing.stop(0);
            server = QueueServer.start(port);
        }
    }
}
