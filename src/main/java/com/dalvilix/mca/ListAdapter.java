/*
 * Adapts a list of Holidays to holiday_items rows, one row per element in list order, and reuses
 * inflated rows through the ViewItem stored as each row's tag.
 */
package com.dalvilix.mca;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of the holiday list: the date over the reason, held in a ViewItem.
 */
public class ListAdapter extends BaseAdapter {

    private final List<Holidays> holidays;
    private final Context context;

    public ListAdapter(List<Holidays> holidays, Context context) {
        this.holidays = holidays;
        this.context = context;
    }

    @Override
    public int getCount() {
        return holidays.size();
    }

    @Override
    public Object getItem(int position) {
        return holidays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItem viewItem;
        // Only a newly inflated row looks up its two text views; a recycled one reads them back
        // from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_items, parent, false);
            viewItem = new ViewItem();
            viewItem.SubNameTextView = convertView.findViewById(R.id.holidaydate);
            viewItem.SubFullFormTextView = convertView.findViewById(R.id.holidayreason);
            convertView.setTag(viewItem);
        } else {
            viewItem = (ViewItem) convertView.getTag();
        }
        // Each row shows the element's Holidaydate and Holidayreason fields, for example "Pongal"
        // as the reason in the holiday test.
        viewItem.SubNameTextView.setText(holidays.get(position).Holidaydate);
        viewItem.SubFullFormTextView.setText(holidays.get(position).Holidayreason);
        return convertView;
    }
}
