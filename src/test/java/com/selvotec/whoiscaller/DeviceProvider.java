/*
 * Backs a fake content provider with an in-memory SQLite table named t, so a test can register it
 * under an authority, fill rows, and have the app's queries read them. Call register first,
 * because add needs the table it creates. After that, query passes through to t, except that
 * phone_lookup URIs are rewritten into an exact match on data1.
 */
package com.selvotec.whoiscaller;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import org.robolectric.Robolectric;

/**
 * The device's own provider (call log or contacts), held by the tests: one table, queried as the
 * app asks it. A phone_lookup URI finds the contacts whose number (data1) it ends with.
 */
public class DeviceProvider extends ContentProvider {

    /**
     * create(null) opens a database with no file behind it, so each provider's rows last only as
     * long as that instance.
     */
    private final SQLiteDatabase db = SQLiteDatabase.create(null);

    public static DeviceProvider register(String authority, String... columns) {
        DeviceProvider provider = Robolectric.buildContentProvider(DeviceProvider.class).create(authority).get();
        provider.db.execSQL("create table t (" + TextUtils.join(",", columns) + ")");
        return provider;
    }

    public DeviceProvider add(Object... values) {
        // Builds one placeholder per value: three values give nCopies(2, ",?") joined to ",?,?",
        // so the statement ends (?,?,?). At least one value is required, since nCopies rejects a
        // negative count.
        db.execSQL("insert into t values (?" + TextUtils.join("", java.util.Collections.nCopies(values.length - 1, ",?")) + ")", values);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Any selection the caller passed is replaced. /phone_lookup/555 becomes data1 = '555', so
        // only rows whose data1 is exactly 555 match, not numbers ending in it.
        if (uri.getPath().startsWith("/phone_lookup/")) {
            selection = "data1 = ?";
            args = new String[]{uri.getLastPathSegment()};
        }
        return db.query("t", projection, selection, args, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
