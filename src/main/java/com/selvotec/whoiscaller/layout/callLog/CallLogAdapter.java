/*
 * Reads the device's most recent call-log entries and shows one row per call through
 * CallerLogsFragment.ViewHolder. The constructor clears the lists and fills them at once through
 * getCallDetails, so the adapter's data is fixed from then on. Every entry lands in a set of
 * parallel lists that share the same index, and onBindViewHolder reads the same position from
 * each. The name and number lists are static, so getCallerNumber can look up a row's number
 * without an adapter instance. The newest adapter's data replaces any earlier one's.
 */
package com.selvotec.whoiscaller.layout.callLog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selvotec.whoiscaller.R;
import com.selvotec.whoiscaller.utils.Helper;

import java.util.ArrayList;
import java.util.Date;

public class CallLogAdapter extends RecyclerView.Adapter<CallerLogsFragment.ViewHolder> {
    /**
     * These lists are static and shared by all instances, and each constructor empties them. Both
     * must stay the same length as the instance lists below.
     */
    private static ArrayList<String> contactName;
    private static ArrayList<String> contact_number;
    private ArrayList<Uri> contactImage;
    public ArrayList<String> call_duration;
    public ArrayList<Integer> call_type;
    public ArrayList<String> country;
    public ArrayList<String> date_time;
    /**
     * Holds "1" when the name came from Helper.getNameFromWhoisCallerDb, and "0" otherwise.
     */
    public ArrayList<String> identify_status;

    public CallLogAdapter(Context context) {

        contactName = new ArrayList<>();
        contact_number = new ArrayList<>();
        contactImage = new ArrayList<Uri>();
        call_duration = new ArrayList<String>();
        call_type = new ArrayList<Integer>();
        country = new ArrayList<String>();
        date_time = new ArrayList<String>();
        identify_status = new ArrayList<String>();

        // Loading happens in the constructor, so the adapter is full before RecyclerView first
        // asks for its item count.
        getCallDetails(context);

    }


    @Override
    public CallerLogsFragment.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CallerLogsFragment.ViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }


    @Override
    public void onBindViewHolder(final CallerLogsFragment.ViewHolder holder, int position) {


        // The avatar and call button are reset on every bind, so recycled rows never keep an older
        // image.
        holder.avator.setImageResource(R.drawable.ic_account_circle_black_24dp);
        holder.btnCall.setImageResource(R.drawable.ic_call_black_24dp);
        holder.btnCall.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary));


        // If the name list holds null, the row shows the raw number instead.
        if (contactName.get(position) == null) {
            holder.name.setText(contact_number.get(position));
        } else {
            holder.name.setText(contactName.get(position));
        }

        // Rows named from the WhoisCaller database get an empty identify label. Other rows keep
        // whatever text the view already had.
        if (identify_status.get(position).compareTo("1") == 0) {
            holder.identifyText.setText("");
        }
        // A recycled row keeps the colours of the call it showed before, so they are reset here.
        holder.call_icon1.clearColorFilter();
        holder.name.setTextColor(Color.parseColor("#4D4D4D"));
        holder.time.setTextColor(Color.parseColor("#4D4D4D"));
        holder.country.setTextColor(Color.parseColor("#4D4D4D"));
        // Any call type other than these five gets the plain call icon.
        switch (call_type.get(position)) {
            case CallLog.Calls.INCOMING_TYPE:
                holder.call_icon1.setImageResource(R.drawable.ic_call_received_black_24dp);
                holder.call_icon1.setColorFilter(Color.parseColor("#1B91FF"));
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                holder.call_icon1.setImageResource(R.drawable.ic_call_made_black_24dp);
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.call_icon1.setImageResource(R.drawable.ic_call_missed_black_24dp);
                holder.call_icon1.setColorFilter(Color.parseColor("#FF1515"));
                holder.name.setTextColor(Color.parseColor("#FF1515"));
                holder.time.setTextColor(Color.parseColor("#FF1515"));
                holder.country.setTextColor(Color.parseColor("#FF1515"));
                break;
            case CallLog.Calls.VOICEMAIL_TYPE:
                holder.call_icon1.setImageResource(R.drawable.ic_call_black_24dp);
                holder.call_icon1.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary));
                break;
            case CallLog.Calls.REJECTED_TYPE:
                holder.call_icon1.setImageResource(R.drawable.ic_call_made_black_24dp);
                holder.call_icon1.setColorFilter(Color.parseColor("#FF7474"));
                break;
            default:
                holder.call_icon1.setImageResource(R.drawable.ic_call_black_24dp);
                holder.call_icon1.setColorFilter(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorPrimary));

        }


        // The time view shows the formatted duration. If the lookup fails, the view's text is left
        // as it was.
        try {
            holder.time.setText(call_duration.get(position));
        } catch (Exception e) {
        }
        // Date.toString gives space-separated fields in the form "EEE MMM dd HH:mm:ss zzz yyyy".
        // Token 3 is therefore the HH:mm:ss time, and it goes into the view named country.
        try {
            holder.country.setText(date_time.get(position).split("\\s+")[3]);
        } catch (Exception e) {
        }
    }

    /**
     * The row index must be below getItemCount, or ArrayList throws.
     */
    public static String getCallerNumber(int row) {
        return contact_number.get(row);
    }

    @Override
    public int getItemCount() {
        // Every list gets one entry per cursor row, so contactName's size equals the row count of
        // every other list.
        return contactName.size();
    }

    void getCallDetails(Context context) {

        // Without READ_CALL_LOG nothing is queried. All lists stay empty and the adapter shows
        // zero rows.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED) {
            // The null projection returns all columns. "LIMIT 75" is appended to the sort order,
            // so at most the 75 newest calls are read, newest first.
            Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    null, null, null, CallLog.Calls.DATE + " DESC LIMIT 75");
            // Column indices are looked up once, before the loop, and reused for every row.
            int cachedName = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);


            while (managedCursor.moveToNext()) {
                String identifyStatus = "0";
                String phNumber = managedCursor.getString(number);
                String callerName = managedCursor.getString(cachedName);
                String callType = managedCursor.getString(type);
                String callDate = managedCursor.getString(date);
                // The DATE column holds milliseconds since the epoch, which the Date constructor
                // expects.
                Date callDayTime = new Date(Long.valueOf(callDate));
                String callDuration = managedCursor.getString(duration);
                int dircode = Integer.parseInt(callType);

                // The duration is converted to text here, once per row, and is never recomputed
                // when the row is bound.
                String duration_value = getTime(Integer.parseInt(callDuration));
                // The cached call-log name is tried first, then the WhoisCaller database, then the
                // contacts; rows still without a name fall back to the number below.
                if (callerName == null) {
                    callerName = Helper.getNameFromWhoisCallerDb(context, phNumber);
                    if (callerName != null) {
                        identifyStatus = "1";
                    } else {
                        String name = Helper.getContactName(phNumber, context);
                        // A contact name that is null, the literal text "null", or only whitespace
                        // counts as no name.
                        if (name == null || name.trim().equals("null") || name.trim().length() <= 0 || name.replaceAll("\\s+", "").isEmpty()) {
                            callerName = phNumber;
                        } else {
                            callerName = name;
                        }

                    }


                }


                if (callerName == null) {
                    callerName = phNumber;

                }

                // An empty cached name also falls back to the number. If the name is null, isEmpty
                // throws and the catch applies the same fallback.
                try {
                    if (callerName.isEmpty()) {
                        callerName = phNumber;
                    }
                } catch (Exception e) {
                    callerName = phNumber;
                }


                // One add per list for each cursor row keeps every index aligned across the lists.
                call_duration.add(duration_value);
                contactName.add(callerName);
                contact_number.add(phNumber);
                call_type.add(dircode);
                // Every row gets the same fixed country value. onBindViewHolder does not read this
                // list.
                country.add("Bangladesh");
                date_time.add(callDayTime.toString());
                identify_status.add(identifyStatus);
            }

            // The cursor is closed only after all rows have been copied into the lists.
            managedCursor.close();
        }

    }


    /**
     * Durations under 60 seconds give "N Sec", and durations up to 60 minutes give minutes and
     * seconds. For example, 125 gives "2 Min, 5 Sec". Once the minutes pass 60, the result gives
     * hours and leftover minutes. For example, 3725 gives 62 minutes, which becomes "1 Hr, 2 Min".
     * Exactly 3600 gives "60 Min, 0 Sec".
     */
    private String getTime(int duration) {

        String return_value = "";

        if (duration < 60) {
            return_value = duration + " Sec";
        } else {
            int minute = duration / 60;
            int seconds = duration % 60;

            if (minute > 60) {
                int hour = minute / 60;
                minute = minute % 60;
                return_value = hour + " Hr, " + minute + " Min";
            } else {
                return_value = minute + " Min, " + seconds + " Sec";
            }
        }
        return return_value;
    }


}
