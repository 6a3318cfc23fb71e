/*
 * Shows a caller's profile from the "NAME" and "PHONE" Intent extras. It lets the user toggle that
 * entry in the block list through DatabaseHelper, start a call, or open an SMS composer. Block
 * state is tracked by the parity of blockClickCounter. onCreate makes the counter odd when the
 * database already holds the entry, and each confirmed toggle adds one. The block, call and SMS
 * actions all read their number from the tvCountry text view, which onCreate fills from the NAME
 * extra.
 */
package com.selvotec.whoiscaller.layout.contact;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selvotec.whoiscaller.R;
import com.selvotec.whoiscaller.database.DatabaseHelper;

public class CallerProfileActivity extends AppCompatActivity {

    TextView tvNumber;
    TextView tvCountry;
    Button blockBtn;
    /**
     * An even value means not blocked, and an odd value means blocked. It starts at 2 and becomes
     * 3 in onCreate if the entry is already in the block list.
     */
    int blockClickCounter = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show the Up button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvNumber = findViewById(R.id.phone_number);
        tvCountry = findViewById(R.id.location);
        blockBtn = findViewById(R.id.block_icon);


        Intent intent = getIntent();
        String name = intent.getStringExtra("NAME");
        String number = intent.getStringExtra("PHONE");

        // tvNumber shows the PHONE extra, and tvCountry shows the NAME extra.
        tvNumber.setText(number);
        tvCountry.setText(name);
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        // The lookup uses the NAME extra. Any count above zero switches the button to the red
        // blocked look and makes the counter odd.
        int count = dbHelper.getSingleBlockNumber(name);
        if (count > 0) {
            blockClickCounter++;
            blockBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block_red_24dp, 0, 0, 0);
            blockBtn.setTextColor(getResources().getColor(R.color.dangerColor));

        }


        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(number);
        collapsingToolbar.setCollapsedTitleGravity(100);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The Up button set up in onCreate arrives as android.R.id.home and simply finishes
            // the activity.
            case android.R.id.home:
                // finish activity
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void block(View view) {
        String show_text = "";
        // Parity picks the prompt. For example, a counter of 2 asks to block, and after one
        // confirmed toggle, 3 asks to unblock.
        if (blockClickCounter % 2 == 0) {
            show_text = "Do you want to Block ";
        } else {
            show_text = "Do you want to Unblock ";
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        // Setting Dialog Message
        alertDialog.setMessage(show_text + tvNumber.getText());

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The value acted on is tvCountry's text, the NAME extra.
                String phoneNumber = tvCountry.getText().toString();
                DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());

                // saveBlockNumber runs on every YES, whether the prompt was block or unblock. Its
                // status decides whether anything else happens.
                int save_status = dbHelper.saveBlockNumber(phoneNumber);
                // A zero status leaves the button, toasts and counter unchanged.
                if (save_status != 0) {
                    Toast.makeText(getApplicationContext(), "Successfully added into block list.", Toast.LENGTH_SHORT).show();
                    // Here the entry was just saved, so the button switches to the red blocked
                    // look.
                    if (blockClickCounter % 2 == 0) {
                        blockBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block_red_24dp, 0, 0, 0);
                        blockBtn.setTextColor(getResources().getColor(R.color.dangerColor));

                    } else {
                        // In the unblock case, the entry saved just above is removed again and the
                        // button returns to grey. The "added" toast has already been shown before
                        // this "removed" toast.
                        dbHelper.removeSingleBlockNumber(phoneNumber, getApplicationContext());
                        blockBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_block_black_24dp, 0, 0, 0);
                        blockBtn.setTextColor(getResources().getColor(R.color.button_grey));
                        Toast.makeText(getApplicationContext(), "Successfully removed from the  block list.", Toast.LENGTH_SHORT).show();
                    }
                    // The counter is incremented only after a nonzero save status, which flips the
                    // parity for the next prompt.
                    blockClickCounter++;
                }


            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    public void phoneCall(View view) {
        String phoneNumber = tvCountry.getText().toString();
        String phoneToCall = "tel:" + phoneNumber;
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(phoneToCall));

        // Without CALL_PHONE only the permission request, with code 1, is made. The call is not
        // started on this tap.
        if (ActivityCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

        } else {
            startActivity(callIntent);
        }
    }

    public void messageSent(View view) {

        String smsNumber = tvCountry.getText().toString();
        String smsMessage = "";

        // Opens an SMS composer through ACTION_VIEW with an sms: URI and an empty body.
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + smsNumber));
        sendIntent.putExtra("sms_body", smsMessage);
        startActivity(sendIntent);
    }

}
