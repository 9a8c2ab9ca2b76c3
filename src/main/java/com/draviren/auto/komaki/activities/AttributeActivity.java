/*
 * Lists warranty attributes fetched from the API in a vertical list with dividers, under a toolbar
 * whose back arrow closes the screen. onCreate sets up the toolbar and then init, which creates
 * the API service and the progress dialog; onStart calls getAttributeList, which relies on that
 * dialog already existing. The dialog is shown for each request and dismissed by whichever
 * callback finishes it.
 */
package com.draviren.auto.komaki.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.adapter.AttributeAdapter;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyAttributesDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.DividerItemDecorator;
import com.draviren.auto.komaki.util.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttributeActivity extends AppCompatActivity implements AttributeAdapter.CustomDialogListener{

    private ViewGroup viewGroup;
    private Context context = this;
    private RecyclerView attributeList;
    private APIInterFace apiService;
    private ArrayList<WarrantyAttributesDetails> warrantyAttributesDetailsArrayList;
    private UserDetails userDetails;
    /**
     * Created once in init and reused for every load, so repeated starts do not stack dialogs.
     */
    private AlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attribute);
        initToolbar();
        init();
    }

    //Initializing ToolBar
    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is written into a custom TextView inside the toolbar layout.
        TextView title = toolbar.findViewById(R.id.title);
        title.setText("Attributes");
        // Clearing the action bar title keeps it from showing next to the custom title;
        // getSupportActionBar only returns the toolbar after setSupportActionBar above.
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Tapping this arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    private void init() {
        apiService = APIClient.getClient().create(APIInterFace.class);
        userDetails = new UserDetails();
        warrantyAttributesDetailsArrayList = new ArrayList<WarrantyAttributesDetails>();
        viewGroup = findViewById(android.R.id.content);
        attributeList = findViewById(R.id.attribute_list);
        progressDialog = Utility.getProgressDialog(context, viewGroup, "Please wait");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getIntent().hasExtra("user_detail"))
            userDetails = (UserDetails) getIntent().getSerializableExtra("user_detail");
           // As on the dashboard, only the assignment depends on the extra; getAttributeList runs
           // on every start, so the list reloads each time the screen becomes visible.
           getAttributeList();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow simply closes this screen, returning to whichever activity
                // started it.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void getAttributeList(){
        progressDialog.show();
        apiService.getWarrantyAttributes().enqueue(new Callback<ArrayList<WarrantyAttributesDetails>>() {
            @Override
            public void onResponse(Call<ArrayList<WarrantyAttributesDetails>> call, Response<ArrayList<WarrantyAttributesDetails>> response) {
                if (response.isSuccessful()) {
                    // The loaded list replaces the field and a new adapter is built over it on
                    // every successful load.
                    warrantyAttributesDetailsArrayList = response.body();
                    AttributeAdapter attributeAdapter = new AttributeAdapter(warrantyAttributesDetailsArrayList,context);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    attributeList.setLayoutManager(layoutManager);
                    // Each start reloads the list, but the divider is added once.
                    if(attributeList.getItemDecorationCount() == 0)
                        attributeList.addItemDecoration(new DividerItemDecorator(context.getResources().getDrawable(R.drawable.divider)));
                    attributeList.setAdapter(attributeAdapter);
                } else {
                    // The error body is read as a MessageDetails JSON object only for logging; any
                    // exception there is caught so the dialog is still dismissed below.
                    try {
                        MessageDetails messages = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        Log.d("Marlow", messages.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for both successful and error responses; the isShowing check avoids
                // dismissing a dialog that is already closed.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<WarrantyAttributesDetails>> call, Throwable t) {
                Log.d("Failure", String.valueOf(t.getMessage()));
                // Network or conversion failures only log and close the dialog, leaving whatever
                // list was shown before.
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClicked(WarrantyAttributesDetails attributesDetails) {

    }
}
