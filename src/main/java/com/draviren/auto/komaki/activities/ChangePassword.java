/*
 * Lets a signed-in user set a new password. onStart takes the user from the intent extras. The
 * submit button checks the typed password's length and builds a request holding only that user's
 * id and the new password, which changePassword sends through Retrofit. While the call runs a
 * progress dialog is shown. On success a confirmation dialog appears whose OK button closes the
 * screen; on a server error the error body is parsed and its message shown in the accessMsg text
 * view.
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
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.draviren.auto.komaki.R;
import com.draviren.auto.komaki.details.MessageDetails;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;
import com.draviren.auto.komaki.util.Constants;
import com.draviren.auto.komaki.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePassword extends AppCompatActivity implements View.OnClickListener {

    /**
     * Points at this activity; the dialogs and the anonymous Retrofit callbacks use it as their
     * Context.
     */
    private Context context = this;
    private EditText password;
    private TextView accessMsg;
    private CardView update;
    private ViewGroup viewGroup;
    /**
     * progressDialog is built once in init and reused for every call; dialog holds the
     * confirmation shown after a successful change.
     */
    private AlertDialog progressDialog, dialog;
    private APIInterFace apiService;
    private UserDetails userDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initToolbar();
        init();
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView title = toolbar.findViewById(R.id.title);
        title.setText(Constants.CHANGE_PASSWORD);
        getSupportActionBar().setTitle(null);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
    }

    private void init() {
        accessMsg = findViewById(R.id.verify);
        password = findViewById(R.id.password);
        update = findViewById(R.id.buttonSubmit);
        update.setOnClickListener(this);
        viewGroup = findViewById(android.R.id.content);
        progressDialog = Utility.getProgressDialog(context, viewGroup, Constants.PLEASE_WAIT);
        apiService = APIClient.getClient().create(APIInterFace.class);
        // A blank user so the field is never null; onStart replaces it when the intent carries
        // one, otherwise the request goes out with this object's default id.
        userDetails = new UserDetails();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again on every return to the screen, so the user from
        // the extras is in place before any click can reach onClick.
        if (getIntent().hasExtra(Constants.USER_DETAIL)) {
            userDetails = (UserDetails) getIntent().getSerializableExtra(Constants.USER_DETAIL);
        }
    }

    public void changePassword(UserDetails details) {
        // Shown before the call and dismissed in both onResponse and onFailure, whichever answers.
        progressDialog.show();
        apiService.changePassword(details).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                if (response.isSuccessful()) {
                    dialog = Utility.getCustomDialog(context, viewGroup, Constants.PASSWORD_CHANGED);
                    dialog.show();
                    // Looked up after show(), once the dialog's layout is in place; OK both
                    // dismisses the dialog and finishes the activity, returning to the previous
                    // screen.
                    CardView ok = dialog.findViewById(R.id.button_ok);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            finish();
                        }
                    });
                    // Hides any error message left from an earlier failed attempt.
                    accessMsg.setVisibility(View.GONE);
                } else {
                    try {
                        // The error body is read as MessageDetails JSON; if it is missing or not
                        // that shape the exception is only printed and the text view keeps its
                        // previous state.
                        MessageDetails message = new Gson().fromJson(response.errorBody().charStream(), MessageDetails.class);
                        accessMsg.setText(message.getMessage());
                        accessMsg.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                // String.valueOf turns a null message into the text "null" before logging.
                Log.d("Failure", String.valueOf(t.getMessage()));
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonSubmit:
                String newPassword = password.getText().toString().trim();
                // Compares the trimmed length with Constants.PASSWORD_LENGTH; if that limit were
                // 6, "  abc12 " would trim to five characters and be rejected with a field error
                // and focus.
                if (newPassword.length() < Constants.PASSWORD_LENGTH) {
                    password.setError("Please enter new password");
                    password.requestFocus();
                    return;
                }
                // A fresh object rather than userDetails itself, so the request carries only the
                // id and the new password.
                UserDetails details = new UserDetails();
                details.setId(userDetails.getId());
                details.setPassword(newPassword);
                changePassword(details);
                break;
        }
    }
}
