/*
 * Feeds package values to a spinner, one row per package, each showing only the package value.
 * Unlike the city and state adapters, it marks no hint row. Every entry therefore keeps
 * BaseAdapter's default enabled state and the layout's text color.
 */
package com.draviren.auto.komaki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.details.PackageDetails;

import java.util.ArrayList;
import java.util.List;

public class PackageTypeAdpter extends BaseAdapter {

    private Context context;
    private List<PackageDetails> packageDetailsList;
    private LayoutInflater inflter;

    public PackageTypeAdpter(Context applicationContext, ArrayList<PackageDetails> packageDetailsList) {
        this.context = applicationContext;
        this.packageDetailsList = packageDetailsList;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return packageDetailsList.size();
    }

    @Override
    public Object getItem(int i) {

        return packageDetailsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the selection must be read by position.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row instead of reusing the passed-in view.
        view = inflter.inflate(R.layout.spinner_item, null);
        TextView spinnerNameView = view.findViewById(R.id.spinner_item);
        /* By using this, you have the full control to the look and feel of each row item*/
        spinnerNameView.setText(packageDetailsList.get(i).getPackageValue());
        return view;
    }
}
