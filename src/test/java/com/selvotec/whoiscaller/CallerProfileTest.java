/*
 * Covers the caller profile's block, message and call buttons, and the rules DatabaseHelper keeps
 * for blocked numbers and stored callers. Each profile is opened the way the call-log row and the
 * end-call dialog open it: the number under NAME and the name under PHONE. The number keeps its
 * spaces and dash, so each check shows whether the screen changes it.
 */
package com.selvotec.whoiscaller;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.selvotec.whoiscaller.database.DatabaseHelper;
import com.selvotec.whoiscaller.layout.contact.CallerProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.selvotec.whoiscaller.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The caller profile and the block list that it keeps in DatabaseHelper. */
@RunWith(RobolectricTestRunner.class)
public class CallerProfileTest {

    private static final String NUMBER = "+880 1711-000000";
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(app);

    private CallerProfileActivity open() {
        Intent intent = new Intent(app, CallerProfileActivity.class).putExtra("NAME", NUMBER).putExtra("PHONE", "Karim");
        return Robolectric.buildActivity(CallerProfileActivity.class, intent).setup().get();
    }

    /**
     * Taps Block, answers the confirm dialog with the given button, and drains the main looper.
     * The store write and the colour change are then finished before anything is asserted.
     */
    private void answer(CallerProfileActivity profile, int button) {
        click(profile, "Block");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void blocksAndUnblocksTheNumber() {
        // The block button's text colour serves as its state: grey means not blocked, red means
        // blocked.
        int grey = app.getResources().getColor(R.color.button_grey);
        int red = app.getResources().getColor(R.color.dangerColor);
        CallerProfileActivity profile = open();
        Button block = profile.findViewById(R.id.block_icon);
        assertEquals(grey, block.getCurrentTextColor());
        answer(profile, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, db.getSingleBlockNumber(NUMBER));
        assertEquals(red, block.getCurrentTextColor());

        // A new profile must read the block from the store, which it shows by starting red.
        profile = open();
        block = profile.findViewById(R.id.block_icon);
        assertEquals(red, block.getCurrentTextColor());
        // Declining the dialog changes nothing, and the number stays blocked.
        answer(profile, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getSingleBlockNumber(NUMBER));
        answer(profile, DialogInterface.BUTTON_POSITIVE);
        // Unblocking leaves the whole block list empty, not just this number's entry.
        Cursor blockList = db.getBlockList();
        assertEquals(0, blockList.getCount());
        assertEquals(grey, block.getCurrentTextColor());
    }

    @Test
    public void messagesAndCallsTheNumber() {
        CallerProfileActivity profile = open();
        click(profile, "Message");
        Intent sms = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        // The sms: and tel: URIs carry the number exactly as given, spaces and dash included.
        assertEquals("sms:" + NUMBER, sms.getDataString());

        click(profile, "Call");
        // The first Call tap only asks for CALL_PHONE and starts no call.
        assertEquals(CallPopupTest.REQUEST_PERMISSIONS, shadowOf(profile).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(profile).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(profile, "Call");
        Intent call = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + NUMBER, call.getDataString());
    }

    @Test
    public void storeRules() {
        // Two spellings of the same digits are not merged: the saves return 1 and then 2.
        assertEquals(1, db.saveBlockNumber("01711-000000"));
        assertEquals(2, db.saveBlockNumber("017 1100 0000"));

        db.saveContact("+880", "GP", "Dhaka", "Dhaka", "+8801711000000", "Karim", "0");
        // A second save of the same number under another name is ignored. One row remains, and it
        // keeps Karim.
        db.saveContact("+880", "GP", "Dhaka", "Dhaka", "+8801711000000", "Rahim", "0");
        assertEquals(1, db.getAllValueFromWhoiscallerDb().getCount());
        // The local form of the number finds the row saved under +880.
        Cursor found = db.getOneValueFromWhoiscallerDb("01711000000");
        found.moveToFirst();
        assertEquals("Karim", found.getString(found.getColumnIndex(DatabaseHelper.first_name)));
    }
}
