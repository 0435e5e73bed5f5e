package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class QueueFormTest extends KioskTestBase {

    @Test
    public void aFilledFormGetsTheNextTokenAndPrintsIt() {
        UserDetailForm form = queueForm("imin", 2);
        submit(form, "Ann Lee", "91234567", 2, 1);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<String> ticket = printOnImin();
        Intent preview = shadowOf(form).getNextStartedActivity();
        String token = preview.getStringExtra("token");
        assertTrue(ticket.contains(token + "\n"));
        assertTrue(ticket.contains("Visitors\n"));

        UserDetailForm next = queueForm("imin", 2);
        submit(next, "Bo Tan", "81234567", 2, 1);
        Intent nextPreview = shadowOf(next).getNextStartedActivity();
        assertEquals(Integer.parseInt(token) + 1, Integer.parseInt(nextPreview.getStringExtra("token")));
        assertEquals(Integer.parseInt(preview.getStringExtra("queueCount")) + 1, Integer.parseInt(nextPreview.getStringExtra("queueCount")));
    }

    @Test
    public void thePreviewShowsTheTicketAndClosesAfterTheConfiguredSeconds() {
        UserDetailForm form = queueForm("imin", 2);
        submit(form, "Ann Lee", "91234567", 2, 1);
        Intent intent = shadowOf(form).getNextStartedActivity();
        TicketPreview preview = start(TicketPreview.class, intent);
        assertEquals(intent.getStringExtra("token"), ((TextView) preview.findViewById(R.id.tokenTV)).getText().toString());
        assertEquals("NORTH CLINIC".toLowerCase(), ((TextView) preview.findViewById(R.id.companyNameTV)).getText().toString().toLowerCase());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(!preview.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }
}
