/*
 * Drives the password screen as the admin and proves the outcome by signing in against the API
 * directly, where 200 means the credentials were accepted and 401 that they were refused. Each
 * test goes through submit, which types the password, presses submit and lets pending work settle
 * before returning.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.draviren.auto.komaki.activities.ChangePassword;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

public class ChangePasswordTest extends AppTestBase {

    private int signIn(String password) throws IOException {
        UserDetails login = new UserDetails();
        login.setEmail("admin@example.com");
        login.setPassword(password);
        return api.userLogin(login).execute().code();
    }

    private ChangePassword submit(String password) throws IOException {
        ChangePassword activity = start(ChangePassword.class, as(ADMIN));
        type(activity, R.id.password, password);
        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();
        return activity;
    }

    @Test
    public void adminChangesItsPasswordAndSignsInWithTheNewOne() throws IOException {
        ChangePassword activity = submit("s3cret");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Constants.PASSWORD_CHANGED, text(dialog.findViewById(R.id.dialog_message), R.id.dialog_message));
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(activity.isFinishing());
        // The new password must work and the old one must fail, which shows the stored password
        // was replaced.
        assertEquals(200, signIn("s3cret"));
        assertEquals(401, signIn("admin123"));
    }

    @Test
    public void emptyPasswordIsToldAndNothingIsSent() throws IOException {
        ChangePassword activity = submit("  ");
        assertNotNull(((EditText) activity.findViewById(R.id.password)).getError());
        // Two spaces are not an empty string, so the old password still working shows the screen
        // itself refused the input and no change reached the server.
        assertEquals(200, signIn("admin123"));
    }
}
