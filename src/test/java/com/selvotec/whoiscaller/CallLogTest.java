/*
 * Checks how the call-log tab merges the device call log with names from the caller store and the
 * contacts, and how it orders, words and colours the rows. Before each test the same store row,
 * four call-log entries and one contact are set up. Each test then builds the start screen and
 * reads its call-log tab.
 */
package com.selvotec.whoiscaller;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.selvotec.whoiscaller.database.DatabaseHelper;
import com.selvotec.whoiscaller.layout.callLog.CallLogAdapter;
import com.selvotec.whoiscaller.layout.callLog.CallerLogsFragment;
import com.selvotec.whoiscaller.layout.contact.CallerProfileActivity;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The call-log tab of the start screen, over the device's call log. */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void callLog() {
        // The number is stored here in international form, and it must match the call log's local
        // 01711000000. That match is what gives the newest row its stored name.
        new DatabaseHelper(app).saveContact("+880", "GP", "Dhaka", "Dhaka", "+8801711000000", "Stored Name", "0");
        // Each add gives one row in the order of the columns listed: name, number, type, date in
        // milliseconds and duration in seconds. Types 1, 2 and 3 are the call log's incoming,
        // outgoing and missed calls.
        DeviceProvider.register(CallLog.AUTHORITY, "name", "number", "type", "date", "duration")
                .add("Cached Name", "0191", 1, 1000, 45)
                .add(null, "01711000000", 2, 3000, 125)
                .add(null, "0155", 3, 2000, 3725)
                .add(null, "0133", 2, 1500, 10);
        // Only 0133 has a contact, so the name Bob can come only from the contacts look-up.
        DeviceProvider.register(ContactsContract.AUTHORITY, "data1", "display_name").add("0133", "Bob");
    }

    @Test
    public void listsNewestCallsFirstAndOpensTheCaller() {
        // The permissions are granted before the screen is built, because the tab reads the log
        // only when it is created.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        RecyclerView list = (RecyclerView) Screens.fragment(start, CallerLogsFragment.class).getView();

        // Rows are expected newest first, by date 3000, 2000, 1500, 1000. The names come from the
        // store, then from nowhere (so the bare number 0155 shows), then from the contacts, then
        // from the name cached in the log. 125 s shows as 2 min 5 s. 3725 s is 1 h 2 min 5 s but
        // shows without the seconds. Only the missed call is red.
        String[][] rows = {{"Stored Name", "2 Min, 5 Sec", "#4D4D4D"}, {"0155", "1 Hr, 2 Min", "#FF1515"},
                {"Bob", "10 Sec", "#4D4D4D"}, {"Cached Name", "45 Sec", "#4D4D4D"}};
        CallLogAdapter adapter = (CallLogAdapter) list.getAdapter();
        assertEquals(rows.length, adapter.getItemCount());
        // Only the first row is 1, because only its number is in the caller store. A contact name
        // or a cached name still gives 0.
        assertEquals(Arrays.asList("1", "0", "0", "0"), adapter.identify_status);
        // One row view shows each call in turn, as a scrolled list reuses it.
        CallerLogsFragment.ViewHolder row = adapter.createViewHolder(list, 0);
        for (int i = 0; i < rows.length; i++) {
            adapter.bindViewHolder(row, i);
            assertEquals(rows[i][0], row.name.getText().toString());
            assertEquals(rows[i][1], row.time.getText().toString());
            // The country view holds a clock time in hh:mm:ss form, not a place.
            assertTrue(row.country.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
            assertEquals(Color.parseColor(rows[i][2]), row.name.getCurrentTextColor());
        }

        CallerLogsFragment.ViewHolder first = (CallerLogsFragment.ViewHolder) list.findViewHolderForAdapterPosition(0);
        first.itemView.performClick();
        Intent profile = shadowOf(start).getNextStartedActivity();
        assertEquals(CallerProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the number under NAME and the row's name under PHONE.
        assertEquals("01711000000", profile.getStringExtra("NAME"));
        assertEquals("Stored Name", profile.getStringExtra("PHONE"));

        first.btnCall.performClick();
        Intent call = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01711000000", call.getDataString());
    }

    @Test
    public void withoutPermissionTheListIsEmptyUntilGranted() {
        StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class).setup().get();
        RecyclerView list = (RecyclerView) Screens.fragment(start, CallerLogsFragment.class).getView();
        // Without READ_CALL_LOG the tab shows no rows instead of failing.
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        start.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_CALL_LOG}, new int[]{0});
        // Draining the main looper lets the recreation finish before the new screen is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The answer recreates the start screen, whose tab now reads the call log.
        start = (StartScreenActivity) ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).iterator().next();
        list = (RecyclerView) Screens.fragment(start, CallerLogsFragment.class).getView();
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
