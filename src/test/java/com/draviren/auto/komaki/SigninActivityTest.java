/*
 * Signs in through the form with an empty launch intent and checks where each role lands, what is
 * remembered, and what a refused or incomplete sign-in shows.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draviren.auto.komaki.activities.AdminDashboard;
import com.draviren.auto.komaki.activities.SearchWarranty;
import com.draviren.auto.komaki.activities.SigninActivity;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.util.Constants;
import com.draviren.auto.komaki.util.SettingsAPI;

import org.junit.Test;

public class SigninActivityTest extends AppTestBase {

    /**
     * Starts a fresh sign-in screen on each call, so every attempt is checked against its own
     * activity.
     */
    private SigninActivity signIn(String email, String password) {
        SigninActivity activity = start(SigninActivity.class, new Intent());
        type(activity, R.id.email, email);
        type(activity, R.id.password, password);
        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();
        return activity;
    }

    @Test
    public void adminSignsInToTheDealerGridAndIsRemembered() {
        SigninActivity activity = signIn("admin@example.com", "admin123");
        UserDetails admin = (UserDetails) startNext(activity, AdminDashboard.class).getIntent().getSerializableExtra("user_detail");
        assertEquals("Admin", admin.getName());
        SettingsAPI settings = new SettingsAPI(activity);
        assertEquals("1", settings.readSetting(Constants.PREF_MY_ID));
        assertEquals(Constants.ADMIN_TYPE, settings.readSetting(Constants.USER_TYPE));

        // A second sign-in screen started with an empty intent must go straight to the dashboard,
        // since the admin's id and type were saved above.
        startNext(start(SigninActivity.class, new Intent()), AdminDashboard.class);
    }

    @Test
    public void dealerSignsInToItsWarrantyList() {
        startNext(signIn("Speed Motors", "9800000001"), SearchWarranty.class);
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreTold() {
        SigninActivity activity = signIn("admin@example.com", "wrong");
        // The wrong-password text matches the message the API sends with its 401.
        assertEquals("Invalid email or password", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = signIn("admin@example.com", "");
        assertEquals("Please enter password", toastText());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
