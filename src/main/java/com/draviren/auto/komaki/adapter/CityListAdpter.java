/*
 * Feeds city names to a spinner and treats the first entry as a hint row. getView draws that row
 * in gray and isEnabled makes it unselectable. Every later row is black and enabled. The list is
 * read by position from the caller's reference.
 */
package com.draviren.auto.komaki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.details.CityDetails;

import java.util.ArrayList;
import java.util.List;

public class CityListAdpter extends BaseAdapter {

    private Context context;
    private List<CityDetails> spinnerList;
    private LayoutInflater inflter;

    public CityListAdpter(Context applicationContext, ArrayList<CityDetails> spinnerList) {
        this.context = applicationContext;
        this.spinnerList = spinnerList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return spinnerList.size();
    }

    @Override
    public Object getItem(int i) {

        return spinnerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id of 0, so callers must rely on position rather than id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row, and the passed-in view is not reused.
        view = inflter.inflate(R.layout.spinner_item, null);
        TextView spinnerNameView = view.findViewById(R.id.spinner_item);
        /* By using this, you have the full control to the look and feel of each row item*/
        if (i == 0) {
            // Gray marks row 0 as the hint, which matches isEnabled returning false for that row.
            spinnerNameView.setTextColor(Color.GRAY);
        } else {
            spinnerNameView.setTextColor(Color.BLACK);
        }
        spinnerNameView.setText(spinnerList.get(i).getName());
        return view;
    }
    public  boolean isEnabled(int position) {
        if (position == 0) {
            // Disable the first item from Spinner
            // First item will be use for hint
            return false;
        } else {
            return true;
        }
    }
}
