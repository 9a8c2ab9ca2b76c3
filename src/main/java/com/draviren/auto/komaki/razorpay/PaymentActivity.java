/*
 * Shows the price and period of a chosen warranty package, lists its attributes as chips, and
 * takes payment through Razorpay Checkout before saving the warranty to the backend. onStart reads
 * the package, warranty and user objects from the launching Intent, then loads the package's
 * attribute rows and binds the views. Tapping pay opens Checkout, and the PaymentResultListener
 * callbacks take one of two paths. On success they post the warranty and move on to
 * WarrantyDetailActivity with the collected data; on failure they show the error and close.
 */
package com.draviren.auto.komaki.razorpay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.Gson;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.activities.WarrantyDetailActivity;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.PackageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends AppCompatActivity implements PaymentResultListener
{
    private static final String TAG = PaymentActivity.class.getSimpleName();

    /**
     * Set at construction to the activity itself; it is used for the progress dialog and for the
     * Intent built inside the Retrofit callback, where this would refer to the callback.
     */
    private Context context = this;
    private CardView pay;

    private ViewGroup viewGroup;
    private AlertDialog dialog,progressDialog;
    /**
     * Replaced in onStart by the objects passed in the Intent; the empty instances created in
     * onCreate are used when an extra is absent.
     */
    private PackageDetails packageDetails;
    private WarrantyDetails warrantyDetails;
    /**
     * Attribute rows for the package; stays null until getWarrantyPackage succeeds, and is
     * forwarded to the next screen after saving.
     */
    private ArrayList<WarrantyDetails> warrantyDetailsArrayList;
    private UserDetails userDetails;
    private APIInterFace apiService;

    private TextView warrantyPeriod,warrantyPrice;

    public PaymentActivity()
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        viewGroup = findViewById(android.R.id.content);
        packageDetails = new PackageDetails();
        warrantyDetails = new WarrantyDetails();
        userDetails = new UserDetails();
        // Shared by both network calls: each shows it before enqueuing and dismisses it in its
        // response and failure paths.
        progressDialog = Utility.getProgressDialog(context,viewGroup,"Please wait");
        apiService = APIClient.getClient().create(APIInterFace.class);

        // Initialize Razor pay
        Checkout.preload(getApplicationContext());

        initToolbar();
    }

    /**
     * Binds views only after onStart has loaded packageDetails, so the price and period shown come
     * from the Intent extra. For example, a package price of 499.0 and value 2 show as INR499.0
     * and 2Yr.
     */
    private void init()
    {
        warrantyPeriod = findViewById(R.id.warrantyperiod);
        warrantyPrice = findViewById(R.id.amount);

        pay = findViewById(R.id.buttonSubmit);
        pay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startPayment();
            }
        });

        warrantyPrice.setText("INR"+packageDetails.getPackagePrice());
        warrantyPeriod.setText(packageDetails.getPackageValue()+"Yr");
    }

    /**
     * Installs the layout toolbar as the action bar. The text goes into its custom title view, the
     * built-in title is cleared, and the home arrow is handled in onOptionsItemSelected.
     */
    private void initToolbar()
    {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Package price");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Extras are read on every start, before the fetch and init, because both use
        // packageDetails; a missing extra leaves the previous object in place.
        if(getIntent().hasExtra("package_detail")){
            packageDetails = (PackageDetails) getIntent().getSerializableExtra("package_detail");
        }
        if(getIntent().hasExtra("warranty_detail"))
        {
            warrantyDetails = (WarrantyDetails) getIntent().getSerializableExtra("warranty_detail");
        }
        if (getIntent().hasExtra("user_detail")) {
            userDetails = (UserDetails) getIntent().getSerializableExtra("user_detail");
        }
        // The package id travels as the packageid header of the GET request.
        getWarrantyPackage(String.valueOf(packageDetails.getId()));

        init();
    }

    /**
     * Fetches the attribute rows of a package and fills the attribute ChipGroup with one chip per
     * row, labelled with its attribute name.
     */
    private void getWarrantyPackage(String id) {
        progressDialog.show();

        apiService.getWarrantyPackage(id).enqueue(new Callback<ArrayList<WarrantyDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<WarrantyDetails>> call, Response<ArrayList<WarrantyDetails>> response) {
                if (response.isSuccessful()) {
                    warrantyDetailsArrayList = response.body();
                    ChipGroup chipGroup = findViewById(R.id.attribute_group);
                    // Clears chips from an earlier start so repeated onStart calls do not
                    // duplicate them.
                    chipGroup.removeAllViews();
                    for (WarrantyDetails packageDetail : warrantyDetailsArrayList) {
                        // Inflated without a parent, so the ChipGroup supplies layout params in
                        // addView; the chip gets no click listener of its own.
                        Chip mChip = (Chip) getLayoutInflater().inflate(R.layout.chip_item_choice, null, false);
                        mChip.setText(packageDetail.getAttributeName());
                        mChip.setOnClickListener(null);
                        chipGroup.addView(mChip);
                    }
                } else {
                    // A non-2xx reply is parsed as a MessageDetails JSON body and its message
                    // logged; a body that cannot be parsed is caught and its stack trace printed.
                    try {
                        MessageDetails error = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Jordan", error.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WarrantyDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }
    /**
     * Builds the Checkout options and opens the Razorpay payment screen; the result comes back
     * through onPaymentSuccess or onPaymentError.
     */
    public void startPayment()
    {
        final Checkout co = new Checkout();

        try
        {
            JSONObject options = new JSONObject();
            options.put("name", "KOMAKI");
            options.put("description", "Payment process");
            options.put("image", "https://s3.amazonaws.com/rzp-mobile/images/rzp.png");
            options.put("currency", "INR");
            // Razorpay expects the amount in the smallest currency unit, so rupees are multiplied
            // by 100: a price of 499.0 is sent as 49900.0.
            options.put("amount",packageDetails.getPackagePrice()*100);

            co.open(this, options);
        }
        catch (Exception e)
        {
            // A JSONException while building the options, or an error from open, is shown as a
            // toast and the activity stays open.
            Toast.makeText(this, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }


    /**
     * Called by Checkout after a successful payment with its payment id; the warranty from the
     * Intent is then posted, and any exception raised while starting that is only logged.
     */
    @Override
    public void onPaymentSuccess(String s)
    {
        try
        {
            saveWarranty(warrantyDetails);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception in onPaymentSuccess", e);
        }
    }

    /**
     * Shows the Checkout error code and message, then closes the activity without saving anything.
     */
    @Override
    public void onPaymentError(int code, String response)
    {
        try
        {
            Toast.makeText(this, "Payment failed: " + code + " " + response, Toast.LENGTH_SHORT).show();
            finish();
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception in onPaymentError", e);
        }
    }

    /**
     * Posts the warranty. On success it opens WarrantyDetailActivity with the copy returned by the
     * server, and finishes this screen so back navigation skips the payment step.
     */
    public void saveWarranty(WarrantyDetails warrantyDetails){
        progressDialog.show();

        // Flags are set to a fixed value on the passed object before it is sent.
        warrantyDetails.setFlags("00000");
        apiService.saveWarranty(warrantyDetails).enqueue(new Callback<WarrantyDetails>() {
            @Override
            public void onResponse(Call<WarrantyDetails> call, Response<WarrantyDetails> response) {
                if (response.isSuccessful()) {

                    // Shadows the parameter: the extra passed on is the server's response body,
                    // not the object that was sent.
                    WarrantyDetails warrantyDetails = response.body();
                    Intent intent = new Intent(context, WarrantyDetailActivity.class);
                    intent.putExtra("package_detail", packageDetails);
                    intent.putExtra("warranty_detail", warrantyDetails);
                    intent.putExtra("user_detail",userDetails);
                    // The attribute list goes under its own key, separate from the single
                    // warranty_detail extra.
                    intent.putExtra("Warranty detail",warrantyDetailsArrayList);
                    startActivity(intent);
                    finish();
                } else {
                    // Error replies are decoded and logged as in getWarrantyPackage, and the user
                    // stays on this screen.
                    try {
                        MessageDetails error = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Jordan", error.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<WarrantyDetails> call, Throwable t) {
                // Network failures are only logged before the dialog is closed.
                Log.d("Failure", String.valueOf(t.getMessage()));
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * The toolbar's up arrow closes the activity; other items get the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                finish();
                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
