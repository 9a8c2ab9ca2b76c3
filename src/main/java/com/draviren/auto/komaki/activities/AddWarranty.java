/*
 * Collects a vehicle's part numbers, sale date and warranty package on one form, then sends them
 * to the server as a new or updated warranty record. onCreate wires the views and asks the server
 * for the package list, which fills the period spinner. Each spinner pick stores the package id as
 * the warranty period and fetches the warranty list for that period. onStart loads an existing
 * warranty from the intent, which puts the screen into edit mode. The submit button validates the
 * fields, copies them into warrantyDetails and calls saveWarranty, whose reply decides whether the
 * user goes to payment, to the detail screen or back after a dialog.
 */
package com.draviren.auto.komaki.activities;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.adapter.PackageTypeAdpter;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.PackageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.razorpay.PaymentActivity;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity serves as the click listener for the submit card and the sold-date text, and as the
 * selection listener of the period spinner; onClick and onItemSelected tell these apart.
 */
public class AddWarranty extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private EditText chasisNo, motorNo, controlerNo, chargerNumber, lbatteryNumber, lChargerNumber, gBatteryNumber,remarks;
    private TextView soldDate, accessMsg;
    private Spinner warrantyPeriod;
    private AlertDialog progressDialog,dialog;
    private ViewGroup viewGroup;
    String warrantyP;
    private UserDetails userDetails;
    private CardView addWarranty;
    private APIInterFace apiService;
    /**
     * Filled by getWarrantyPackage for the chosen period and passed on to WarrantyDetailActivity;
     * it stays null until that call succeeds.
     */
    private ArrayList<WarrantyDetails> warrantyDetailsArrayList;
    private ArrayList<PackageDetails> packageDetailsArrayList;
    /**
     * The single record the form edits and submits; onStart replaces it with the intent's copy in
     * edit mode, and onItemSelected and onClick write into it.
     */
    private WarrantyDetails warrantyDetails;
    /**
     * Last package chosen in the spinner, forwarded to the next screen after a save.
     */
    private PackageDetails packageDetails;
    private DatePickerDialog picker;
    private HashMap<String, String> dealerMap;
    /**
     * Captured at construction so the anonymous callbacks below can use the activity as a Context.
     */
    private Context context=this;
    /**
     * Set once onStart has loaded an intent warranty; it switches saveWarranty from the create
     * path to the update path and stops the form from being refilled on later starts.
     */
    private boolean editDetail=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_warranty);
        // The toolbar and views must be bound before getPackageList, because it shows
        // progressDialog and uses apiService, both created in init.
        initToolbar();
        init();

        getPackageList();

    }

    /**
     * The spinner is empty until this reply arrives, so no package can be picked before then.
     */
    private void getPackageList() {
        progressDialog.show();
        apiService.getPackages().enqueue(new Callback<ArrayList<PackageDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<PackageDetails>> call, Response<ArrayList<PackageDetails>> response) {
                if(response.isSuccessful())
                {
                    // Setting the adapter makes the spinner select an item, which reaches
                    // onItemSelected and starts the warranty-package fetch for it.
                    packageDetailsArrayList = response.body();
                    PackageTypeAdpter  packageTypeAdpter = new PackageTypeAdpter(context, packageDetailsArrayList);
                    warrantyPeriod.setAdapter(packageTypeAdpter);
                    // In edit mode the spinner is moved to the stored package. This needs onStart
                    // to have already replaced warrantyDetails with the intent's copy, so that its
                    // period holds a package id.
                    if(getIntent().hasExtra("Warranty detail"))
                    {
                        for (PackageDetails packageDetails:packageDetailsArrayList)
                        {
                            if(Integer.compare(packageDetails.getId(),warrantyDetails.getWarrantyPeriod())==0)
                            {int pos = packageDetailsArrayList.indexOf(packageDetails);
                            // The position comes from the list the adapter was built on, so it
                            // matches the spinner row. Passing false turns off the selection
                            // animation.
                            warrantyPeriod.setSelection(pos,false);
                            }
                        }
                    }

                }
                else
                {
                    try {
                        // The error body is parsed as a MessageDetails JSON object; a missing body
                        // or bad JSON ends in the catch, where it is only printed.
                        MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow",message.getMessage());

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                // All three server calls share this dialog, so each callback closes it only when
                // it is still open.
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayList<PackageDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }

    /**
     * Fills the spinner with the strings "1" to "10" through a plain ArrayAdapter.
     */
    private void renderWarrantyPeriod() {

        List<String> warrantyPackages = new ArrayList<>();
        for(int i=1;i<11;i++)
        {
            warrantyPackages.add(String.valueOf(i));
        }
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, warrantyPackages);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        warrantyPeriod.setAdapter(dataAdapter);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner rows come from PackageTypeAdpter, so the item is read as a PackageDetails.
        packageDetails = (PackageDetails) (parent.getItemAtPosition(position));
        // The package id is stored as the warranty period; onClick later adds this number to the
        // sale year to form the end date.
        warrantyDetails.setWarrantyPeriod(packageDetails.getId());
        // Each new selection starts another request, and warrantyDetailsArrayList holds whatever
        // reply comes back last.
        getWarrantyPackage(String.valueOf(packageDetails.getId()));

    }

    /**
     * Loads the warranty list that belongs to the given period string, such as "2" for package id
     * 2.
     */
    private void getWarrantyPackage(String period) {
        progressDialog.show();
        apiService.getWarrantyPackage(period).enqueue(new Callback<ArrayList<WarrantyDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<WarrantyDetails>> call, Response<ArrayList<WarrantyDetails>> response) {
                if(response.isSuccessful())
                {
                    // On a failed reply the field keeps its earlier value.
                    warrantyDetailsArrayList = response.body();
                }
                else
                {
                    try {
                        MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow",message.getMessage());

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ArrayList<WarrantyDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Add warranty");
        // The title is shown in the toolbar's own TextView, so the action bar's built-in title is
        // cleared to avoid showing it twice.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

    }

    private void init() {
        accessMsg=findViewById(R.id.verify);
        soldDate=findViewById(R.id.sold_date);
        lbatteryNumber=findViewById(R.id.l_battery_number);
        lChargerNumber=findViewById(R.id.l_charger_number);
        chargerNumber=findViewById(R.id.charger_number);
        gBatteryNumber=findViewById(R.id.g_battery_number);
        soldDate.setOnClickListener(this);
        remarks=findViewById(R.id.remarks);

        // The root content view is handed to the Utility dialogs as their parent.
        viewGroup = findViewById(android.R.id.content);
        chasisNo = findViewById(R.id.chasis_number);
        controlerNo = findViewById(R.id.controller_number);
        motorNo = findViewById(R.id.motor_number);
        warrantyPeriod=findViewById(R.id.warranty_period);
        warrantyPeriod.setOnItemSelectedListener(this);
        addWarranty=findViewById(R.id.buttonSubmit);
        addWarranty.setOnClickListener(this);
        progressDialog=Utility.getProgressDialog(context,viewGroup,"Please wait");
        // One Retrofit service instance is made here and used by every request in the activity.
        apiService= APIClient.getClient().create(APIInterFace.class);
        // These empty objects stand in until onStart or a spinner pick replaces them, so a new
        // warranty never starts from a null record.
        userDetails=new UserDetails();
        warrantyDetails=new WarrantyDetails();
        dealerMap=new HashMap<>();
        packageDetailsArrayList=new ArrayList<>();
        packageDetails=new PackageDetails();

    }

    /**
     * The picker allows dates from 20 days ago up to now. The chosen date is written as
     * year-month-day with no zero padding, e.g. "Y-3-5" for March 5. onClick splits that text on
     * "-".
     */
    private void openCalendar(final TextView textView) {
        final Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // date picker dialog
        picker = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months run from zero, so one is added: March arrives as 2 and
                        // is written as 3.
                        textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    }
                }, year, month, day);
        // The picker is capped at the current moment, so a future sale date can't be chosen.
        picker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        // earliest selectable date is 20 days back
        picker.getDatePicker().setMinDate(calendar.getTimeInMillis()-(20*24*60*60*1000));
        picker.show();

    }

    private boolean validateField() {
        // Each check that fails marks its own field with an error, moves focus there and stops, so
        // only the first empty field is reported.
        if (motorNo.getText().toString().isEmpty() || motorNo.getText().toString().length() < 1) {
            motorNo.setError("Please enter motor number");
            motorNo.requestFocus();
            return false;
        } else if (chasisNo.getText().toString().isEmpty() || chasisNo.getText().toString().length() < 1) {
            chasisNo.setError("Please enter chasis number");
            chasisNo.requestFocus();
            return false;
        }
        else if (lbatteryNumber.getText().toString().isEmpty() || lbatteryNumber.getText().toString().length() < 1) {
            lbatteryNumber.setError("Please enter battery number");
            lbatteryNumber.requestFocus();
            return false;
        } else if (gBatteryNumber.getText().toString().isEmpty() || gBatteryNumber.getText().toString().length() < 1) {
            gBatteryNumber.setError("Please enter battery number");
            gBatteryNumber.requestFocus();
            return false;
        }
        else if (chargerNumber.getText().toString().isEmpty() || chargerNumber.getText().toString().length() < 1) {
            chargerNumber.setError("Please enter charger number");
            chargerNumber.requestFocus();
            return false;
        }
        else if (lChargerNumber.getText().toString().isEmpty() || lChargerNumber.getText().toString().length() < 1) {
            lChargerNumber.setError("Please enter charger number");
            lChargerNumber.requestFocus();
            return false;
        }
        else if (controlerNo.getText().toString().trim().isEmpty() || controlerNo.getText().toString().trim().length() < 1) {
            controlerNo.setError("Please enter controller number");
            controlerNo.requestFocus();
            return false;
        }
        else if (soldDate.getText().toString().trim().isEmpty() || controlerNo.getText().toString().trim().length() < 1) {
            soldDate.setError("Please select sold date");
            soldDate.requestFocus();
            return false;
        }


        return true;
    }

    /**
     * This runs on every start. The fields are filled and warrantyDetails taken from the intent on
     * the first one only, so coming back to the screen keeps the user's edits.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(getIntent().hasExtra("user_detail"))
        {
            // With no user extra, userDetails stays the empty object from init, and onClick sends
            // its id.
            userDetails= (UserDetails) getIntent().getSerializableExtra("user_detail");

        }
        if(getIntent().hasExtra("Warranty detail") && !editDetail){
            editDetail=true;
            // The form is filled only on this first start, so later starts don't overwrite what
            // the user has typed.
            warrantyDetails= (WarrantyDetails) getIntent().getSerializableExtra("Warranty detail");
            initView(warrantyDetails);
        }
    }

    private void initView(WarrantyDetails warrantyDetails) {
        // Only the first ten characters of the stored sale date are shown; the text needs at least
        // ten characters or substring throws.
        soldDate.setText(warrantyDetails.getSoldDate().substring(0,10));
        lbatteryNumber.setText(warrantyDetails.getLBatteryNumber());
        lChargerNumber.setText(warrantyDetails.getLChargerNumber());
        chargerNumber.setText(warrantyDetails.getChargerNumber());
        gBatteryNumber.setText(warrantyDetails.getGBatteryNumber());
        remarks.setText(warrantyDetails.getRemarks());
        chasisNo.setText(warrantyDetails.getChasisNo());
        controlerNo.setText(warrantyDetails.getControllerNumber());
        motorNo.setText(warrantyDetails.getMotorNo());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and closes the screen.
        switch (item.getItemId()){
            case android.R.id.home :
                finish();
                return true;
             default:return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Sends the record with the shared service; the reply is handled on the callback, so it
     * returns before the save is done.
     */
    public void saveWarranty(WarrantyDetails warrantyDetails)
    {
        progressDialog.show();
        // A new warranty with a period above 1 gets the flags "10000", replacing the "00000" that
        // onClick set; a period of 1 and every edit keep "00000".
        if(warrantyDetails.getWarrantyPeriod()>1 && !editDetail )
        {
            warrantyDetails.setFlags("10000");
        }

        apiService.saveWarranty(warrantyDetails).enqueue(new Callback<WarrantyDetails>() {
            @Override
            public void onResponse(Call<WarrantyDetails> call, Response<WarrantyDetails> response) {
                if(response.isSuccessful())
                {
                    WarrantyDetails savedWarrantyDetails=response.body();

                    // The same period test as above picks the next screen, so a record flagged
                    // "10000" always leads to payment.
                    if(!editDetail)
                    {
                        // The record returned by the server, not the local one, is passed on,
                        // together with the chosen package and the user.
                        if(warrantyDetails.getWarrantyPeriod()>1) {
                            Intent intent = new Intent(context, PaymentActivity.class);
                            intent.putExtra("package_detail", packageDetails);
                            intent.putExtra("warranty_detail", savedWarrantyDetails);
                            intent.putExtra("user_detail", userDetails);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            Intent intent = new Intent(context, WarrantyDetailActivity.class);
                            intent.putExtra("package_detail", packageDetails);
                            intent.putExtra("warranty_detail", savedWarrantyDetails);
                            intent.putExtra("user_detail", userDetails);
                            // The warranty list is passed under the same "Warranty detail" key
                            // that this activity reads to enter edit mode.
                            intent.putExtra("Warranty detail",warrantyDetailsArrayList);
                            startActivity(intent);
                            finish();
                        }
                    }
                    else {
                        // After an update the screen stays open until the user presses OK on this
                        // dialog, which then closes it.
                        dialog = Utility.getCustomDialog(context, viewGroup, "Warranty updated successfully!");
                        dialog.show();
                        CardView btnOK = dialog.findViewById(R.id.button_ok);
                        btnOK.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                finish();
                            }
                        });

                    }

                    // A successful save hides any server error shown by an earlier attempt.
                    accessMsg.setVisibility(View.GONE);
                }
                else
                {
                    try {
                        MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow",message.getMessage());
                        // The server's message is shown above the form, and the focus request
                        // scrolls the parent to it.
                        accessMsg.setText(message.getMessage());
                        accessMsg.setVisibility(View.VISIBLE);
                        accessMsg.getParent().requestChildFocus(accessMsg,accessMsg);

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<WarrantyDetails> call, Throwable t) {
                // On a network failure the user sees nothing but the dialog closing; the cause is
                // only logged.
                Log.d("Failure", String.valueOf(t.getMessage()));
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.buttonSubmit:

                // Nothing is copied into warrantyDetails until every required field has passed.
                if(!validateField())
                    return;

                warrantyDetails.setChargerNumber(chargerNumber.getText().toString().trim());
                warrantyDetails.setLChargerNumber(lChargerNumber.getText().toString().trim());
                warrantyDetails.setGBatteryNumber(gBatteryNumber.getText().toString().trim());
                warrantyDetails.setChasisNo(chasisNo.getText().toString().trim());
                warrantyDetails.setMotorNo(motorNo.getText().toString().trim());
                warrantyDetails.setControllerNumber(controlerNo.getText().toString().trim());
                warrantyDetails.setLBatteryNumber(lbatteryNumber.getText().toString().trim());
                // The sale date is sent as the picked text plus a midnight time, while the start
                // date below is the same text without a time part.
                warrantyDetails.setSoldDate(soldDate.getText().toString().trim()+" 00:00:00");
                warrantyDetails.setUserId(userDetails.getId());
                warrantyDetails.setWarrentyFromDate(soldDate.getText().toString());
                // The split expects year, month and day in that order, as the picker or initView
                // produce; s[0] must be a number for Integer.valueOf.
                String[] s=soldDate.getText().toString().split("-");
                int year = Integer.valueOf(s[0]);

                // The end date adds the stored period (the selected package id) to the year and
                // joins the parts with "-". For example, sold "Y-3-5" with period 2 gives "Y+2-3-5
                // 00:00:00".
                warrantyDetails.setWarrentyToDate(String.valueOf(year+warrantyDetails.getWarrantyPeriod())+"-"+s[1]+"-"+s[2]+" 00:00:00");
                warrantyDetails.setRemarks(remarks.getText().toString().trim());
                // Every submit first resets the flags to "00000"; saveWarranty may then change
                // them for a new paid package.
                warrantyDetails.setFlags("00000");

                // The record object is reused, so a second submit after an error sends the same
                // instance with fresh values.
                saveWarranty(warrantyDetails);

                break;
            // Tapping the sold-date text opens the picker, which writes the chosen date back into
            // that view.
            case R.id.sold_date:
                openCalendar(soldDate);
                break;

        }
    }


}
