/*
 * Lists warranty records in a RecyclerView with motor, chassis, controller, battery and charger
 * numbers plus the sale and warranty end dates. How a row is bound depends on the user type given
 * to the constructor. For the admin type, the edit icon sends the row's record to the hosting
 * context through CustomDialogListener. For the dealer type, the icon is hidden. The constructor
 * casts the context to that listener, so the context must implement it even for dealers.
 */
package com.draviren.auto.komaki.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.util.Constants;

import java.util.List;

public class WarrantyAdapter extends RecyclerView.Adapter<WarrantyAdapter.MemberView> {
    private List<WarrantyDetails> warrantyDetailsList;
    private Context context;
    /**
     * onBindViewHolder compares this against the admin and dealer constants. It must not be null,
     * because a switch on a null String throws NullPointerException.
     */
    private String userType;
    private CustomDialogListener mViewClickListener;


    public class MemberView extends RecyclerView.ViewHolder {
        public TextView motorNo, chasisNo, warrantyPeriod, controllerNo, soldDate, gBatteryNumber, lBatteryNumber,warrantyEnd,chargerNumber,lChargerNumber;
        public RelativeLayout action;
        public ImageView editWarranty;

        public MemberView(View view) {
            super(view);
            this.motorNo = view.findViewById(R.id.motor_number);
            this.chasisNo = view.findViewById(R.id.chasis_number);
            this.controllerNo = view.findViewById(R.id.controller_number);
            this.warrantyPeriod = view.findViewById(R.id.warranty_period_start);
            this.gBatteryNumber = view.findViewById(R.id.g_battery_number);
            this.lBatteryNumber = view.findViewById(R.id.l_battery_number);
            this.warrantyEnd = view.findViewById(R.id.warranty_period_end);
            this.chargerNumber = view.findViewById(R.id.charger_number);
            this.lChargerNumber = view.findViewById(R.id.l_charger_number);
            this.editWarranty = view.findViewById(R.id.edit_warranty);
        }
    }


    @Override
    public MemberView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.warranty_item_list, parent, false);

        return new MemberView(itemView);
    }

    @Override
    public void onBindViewHolder(final MemberView holder, final int position) {
        holder.motorNo.setText((warrantyDetailsList.get(position).getMotorNo()));
        holder.chasisNo.setText((warrantyDetailsList.get(position).getChasisNo()));
        // The sold date and warranty end are cut to their first ten characters, so each must be
        // non-null and at least ten characters long or substring throws. The sold date fills the
        // view named for the warranty start.
        holder.warrantyPeriod.setText((warrantyDetailsList.get(position).getSoldDate().substring(0, 10)));
        holder.controllerNo.setText((warrantyDetailsList.get(position).getControllerNumber()));
        holder.gBatteryNumber.setText((warrantyDetailsList.get(position).getGBatteryNumber()));
        holder.lBatteryNumber.setText((warrantyDetailsList.get(position).getLBatteryNumber()));
        holder.warrantyEnd.setText((warrantyDetailsList.get(position).getWarrentyToDate().substring(0, 10)));
        holder.chargerNumber.setText((warrantyDetailsList.get(position).getChargerNumber()));
        holder.lChargerNumber.setText((warrantyDetailsList.get(position).getLChargerNumber()));


        //switch case according to user type
        switch (userType) {
            case Constants.ADMIN_TYPE:
                holder.editWarranty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the record at the position captured when this row was bound.
                        mViewClickListener.onItemClicked(warrantyDetailsList.get(position));
                    }
                });
                break;
            case Constants.DEALER_TYPE:
                // For dealers, the icon is set to GONE, so it also takes no space in the row.
                holder.editWarranty.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public int getItemCount() {
        return warrantyDetailsList.size();
    }


    public WarrantyAdapter(List<WarrantyDetails> warrantyDetailsList, Context context, String userType) {
        this.warrantyDetailsList = warrantyDetailsList;
        this.context = context;
        // The cast runs for every user type, so a context that does not implement
        // CustomDialogListener fails here with ClassCastException.
        this.mViewClickListener = (CustomDialogListener) context;
        this.userType = userType;
    }

    public interface CustomDialogListener {
        void onItemClicked(WarrantyDetails warrantyDetails);
    }
}
