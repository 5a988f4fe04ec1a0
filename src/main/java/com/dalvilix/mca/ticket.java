/*
 * Fragment whose only work is inflating the ticket layout as its view.
 */
package com.dalvilix.mca;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ticket extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself; passing
        // container still lets its layout parameters apply.
        View v = inflater.inflate(R.layout.ticket,container,false);
        return v;

    }
}
