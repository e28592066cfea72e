/*
 * Lists color themes, each given as a comma-separated string, and shows only the part before the
 * first comma as the row title. Rows reuse the recycled view when the list passes one and
 * otherwise inflate color_theme_list_layout.
 */
package com.peltera.watchface.faceie.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peltera.watchface.faceie.R;

import java.util.ArrayList;

public class ColorThemeAdapter extends ArrayAdapter<String> {

    private Context context;
    private ArrayList<String> colorThemesArrayList;
    private final String TAG = ColorThemeAdapter.class.getSimpleName();

    public ColorThemeAdapter(Context context, ArrayList<String> colorThemesArrayList) {
        super(context, R.layout.color_theme_list_layout, colorThemesArrayList);

        this.context = context;
        this.colorThemesArrayList = colorThemesArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.color_theme_list_layout, parent, false);
        }

        // try to retrieve the associated view
        ViewHolder holder = new ViewHolder();
        String colorTheme = colorThemesArrayList.get(position);
        // For example, "Ocean,a,b" gives the title "Ocean". A string with no comma is shown whole.
        String[] separated = colorTheme.split(",");

        holder.colorThemeTitle = (TextView) convertView.findViewById(R.id.colorThemeTitle_textView);
        holder.colorThemeTitle.setText(separated[0]);

        return convertView;
    }

    static class ViewHolder {

        private TextView colorThemeTitle;

    }
}
