/*
 * Shows background preview tiles and saves the user's choice in the "FaceIE_Prefs" preferences
 * under "backgroundImageSelection". Each PreviewImage has a drawable id and a selection id.
 * Selection id 0 is the custom tile, tied to background_image.jpg on external storage; any other
 * id is a built-in background. Tile tint and the selection highlight depend on
 * SettingsFragment.isPremium, and click listeners are set only in the premium branch. Picking a
 * built-in tile commits its id and calls notifyDataSetChanged, so every tile redraws its highlight
 * from the stored value. The custom tile instead goes through displayDialog or the GalleryUtil
 * activity.
 */
package com.peltera.watchface.faceie.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.activities.GalleryUtil;
import com.peltera.watchface.faceie.data.PreviewImage;
import com.peltera.watchface.faceie.fragments.SettingsFragment;
import com.peltera.watchface.faceie.utils.ImageLoader;

import java.io.File;
import java.util.ArrayList;

public class TwoWayViewAdapter extends ArrayAdapter<PreviewImage> {

    /**
     * Static, so all adapter instances share it, and each constructor reassigns it.
     */
    private static SharedPreferences.Editor prefEditor;

    /**
     * Shared the same way as prefEditor and reassigned by each constructor.
     */
    private static SharedPreferences sharedPrefs;
    private Context context;
    private ArrayList<PreviewImage> previewArrayList;
    private final String TAG = TwoWayViewAdapter.class.getSimpleName();
    private final String SHARED_PREF_NAME = "FaceIE_Prefs";

    private final int GALLERY_ACTIVITY_CODE = 200;
    private final int RESULT_CROP = 400;
    private SettingsFragment settingsFragment;

    public ImageLoader imageLoader;

    public TwoWayViewAdapter(Context context, ArrayList<PreviewImage> previewArrayList, SettingsFragment settingsFragment) {
        super(context, R.layout.image_preview_item, previewArrayList);

        this.context = context;
        this.previewArrayList = previewArrayList;

        imageLoader = new ImageLoader(context.getApplicationContext());
        sharedPrefs = getContext().getSharedPreferences(SHARED_PREF_NAME,
                Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();

        this.settingsFragment = settingsFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_preview_item, parent, false);
        }

        // try to retrieve the associated view
        final ViewHolder holder = new ViewHolder();
        final PreviewImage previewImage = previewArrayList.get(position);

        holder.preview = (ImageView) convertView.findViewById(R.id.preview);
        holder.preview.setImageResource(previewImage.getImageId());
        // When premium, built-in tiles are tinted with the stored "background2ColorPicker" color,
        // falling back to R.color.background2, and the custom tile is tinted white. Without
        // premium, every tile gets the medium dark grey tint.
        if (previewImage.getPreviewImage() != 0) {
            if (settingsFragment.isPremium()) {
                holder.preview.setColorFilter(sharedPrefs.getInt("background2ColorPicker",
                        getContext().getResources().getColor(R.color.background2)));
            } else {
                holder.preview.setColorFilter(getContext().getResources()
                        .getColor(R.color.mediumdarkgrey));
            }
        } else {
            if (settingsFragment.isPremium()) {
                holder.preview.setColorFilter(getContext().getResources().getColor(R.color.white));
            } else {
                holder.preview.setColorFilter(getContext().getResources()
                        .getColor(R.color.mediumdarkgrey));
            }
        }

        // Set background drawable if the image is selected
        if (settingsFragment.isPremium()) {
            // With nothing stored, the default 9 highlights the tile whose selection id is 9.
            if (sharedPrefs.getInt("backgroundImageSelection", 9) == previewImage
                    .getPreviewImage()) {
                holder.preview.setBackgroundResource(R.drawable.preview_images_selector);
            } else
                holder.preview.setBackground(null);

            // Store selected image id to shared preferences on ImageView click
            holder.preview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "backgroundImageSelection: " + previewImage.getPreviewImage());
                    if (previewImage.getPreviewImage() == 0) {
                        Log.d(TAG, "onClick: getPreviewImage: 0");
                        // The tapped tile is highlighted at once, but the preference is not
                        // written here. Only the dialog's "current" button stores 0.
                        holder.preview.setBackgroundResource(R.drawable.preview_images_selector);
                        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                                "PelteRa/WatchFaces/images");
                        File file = new File(dir, "background_image.jpg");
                        // If a custom image already exists, the user is asked whether to keep it.
                        // Otherwise GalleryUtil opens straight away to choose one.
                        if (file.exists()) {
                            displayDialog();
                        } else {
                            Intent galleryIntent = new Intent(context, GalleryUtil.class);
                            context.startActivity(galleryIntent);
                        }
                    } else {
                        // commit stores the id before getView reads it back during the redraw.
                        prefEditor.putInt("backgroundImageSelection", previewImage.getPreviewImage()).commit();
                        holder.preview.setBackgroundResource(R.drawable.preview_images_selector);

                        // Redrawing every tile clears the highlight on the tile that was selected
                        // before.
                        TwoWayViewAdapter.this.notifyDataSetChanged();
                    }

                }
            });
        } else {
            holder.preview.setBackground(null);
        }


        return convertView;
    }

    /**
     * Shows the saved custom image with two choices: keep it as the background, or pick a new one
     * through GalleryUtil.
     */
    private void displayDialog() {
        final android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(context);

        LayoutInflater lInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View signature = lInflater.inflate(R.layout.background_image_dialog, null);

        //To Set the Title
        dialog.setTitle(R.string.background_image);
        dialog.setMessage(R.string.use_current_image);

        final ImageView backgroundImageDialogImageView = (ImageView) signature.findViewById(R.id
                .backgroundImageDialog_imageView);

        dialog.setView(signature);
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "PelteRa/WatchFaces/images");
        File file = new File(dir, "background_image.jpg");
        // decodeFile returns null when the file can't be decoded, which leaves the image view
        // empty.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());

        backgroundImageDialogImageView.setImageBitmap(bitmap);

        // These empty listeners make the builder create both buttons. The real handlers are set on
        // the buttons after show(), when getButton can return them, and each handler dismisses the
        // dialog itself.
        dialog.setPositiveButton(R.string.current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        dialog.setNegativeButton(R.string.new_image, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final android.app.AlertDialog alertDialog = dialog.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Keeping the current image selects the custom tile (id 0) and leaves the file as
                // it is; the redraw clears the old tile's highlight.
                prefEditor.putInt("backgroundImageSelection", 0).commit();
                TwoWayViewAdapter.this.notifyDataSetChanged();
                alertDialog.dismiss();
            }
        });
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choosing a new image leaves the stored selection unchanged here and hands the
                // choice to GalleryUtil.
                Intent galleryIntent = new Intent(context, GalleryUtil.class);
                context.startActivity(galleryIntent);
                alertDialog.dismiss();
            }
        });
    }

    static class ViewHolder {

        private ImageView preview;
        private LinearLayout previewSelector;

    }
}
