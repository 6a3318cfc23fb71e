/*
 * Shows the device call log as a list and turns each row into a way to open the caller's profile
 * or dial back. The fragment builds the list view in code and gives it a CallLogAdapter. A row
 * holder reads its number through the adapter's static getCallerNumber with its current adapter
 * position, so a click acts on whatever call the row shows at that moment.
 */
package com.selvotec.whoiscaller.layout.callLog;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvotec.whoiscaller.R;
import com.selvotec.whoiscaller.StartScreenActivity;
import com.selvotec.whoiscaller.layout.contact.CallerProfileActivity;

/**
 * Call-log tab of the start screen.
 */
public class CallerLogsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no layout file: the RecyclerView is the fragment's whole view, and the tests
        // cast getView() to it.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new CallLogAdapter(getContext()));
        return recyclerView;
    }

    /**
     * One call row. A tap opens the caller's profile; the call button calls the number.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView avator;
        public ImageView btnCall;
        public ImageView call_icon1;
        public TextView name;
        public TextView identifyText;
        public TextView time;
        public TextView country;

        /**
         * The views are looked up once here, and the adapter binds each call's data into them.
         */
        public ViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_call_log, parent, false));
            avator = itemView.findViewById(R.id.avator);
            btnCall = itemView.findViewById(R.id.btnCall);
            call_icon1 = itemView.findViewById(R.id.call_icon1);
            name = itemView.findViewById(R.id.name);
            identifyText = itemView.findViewById(R.id.identifyText);
            time = itemView.findViewById(R.id.time);
            country = itemView.findViewById(R.id.country);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NAME carries the call's number and PHONE the name shown on the row. The
                    // end-call dialog fills the profile the same way.
                    Intent intent = new Intent(view.getContext(), CallerProfileActivity.class);
                    // The position is read at click time, not at bind time, so a reused row opens
                    // the call it now shows.
                    intent.putExtra("NAME", CallLogAdapter.getCallerNumber(getAdapterPosition()));
                    intent.putExtra("PHONE", name.getText().toString());
                    view.getContext().startActivity(intent);
                }
            });
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context context = view.getContext();
                    // Without CALL_PHONE, no call is made and the user must tap again once the
                    // permission is granted. The cast means this button works only inside
                    // StartScreenActivity.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ((StartScreenActivity) context).getPermission();
                    } else {
                        // ACTION_CALL dials straight away, which is why CALL_PHONE is checked
                        // first.
                        context.startActivity(new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + CallLogAdapter.getCallerNumber(getAdapterPosition()))));
                    }
                }
            });
        }
    }
}
