/*
 * Finds the name that goes with a phone number in one of two places: the app's caller store or the
 * device contacts. Both look-ups go through firstString, which reads one column of the first row
 * and always closes the cursor.
 */
package com.selvotec.whoiscaller.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.selvotec.whoiscaller.database.DatabaseHelper;

/**
 * Name look-ups for a phone number; each returns null when nothing is found.
 */
public class Helper {

    public static String getNameFromWhoisCallerDb(Context context, String number) {
        return firstString(new DatabaseHelper(context).getOneValueFromWhoiscallerDb(number), DatabaseHelper.first_name);
    }

    public static String getContactName(String number, Context context) {
        // Uri.encode keeps characters such as + and # from breaking the URI path. PhoneLookup
        // matches on the phone number rather than on the exact text.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        return firstString(context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null), ContactsContract.PhoneLookup.DISPLAY_NAME);
    }

    private static String firstString(Cursor res, String column) {
        // A null cursor and an empty cursor both give null.
        String value = null;
        if (res != null) {
            if (res.moveToFirst()) {
                value = res.getString(res.getColumnIndex(column));
            }
            // The cursor is closed whether or not a row was read, so callers are never left
            // holding an open cursor.
            res.close();
        }
        return value;
    }
}
