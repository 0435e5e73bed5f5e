/*
 * Drives the category screens three levels deep and checks which screen each row opens, with which
 * request code and category extras. It then checks that a home press unwinds every level with
 * RESULT_OK.
 */
package com.solvivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvivia.Global.SharedPrefManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class CategoriesTest extends KioskTestBase {

    @Test
    public void threeLevelsOpenTheFormOrScannerAndHomeUnwinds() {
        Categories categories = openCategories("imin");
        RecyclerView grid = categories.findViewById(R.id.categoryRecyclerView);
        // The "imin" login yields four top-level rows, its tagline, and three form fields loaded
        // along with the categories.
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Welcome to North Clinic", ((TextView) categories.findViewById(R.id.tagLine)).getText().toString());
        assertEquals(3, app.getFormFieldsList().size());

        clickRow(categories, R.id.categoryRecyclerView, 0);
        // Row 0 goes to the scanner and row 2 to the form, both with request code 2; unused levels
        // are sent as "0".
        assertOpened(categories, QRScanner.class, 2, "Staff", "1", "0", "0");
        clickRow(categories, R.id.categoryRecyclerView, 2);
        assertOpened(categories, UserDetailForm.class, 2, "Visitors", "3", "0", "0");

        clickRow(categories, R.id.categoryRecyclerView, 3);
        // Row 3 has children. The request code grows with depth, 3 from the child list and 4 from
        // the sub list, and the id of each chosen level fills parentId, childId and subId.
        ChildCategory child = follow(categories, ChildCategory.class);
        clickRow(child, R.id.childCategoryRecyclerView, 0);
        assertOpened(child, UserDetailForm.class, 3, "Services", "4", "41", "0");
        clickRow(child, R.id.childCategoryRecyclerView, 1);
        SubCategories sub = follow(child, SubCategories.class);
        assertEquals(2, ((RecyclerView) sub.findViewById(R.id.subCategoryRecyclerView)).getAdapter().getItemCount());
        clickRow(sub, R.id.subCategoryRecyclerView, 0);
        assertOpened(sub, UserDetailForm.class, 4, "Services", "4", "42", "421");
        clickRow(sub, R.id.subCategoryRecyclerView, 1);
        assertOpened(sub, QRScanner.class, 4, "Services", "4", "42", "422");

        click(sub, R.id.homeBtnSub);
        assertEquals(Activity.RESULT_OK, shadowOf(sub).getResultCode());
        // Results are handed back by hand because the test does not run the child activity. Each
        // level that gets RESULT_OK finishes with RESULT_OK too.
        shadowOf(child).receiveResult(sub.getIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        shadowOf(categories).receiveResult(child.getIntent(), Activity.RESULT_OK, new Intent());
        assertTrue(categories.isFinishing());
    }

    @Test
    public void withNothingStoredTheGridShowsTheServersAnswer() {
        // With no stored settings the request still goes out, and the server's error message is
        // shown as a toast.
        SharedPrefManager.getInstance(app).adminLogout();
        Categories categories = start(Categories.class, new Intent(app, Categories.class).putExtra("from", "Login"));
        await("categories", () -> !categories.serviceRunning);
        assertEquals("Unknown domain", ShadowToast.getTextOfLatestToast());
    }

    private static void assertOpened(Activity from, Class<?> screen, int requestCode, String category, String parentId,
                                     String childId, String subId) {
        // Takes the next started-for-result intent, so the calls must follow the order in which
        // the screens were opened.
        ShadowActivity.IntentForResult opened = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), opened.intent.getComponent().getClassName());
        assertEquals(requestCode, opened.requestCode);
        assertEquals(category, opened.intent.getStringExtra("categoryName"));
        assertEquals(parentId, opened.intent.getStringExtra("parentId"));
        assertEquals(childId, opened.intent.getStringExtra("childId"));
        assertEquals(subId, opened.intent.getStringExtra("subId"));
    }
}
