/*
 * Drives the AddWarranty screen under Robolectric against the test API server, then reads the
 * saved warranty back by chassis number. A one-year package leads to WarrantyDetailActivity, and a
 * longer one leads to PaymentActivity. Each form field is typed as "<resource entry
 * name>-<chassis>", which makes the values on the detail screen predictable. One warranty is
 * seeded for the dealer, so a count of 1 means nothing new was saved.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.draviren.auto.komaki.activities.AddWarranty;
import com.draviren.auto.komaki.activities.WarrantyDetailActivity;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.razorpay.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;

public class AddWarrantyTest extends AppTestBase {

    @Test
    public void oneYearWarrantyOpensItsDetailScreen() throws IOException {
        // Spinner position 0 is the one-year package; addWarranty picks today as the sold date.
        AddWarranty activity = addWarranty(0, "CH-ONE");
        assertEquals(3, ((Spinner) activity.findViewById(R.id.warranty_period)).getCount());
        View detail = startNext(activity, WarrantyDetailActivity.class).getWindow().getDecorView();

        LocalDate today = LocalDate.now();
        assertEquals("CH-ONE", text(detail, R.id.chasis_number));
        // This value is "motor_number-CH-ONE" because addWarranty types each field's resource
        // entry name, a dash, and the chassis number.
        assertEquals("motor_number-CH-ONE", text(detail, R.id.motor_number));
        assertEquals("l_charger_number-CH-ONE", text(detail, R.id.l_charger_number));
        assertEquals(today.toString(), text(detail, R.id.warranty_period_start));
        // A one-year period ends exactly one calendar year after today's start date.
        assertEquals(today.plusYears(1).toString(), text(detail, R.id.warranty_period_end));
        assertEquals("1 (Yr)", text(detail, R.id.package_value));
        assertEquals(Arrays.asList("Motor"), chips(detail));
        assertEquals("00000", warranty("CH-ONE").getFlags());
    }

    @Test
    public void longerPackageGoesToPaymentUnpaid() throws IOException {
        AddWarranty activity = addWarranty(1, "CH-TWO");
        // Package position 1 opens payment instead of the detail screen.
        startNext(activity, PaymentActivity.class);
        WarrantyDetails saved = warranty("CH-TWO");
        assertEquals("10000", saved.getFlags());
        assertEquals(2, saved.getWarrantyPeriod());
        // Two years from today, compared on the date part only.
        assertEquals(LocalDate.now().plusYears(2).toString(), saved.getWarrentyToDate().substring(0, 10));
    }

    @Test
    public void emptyMotorNumberIsToldAndNothingIsSent() throws IOException {
        AddWarranty activity = start(AddWarranty.class, as(DEALER));
        type(activity, R.id.chasis_number, "CH-NONE");
        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();
        assertNotNull(((EditText) activity.findViewById(R.id.motor_number)).getError());
        // Only the seeded warranty is listed, so the form without a motor number sent nothing.
        assertEquals(1, api.getWarrantyList(String.valueOf(DEALER)).execute().body().size());
    }

    @Test
    public void editModeOpensPrefilledAndSavesTheWarranty() throws IOException {
        // Passing a warranty as the "Warranty detail" extra opens the form in edit mode,
        // pre-filled with that record.
        AddWarranty activity = start(AddWarranty.class, as(ADMIN).putExtra("Warranty detail", warranty("CHS5001")));
        View form = activity.getWindow().getDecorView();
        assertEquals("MTR1001", text(form, R.id.motor_number));
        assertEquals("2026-12-01", text(form, R.id.sold_date));
        type(activity, R.id.motor_number, "MTR1002");
        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Warranty updated successfully!", text(dialog.findViewById(R.id.dialog_message), R.id.dialog_message));
        dialog.findViewById(R.id.button_ok).performClick();
        assertTrue(activity.isFinishing());
        WarrantyDetails saved = warranty("CHS5001");
        assertEquals("MTR1002", saved.getMotorNo());
        // A one-year period on the sold date 2026-12-01 gives 2027-12-01.
        assertEquals("2027-12-01", saved.getWarrentyToDate().substring(0, 10));
        // Still one warranty: the edit replaced the record rather than adding one.
        assertEquals(1, api.getWarrantyList(String.valueOf(DEALER)).execute().body().size());
    }

    @Test
    public void editsSurviveLeavingTheAppAndAreSaved() throws IOException {
        AddWarranty activity = start(AddWarranty.class, as(ADMIN).putExtra("Warranty detail", warranty("CHS5001")));
        type(activity, R.id.motor_number, "MTR1002");
        ((Spinner) activity.findViewById(R.id.warranty_period)).setSelection(1);
        // This settle() follows choosing package position 1, the two-year one, just above.
        settle();
        leaveAndReturn();
        assertEquals("MTR1002", text(activity.getWindow().getDecorView(), R.id.motor_number));
        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();

        WarrantyDetails saved = warranty("CHS5001");
        assertEquals("MTR1002", saved.getMotorNo());
        assertEquals(2, saved.getWarrantyPeriod());
        // Two years on the sold date 2026-12-01 gives 2028-12-01.
        assertEquals("2028-12-01", saved.getWarrentyToDate().substring(0, 10));
    }
}
