/*
 * Checks the payment screen reached after adding a warranty, both when pressing pay ends in a
 * failure and when success is reported straight to the activity. Each case is confirmed by reading
 * back the saved warranty's flags.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draviren.auto.komaki.activities.WarrantyDetailActivity;
import com.draviren.auto.komaki.razorpay.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;

public class PaymentActivityTest extends AppTestBase {

    /**
     * Each test adds its warranty under chassis CH-PAY, which the later lookups by chassis rely
     * on.
     */
    private PaymentActivity payment() throws IOException {
        return startNext(addWarranty(1, "CH-PAY"), PaymentActivity.class);
    }

    @Test
    public void showsThePackageAndPayEndsUnpaid() throws IOException {
        PaymentActivity activity = payment();
        View screen = activity.getWindow().getDecorView();
        assertEquals("INR2500.0", text(screen, R.id.amount));
        assertEquals("2Yr", text(screen, R.id.warrantyperiod));
        assertEquals(Arrays.asList("Motor", "Controller"), chips(screen));

        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();
        // Only the start of the toast is fixed, so whatever reason follows the failure text does
        // not break the test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));
        assertTrue(activity.isFinishing());
        assertEquals("10000", warranty("CH-PAY").getFlags());
    }

    @Test
    public void successfulPaymentSavesTheWarrantyAsPaidAndShowsIt() throws IOException {
        PaymentActivity activity = payment();
        // Calls the success callback directly with a test payment id instead of going through the
        // pay button.
        activity.onPaymentSuccess("pay_test");
        settle();
        assertEquals("00000", warranty("CH-PAY").getFlags());
        View detail = startNext(activity, WarrantyDetailActivity.class).getWindow().getDecorView();
        assertEquals("CH-PAY", text(detail, R.id.chasis_number));
        assertEquals(Arrays.asList("Motor", "Controller"), chips(detail));
    }
}
