/*
 * Collects a dealer's name, phone, state, city and address in a form and posts them to the dealer
 * save endpoint, either adding a dealer or, when the intent carries an "edit" extra, updating the
 * one passed in. onCreate wires views and listeners, then onStart reads the intent, pre-fills the
 * form in edit mode and requests the state list. Picking a state requests that state's cities, and
 * in edit mode each loaded list reselects the stored id. Spinner picks set stateId, cityId and two
 * flags, which onClick copies into dealerMap and validateField checks before saveDealer sends the
 * map. One progress dialog is shared by all three requests and dismissed in each of their
 * callbacks.
 */
package com.draviren.auto.komaki.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.adapter.CityListAdpter;
import com.draviren.auto.komaki.adapter.StateListAdpter;
import com.draviren.auto.komaki.details.CityDetails;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.StateDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Constants;
import com.draviren.auto.komaki.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddDealer extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Kept as a field so adapters and dialogs built inside the Retrofit callbacks get the
     * activity, since `this` there is the anonymous Callback.
     */
    private Context context = this;

    private TextView title;
    private EditText companyName, companyPhone, address;

    private Spinner stateList, cityList;

    private CardView cityCard, addDealer;

    private APIInterFace apiService;

    private StateListAdpter stateListAdpter;
    private ArrayList<StateDetails> stateDetailsArrayList;

    private CityListAdpter cityListAdpter;
    private ArrayList<CityDetails> cityDetailsArrayList;

    /**
     * progressDialog covers every network call; dialog holds the success dialog so its OK listener
     * can dismiss it.
     */
    private AlertDialog progressDialog, dialog;

    /**
     * Ids of the last real rows chosen; they stay 0 until a pick at position above 0, and onClick
     * sends whatever they hold.
     */
    private int stateId, cityId;

    /**
     * Reused across submits, so each click overwrites the same keys; in edit mode the "id" entry
     * added in onStart stays for every send.
     */
    private HashMap<String, String> dealerMap;

    /**
     * Replaced by the intent's "user_detail" extra when present; in edit mode its address ids
     * drive the spinner preselection.
     */
    private UserDetails userDetails;

    /**
     * citySelected is cleared whenever a new state is picked, because the city list is then
     * reloaded.
     */
    private boolean stateSelected, citySelected;

    private ViewGroup viewGroup;

    private boolean editMode = false;

    private TextView addDealerBtn, accessMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dealer);
        initToolbar();
        init();
    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title = toolbar.findViewById(R.id.title);
        title.setText("Add dealer");
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    private void init() {
        accessMsg = findViewById(R.id.verify);
        addDealerBtn = findViewById(R.id.add_dealer);
        viewGroup = findViewById(android.R.id.content);
        companyName = findViewById(R.id.company_name);
        companyPhone = findViewById(R.id.company_phone);
        stateList = findViewById(R.id.state_spinner);
        cityList = findViewById(R.id.city_spinner);
        address = findViewById(R.id.address);
        addDealer = findViewById(R.id.buttonSubmit);
        cityCard = findViewById(R.id.city_card);

        progressDialog = Utility.getProgressDialog(context, viewGroup, "Please wait");

        apiService = APIClient.getClient().create(APIInterFace.class);

        userDetails = new UserDetails();

        dealerMap = new HashMap<>();

        stateDetailsArrayList = new ArrayList<>();
        cityDetailsArrayList = new ArrayList<>();
        stateList.setSelection(0, false);
        cityList.setSelection(0, false);
        stateList.setOnItemSelectedListener(this);
        cityList.setOnItemSelectedListener(this);

        addDealer.setOnClickListener(this);
    }

    /**
     * Checks the fields in form order and stops at the first problem, marking and focusing it;
     * returns true only when every check passes. A spinner check fails only when its shown row
     * view is a RelativeLayout.
     */
    private boolean validateField(){
        if(companyName.getText().toString().isEmpty() || companyName.getText().toString().length() < 1){
            companyName.setError("Please enter company name");
            companyName.requestFocus();
            return false;
        }
        if(companyPhone.getText().toString().isEmpty() || companyPhone.getText().toString().length() < 1){
            companyPhone.setError("Please enter company phone");
            companyPhone.requestFocus();
            return false;
        }
        if(!stateSelected){
            // The error is written into the spinner's shown row: its text is replaced by a red
            // prompt.
            View view = stateList.getSelectedView();
            if(view != null && view instanceof RelativeLayout){
                stateList.requestFocus();
                TextView textView = view.findViewById(R.id.spinner_item);
                textView.setError("error");
                textView.setTextColor(Color.RED);
                textView.setText("Please select state");
                return false;
            }
        }
        if(!citySelected){
            View view = cityList.getSelectedView();
            if(view != null && view instanceof RelativeLayout){
                cityList.requestFocus();
                TextView textView = view.findViewById(R.id.spinner_item);
                textView.setError("error");
                textView.setTextColor(Color.RED);
                textView.setText("Please select city");
                return false;
            }
        }
        // Only the address is trimmed before the check, so an address of only spaces fails.
        if(address.getText().toString().trim().isEmpty() || address.getText().toString().trim().length() < 1){
            address.setError("Please enter company address");
            address.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Inserts a "Select state" placeholder at index 0, so real states start at position 1. For
     * example, a stored state at body index 2 ends up at spinner position 3. In edit mode the loop
     * selects the row whose id equals the stored state id, and that selection reaches
     * onItemSelected, which loads the cities.
     */
    private void getStateList(){
        progressDialog.show();
        apiService.getStateList().enqueue(new Callback<ArrayList<StateDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<StateDetails>> call, Response<ArrayList<StateDetails>> response) {
                if(response.isSuccessful()){
                    stateDetailsArrayList = response.body();
                    StateDetails details = new StateDetails();
                    details.setName("Select state");
                    stateDetailsArrayList.add(0, details);
                    stateListAdpter = new StateListAdpter(context, stateDetailsArrayList);
                    stateList.setAdapter(stateListAdpter);
                    if(editMode){
                        for(StateDetails det : stateDetailsArrayList){
                            if(Integer.compare(userDetails.getAddressDetails().getStateId(), det.getId()) == 0) {
                                int index = stateDetailsArrayList.indexOf(det);
                                stateList.setSelection(index);
                            }
                        }
                    }
                }else {
                    try {
                        // The error body is parsed only to log its message; a parse failure is
                        // caught so the progress dialog below is still dismissed.
                        MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("DealerApi", message.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after both branches, so the dialog closes on success and on an error
                // response alike.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<StateDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The city card is shown only after a successful response and hidden on an error response;
     * onFailure leaves it as it was. Uses the same placeholder-at-0 scheme as the states.
     */
    private void getCityList(int stateId){
        progressDialog.show();
        apiService.getCityList(String.valueOf(stateId)).enqueue(new Callback<ArrayList<CityDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<CityDetails>> call, Response<ArrayList<CityDetails>> response) {
                if(response.isSuccessful()){
                    cityDetailsArrayList = response.body();
                    cityCard.setVisibility(View.VISIBLE);
                    CityDetails details = new CityDetails();
                    details.setName("Select city");
                    cityDetailsArrayList.add(0, details);
                    cityListAdpter = new CityListAdpter(context, cityDetailsArrayList);
                    cityList.setAdapter(cityListAdpter);
                    // Runs on each reload in edit mode, so after a state change the stored city is
                    // reselected only if the new list contains its id.
                    if(editMode){
                        for(CityDetails det : cityDetailsArrayList){
                            if(Integer.compare(userDetails.getAddressDetails().getCityId(), det.getId()) == 0) {
                                int index = cityDetailsArrayList.indexOf(det);
                                cityList.setSelection(index);
                            }
                        }
                    }
                }else {
                    cityCard.setVisibility(View.GONE);
                    try {
                        MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("DealerApi", message.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CityDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * One listener serves both spinners, told apart by parent id. Position 0 is the placeholder
     * and is ignored, so picking it again keeps the earlier id and flag. Example: picking state
     * row 3 takes that row's id, clears citySelected and requests its cities.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.state_spinner:
                if(position > 0) {
                    StateDetails details = (StateDetails) parent.getItemAtPosition(position);
                    stateSelected = true;
                    stateId = details.getId();
                    citySelected = false;
                    getCityList(details.getId());
                }
                break;
            case R.id.city_spinner:
                if(position > 0) {
                    CityDetails details = (CityDetails) parent.getItemAtPosition(position);
                    citySelected = true;
                    cityId = details.getId();
                }
                break;
        }
    }

    /**
     * On success shows a custom dialog whose message depends on editMode; its OK button closes the
     * dialog and finishes the activity. On an error response the server message is shown in
     * accessMsg.
     */
    public void saveDealer(HashMap<String, String> dealerMap){
        progressDialog.show();
        apiService.saveDealer(dealerMap).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                if(response.isSuccessful()){
                    String success_message = editMode ? "Dealer updated successfully!" : "New dealer added successfully!";
                    dialog = Utility.getCustomDialog(context, viewGroup, success_message);
                    dialog.show();
                    CardView ok = dialog.findViewById(R.id.button_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog.isShowing()){
                                dialog.dismiss();
                            }
                            finish();
                        }
                    });
                    // Hides any message left from an earlier failed submit.
                    accessMsg.setVisibility(View.GONE);
                }else {
                    try {
                        MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("DealerApi", message.getMessage());
                        accessMsg.setText(message.getMessage());
                        accessMsg.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * Runs on every start, so the adapter check above keeps the intent from being read twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // The form is filled and the states loaded once: coming back keeps what the user entered.
        if(stateListAdpter != null){
            return;
        }
        if(getIntent().hasExtra("user_detail")) {
            userDetails = (UserDetails) getIntent().getSerializableExtra("user_detail");
        }
        // The id is added whenever the extra exists, even if its value is false. The text fields
        // are filled before the state list is requested, and the spinners are set only when their
        // lists arrive.
        if(getIntent().hasExtra("edit")){
            editMode = getIntent().getBooleanExtra("edit", false);
            dealerMap.put("id", String.valueOf(userDetails.getId()));
            addDealerBtn.setText("Update dealer");
            title.setText("Update dealer");
            initView(userDetails);
        }
        getStateList();
    }

    /**
     * Fills only the text fields; getAddressDetails must be non-null for the address line.
     */
    private void initView(UserDetails details){
        companyName.setText(details.getName());
        companyPhone.setText(details.getPhone());
        address.setText(details.getAddressDetails().getAddress());
    }

    /**
     * Leaves the ids and flags as they are when a spinner loses its selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        return;
    }

    /**
     * The toolbar's up arrow closes the activity without saving.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The map is filled before validation, so values are written even when validation fails, but
     * nothing is sent then. The name value also goes under "email" and the phone value under
     * "password".
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.buttonSubmit:
                dealerMap.put("email", companyName.getText().toString().trim());
                dealerMap.put("name", companyName.getText().toString().trim());
                dealerMap.put("phone", companyPhone.getText().toString().trim());
                dealerMap.put("password", companyPhone.getText().toString().trim());
                dealerMap.put("user_type", Constants.DEALER_TYPE);
                dealerMap.put("address", address.getText().toString().trim());
                dealerMap.put("state_id", String.valueOf(stateId));
                dealerMap.put("city_id", String.valueOf(cityId));
                if(!validateField()){
                    return;
                }
                saveDealer(dealerMap);
                break;
        }
    }


}
