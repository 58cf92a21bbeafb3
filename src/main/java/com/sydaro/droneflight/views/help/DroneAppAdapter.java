/*
 * Builds the rows of the drone app picker dialog. Each name is shown in the platform
 * select_dialog_item layout, with the icon at the same position placed at the text's start edge.
 * The icons array must be at least as long as the names array.
 */
package com.sydaro.droneflight.views.help;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DroneAppAdapter extends ArrayAdapter<String> {

    /**
     * Indexed by row position, parallel to the names given to the superclass.
     */
    private Drawable[] icons;

    public DroneAppAdapter(Context context, String[] names, Drawable[] icons) {
        super(context, android.R.layout.select_dialog_item, names);

        this.icons = icons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        TextView tv = (TextView) v.findViewById(android.R.id.text1);

        // Converts 12 dp to pixels. At a density of 2.0 this gives 24 px.
        int drawablePadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics());

        // Relative placement puts the icon on the left in left-to-right layouts and on the right
        // in right-to-left ones.
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                this.icons[position], null, null, null);

        tv.setCompoundDrawablePadding(drawablePadding);

        return v;
    }
}
