/*
 * Opens the image viewer dialog on a bare activity with three image URLs from the test server,
 * starting at the second. It then checks that the counter and the pager follow the page shown,
 * that the third image loads, and that tapping the image closes the dialog.
 */
package com.quadevan.artpainting;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevan.artpainting.dialog.ShowImagDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The app's image viewer, opened as a screen would open it on a list of the server's images. */
public class ImageViewerJobTest extends AppTest {

    @Test
    public void viewerPagesTheImagesWithItsCounterAndClosesOnATap() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<String> urls = Arrays.asList(server.baseUrl() + "images/a.png", server.baseUrl() + "images/b.png",
                server.baseUrl() + "images/c.png");
        // The start index is zero-based, so 1 makes the counter read 2/3 and puts the pager on the
        // middle image.
        ShowImagDialog.show(activity, 1, urls);
        Dialog viewer = ShadowDialog.getLatestDialog();
        TextView count = viewer.findViewById(R.id.tv_count);
        ViewPager pager = viewer.findViewById(R.id.vp_content);
        assertEquals("2/3", count.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        idle();
        assertEquals("3/3", count.getText().toString());
        // The adapter keeps one page view per URL, so index 2 is the page just made current, the
        // one for c.png.
        ImageView image = ((ShowImagDialog.ViewPageAdapter) pager.getAdapter()).getData().get(2).findViewById(R.id.item_im_content);
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
        image.performClick();
        assertFalse(viewer.isShowing());
    }
}
