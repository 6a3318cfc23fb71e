/*
 * Shows a three-slide introduction built on the AppIntro library, then hands off to
 * StartScreenActivity and finishes itself so the intro is not left on the back stack. The same
 * hand-off runs when the user skips, when the user finishes the slides, and when setting up a
 * slide throws.
 */
package com.selvotec.whoiscaller.appintro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.selvotec.whoiscaller.R;
import com.selvotec.whoiscaller.StartScreenActivity;

public class AppIntroActivity extends AppIntro{


    @Override
    protected void onCreate(Bundle savedInstanceState) {


         super.onCreate(savedInstanceState);

        // Each slide takes a title, a description, a drawable and a background color read from
        // resources. If building any slide throws, the intro is abandoned and the start screen
        // opens instead.
        try {



            addSlide(AppIntroFragment.newInstance("See Who's Calling You"  ,"Popup window will show you with caller details." , R.drawable.caller , ContextCompat.getColor(getApplicationContext(),R.color.appIntroOne) ));
            addSlide(AppIntroFragment.newInstance("Avoid Spam Calls"  ,"Spam call will be detected." , R.drawable.spam, ContextCompat.getColor(getApplicationContext(),R.color.appIntroTwo) ));
            addSlide(AppIntroFragment.newInstance("Block Annoying Numbers", "Block unwanted number." , R.drawable.block, ContextCompat.getColor(getApplicationContext(),R.color.appIntroThree) ));

        }
        catch (Exception e)
        {

            Intent startIntent = new Intent(getApplicationContext(), StartScreenActivity.class);
            startActivity(startIntent);
            finish();

        }

    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        // The library's own skip handling runs first. finish() afterwards removes the intro, so
        // pressing Back on the start screen does not return to it.
        super.onSkipPressed(currentFragment);

        Intent startIntent = new Intent(getApplicationContext(), StartScreenActivity.class);
        startActivity(startIntent);
        finish();


    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);

        Intent startIntent = new Intent(getApplicationContext(), StartScreenActivity.class);
        startActivity(startIntent);
        finish();
    }
}
