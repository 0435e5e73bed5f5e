/*
 * Drives a visitor from category row through the submitted form to the printed iMin ticket and the
 * preview screen, against the queue server shared by all tests. Because that server keeps its
 * queue between submits, token and queue count are checked only against the previous submit. The
 * preview is also started from hand-built extras to check what each flag shows and how the screen
 * closes.
 */
package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class QueueFormTest extends KioskTestBase {

    @Test
    public void aFilledFormGetsTheNextTokenAndPrintsIt() {
        // Row 2 with spinner option 1 takes the printed-ticket path.
        UserDetailForm form = queueForm("imin", 2);
        submit(form, "Ann Lee", "91234567", 2, 1);
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The preview intent carries the token printed on its own line of the ticket.
        List<String> ticket = printOnImin();
        Intent preview = shadowOf(form).getNextStartedActivity();
        String token = preview.getStringExtra("token");
        assertTrue(ticket.contains(token + "\n"));
        assertTrue(ticket.contains("Visitors\n"));

        UserDetailForm next = queueForm("imin", 2);
        submit(next, "Bo Tan", "81234567", 2, 1);
        Intent nextPreview = shadowOf(next).getNextStartedActivity();
        // The next visitor gets a token one higher and one more person ahead, e.g. 105 and 2
        // become 106 and 3.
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
        // Compared ignoring case, so only the letters of the company name are checked.
        assertEquals("NORTH CLINIC".toLowerCase(), ((TextView) preview.findViewById(R.id.companyNameTV)).getText().toString().toLowerCase());
        // Four seconds leave the preview open and one more closes it with RESULT_OK, so it closes
        // at five seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(!preview.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    private static TicketPreview preview(String nameOnTicket, String company, String logo, String waiting, String message,
                                         String parent, String child, String sub) {
        // No component is set here; start() supplies TicketPreview, and showTicketSeconds is fixed
        // at 5.
        Intent intent = new Intent().putExtra("adminName", "Acme").putExtra("token", "105").putExtra("arrived", "now")
                .putExtra("parentName", parent).putExtra("childName", child).putExtra("subChildName", sub)
                .putExtra("queueCount", "2").putExtra("nameOnTicket", nameOnTicket).putExtra("ticketMessage", message)
                .putExtra("logoOnTicket", logo).putExtra("nameStr", "Ann Lee").putExtra("waitingTime", waiting)
                .putExtra("companyNameDisplay", company).putExtra("logoPath", "uploads/logo.png").putExtra("showTicketSeconds", "5");
        return start(TicketPreview.class, intent);
    }

    /**
     * A view that is not visible reads as "-", so one joined string records both visibility and
     * text.
     */
    private static String shown(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "-";
    }

    @Test
    public void thePreviewShowsWhatItsFlagsSay() {
        TicketPreview byName = preview("1", "0", "0", "", "", "Dental/Cleaning", "", "Cash");
        // With the name flag on, label, token and company are hidden, the empty child name shows
        // blank, and empty waiting time and message are hidden.
        assertEquals("Ann Lee|-|-|-|Dental\nCleaning||Cash|There are 2 queuing before you.\n|-|-", String.join("|",
                shown(byName, R.id.nameTV), shown(byName, R.id.queueNoTV), shown(byName, R.id.tokenTV), shown(byName, R.id.companyNameTV),
                shown(byName, R.id.parentNameTV), shown(byName, R.id.childNameTV), shown(byName, R.id.subChildNameTV),
                shown(byName, R.id.queueCountTv), shown(byName, R.id.waitingTimeTV), shown(byName, R.id.ticketMessageTV)));
        assertEquals(View.GONE, byName.findViewById(R.id.userDetailLogo).getVisibility());

        // Reversed flags with logo "1" show label, token, company and logo; each trailing slash
        // becomes a line break.
        TicketPreview byToken = preview("0", "1", "1", "Wait 10 minutes", "Thanks", "Dental/", "Cleaning/", "Cash/");
        assertEquals("-|Queue No.|105|Acme|Dental\n|Cleaning\n|Cash\n|Wait 10 minutes|Thanks", String.join("|", shown(byToken, R.id.nameTV),
                shown(byToken, R.id.queueNoTV), shown(byToken, R.id.tokenTV), shown(byToken, R.id.companyNameTV),
                shown(byToken, R.id.parentNameTV), shown(byToken, R.id.childNameTV), shown(byToken, R.id.subChildNameTV),
                shown(byToken, R.id.waitingTimeTV), shown(byToken, R.id.ticketMessageTV)));
        assertEquals(View.VISIBLE, byToken.findViewById(R.id.userDetailLogo).getVisibility());
        // The thank-you button closes the preview at once with the same RESULT_OK as the timeout.
        click(byToken, R.id.thankYou);
        assertTrue(byToken.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(byToken).getResultCode());
    }
}
