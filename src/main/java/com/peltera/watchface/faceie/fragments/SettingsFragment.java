/*
 * Builds one PreviewImage for each entry of BACKGROUNDS and gives the list to a TwoWayViewAdapter
 * shown in a GridView. The fragment passes itself to the adapter, and isPremium exposes the
 * purchase state from InAppBilling. onResume redraws every tile.
 */
package com.peltera.watchface.faceie.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.android.vending.billing.InAppBilling;
import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.adapters.TwoWayViewAdapter;
import com.peltera.watchface.faceie.data.PreviewImage;

import java.util.ArrayList;

/**
 * Shows the background strip: tile 0 is the user's own image, tiles 1–9 the built-in backgrounds.
 */
public class SettingsFragment extends Fragment {

    /**
     * The array index is the background number, so entry 0 must stay the own-image tile and
     * entries 1–9 the built-in ones.
     */
    private static final int[] BACKGROUNDS = {R.drawable.watchface_default,
            R.drawable.watch_bg_background1, R.drawable.watch_bg_background2,
            R.drawable.watch_bg_background3, R.drawable.watch_bg_background4,
            R.drawable.watch_bg_background5, R.drawable.watch_bg_background6,
            R.drawable.watch_bg_background7, R.drawable.watch_bg_background8,
            R.drawable.watch_bg_background9};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_settings, container, false);

        ArrayList<PreviewImage> previewArrayList = new ArrayList<>();
        for (int i = 0; i < BACKGROUNDS.length; i++) {
            // The drawable goes into the first constructor argument and the index into the second.
            // getImageId therefore returns the drawable and getPreviewImage the background number:
            // i 3 gives watch_bg_background3 and 3.
            previewArrayList.add(new PreviewImage(BACKGROUNDS[i], i));
        }
        gridView.setAdapter(new TwoWayViewAdapter(getActivity(), previewArrayList, this));
        return gridView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from GalleryUtil, saved or cancelled, the strip shows the stored selection again.
        ((GridView) getView()).invalidateViews();
    }

    /**
     * Reads the purchase state on each call; nothing is cached here.
     */
    public boolean isPremium() {
        return InAppBilling.isPurchased();
    }
}
