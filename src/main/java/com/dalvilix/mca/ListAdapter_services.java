package com.dalvilix.mca;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dalvilix.mca.models.Services;

import java.util.ArrayList;

/**
 * Shows each service as one line of text. ArrayAdapter's own filter keeps the rows whose text, or
 * one of its words, starts with what is typed.
 */
public class ListAdapter_services extends ArrayAdapter<Services> {

    public ListAdapter_services(Context context, int layout, ArrayList<Services> services) {
        super(context, layout, services);
    }
}
