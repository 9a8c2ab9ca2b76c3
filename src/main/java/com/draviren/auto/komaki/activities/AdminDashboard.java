/*
 * Admin home screen that shows dealers in a two-column grid and sends the admin on to other
 * screens. Each onStart fetches the dealer list, and a confirmed search replaces it with search
 * results; both responses rebuild the adapter and set userDetailsArrayList, which the popup's
 * remove action then shrinks through deleteDealer. The screens opened from the navigation bar and
 * settings sheet, other than sign-in, receive the signed-in user under the "user_detail" extra,
 * while logout clears stored settings and returns to sign-in. A shimmer placeholder runs while a
 * request is pending and between onResume and onPause, and the no-data layout appears when a load
 * fails or comes back empty.
 */
package com.draviren.auto.komaki.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.adapter.DealerAdapter;
import com.draviren.auto.komaki.adapter.WarrantyAdapter;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Constants;
import com.draviren.auto.komaki.util.SettingsAPI;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the search bar's listener so confirmed queries arrive in onSearchConfirmed, and
 * DealerAdapter.PopupMenuListener so onPopupMenuClick receives the dealer and the anchor view for
 * a card's menu.
 */
public class AdminDashboard extends AppCompatActivity implements MaterialSearchBar.OnSearchActionListener, DealerAdapter.PopupMenuListener {

    private ViewGroup viewGroup;
    private Context context = this;
    private BottomNavigationView adminNavigation;
    private RecyclerView warrantyGrid;
    private WarrantyAdapter warrantyAdapter;
    private RecyclerView dealerGrid;
    private DealerAdapter dealerAdapter;
    /**
     * The signed-in user: an empty UserDetails from init until onStart finds a "user_detail"
     * extra, then forwarded to the screens opened from navigation and settings.
     */
    private UserDetails userDetails;
    private HashMap<String,String> tranPay;
    private MaterialSearchBar searchBar;
    private APIInterFace apiService;
    /**
     * The most recently loaded dealers: searchDealer and dealerList replace it wholesale,
     * deleteDealer removes entries from it in place, and showBottomSheet reads it.
     */
    private ArrayList<UserDetails> userDetailsArrayList;
    private boolean warrantySearch = false;
    private LinearLayout noData;
    private ShimmerFrameLayout mShimmerViewContainer;
    private ArrayList<WarrantyDetails> warrantyDetailsArrayList;
    /**
     * Stored preferences; the logout branch is the only code here that touches them.
     */
    SettingsAPI settingsAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_dashboard);
        init();
    }

    private void init() {

        userDetails = new UserDetails();
        tranPay = new HashMap<String, String>();
        viewGroup = findViewById(android.R.id.content);
        noData = findViewById(R.id.no_data_layout);
        dealerGrid = findViewById(R.id.dealer_list);
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        adminNavigation = findViewById(R.id.bottom_nav_view_admin);
        // The listener field is declared further down, but instance field initializers run while
        // the activity is constructed, before onCreate, so it is already set when passed here.
        adminNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        settingsAPI = new SettingsAPI(this);
        // A single Retrofit service built once and shared by every request this screen makes.
        apiService = APIClient.getClient().create(APIInterFace.class);
        searchBar = findViewById(R.id.searchBar);
        // Registering this activity routes a confirmed query to onSearchConfirmed, which is what
        // actually starts a search.
        searchBar.setOnSearchActionListener(this);

        // Add search view callbacks
        searchBar.addTextChangeListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int before) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only logs; typing sends no request, since searching waits for the query to be
                // confirmed.
                Log.d("LOG_TAG", getClass().getSimpleName() + " text changed " + searchBar.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only the assignment is guarded by this if; dealerList runs on every onStart, so the
        // grid reloads each time the screen returns to the foreground.
        if (getIntent().hasExtra("user_detail"))
            userDetails = (UserDetails) getIntent().getSerializableExtra("user_detail");
            dealerList(Constants.DEALER_TYPE);
    }

    /**
     * Sends the name as typed to the search endpoint and swaps the grid over to the dealers it
     * finds. The result becomes the list that later deletes act on.
     */
    public void searchDealer(String name){
        // The shimmer placeholder runs until one of the callbacks below stops and hides it.
        mShimmerViewContainer.startShimmerAnimation();
        apiService.searchDealers(name).enqueue(new Callback<ArrayList<UserDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<UserDetails>> call, Response<ArrayList<UserDetails>> response) {
                if (response.isSuccessful()) {
                    userDetailsArrayList = response.body();
                    // The grid always shows the result; the no-data view only when it is empty.
                    noData.setVisibility(userDetailsArrayList.size()>0 ? View.GONE : View.VISIBLE);
                    // A fresh adapter and a two-column vertical GridLayoutManager are attached on
                    // every successful response, so the grid shows only the latest result.
                    dealerAdapter = new DealerAdapter(userDetailsArrayList, context);
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
                    dealerGrid.setLayoutManager(layoutManager);
                    dealerGrid.setAdapter(dealerAdapter);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } else {
                    try {
                        // Error bodies are parsed as a MessageDetails JSON object just for
                        // logging; any exception from reading, parsing or logging is caught so the
                        // UI updates below still run.
                        MessageDetails messages = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow", messages.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On an error the grid keeps whatever it showed before; only the no-data
                    // layout and the shimmer change.
                    noData.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<UserDetails>> call, Throwable t) {
                // Reached on network or conversion failures rather than HTTP errors; handled the
                // same way as an error response.
                Log.d("Failure", String.valueOf(t.getMessage()));
                noData.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the users of the given type into the grid, with the same success and error
     * handling as searchDealer.
     */
    public void dealerList(String userType){
        mShimmerViewContainer.startShimmerAnimation();
        apiService.getDealerList(userType).enqueue(new Callback<ArrayList<UserDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<UserDetails>> call, Response<ArrayList<UserDetails>> response) {
                if (response.isSuccessful()) {
                    // Replaces the shared list, so later deletes and the bottom sheet work on this
                    // type's users rather than on an earlier search result.
                    userDetailsArrayList = response.body();
                    noData.setVisibility(userDetailsArrayList.size()>0 ? View.GONE : View.VISIBLE);
                    dealerAdapter = new DealerAdapter(userDetailsArrayList, context);
                    GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
                    dealerGrid.setLayoutManager(layoutManager);
                    dealerGrid.setAdapter(dealerAdapter);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                } else {
                    try {
                        MessageDetails messages = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow", messages.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    noData.setVisibility(View.VISIBLE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<UserDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                noData.setVisibility(View.VISIBLE);
                mShimmerViewContainer.stopShimmerAnimation();
                mShimmerViewContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Returning true marks the tapped item as handled and selected; ids not listed fall through to
     * false and leave the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_settings:
                    showSettingsSheet();
                    return true;
                case R.id.navigation_add_dealer:
                    Intent addDealer = new Intent(context,AddDealer.class);
                    addDealer.putExtra("user_detail",userDetails);
                    startActivity(addDealer);
                    return true;
                case R.id.navigation_search_warranty:
                    Intent search = new Intent(context,SearchWarranty.class);
                    search.putExtra("user_detail",userDetails);
                    startActivity(search);
                    return true;
                case R.id.navigation_logout:
                    // Clearing everything first and then writing login_exist=false keeps the flag
                    // from being wiped by the clear.
                    settingsAPI.deleteAllSettings();
                    settingsAPI.addUpdateBooleanSettings("login_exist", false);
                    Intent logout = new Intent(AdminDashboard.this,SigninActivity.class);
                    startActivity(logout);
                    // Finishing removes the dashboard from the back stack, so pressing back on the
                    // sign-in screen does not return here.
                    finish();
                    return true;

            }
            return false;
        }
    };


    private void showSettingsSheet() {
        // Inflated with no parent because the dialog supplies the container when setContentView is
        // called.
        View view = getLayoutInflater().inflate(R.layout.settings_bottom_sheet, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        // These lookups come after setContentView, since dialog.findViewById searches the content
        // set there.
        LinearLayout changePassword = dialog.findViewById(R.id.change_password);
        LinearLayout subAdmins = dialog.findViewById(R.id.sub_admin);
        LinearLayout managePackage = dialog.findViewById(R.id.manage_package);
        LinearLayout managePackageAttribute = dialog.findViewById(R.id.manage_package_attribute);

        changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ChangePassword.class);
                intent.putExtra("user_detail", userDetails);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        subAdmins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // This entry only closes the sheet; it starts no screen.
               dialog.dismiss();
            }
        });

        managePackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ManagePackage.class);
                intent.putExtra("user_detail",userDetails);
                startActivity(intent);
               dialog.dismiss();
            }
        });

        managePackageAttribute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,AttributeActivity.class);
                intent.putExtra("user_detail",userDetails);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows transactionDetails.get("Dialog message") in a sheet. Tapping bottom_section fills the
     * sheet's own grid with the current dealer list.
     */
    private void showBottomSheet(final HashMap<String, String> transactionDetails) {
        View view = getLayoutInflater().inflate(R.layout.alert_bottom, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Looked up on the inflated view before it is attached to the dialog and kept in a field
        // so the click handler below can fill it.
        warrantyGrid = view.findViewById(R.id.warranty_list);
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
        TextView message = dialog.findViewById(R.id.product_message);
        // If the map has no "Dialog message" key, get returns null.
        message.setText(transactionDetails.get("Dialog message"));
        RelativeLayout bottomSection =  dialog.findViewById(R.id.bottom_section);
        bottomSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a second adapter over the same dealer list and stores it in
                // dealerAdapter, so a later deleteDealer notifies this sheet's grid instead of the
                // dashboard's.
                dealerAdapter = new DealerAdapter(userDetailsArrayList, context);
                GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
                warrantyGrid.setLayoutManager(layoutManager);
                warrantyGrid.setAdapter(dealerAdapter);

            }
        });
    }

    @Override
    public void onButtonClicked(int buttonCode) {
    }

    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
    // Leading and trailing spaces are trimmed before sending; a query that is empty after trimming
    // is still sent.
    searchDealer(text.toString().trim());
        // The keyboard is hidden through the focused view's window token; with nothing focused
        // there is no token to use, so the step is skipped.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the placeholder animation whenever the screen returns to the foreground.
        mShimmerViewContainer.startShimmerAnimation();
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause so the animation does not keep running while the activity
        // is paused.
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    /**
     * The parameter shadows the field: it is the dealer being removed, not the signed-in user.
     */
    public void deleteDealer(final UserDetails userDetails){
        // The numeric id is converted to a String to match the delete call's parameter.
        apiService.deleteDealer(String.valueOf(userDetails.getId())).enqueue(new Callback<MessageDetails>() {
            @Override
            public void onResponse(Call<MessageDetails> call, Response<MessageDetails> response) {
                if (response.isSuccessful()) {
                    // ArrayList.remove(Object) drops the first entry equal to the dealer the popup
                    // passed; notifyDataSetChanged then asks whichever adapter dealerAdapter
                    // currently holds to redraw.
                    userDetailsArrayList.remove(userDetails);
                    dealerAdapter.notifyDataSetChanged();
                    // Removing the last dealer, for example going from one entry to zero, brings
                    // up the no-data layout.
                    if(userDetailsArrayList.size()<1){
                        noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    try {
                        MessageDetails messages = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow", messages.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A failed delete leaves the list untouched; the no-data layout reflects its
                    // size, shown only when it is already empty.
                    noData.setVisibility(userDetailsArrayList.size()<1 ? View.VISIBLE : View.GONE);
                    mShimmerViewContainer.stopShimmerAnimation();
                    mShimmerViewContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<MessageDetails> call, Throwable t) {
                // A transport failure only logs, so the dealer stays on screen.
                Log.d("Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onPopupMenuClick(final UserDetails userDetails, View view) {
        PopupMenu popup = new PopupMenu(AdminDashboard.this, view);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_edit:
                        Intent addDealer = new Intent(context,AddDealer.class);
                        addDealer.putExtra("user_detail",userDetails);
                        // The extra "edit" flag alongside the dealer's details lets AddDealer tell
                        // an edit apart from the plain add started by the navigation bar.
                        addDealer.putExtra("edit", true);
                        startActivity(addDealer);
                        return true;
                    case R.id.menu_remove:
                        // Removal starts right away on tap, with no confirmation step.
                        deleteDealer(userDetails);
                        return true;
                        default:
                        return false;
                }
            }
        });
        popup.show();
    }
}
