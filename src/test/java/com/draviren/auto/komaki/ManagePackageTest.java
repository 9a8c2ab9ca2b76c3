/*
 * Edits package mappings as the admin through the map dialog that each package row opens. It then
 * checks the change where it is used: in the package list and on the payment screen of a new
 * warranty.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.draviren.auto.komaki.activities.ManagePackage;
import com.draviren.auto.komaki.razorpay.PaymentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class ManagePackageTest extends AppTestBase {

    private static RecyclerView list(ManagePackage activity) {
        return activity.findViewById(R.id.package_list);
    }

    /** Opens the map dialog of the package at the position. */
    private Dialog edit(ManagePackage activity, int position) {
        row(list(activity), position).findViewById(R.id.package_edit).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void mappingTwoAttributesAtANewPriceShowsInTheListAndThePayment() throws IOException {
        ManagePackage activity = start(ManagePackage.class, as(ADMIN));
        assertEquals(3, list(activity).getAdapter().getItemCount());
        View plus = row(list(activity), 1);
        assertEquals("Plus", text(plus, R.id.package_name));
        assertEquals("2 (Yr)", text(plus, R.id.package_value));
        assertEquals("2500.0", text(plus, R.id.package_price));

        Dialog dialog = edit(activity, 1);
        // Dialog offers findViewById but not findViewWithTag, so the root view of one of its
        // children is used for the lookups by tag below.
        View view = dialog.findViewById(R.id.package_name).getRootView();
        assertEquals(Arrays.asList("Motor", "Controller", "Battery", "Charger"), chips(view));
        assertEquals(true, ((Chip) view.findViewWithTag(1)).isChecked());
        // The package starts with Motor and Controller at 2500, as the payment test sees it;
        // unchecking tag 1 and checking tag 4 must leave Controller and Charger, which the payment
        // check below expects.
        assertEquals(false, ((Chip) view.findViewWithTag(4)).isChecked());
        ((Chip) view.findViewWithTag(1)).setChecked(false);
        ((Chip) view.findViewWithTag(4)).setChecked(true);
        ((EditText) view.findViewById(R.id.package_price)).setText("3000");
        view.findViewById(R.id.buttonSubmit).performClick();
        settle();
        // The typed 3000 comes back formatted as 3000.0, the same form the list showed for 2500.
        assertEquals("3000.0", text(row(list(activity), 1), R.id.package_price));

        PaymentActivity payment = startNext(addWarranty(1, "CH-MAP"), PaymentActivity.class);
        // Compared as sets, so the order in which the new mappings come back does not matter.
        assertEquals(new HashSet<>(Arrays.asList("Controller", "Charger")), new HashSet<>(chips(payment.getWindow().getDecorView())));
        assertEquals("INR3000.0", text(payment.getWindow().getDecorView(), R.id.amount));
    }

    @Test
    public void emptyPriceIsToldAndTheMapStays() throws IOException {
        ManagePackage activity = start(ManagePackage.class, as(ADMIN));
        View view = edit(activity, 2).findViewById(R.id.package_name).getRootView();
        ((EditText) view.findViewById(R.id.package_price)).setText("");
        view.findViewById(R.id.buttonSubmit).performClick();
        settle();
        assertNotNull(((EditText) view.findViewById(R.id.package_price)).getError());
        // Package 3 still has its three mapped attributes, so the refused submit neither removed
        // nor added mappings.
        assertEquals(3, api.getWarrantyPackage("3").execute().body().size());
    }
}
