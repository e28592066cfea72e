/*
 * Fills a news list from NewsUpdate items. Each row shows a title, body, link text and a thumbnail
 * loaded through ImageLoader. Tapping the link text opens the item's link with an ACTION_VIEW
 * intent. Tapping the thumbnail calls displayImage, which opens a dialog: it plays the item's
 * animated GIF through Glide when there is one, and otherwise shows the link picture sized to the
 * screen. One ImageLoader, made in the constructor, serves both the rows and the dialogs.
 */
package com.peltera.watchface.faceie.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.data.NewsUpdate;
import com.peltera.watchface.faceie.utils.FileCache;
import com.peltera.watchface.faceie.utils.HapticListner;
import com.peltera.watchface.faceie.utils.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class NewsAdapter extends ArrayAdapter<NewsUpdate> {

    private Context context;
    private ArrayList<NewsUpdate> newsUpdateArrayList;
    private final String TAG = NewsAdapter.class.getSimpleName();

    public ImageLoader imageLoader;

    public NewsAdapter(Context context, ArrayList<NewsUpdate> newsUpdateArrayList) {
        super(context, R.layout.news_listview_layout, newsUpdateArrayList);

        this.context = context;
        this.newsUpdateArrayList = newsUpdateArrayList;

        // Built on the application context, so the loader keeps no reference to the activity
        // context passed in.
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_listview_layout, parent, false);
        }

        // try to retrieve the associated view
        ViewHolder holder = new ViewHolder();
        final NewsUpdate newsUpdate = newsUpdateArrayList.get(position);

        holder.title = (TextView) convertView.findViewById(R.id.news_heading_textView);
        holder.title.setText(newsUpdate.getTitle());

        holder.body = (TextView) convertView.findViewById(R.id.news_body_textView);
        holder.body.setText(newsUpdate.getBody());

        holder.link = (TextView) convertView.findViewById(R.id.news_link_textView);
        holder.link.setText(newsUpdate.getLinkDescription());

        // Enable Haptic feedback
        holder.link.setHapticFeedbackEnabled(true);
        holder.link.setOnTouchListener(new HapticListner());
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // row opens the link of the item it now shows.
        holder.link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(newsUpdate.getLink()));
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Any failure, such as no app able to open the link, is only logged, and the
                    // tap does nothing.
                    e.printStackTrace();
                }
            }
        });

        holder.picture = (ImageView) convertView.findViewById(R.id.news_picture_imageView);

        imageLoader.displayImage(newsUpdate.getLinkPicture(), holder.picture);

        // Enable Haptic feedback
        holder.picture.setHapticFeedbackEnabled(true);
        holder.picture.setOnTouchListener(new HapticListner());
        holder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayImage(newsUpdate);
            }
        });


        return convertView;
    }

    private void displayImage(NewsUpdate newsUpdate) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        // getSize gives the app's usable display area, which can be smaller than the real display.
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        final Dialog dialog = new Dialog(context);
        // The title feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Only a GIF value of two or more characters selects the GIF layout. An empty or
        // one-character value falls back to the still picture.
        if (!newsUpdate.getAnimatedGif().equals("") && newsUpdate.getAnimatedGif().length() > 1) {
            dialog.setContentView(R.layout.screenshot_gif_popup_layout);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.screenshot_popup_imageview);
            Glide.with(context).load(newsUpdate.getAnimatedGif()).asGif()
                    .error(R.drawable.watchface_default)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Removing the window background lets the GIF layout show without the dialog's default
            // frame.
            dialog.getWindow().setBackgroundDrawable(null);
        } else {
            dialog.setContentView(R.layout.screenshot_popup_layout);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.screenshot_popup_imageview);
            imageLoader.displayImage(newsUpdate.getLinkPicture(), imageView);

            // Close dialog on imageview click
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // In portrait the picture is a square as wide as the screen, so 1080x1920 gives
            // 1080x1080. In landscape it is 50 pixels narrower than it is tall, so 1920x1080 gives
            // 1030x1080.
            if (width < height) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                imageView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(height - 50, height);
                imageView.setLayoutParams(params);
            }

            dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.about_background));
        }
        dialog.show();
    }

    /**
     * Decodes a file given by a path relative to FileCache's directory. It returns null when the
     * file is missing, or when decodeStream can't decode it.
     */
    private Bitmap loadImageFromStorage(String path) {

        FileCache fileCache = new FileCache(context);

        Bitmap bitmap = null;
        try {
            File file = new File(fileCache.getCacheDir(), path);
            bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        return bitmap;
    }


    static class ViewHolder {

        private TextView title;
        private TextView body;
        private TextView link;
        private ImageView picture;

    }
}
