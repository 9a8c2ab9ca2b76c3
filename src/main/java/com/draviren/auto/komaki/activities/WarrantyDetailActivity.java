/*
 * Displays one warranty read-only from the intent extras: the warranty itself under
 * WARRANTY_DETAIL, its package under PACKAGE_DETAIL and an optional list of attribute rows. The
 * edit control is hidden, and each value is written into its TextView through setText, with the
 * two dates cut to their first ten characters and the attributes drawn as chips.
 */
package com.draviren.auto.komaki.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.details.PackageDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.util.Constants;

import java.util.ArrayList;

/**
 * Shows a saved warranty with its package and the package's attributes, all passed in the
 * extras.
 */
public class WarrantyDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty_detail);
        initToolbar();
        init();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(Constants.WARRANTY_DETAIL_LBL);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    private void init() {
        // The edit control in the shared layout is hidden, leaving this screen display-only.
        findViewById(R.id.edit_warranty).setVisibility(View.GONE);
        WarrantyDetails warrantyDetails = (WarrantyDetails) getIntent().getSerializableExtra(Constants.WARRANTY_DETAIL);
        setText(R.id.motor_number, warrantyDetails.getMotorNo());
        setText(R.id.chasis_number, warrantyDetails.getChasisNo());
        setText(R.id.controller_number, warrantyDetails.getControllerNumber());
        setText(R.id.l_battery_number, warrantyDetails.getLBatteryNumber());
        setText(R.id.g_battery_number, warrantyDetails.getGBatteryNumber());
        setText(R.id.charger_number, warrantyDetails.getChargerNumber());
        setText(R.id.l_charger_number, warrantyDetails.getLChargerNumber());
        // substring(0, 10) keeps the first ten characters; for a value in the form
        // yyyy-MM-ddTHH:mm:ss that leaves yyyy-MM-dd. Each date string has to be at least ten
        // characters long.
        setText(R.id.warranty_period_start, warrantyDetails.getSoldDate().substring(0, 10));
        setText(R.id.warranty_period_end, warrantyDetails.getWarrentyToDate().substring(0, 10));

        PackageDetails packageDetails = (PackageDetails) getIntent().getSerializableExtra(Constants.PACKAGE_DETAIL);
        // Appends Constants.YEAR to the package value by string concatenation.
        setText(R.id.package_value, packageDetails.getPackageValue() + Constants.YEAR);
        setText(R.id.package_price, String.valueOf(packageDetails.getPackagePrice()));

        // The package's attribute rows; absent when none was fetched for the package.
        ArrayList<WarrantyDetails> attributes = (ArrayList<WarrantyDetails>) getIntent().getSerializableExtra("Warranty detail");
        ChipGroup chipGroup = findViewById(R.id.attribute_group);
        if (attributes != null) {
            for (WarrantyDetails attribute : attributes) {
                // Inflated without attaching and then added, so each chip takes the group's layout
                // params; these chips only carry a label, with no tag or listener.
                Chip mChip = (Chip) getLayoutInflater().inflate(R.layout.chip_item_choice, chipGroup, false);
                mChip.setText(attribute.getAttributeName());
                chipGroup.addView(mChip);
            }
        }
    }

    /**
     * Casts the found view to TextView, so every id passed must name a TextView in this layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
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
