/*
 * Lists dealers in a RecyclerView, showing each dealer's name, phone, optional address, join date
 * and items sold. Rows are bound by position from the caller's list. The option icon passes that
 * dealer and the tapped view to the hosting context through PopupMenuListener. The constructor
 * casts the context to that interface, so the adapter cannot be built with a context that does not
 * implement it.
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
import com.draviren.auto.komaki.details.UserDetails;

import java.util.List;

public class DealerAdapter extends RecyclerView.Adapter<DealerAdapter.MemberView> {
    private List<UserDetails> dealerList;
    private Context context;
    private PopupMenuListener popupMenuListener;


    public class MemberView extends RecyclerView.ViewHolder {
        public TextView name,phone,address,memberSince,itemSold;
        public ImageView option;
        public RelativeLayout action;

        public MemberView(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            itemSold = view.findViewById(R.id.item_sold);
            address = view.findViewById(R.id.address_view);
            memberSince = view.findViewById(R.id.member_since);
            option = view.findViewById(R.id.option);
        }
    }


        @Override
        public MemberView onCreateViewHolder (ViewGroup parent,int viewType){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dealer_item_list, parent, false);

            return new MemberView(itemView);
        }

        @Override
        public void onBindViewHolder (final MemberView holder,final int position){
            // Name and phone are set on every bind, so a recycled row never keeps the previous
            // dealer's values for them.
            holder.name.setText((dealerList.get(position).getName()));
            holder.phone.setText((dealerList.get(position).getPhone()));
            // The address is optional. When it is absent, the view is cleared, since a recycled
            // row still holds the last dealer's address.
            if (dealerList.get(position).getAddressDetails() != null) {
                holder.address.setText((dealerList.get(position).getAddressDetails().getAddress()));
            } else {
                holder.address.setText("");
            }
            // Only the first ten characters of the creation value are shown. A value shorter than
            // ten characters throws StringIndexOutOfBoundsException, and a null value throws
            // NullPointerException.
            holder.memberSince.setText((dealerList.get(position).getCreatedOn().substring(0,10)));
            holder.itemSold.setText((dealerList.get(position).getItemSold()));
            holder.option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the tapped icon view along with the dealer bound at this position.
                    popupMenuListener.onPopupMenuClick(dealerList.get(position),view);
                }
            });
        }

        @Override
        public int getItemCount () {
            return dealerList.size();
        }


        public DealerAdapter(List<UserDetails> dealerList, Context context) {
            this.dealerList = dealerList;
            this.context = context;
            // The context must implement PopupMenuListener, or this cast throws ClassCastException
            // when the adapter is built.
            this.popupMenuListener = (PopupMenuListener) context;
        }

        /**
         * The hosting context implements this interface and receives the dealer whose option icon
         * was tapped, together with the icon view itself.
         */
        public interface PopupMenuListener {
            void onPopupMenuClick(UserDetails dealerDetails, View v);
        }

}
