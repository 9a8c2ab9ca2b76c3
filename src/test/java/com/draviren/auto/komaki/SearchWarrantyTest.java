/*
 * Checks the warranty list for both roles after an extra warranty is saved under the admin. A
 * dealer sees only its own rows and may add, while the admin sees every row, may not add, and can
 * search and edit.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draviren.auto.komaki.activities.AddWarranty;
import com.draviren.auto.komaki.activities.SearchWarranty;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;

import org.junit.Test;

import java.io.IOException;

public class SearchWarrantyTest extends AppTestBase {

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.warranty_list);
    }

    @Test
    public void dealerSeesOnlyItsOwnWarrantiesAndCanAddOne() throws IOException {
        // The admin-owned CH-OTHER row is what makes the dealer's count of 1 and the admin's count
        // of 2 differ.
        saveWarranty(ADMIN, "CH-OTHER");
        SearchWarranty activity = start(SearchWarranty.class, as(DEALER));
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("CHS5001", text(row(list(activity), 0), R.id.chasis_number));
        assertEquals(View.GONE, row(list(activity), 0).findViewById(R.id.edit_warranty).getVisibility());

        activity.findViewById(R.id.add_warranty).performClick();
        AddWarranty add = startNext(activity, AddWarranty.class);
        // A new warranty is opened with no warranty extra but with the signed-in dealer as
        // user_detail, matched by id.
        assertNull(add.getIntent().getSerializableExtra("Warranty detail"));
        assertEquals(DEALER, ((UserDetails) add.getIntent().getSerializableExtra("user_detail")).getId());
    }

    @Test
    public void adminSeesAllFindsByPartOfTheChassisAndOpensEdit() throws IOException {
        saveWarranty(ADMIN, "CH-OTHER");
        SearchWarranty activity = start(SearchWarranty.class, as(ADMIN));
        assertEquals(View.GONE, activity.findViewById(R.id.add_warranty).getVisibility());
        assertEquals(2, list(activity).getAdapter().getItemCount());

        // Searching matches part of a number, so 5001 finds CHS5001 and not CH-OTHER.
        search(activity, "5001");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        row(list(activity), 0).findViewById(R.id.edit_warranty).performClick();
        AddWarranty edit = startNext(activity, AddWarranty.class);
        assertEquals("CHS5001", ((WarrantyDetails) edit.getIntent().getSerializableExtra("Warranty detail")).getChasisNo());

        search(activity, "nothing");
        // A search with no match hides the list and shows the empty-state layout instead of
        // leaving old rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, list(activity).getVisibility());
    }
}
