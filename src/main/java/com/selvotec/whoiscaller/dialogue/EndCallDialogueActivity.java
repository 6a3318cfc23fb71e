/*
 * Shows a dialog after a call with the caller's name, country code, carrier and number, all taken
 * from the launching intent. Buttons wired from the layout close the dialog, open the caller
 * profile, or call the number back. The number and name are kept in fields because the button
 * handlers read them after onCreate returns.
 */
package com.selvotec.whoiscaller.dialogue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selvotec.whoiscaller.R;
import com.selvotec.whoiscaller.layout.contact.CallerProfileActivity;

public class EndCallDialogueActivity extends Activity {

    TextView txtPersonname;
    TextView txtLocation;
    TextView txtNumber;
    TextView txtOperator;
    String incomingNumber = "";
    String callerName = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; requesting it after the
        // content is set raises an error.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_end_call_dialogue);
        txtPersonname = findViewById(R.id.personName);
        txtLocation = findViewById(R.id.location);
        txtNumber = findViewById(R.id.tvNumber);
        txtOperator = findViewById(R.id.tvOperator);

        Intent intent = getIntent();
        callerName = intent.getStringExtra("callerName");
        String city = intent.getStringExtra("city");
        String area = intent.getStringExtra("area");
        String countryCode = intent.getStringExtra("countryCode");
        String carrier = intent.getStringExtra("carrier");
        String spamScore = intent.getStringExtra("spamScore");
        incomingNumber = intent.getStringExtra("incomingNumber");

        if (city != null){

            area += ", ";
        }
        if (area != null){

            area += ", ";
        }
        // A missing name is shown as "Not Available", and details() passes on that same replaced
        // value.
        if (callerName == null){
            callerName = "Not Available";
        }
        txtPersonname.setText(callerName);
        txtLocation.setText(countryCode);
        txtOperator.setText(carrier);
        txtNumber.setText(incomingNumber);



    }


    public void btnClose( View view){
        finish();
    }

    public void details ( View  view){

        Intent profileIntent = new Intent(getApplicationContext(), CallerProfileActivity .class);
        profileIntent.putExtra("NAME", incomingNumber);
        profileIntent.putExtra("PHONE", callerName);
        startActivity(profileIntent);
        finish();
    }
    /**
     * Places the call directly with ACTION_CALL when CALL_PHONE is granted. Otherwise it only
     * requests the permission with request code 1, and nothing in this class places the call once
     * the permission is granted.
     */
    public void callBack(View view){

        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + incomingNumber));

        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);

        }
        else {

            startActivity(callIntent);
            finish();
        }
    }

}
