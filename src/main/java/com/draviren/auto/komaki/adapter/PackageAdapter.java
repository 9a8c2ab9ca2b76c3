/*
 * Lists packages in a RecyclerView, showing each package's name, its value with a year suffix, its
 * price and an edit icon. Rows come from the caller's list by position. Tapping the icon passes
 * the package to the hosting context, which the constructor casts to CustomDialogListener.
 */
package com.draviren.auto.komaki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.details.PackageDetails;

import java.util.List;

public class PackageAdapter extends RecyclerView.Adapter<PackageAdapter.MemberView> {
    private List<PackageDetails> packageDetailsList;
    private Context context;
    private CustomDialogListener mViewClickListener;


    public class MemberView extends RecyclerView.ViewHolder {
        public TextView name,value,price;
        public ImageView action;

        public MemberView(View view) {
            super(view);
            name = view.findViewById(R.id.package_name);
            value = view.findViewById(R.id.package_value);
            price = view.findViewById(R.id.package_price);
            action = view.findViewById(R.id.package_edit);
        }
    }


        @Override
        public MemberView onCreateViewHolder (ViewGroup parent,int viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.package_items, parent, false);

            return new MemberView(itemView);
        }

        @Override
        public void onBindViewHolder (final MemberView holder,final int position){
            holder.name.setText((packageDetailsList.get(position).getPackageName()));
            // The value is concatenated with " (Yr)", so a value of 2 is shown as "2 (Yr)".
            holder.value.setText((packageDetailsList.get(position).getPackageValue() + " (Yr)"));
            // String.valueOf turns the price into text before it is set, so a numeric price is not
            // taken as a resource id by setText.
            holder.price.setText((String.valueOf(packageDetailsList.get(position).getPackagePrice())));
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hands over the package at the position captured when this row was bound.
                    mViewClickListener.onItemClicked(packageDetailsList.get(position));
                }
            });
        }

        @Override
        public int getItemCount () {
            return packageDetailsList.size();
        }


        public PackageAdapter(List<PackageDetails> packageDetailsList, Context context) {
            this.packageDetailsList = packageDetailsList;
            this.context = context;
            // If the hosting context does not implement CustomDialogListener, this cast throws
            // ClassCastException when the adapter is created.
            this.mViewClickListener = (CustomDialogListener) context;
        }

        public interface CustomDialogListener {
            void onItemClicked(PackageDetails packageDetails);
        }
    }
