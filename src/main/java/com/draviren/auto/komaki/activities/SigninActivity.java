/*
 * Entry point that signs a user in. onCreate checks a stored login flag and, when set, requests
 * the details of the stored user id; otherwise the submit button sends the typed email and
 * password. Both requests share loginCallback, which saves the user's id, name and type with
 * SettingsAPI and opens the home screen for that type, so a stored login skips the form. Server
 * errors and network failures are shown with CustomToast.
 */
package com.draviren.auto.komaki.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Constants;
import com.draviren.auto.komaki.util.CustomToast;
import com.draviren.auto.komaki.util.SettingsAPI;
import com.draviren.auto.komaki.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's start: signs the user in, or with a stored login fetches that user, and opens the
 * home screen of the user's type.
 */
public class SigninActivity extends AppCompatActivity implements View.OnClickListener {

    private Context context = this;
    private EditText email, password;
    private CardView signIn;
    private ViewGroup viewGroup;
    private AlertDialog progressDialog;
    private APIInterFace apiService;
    private SettingsAPI settingsAPI;
    private CustomToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        init();
        // LOGIN_EXIST is set only by loginCallback after a successful answer.
        if (settingsAPI.readBooleanSetting(Constants.LOGIN_EXIST)) {
            progressDialog.show();
            // loginCallback is a field initializer, which Java runs before onCreate, so it is
            // already assigned here.
            apiService.getUserDetail(settingsAPI.readSetting(Constants.PREF_MY_ID)).enqueue(loginCallback);
        }
    }

    private void init() {
        viewGroup = findViewById(android.R.id.content);
        email = findViewById(R.id.email);
        password = findViewById(R.id.password);
        signIn = findViewById(R.id.buttonSubmit);
        signIn.setOnClickListener(this);
        progressDialog = Utility.getProgressDialog(context, viewGroup, Constants.PLEASE_WAIT);
        apiService = APIClient.getClient().create(APIInterFace.class);
        settingsAPI = new SettingsAPI(context);
        customToast = new CustomToast(context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSubmit:
                // The email is trimmed for the check and when sent; the password is only checked
                // for being empty and is sent as typed, spaces included.
                if (email.getText().toString().trim().isEmpty()) {
                    customToast.showError("Please enter email");
                    return;
                }
                if (password.getText().toString().isEmpty()) {
                    customToast.showError("Please enter password");
                    return;
                }
                UserDetails details = new UserDetails();
                details.setEmail(email.getText().toString().trim());
                details.setPassword(password.getText().toString());
                // Shown per request and dismissed first thing in either callback.
                progressDialog.show();
                apiService.userLogin(details).enqueue(loginCallback);
                break;
        }
    }

    /**
     * Answers both the sign in and the stored login's user detail: the user is stored and taken
     * to the home screen of its type, admins and sub-admins to AdminDashboard, dealers to
     * SearchWarranty.
     */
    private Callback<UserDetails> loginCallback = new Callback<UserDetails>() {
        @Override
        public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (response.isSuccessful()) {
                UserDetails userDetails = response.body();
                // These settings are what a later launch reads: the flag triggers the automatic
                // fetch in onCreate and the stored id is what it sends.
                settingsAPI.addUpdateBooleanSettings(Constants.LOGIN_EXIST, true);
                settingsAPI.addUpdateSettings(Constants.PREF_MY_ID, String.valueOf(userDetails.getId()));
                settingsAPI.addUpdateSettings(Constants.PREF_MY_NAME, userDetails.getName());
                settingsAPI.addUpdateSettings(Constants.USER_TYPE, userDetails.getUserType());
                // equals on the constant, so any type other than the dealer type, null included,
                // goes to AdminDashboard.
                boolean dealer = Constants.DEALER_TYPE.equals(userDetails.getUserType());
                Intent intent = new Intent(context, dealer ? SearchWarranty.class : AdminDashboard.class);
                intent.putExtra(Constants.USER_DETAIL, userDetails);
                startActivity(intent);
                // finish removes the sign-in screen, so back from the home screen does not return
                // to it.
                finish();
            } else {
                try {
                    // Shows the server's message from the error body; if the body can't be parsed
                    // the exception is only printed and no toast appears.
                    MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                    customToast.showError(message.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFailure(Call<UserDetails> call, Throwable t) {
            Log.d("Failure", String.valueOf(t.getMessage()));
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The throwable's message is used as the toast text.
            customToast.showError(t.getMessage());
        }
    };
}
