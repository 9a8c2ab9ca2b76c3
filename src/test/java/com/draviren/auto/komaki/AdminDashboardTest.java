/*
 * Exercises the admin dashboard under Robolectric against the test API server. It covers the
 * dealer grid, search, the no-data view, the row popup (edit and remove), bottom navigation, the
 * settings sheet and logout. Rows are read through row(), which lays out the RecyclerView first so
 * that view holders exist. Every navigation or click is followed by settle(), so that requests and
 * screen starts finish before anything is checked.
 */
package com.draviren.auto.komaki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.draviren.auto.komaki.activities.AddDealer;
import com.draviren.auto.komaki.activities.AdminDashboard;
import com.draviren.auto.komaki.activities.AttributeActivity;
import com.draviren.auto.komaki.activities.ChangePassword;
import com.draviren.auto.komaki.activities.ManagePackage;
import com.draviren.auto.komaki.activities.SearchWarranty;
import com.draviren.auto.komaki.activities.SigninActivity;
import com.draviren.auto.komaki.adapter.DealerAdapter;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.util.Constants;
import com.draviren.auto.komaki.util.SettingsAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public class AdminDashboardTest extends AppTestBase {

    /**
     * This starts the dashboard as the seeded admin.
     */
    private AdminDashboard dashboard() throws IOException {
        return start(AdminDashboard.class, as(ADMIN));
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.dealer_list);
    }

    /**
     * The grid counts as empty when no_data_layout is VISIBLE.
     */
    private static boolean noData(Activity activity) {
        return activity.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE;
    }

    private void navigate(Activity activity, int item) {
        ((BottomNavigationView) activity.findViewById(R.id.bottom_nav_view_admin)).setSelectedItemId(item);
        settle();
    }

    /**
     * This opens the options popup of the first row in the grid.
     */
    private void openPopup(AdminDashboard activity) {
        row(grid(activity), 0).findViewById(R.id.option).performClick();
        settle();
    }

    @Test
    public void gridFillsAndSearchShowsOnlyMatchingDealers() throws IOException {
        // This map is sent straight to saveDealer, making a second dealer in state 2, city 3,
        // before the dashboard loads.
        HashMap<String, String> dealer = new HashMap<>();
        dealer.put("name", "Ace Autos");
        dealer.put("email", "Ace Autos");
        dealer.put("phone", "9800000002");
        dealer.put("password", "9800000002");
        dealer.put("user_type", "2");
        dealer.put("address", "1 Ring Road");
        dealer.put("state_id", "2");
        dealer.put("city_id", "3");
        api.saveDealer(dealer).execute();
        AdminDashboard activity = dashboard();
        assertEquals(2, grid(activity).getAdapter().getItemCount());
        assertEquals("Speed Motors", text(row(grid(activity), 0), R.id.name));
        // The member_since field shows only the date, without the time.
        assertEquals("2026-02-10", text(row(grid(activity), 0), R.id.member_since));
        assertEquals("1", text(row(grid(activity), 0), R.id.item_sold));

        // The leading and trailing spaces and the lowercase "ace" still match "Ace Autos", so the
        // search trims and ignores case.
        search(activity, " ace ");
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        assertEquals("Ace Autos", text(row(grid(activity), 0), R.id.name));
        assertFalse(noData(activity));

        // A search with no match empties the grid and shows the no-data view.
        search(activity, "nobody");
        assertTrue(noData(activity));
        assertEquals(0, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void noDealersShowsTheNoDataView() throws IOException {
        // Removing the only seeded dealer leaves the grid empty from the start.
        api.deleteDealer(String.valueOf(DEALER)).execute();
        assertTrue(noData(dashboard()));
    }

    @Test
    public void popupRemoveTakesTheDealerOffTheGridAndTheServer() throws IOException {
        AdminDashboard activity = dashboard();
        openPopup(activity);
        clickPopupItem("Remove");
        settle();
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertTrue(noData(activity));
        assertTrue(api.getDealerList("2").execute().body().isEmpty());
    }

    @Test
    public void unreachableServerEndsTheLoadingWithTheNoDataView() throws IOException {
        // The intent is built before the server stops, because as() fetches the admin record from
        // it.
        Intent intent = as(ADMIN);
        server.stop();
        AdminDashboard activity = start(AdminDashboard.class, intent);
        assertTrue(noData(activity));
        // When the request fails, the loading shimmer is hidden and the no-data view appears.
        assertEquals(View.GONE, activity.findViewById(R.id.shimmer_view_container).getVisibility());
    }

    @Test
    public void aRowReboundToADealerWithoutAddressShowsNoAddress() throws IOException {
        AdminDashboard activity = dashboard();
        // A dealer parsed without address_details has a null address object.
        UserDetails noAddress = new Gson().fromJson("{\"name\": \"Ace Autos\", \"created_on\": \"2026-03-01 10:00:00\"}", UserDetails.class);
        DealerAdapter adapter = new DealerAdapter(Arrays.asList(user(DEALER), noAddress), activity);
        DealerAdapter.MemberView row = adapter.onCreateViewHolder(grid(activity), 0);
        adapter.onBindViewHolder(row, 0);
        // The same row is bound first to a dealer with an address and then to one without, so the
        // old address text must be cleared, not left in place.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.address.getText().toString());
    }

    @Test
    public void popupEditOpensAddDealerInEditMode() throws IOException {
        AdminDashboard activity = dashboard();
        openPopup(activity);
        clickPopupItem("Edit");
        AddDealer edit = startNext(activity, AddDealer.class);
        assertTrue(edit.getIntent().getBooleanExtra("edit", false));
        // The popup passes the row's dealer as user_detail, with edit set to true.
        assertEquals(DEALER, ((UserDetails) edit.getIntent().getSerializableExtra("user_detail")).getId());
    }

    @Test
    public void bottomBarAndSettingsSheetOpenTheirScreens() throws IOException {
        AdminDashboard activity = dashboard();
        navigate(activity, R.id.navigation_add_dealer);
        startNext(activity, AddDealer.class);
        navigate(activity, R.id.navigation_search_warranty);
        startNext(activity, SearchWarranty.class);

        // These arrays run in parallel: items[i] in the settings sheet opens screens[i].
        int[] items = {R.id.change_password, R.id.manage_package, R.id.manage_package_attribute};
        Class<?>[] screens = {ChangePassword.class, ManagePackage.class, AttributeActivity.class};
        for (int i = 0; i < items.length; i++) {
            // The settings sheet is opened again for each item, and the item is clicked in the
            // latest dialog.
            navigate(activity, R.id.navigation_settings);
            ShadowDialog.getLatestDialog().findViewById(items[i]).performClick();
            startNext(activity, screens[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void logoutClearsTheStoredLoginAndOpensSignIn() throws IOException {
        AdminDashboard activity = dashboard();
        SettingsAPI settings = new SettingsAPI(activity);
        // A stored login is set first, so that logout has something to clear.
        settings.addUpdateBooleanSettings(Constants.LOGIN_EXIST, true);
        settings.addUpdateSettings(Constants.PREF_MY_ID, "1");
        navigate(activity, R.id.navigation_logout);
        // After logout, LOGIN_EXIST reads as false and the id reads as the default string.
        assertFalse(settings.readBooleanSetting(Constants.LOGIN_EXIST));
        assertEquals(Constants.PREF_DEFAULT_STRING, settings.readSetting(Constants.PREF_MY_ID));
        assertTrue(activity.isFinishing());
        startNext(activity, SigninActivity.class);
    }
}
