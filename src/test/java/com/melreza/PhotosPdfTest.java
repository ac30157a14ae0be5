/*
 * Checks the school photo gallery and the PDF circular screen for the first student. The gallery
 * is tested against ParentAppServer, its cache, a failed sync and an empty offline start, and a
 * tapped photo is followed to its zoom screen. The PDF viewer is checked only through the
 * ACTION_VIEW intent it starts, since no viewer app exists under Robolectric.
 */
package com.melreza;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melreza.Activity.CommPhotosActivity;
import com.melreza.Activity.MenuActivity;
import com.melreza.Activity.PdfViewActivity;
import com.melreza.Activity.SchoolPhotoZoomActivity;
import com.melreza.Adapter.PhotosAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.ParentAppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotosPdfTest extends ParentAppTestCase {

    @Test
    public void theSchoolsPhotosAreListedAndCachedForOffline() throws Exception {
        MenuActivity menu = dashboard(0);
        CommPhotosActivity photos = open(menu, 9, CommPhotosActivity.class);
        // The title shows the school name that the login answer carried, before any photo has
        // loaded.
        assertEquals("Melreza Public School", text(photos, R.id.title));
        waitFor(() -> rows(photos) == 2);
        assertEquals("Sports Day", rowText(photos.findViewById(R.id.recycler_view), 1, R.id.tv_events_title));
        // The first load stores both photos, which the failed sync and the offline reopen below
        // rely on.
        assertEquals(2, cached("TablePhotos"));
        // a failed sync keeps the cached photos
        ParentAppServer.down = true;
        photos.findViewById(R.id.sync).performClick();
        waitForToast("Please try again!!");
        photos.findViewById(R.id.back).performClick();
        assertTrue(photos.isFinishing());

        offline();
        // Reopened with no network, the gallery shows the two photos cached by the first visit.
        assertEquals(2, rows(open(menu, 9, CommPhotosActivity.class)));
    }

    @Test
    public void withNothingCachedOfflineTheNoPhotoDialogShowsUntilSynced() throws Exception {
        MenuActivity menu = dashboard(0);
        offline();
        CommPhotosActivity photos = open(menu, 9, CommPhotosActivity.class);
        // With no network and nothing cached, the gallery shows a dialog instead of a list, and
        // the test reads the dialog's standard message view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Hi , We couldn't find any Photos. You may sync to view more Photos",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.dismiss();
        online();
        // Back online, the sync button on the same screen fills the list without reopening it.
        photos.findViewById(R.id.sync).performClick();
        waitFor(() -> rows(photos) == 2);
    }

    @Test
    public void aTappedPhotoOpensOnItsOwnScreen() throws Exception {
        CommPhotosActivity photos = open(dashboard(0), 9, CommPhotosActivity.class);
        waitFor(() -> rows(photos) == 2);
        // The click goes to the row's image view, not the row, since that view starts the zoom
        // screen. The photo URL is first saved in preferences whose file name and key are both
        // SELECT_IMGURL1.
        row(photos.findViewById(R.id.recycler_view), 0).findViewById(R.id.iv_events).performClick();
        assertEquals(FILES + "annual-day.png", app.getSharedPreferences(PhotosAdapter.SELECT_IMGURL1, Context.MODE_PRIVATE).getString(PhotosAdapter.SELECT_IMGURL1, ""));
        SchoolPhotoZoomActivity zoom = next(photos, SchoolPhotoZoomActivity.class);
        // The zoom screen loads the image from the server in the background, so the test waits for
        // a drawable to appear instead of checking at once.
        waitFor(() -> ((ImageView) zoom.findViewById(R.id.photo)).getDrawable() != null);
    }

    @Test
    public void aCircularOpensInAPdfViewer() throws Exception {
        PdfViewActivity pdfs = open(dashboard(0), 8, PdfViewActivity.class);
        waitFor(() -> rows(pdfs) == 1);
        RecyclerView list = pdfs.findViewById(R.id.recycler_view);
        assertEquals("Winter break circular", rowText(list, 0, R.id.tv_title));
        assertEquals("2026-12-01", rowText(list, 0, R.id.tv_date));
        row(list, 0).findViewById(R.id.pdfview).performClick();
        // The tap hands the circular to another app through an ACTION_VIEW intent with a PDF type.
        // The test inspects that intent, which Robolectric records without starting anything.
        Intent viewer = shadowOf(pdfs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals(FILES + "circular.pdf", viewer.getDataString());
    }
}
