/*
 * Loads the user's warranties into a WarrantyAdapter and lets a search replace them. onStart reads
 * the user from the extras, shows the add button only for the dealer type and requests the
 * warranty list by user id; onSearchConfirmed requests a search for the same user id. Both calls
 * go through showWarranties, so the list and no-data views are switched in one place. Clicking a
 * warranty or the add button opens AddWarranty with the user in the extras, plus the chosen
 * warranty when one was clicked.
 */
package com.draviren.auto.komaki.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mancj.materialsearchbar.MaterialSearchBar;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.adapter.WarrantyAdapter;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Constants;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's warranties with a search bar over them: a dealer's own (its home screen, with an add
 * warranty button), or every warranty for an admin, who can open one to edit it.
 */
public class SearchWarranty extends AppCompatActivity implements MaterialSearchBar.OnSearchActionListener, WarrantyAdapter.CustomDialogListener {

    private Context context = this;
    private RecyclerView warrantyList;
    private LinearLayout noData;
    private MaterialSearchBar searchBar;
    private CardView addWarranty;
    private APIInterFace apiService;
    /**
     * A blank user until onStart reads the extras; listeners read this field when they fire, not
     * when they are built.
     */
    private UserDetails userDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_warranty);
        initToolbar();
        init();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Warranties");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    private void init() {
        apiService = APIClient.getClient().create(APIInterFace.class);
        userDetails = new UserDetails();
        noData = findViewById(R.id.no_data_layout);
        warrantyList = findViewById(R.id.warranty_list);
        warrantyList.setLayoutManager(new LinearLayoutManager(context));
        searchBar = findViewById(R.id.searchBar);
        searchBar.setOnSearchActionListener(this);
        addWarranty = findViewById(R.id.add_warranty);
        addWarranty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads userDetails at click time, so it sends the user set in onStart.
                Intent intent = new Intent(context, AddWarranty.class);
                intent.putExtra(Constants.USER_DETAIL, userDetails);
                startActivity(intent);
            }
        });
    }

    /**
     * Reloads the list on every start, so a warranty added or edited on another screen shows on
     * coming back.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().hasExtra(Constants.USER_DETAIL))
            userDetails = (UserDetails) getIntent().getSerializableExtra(Constants.USER_DETAIL);
        // equals is called on the constant, so a null user type hides the button instead of
        // throwing.
        addWarranty.setVisibility(Constants.DEALER_TYPE.equals(userDetails.getUserType()) ? View.VISIBLE : View.GONE);
        // Built fresh on each start from the current user id, sent as a string.
        showWarranties(apiService.getWarrantyList(String.valueOf(userDetails.getId())));
    }

    /**
     * Shows the warranties that the call answers, or the no-data view when it finds none.
     */
    private void showWarranties(Call<ArrayList<WarrantyDetails>> call) {
        call.enqueue(new Callback<ArrayList<WarrantyDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<WarrantyDetails>> call, Response<ArrayList<WarrantyDetails>> response) {
                // Needs both a successful answer and at least one warranty; an empty successful
                // list falls to the no-data branch.
                if (response.isSuccessful() && response.body().size() > 0) {
                    noData.setVisibility(View.GONE);
                    warrantyList.setVisibility(View.VISIBLE);
                    // The adapter gets the user type along with the list.
                    warrantyList.setAdapter(new WarrantyAdapter(response.body(), context, userDetails.getUserType()));
                } else {
                    try {
                        // For an unsuccessful answer the server's message is logged; a successful
                        // but empty answer has no error body, so the parse throws and only the
                        // stack trace is printed before the no-data view is shown.
                        MessageDetails messages = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow", messages.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    warrantyList.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WarrantyDetails>> call, Throwable t) {
                // On failure neither view is changed, so the screen keeps what it last showed.
                Log.d("Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    @Override
    public void onItemClicked(WarrantyDetails warrantyDetails) {
        Intent intent = new Intent(context, AddWarranty.class);
        // The warranty goes under the literal key "Warranty detail", with the user beside it.
        intent.putExtra("Warranty detail", warrantyDetails);
        intent.putExtra(Constants.USER_DETAIL, userDetails);
        startActivity(intent);
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
        // The trimmed query and the user id go to searchWarranty; the results replace the list
        // through the same path as the full load.
        showWarranties(apiService.searchWarranty(text.toString().trim(), String.valueOf(userDetails.getId())));
    }

    /**
     * Required by the search bar's listener interface; no action.
     */
    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    /**
     * Required by the listener interface; no action.
     */
    @Override
    public void onButtonClicked(int buttonCode) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
