/*
 * Drives the AddDealer screen under Robolectric, against the test API server, as either the admin
 * or the seeded dealer. Each test fills the form, submits it, waits for the replies with settle(),
 * and then checks both the screen and the server's dealer list. The lists start with one seeded
 * dealer, so a count of 1 after a test means nothing was added. The state spinner must settle
 * before the city spinner is used, because the city entries arrive only after a state is chosen.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.draviren.auto.komaki.activities.AddDealer;
import com.draviren.auto.komaki.details.StateDetails;
import com.draviren.auto.komaki.details.UserDetails;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;

public class AddDealerTest extends AppTestBase {

    private static Spinner spinner(AddDealer activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * The settle() after choosing a state lets the city list for that state load; without it,
     * setSelection(1) on the city spinner would have nothing to select.
     */
    private void fill(AddDealer activity, String name, String phone) {
        type(activity, R.id.company_name, name);
        type(activity, R.id.company_phone, phone);
        type(activity, R.id.address, "7 Hill Road");
        spinner(activity, R.id.state_spinner).setSelection(2);
        settle();
        spinner(activity, R.id.city_spinner).setSelection(1);
        settle();
    }

    private void submit(AddDealer activity) {
        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();
    }

    /**
     * This reads the success dialog, clicks its OK button, and expects the screen to be finishing.
     */
    private static void pressOk(AddDealer activity, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.findViewById(R.id.dialog_message), R.id.dialog_message));
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullFormAddsADealerThatTheNextListHolds() throws IOException {
        AddDealer activity = start(AddDealer.class, as(ADMIN));
        // With 3 entries in the spinner, position 2, chosen by fill(), is the last one.
        assertEquals(3, spinner(activity, R.id.state_spinner).getCount());
        fill(activity, "Ace Autos", "9800000002");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.city_card).getVisibility());
        assertEquals("Karnataka", ((StateDetails) spinner(activity, R.id.state_spinner).getSelectedItem()).getName());
        submit(activity);
        pressOk(activity, "New dealer added successfully!");

        // The new dealer is taken to be last in the list the server returns.
        ArrayList<UserDetails> dealers = api.getDealerList("2").execute().body();
        UserDetails added = dealers.get(dealers.size() - 1);
        assertEquals("Ace Autos", added.getName());
        // State position 2 and city position 1, chosen in fill(), reach the server as state id 2
        // and city id 3.
        assertEquals(2, added.getAddressDetails().getStateId());
        assertEquals(3, added.getAddressDetails().getCityId());
    }

    @Test
    public void emptyNameIsToldAndNothingIsSent() throws IOException {
        AddDealer activity = start(AddDealer.class, as(ADMIN));
        fill(activity, "", "9800000002");
        submit(activity);
        assertNotNull(((EditText) activity.findViewById(R.id.company_name)).getError());
        // Only the seeded dealer remains, so the invalid form sent nothing.
        assertEquals(1, api.getDealerList("2").execute().body().size());
    }

    @Test
    public void editModeOpensPrefilledAndSavesUnderTheDealersId() throws IOException {
        // This opens as the seeded dealer with edit set, so the form is pre-filled from that
        // dealer's record.
        AddDealer activity = start(AddDealer.class, as(DEALER).putExtra("edit", true));
        assertEquals("Speed Motors", text(activity.getWindow().getDecorView(), R.id.company_name));
        assertEquals("Update dealer", text(activity.getWindow().getDecorView(), R.id.add_dealer));
        // The spinner positions reflect the dealer's stored address: state position 1 and city
        // position 2, which matches city id 2 as checked below.
        assertEquals(1, spinner(activity, R.id.state_spinner).getSelectedItemPosition());
        assertEquals(2, spinner(activity, R.id.city_spinner).getSelectedItemPosition());
        type(activity, R.id.company_phone, "9811111111");
        submit(activity);
        pressOk(activity, "Dealer updated successfully!");

        assertEquals("9811111111", user(DEALER).getPhone());
        assertEquals(2, user(DEALER).getAddressDetails().getCityId());
        // Still one dealer: the edit updated the existing record and did not add one.
        assertEquals(1, api.getDealerList("2").execute().body().size());
    }

    @Test
    public void anotherStateAsksForItsCityAgain() throws IOException {
        AddDealer activity = start(AddDealer.class, as(ADMIN));
        fill(activity, "Ace Autos", "9800000002");
        // Changing the state clears the chosen city, so the submit below stops at the city
        // spinner.
        spinner(activity, R.id.state_spinner).setSelection(1);
        settle();
        submit(activity);
        assertEquals("Please select city", text(spinner(activity, R.id.city_spinner).getSelectedView(), R.id.spinner_item));
        assertEquals(1, api.getDealerList("2").execute().body().size());
    }

    @Test
    public void editsSurviveLeavingTheAppAndAreSaved() throws IOException {
        AddDealer activity = start(AddDealer.class, as(DEALER).putExtra("edit", true));
        fill(activity, "Speed Motors", "9811111111");
        // Pausing and stopping the screen, then bringing it back, must keep the typed values and
        // the Karnataka selection.
        leaveAndReturn();
        assertEquals("Karnataka", ((StateDetails) spinner(activity, R.id.state_spinner).getSelectedItem()).getName());
        submit(activity);
        pressOk(activity, "Dealer updated successfully!");

        assertEquals("9811111111", user(DEALER).getPhone());
        assertEquals(2, user(DEALER).getAddressDetails().getStateId());
        assertEquals(3, user(DEALER).getAddressDetails().getCityId());
    }

    @Test
    public void takenPhoneShowsTheServersMessage() throws IOException {
        AddDealer activity = start(AddDealer.class, as(ADMIN));
        fill(activity, "Ace Autos", "9800000001");
        submit(activity);
        // An error from the server is shown in the verify view instead of a success dialog.
        assertEquals("Phone number is already registered", text(activity.getWindow().getDecorView(), R.id.verify));
        // The latest dialog has no button_ok, so the custom success dialog never appeared.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
    }
}
