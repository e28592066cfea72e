/*
 * Drives the news adapter under Robolectric with one news item whose picture is a local PNG. The
 * tests check that a row shows the heading, body and link texts and receives its thumbnail, and
 * that tapping the link starts a view intent for the item's address. They also check that tapping
 * the picture opens a dialog, and that the GIF argument decides which kind of dialog opens. The
 * helper row builds a new activity and adapter on every call and stores the activity in a shared
 * field, so intent checks read whichever activity the latest row call made.
 */
package com.peltera.watchface.faceie.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.data.NewsUpdate;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

    /**
     * TemporaryFolder gives each test its own directory and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Activity activity;
    private File picture;

    /**
     * Runs before each test and writes the 12 by 12 PNG that the rows load; the width of 12
     * asserted later comes from this size.
     */
    @Before
    public void servePicture() throws Exception {
        picture = folder.newFile("news.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the pixels.
            Bitmap.createBitmap(12, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private View row(String animatedGif) {
        NewsUpdate news = new NewsUpdate("New faces", "Three new themes.", "Read more",
                "https://example.org/news", picture.toURI().toString(), animatedGif);
        // Overwrites the activity field, and linkTapOpensTheLink reads started intents from this
        // activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsAdapter adapter = new NewsAdapter(activity, new ArrayList<>(Arrays.asList(news)));
        return adapter.getView(0, null, new FrameLayout(activity));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowShowsTheItemAndItsThumbnailArrives() throws Exception {
        View row = row("");
        assertEquals("New faces", text(row, R.id.news_heading_textView));
        assertEquals("Three new themes.", text(row, R.id.news_body_textView));
        assertEquals("Read more", text(row, R.id.news_link_textView));

        ImageView picture = row.findViewById(R.id.news_picture_imageView);
        // The thumbnail arrives asynchronously, so the loop polls up to 100 times, 20 ms apart
        // (about 2 seconds), idling the main looper so the posted result is delivered; if nothing
        // arrives, the line below fails.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(12, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void linkTapOpensTheLink() throws Exception {
        View row = row("");
        row.findViewById(R.id.news_link_textView).performClick();
        // The shadow records activity starts instead of performing them, and this returns the next
        // recorded intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/news", intent.getDataString());
    }

    @Test
    public void pictureTapOpensTheStillOrTheGifDialogThatATapCloses() throws Exception {
        // With an empty GIF argument the tap opens the still-image dialog, whose window has a
        // background.
        row("").findViewById(R.id.news_picture_imageView).performClick();
        Dialog still = ShadowDialog.getLatestDialog();
        assertTrue(still.isShowing());
        assertNotNull(still.getWindow().getDecorView().getBackground());
        // A tap on the dialog's own image closes it.
        still.findViewById(R.id.screenshot_popup_imageview).performClick();
        assertFalse(still.isShowing());

        // A GIF address opens a dialog whose decor view has no background, which tells it apart
        // from the still-image dialog.
        row("file:///android_asset/news.gif").findViewById(R.id.news_picture_imageView).performClick();
        Dialog gif = ShadowDialog.getLatestDialog();
        assertTrue(gif.isShowing());
        assertNull(gif.getWindow().getDecorView().getBackground());
    }
}
