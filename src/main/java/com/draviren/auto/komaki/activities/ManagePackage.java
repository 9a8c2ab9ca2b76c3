/*
 * Manages warranty packages and the attributes each one covers. onStart loads the package list
 * into a PackageAdapter, whose item click reaches onItemClicked through the CustomDialogListener
 * interface. The map dialog chains two calls: getAttributes adds one chip per attribute, and only
 * after that checkMapped ticks the chips already mapped to the package. Submitting runs
 * savePackageMap, which deletes the package's maps, then posts one new map per checked chip and
 * counts the answers in pendingMaps so that mapSaved closes the dialog and reloads the list once.
 * progressDialog is shared by the list load and the save.
 */
package com.draviren.auto.komaki.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.adapter.PackageAdapter;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.PackageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyAttributesDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.details.WarrantyPackageMapDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Constants;
import com.draviren.auto.komaki.util.DividerItemDecorator;
import com.draviren.auto.komaki.util.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the warranty packages. A package's edit icon opens a dialog that maps attributes to it at
 * a price.
 */
public class ManagePackage extends AppCompatActivity implements PackageAdapter.CustomDialogListener {

    private ViewGroup viewGroup;
    private Context context = this;
    private RecyclerView packageList;
    private APIInterFace apiService;
    private UserDetails userDetails;
    /**
     * progressDialog is built once in init; dialog is replaced on every item click, and mapSaved
     * dismisses whichever one is current.
     */
    private AlertDialog progressDialog, dialog;
    /**
     * Number of map saves still waiting for an answer; it is set after the delete call answers and
     * counted down by each save's success or failure.
     */
    private int pendingMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_package);
        initToolbar();
        init();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(Constants.PACKAGE_LIST);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    private void init() {
        apiService = APIClient.getClient().create(APIInterFace.class);
        userDetails = new UserDetails();
        viewGroup = findViewById(android.R.id.content);
        packageList = findViewById(R.id.package_list);
        packageList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Draws a divider drawable between package rows.
        packageList.addItemDecoration(new DividerItemDecorator(context.getResources().getDrawable(R.drawable.divider)));
        progressDialog = Utility.getProgressDialog(context, viewGroup, Constants.PLEASE_WAIT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().hasExtra(Constants.USER_DETAIL))
            userDetails = (UserDetails) getIntent().getSerializableExtra(Constants.USER_DETAIL);
        // Reloads on every start, so the list is fetched again each time the screen comes back
        // into view.
        getPackageList();
    }

    private void getPackageList() {
        progressDialog.show();
        apiService.getPackages().enqueue(new Callback<ArrayList<PackageDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageDetails>> call, Response<ArrayList<PackageDetails>> response) {
                if (response.isSuccessful()) {
                    // A new adapter is set on each load, replacing the old rows; it receives the
                    // activity as its context.
                    packageList.setAdapter(new PackageAdapter(response.body(), context));
                } else {
                    logError(response);
                }
                // Dismissed in both branches so the spinner never outlives an answer.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<PackageDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the package's map dialog: every attribute as a chip, those already mapped checked,
     * and the package's price.
     */
    @Override
    public void onItemClicked(final PackageDetails packageDetails) {
        View view = getLayoutInflater().inflate(R.layout.package_map_dialog, viewGroup, false);
        TextView name = view.findViewById(R.id.package_name);
        name.setText(packageDetails.getPackageName());
        // Final so the submit listener and the nested callbacks can use the group and the price
        // field.
        final ChipGroup attributeGroup = view.findViewById(R.id.attribute_group);
        final EditText price = view.findViewById(R.id.package_price);
        // A package with no price leaves the field empty, which the submit check then rejects
        // until a price is typed.
        if (packageDetails.getPackagePrice() != null) {
            price.setText(String.valueOf(packageDetails.getPackagePrice()));
        }
        dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        // Called after show(), so chips are added to a dialog already on screen as the calls
        // answer.
        getAttributes(packageDetails, attributeGroup);

        view.findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty price is refused here; Double.valueOf then parses the trimmed
                // text.
                if (price.getText().toString().trim().isEmpty()) {
                    price.setError("Please enter package price");
                    price.requestFocus();
                    return;
                }
                ArrayList<Integer> attributeIds = new ArrayList<>();
                // Collects the attribute ids stored as chip tags; for example, chips tagged 3, 5
                // and 8 with 3 and 8 checked give [3, 8]. An empty list is allowed and means no
                // new maps are saved.
                for (int i = 0; i < attributeGroup.getChildCount(); i++) {
                    Chip chip = (Chip) attributeGroup.getChildAt(i);
                    if (chip.isChecked()) {
                        attributeIds.add((Integer) chip.getTag());
                    }
                }
                savePackageMap(packageDetails.getId(), Double.valueOf(price.getText().toString().trim()), attributeIds);
            }
        });
    }

    private void getAttributes(final PackageDetails packageDetails, final ChipGroup attributeGroup) {
        apiService.getWarrantyAttributes().enqueue(new Callback<ArrayList<WarrantyAttributesDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<WarrantyAttributesDetails>> call, Response<ArrayList<WarrantyAttributesDetails>> response) {
                if (response.isSuccessful()) {
                    for (WarrantyAttributesDetails attribute : response.body()) {
                        // Inflated from chip_item_choice without attaching, then added below, so
                        // the cast requires that layout's root to be a Chip.
                        Chip chip = (Chip) getLayoutInflater().inflate(R.layout.chip_item_choice, attributeGroup, false);
                        chip.setText(attribute.getAttributeName());
                        // The id is kept as the tag so submit can read it back and checkMapped can
                        // find the chip with findViewWithTag.
                        chip.setTag(attribute.getId());
                        attributeGroup.addView(chip);
                    }
                    // Nested in this callback so every chip already exists when the mapped ones
                    // are looked up; run in parallel, the check could find no chips to tick.
                    checkMapped(packageDetails, attributeGroup);
                } else {
                    logError(response);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WarrantyAttributesDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    private void checkMapped(PackageDetails packageDetails, final ChipGroup attributeGroup) {
        apiService.getWarrantyPackage(String.valueOf(packageDetails.getId())).enqueue(new Callback<ArrayList<WarrantyDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<WarrantyDetails>> call, Response<ArrayList<WarrantyDetails>> response) {
                if (response.isSuccessful()) {
                    for (WarrantyDetails mapped : response.body()) {
                        // findViewWithTag compares tags with equals, so the mapped attribute id
                        // has to equal the Integer set as the chip's tag; ids with no matching
                        // chip return null and are skipped.
                        Chip chip = attributeGroup.findViewWithTag(mapped.getAttributeId());
                        if (chip != null) {
                            chip.setChecked(true);
                        }
                    }
                } else {
                    logError(response);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WarrantyDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Clears the package's map, then stores one map per attribute at the price; once every answer
     * is in, the dialog closes and the list reloads.
     */
    private void savePackageMap(final int packageId, final Double price, final ArrayList<Integer> attributeIds) {
        progressDialog.show();
        apiService.deletePackageMap(String.valueOf(packageId)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Set inside the delete's answer, before any save is sent, so the count is
                // complete before the first decrement; this runs for any answer to the delete,
                // successful or not.
                pendingMaps = attributeIds.size();
                // With no checked attributes nothing will ever count down, so mapSaved is called
                // directly and the loop below does nothing.
                if (pendingMaps == 0) {
                    mapSaved();
                }
                for (Integer attributeId : attributeIds) {
                    WarrantyPackageMapDetails map = new WarrantyPackageMapDetails();
                    map.setPackageId(packageId);
                    map.setAttributeId(attributeId);
                    map.setPackagePrice(price);
                    apiService.saveWarrantyPackageMap(map).enqueue(new Callback<WarrantyPackageMapDetails>() {
                        @Override
                        public void onResponse(Call<WarrantyPackageMapDetails> call, Response<WarrantyPackageMapDetails> response) {
                            if (!response.isSuccessful()) {
                                logError(response);
                            }
                            // Retrofit on Android delivers callbacks on the main thread, so the
                            // decrements run one at a time; with three saves the counter goes 3,
                            // 2, 1, 0 and only the third answer calls mapSaved.
                            if (--pendingMaps == 0) {
                                mapSaved();
                            }
                        }

                        @Override
                        public void onFailure(Call<WarrantyPackageMapDetails> call, Throwable t) {
                            Log.d("Failure", String.valueOf(t.getMessage()));
                            // A failed save counts down too, so the counter still reaches zero and
                            // the dialog still closes.
                            if (--pendingMaps == 0) {
                                mapSaved();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                // When the delete itself fails no save is sent and the map dialog stays open for
                // another try.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The progress dialog shown by savePackageMap stays up here; getPackageList shows it again and
     * dismisses it when the reloaded list answers.
     */
    private void mapSaved() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        getPackageList();
    }

    /**
     * Parses the error body as MessageDetails and logs its message; a missing or differently
     * shaped body only prints the exception.
     */
    private void logError(Response<?> response) {
        try {
            MessageDetails messages = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
            Log.d("Marlow", messages.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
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
