/*
 * Turns phone-state broadcasts into caller screens. Each broadcast that passes the filter becomes
 * one intent of caller extras, filled from the app's caller store or, failing that, from the
 * device contacts. A ringing state sends that intent to the popup. An idle state first sends the
 * popup a "close" intent and then sends the same caller intent to the end-call dialog.
 */
package com.selvotec.whoiscaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;

import com.selvotec.whoiscaller.database.DatabaseHelper;
import com.selvotec.whoiscaller.dialogue.EndCallDialogueActivity;
import com.selvotec.whoiscaller.dialogue.ShowCallerDetailsDialogueActivity;
import com.selvotec.whoiscaller.utils.Helper;

/**
 * Shows the caller popup while a call rings, and once the call has ended closes it and opens the
 * end-call dialog. The caller comes from the app's caller store, else from the contacts.
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        // Worked out once because it decides both the filter below and which screen opens at the
        // end.
        boolean ringing = TelephonyManager.EXTRA_STATE_RINGING.equals(state);
        // Newer Android sends each state twice, once without the number.
        if (incomingNumber == null || !ringing && !TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Off-hook and any other state stop here, as does every broadcast that has no number.
            return;
        }
        // City and area start as empty strings and change only when a stored row has them, so both
        // screens always get non-null values for these two extras.
        Intent caller = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("incomingNumber", incomingNumber).putExtra("city", "").putExtra("area", "");
        Cursor res = new DatabaseHelper(context).getOneValueFromWhoiscallerDb(incomingNumber);
        if (res != null && res.moveToFirst()) {
            // A stored row fills every field at once. Name, country code, carrier and spam score
            // may still be null, while a null city or region is turned into an empty string below.
            caller.putExtra("callerName", res.getString(res.getColumnIndex(DatabaseHelper.first_name)))
                    .putExtra("countryCode", res.getString(res.getColumnIndex(DatabaseHelper.country_code)))
                    .putExtra("carrier", res.getString(res.getColumnIndex(DatabaseHelper.carrier)))
                    .putExtra("spamScore", res.getString(res.getColumnIndex(DatabaseHelper.spam_report)));
            String city = res.getString(res.getColumnIndex(DatabaseHelper.city));
            String area = res.getString(res.getColumnIndex(DatabaseHelper.region));
            caller.putExtra("city", city == null ? "" : city).putExtra("area", area == null ? "" : area);
        }
        // The cursor is closed whether or not a row was found.
        if (res != null) {
            res.close();
        }
        // This is also true when a stored row has a null first name. The contacts look-up may
        // itself give null, and for an unknown number the popup then shows Not Available.
        if (caller.getStringExtra("callerName") == null) {
            caller.putExtra("callerName", Helper.getContactName(incomingNumber, context));
        }

        if (ringing) {
            context.startActivity(caller.setClass(context, ShowCallerDetailsDialogueActivity.class));
        } else {
            // This must start before the end-call dialog. A popup built from this CLEAR_TOP
            // intent, with "close" in place of a number, finishes at once, so the ringing popup
            // does not stay over the dialog.
            context.startActivity(new Intent(context, ShowCallerDetailsDialogueActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("incomingNumber", "close").putExtra("city", "").putExtra("area", ""));
            context.startActivity(caller.setClass(context, EndCallDialogueActivity.class));
        }
    }
}
