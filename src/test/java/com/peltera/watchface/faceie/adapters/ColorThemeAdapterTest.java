/*
 * Checks under Robolectric that the colour-theme adapter titles each row with the text before the
 * first comma of its entry, or with the whole entry when there is no comma.
 */
package com.peltera.watchface.faceie.adapters;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.peltera.watchface.faceie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ColorThemeAdapterTest {

    @Test
    public void showsTheNameBeforeTheFirstCommaOrTheWholeEntry() {
        // Position 0 holds a comma-separated entry and position 1 a bare one, so one adapter
        // covers both title cases.
        ColorThemeAdapter adapter = new ColorThemeAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("Night,#000000,#ffffff", "Plain")));
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView makes getView inflate a new row for each call.
        assertEquals("Night", ((TextView) adapter.getView(0, null, parent)
                .findViewById(R.id.colorThemeTitle_textView)).getText().toString());
        assertEquals("Plain", ((TextView) adapter.getView(1, null, parent)
                .findViewById(R.id.colorThemeTitle_textView)).getText().toString());
    }
}
