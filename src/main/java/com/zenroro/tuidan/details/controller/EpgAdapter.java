/*
 * Supplies the rows of the episode wheel, with each FilmListBean in the array shown as one text
 * row holding its title. The row also keeps the bean as its tag, and
 * EpgController.highlightSelected reads that tag to recolor the old and new selection.
 */
package com.zenroro.tuidan.details.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.widget.wheel.WheelItemsAdapter;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EpgAdapter extends WheelItemsAdapter {
    private Context context;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

    public EpgAdapter(Context context, FilmListBean[] epgItems) {
        super(context, epgItems);
        this.context = context;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A new row is inflated on every call because convertView is never reused.
        TextView v = (TextView) LayoutInflater.from(context).inflate(R.layout.ly_item_wheel_epg, parent, false);

        FilmListBean item = (FilmListBean) getItemAt(index);
        // A null item leaves the row blank and untagged, so highlightSelected skips it.
        if (item != null) {
            v.setTag(item);
            v.setText(item.title);
        }

        return v;
    }
}
