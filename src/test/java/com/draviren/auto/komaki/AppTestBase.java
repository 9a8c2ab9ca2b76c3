package com.draviren.auto.komaki;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;


import androidx.recyclerview.widget.RecyclerView;

import com.mancj.materialsearchbar.MaterialSearchBar;
import com.draviren.auto.komaki.activities.AddWarranty;
import com.draviren.auto.komaki.details.UserDetails;
import com.draviren.auto.komaki.details.WarrantyDetails;
import com.draviren.auto.komaki.services.APIClient;
import com.draviren.auto.komaki.services.APIInterFace;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Runs each test against a new API server stand-in on a free localhost port, with the app's
 * APIClient pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final int ADMIN = 1;
    protected static final int DEALER = 2;

    protected ApiServer server;
    protected APIInterFace api;
    private ActivityController<? extends Activity> started;

    @Before
    public void startServer() throws IOException {
        server = new ApiServer(0);
        System.setProperty(APIClient.BASE_URL_PROPERTY, server.url());
        api = APIClient.getClient().create(APIInterFace.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the server's answers arrive, until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the screen");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the requests that a screen has sent come back, until the server has been idle a while. */
    protected void settle() {
        long start = System.currentTimeMillis();
        await(() -> System.currentTimeMillis() - start > 300 && server.idleMillis() > 300);
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        started = Robolectric.buildActivity(screen, intent).setup();
        settle();
        return screen.cast(started.get());
    }

    /** Sends the screen started last to the background and brings it back, as a user who leaves the app a while. */
    protected void leaveAndReturn() {
        started.pause().stop().restart().start().resume();
        settle();
    }

    /** Starts the screen that the given one asked for, with the extras it gave. */
    protected <T extends Activity> T startNext(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            fail("expected " + screen.getSimpleName() + " to start, got " + next);
        }
        return start(screen, next);
    }

    protected UserDetails user(int id) throws IOException {
        return api.getUserDetail(String.valueOf(id)).execute().body();
    }

    protected Intent as(int userId) throws IOException {
        return new Intent().putExtra("user_detail", user(userId));
    }

    protected WarrantyDetails warranty(String chassis) throws IOException {
        return api.searchWarranty(chassis, String.valueOf(ADMIN)).execute().body().get(0);
    }

    /** Saves a warranty for the given dealer straight through the API. */
    protected WarrantyDetails saveWarranty(int userId, String chassis) throws IOException {
        WarrantyDetails details = new WarrantyDetails();
        details.setUserId(userId);
        details.setChasisNo(chassis);
        details.setMotorNo("M-" + chassis);
        details.setSoldDate("2026-12-01 00:00:00");
        details.setWarrentyToDate("2027-12-01 00:00:00");
        details.setWarrantyPeriod(1);
        return api.saveWarranty(details).execute().body();
    }

    /**
     * Fills AddWarranty as the seeded dealer with the package at the given spinner position, picks
     * today as the sold date and saves.
     */
    protected AddWarranty addWarranty(int packagePosition, String chassis) throws IOException {
        AddWarranty activity = start(AddWarranty.class, as(DEALER));
        ((Spinner) activity.findViewById(R.id.warranty_period)).setSelection(packagePosition);
        settle();
        int[] ids = {R.id.motor_number, R.id.l_battery_number, R.id.g_battery_number, R.id.charger_number,
                R.id.l_charger_number, R.id.controller_number};
        for (int id : ids) {
            type(activity, id, activity.getResources().getResourceEntryName(id) + "-" + chassis);
        }
        type(activity, R.id.chasis_number, chassis);
        activity.findViewById(R.id.sold_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        activity.findViewById(R.id.buttonSubmit).performClick();
        settle();
        return activity;
    }

    /** The row at the position in a list that the screen has laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Confirms a search in the screen's search bar. */
    protected void search(Activity activity, String text) {
        MaterialSearchBar searchBar = activity.findViewById(R.id.searchBar);
        searchBar.setText(text);
        searchBar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the attribute chips that the screen shows. */
    protected static List<String> chips(View root) {
        ViewGroup group = root.findViewById(R.id.attribute_group);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    protected static String toastText() {
        return text(ShadowToast.getLatestToast().getView(), R.id.text);
    }

    /** Clicks the item with the given title in the popup menu that is showing. */
    protected static void clickPopupItem(String title) {
        for (String name : android.view.WindowManagerGlobal.getInstance().getViewRootNames()) {
            ListView list = findList(android.view.WindowManagerGlobal.getInstance().getRootView(name));
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (list.getItemAtPosition(i).toString().equals(title)) {
                    list.performItemClick(list, i, i);
                    return;
                }
            }
        }
        fail("no popup item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
