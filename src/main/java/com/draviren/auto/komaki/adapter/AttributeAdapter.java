/*
 * Shows warranty attributes in a RecyclerView, one row per attribute with its name and an edit
 * icon. Rows are inflated from the package row layout and bound by position from the caller's
 * list. Tapping the icon hands that row's attribute to the hosting context. The constructor casts
 * that context to CustomDialogListener, so the context must implement it.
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
import com.draviren.auto.komaki.details.WarrantyAttributesDetails;

import java.util.List;

public class AttributeAdapter extends RecyclerView.Adapter<AttributeAdapter.MemberView> {
    private List<WarrantyAttributesDetails> warrantyAttributesDetailsList;
    private Context context;
    private CustomDialogListener mViewClickListener;


    /**
     * Because it reuses the package row layout, it looks up only that layout's name text and edit
     * icon.
     */
    public class MemberView extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView action;

        public MemberView(View view) {
            super(view);
            name = view.findViewById(R.id.package_name);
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
            // The click listener reports the attribute at the position captured when this row was
            // bound.
            holder.name.setText((warrantyAttributesDetailsList.get(position).getAttributeName()));
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewClickListener.onItemClicked(warrantyAttributesDetailsList.get(position));
                }
            });
        }

        @Override
        public int getItemCount () {
            return warrantyAttributesDetailsList.size();
        }


        public AttributeAdapter(List<WarrantyAttributesDetails> warrantyAttributesDetailsList, Context context) {
            this.warrantyAttributesDetailsList = warrantyAttributesDetailsList;
            this.context = context;
            // If the hosting context does not implement CustomDialogListener, this cast throws
            // ClassCastException while the adapter is being built.
            this.mViewClickListener = (CustomDialogListener) context;
        }

        public interface CustomDialogListener {
            void onItemClicked(WarrantyAttributesDetails warrantyAttributesDetails);
        }
    }
