/*
 * Hosts a two-tab pager and owns the permission request for the whole screen. The pager builds a
 * call-log fragment at position 0 and a contacts fragment at 1. Every answer to a permission
 * request recreates the activity, so both tabs are built again with whatever access was just
 * granted.
 */
package com.selvotec.whoiscaller;

import android.Manifest;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selvotec.whoiscaller.layout.callLog.CallerLogsFragment;
import com.selvotec.whoiscaller.layout.contact.ContactFragment;

/**
 * Main screen: the call log and the contacts, one tab each. The tabs read the device only when
 * they are created, so the screen is created again once the user has answered the permissions.
 */
public class StartScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_screen);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 gives the contacts tab, and getCount keeps positions
                // to 0 and 1.
                return position == 0 ? new CallerLogsFragment() : new ContactFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Call Log" : "Contacts";
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);

        // The request is made only on a fresh start. recreate() hands over a saved state, so the
        // recreated screen does not ask again and loop.
        if (savedInstanceState == null) {
            getPermission();
        }
    }

    /**
     * Asks for the permissions that the tabs and calling need.
     */
    public void getPermission() {
        // Request code 1 is never checked in the result handler. The call-log row's call button
        // also reaches this method through its host activity.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs for every answer, whether granted or denied, and for any request code.
        recreate();
    }
}
