/*
 * Shows a popup over the call with the caller's name, country code, carrier and number from the
 * launching intent, plays a ripple animation, and closes itself after 25 seconds. An intent whose
 * number is "close" finishes this popup. onTouch records the finger's offset from the panel on
 * press and uses it to reposition the panel's margins as the finger drags.
 */
package com.selvotec.whoiscaller.dialogue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotec.whoiscaller.R;
import com.skyfishjy.library.RippleBackground;

public class ShowCallerDetailsDialogueActivity extends Activity implements View.OnTouchListener {

    TextView txtPersonname;
    TextView txtLocation;
    TextView txtNumber;
    TextView txtOperator;
    /**
     * _root is invalidated after each touch event so the repositioned panel is redrawn.
     */
    ViewGroup _root;
    RelativeLayout _view;
    /**
     * Offset between the finger's raw screen position and the panel's left/top margins. It is set
     * on ACTION_DOWN and subtracted on ACTION_MOVE so the panel does not jump to the finger.
     */
    private int _xDelta;
    private int _yDelta;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.show_caller_dialogue);

        _root = findViewById(R.id.root);
        _view = findViewById(R.id.touchMove);
        _view.setOnTouchListener(this);
        txtPersonname = findViewById(R.id.personName);
        txtLocation = findViewById(R.id.location);
        txtNumber = findViewById(R.id.tvNumber);
        txtOperator = findViewById(R.id.tvOperator);
        RippleBackground rippleBackground = findViewById(R.id.ripple_content);

        Intent intent = getIntent();
        String callerName =    intent.getStringExtra("callerName");
        String city =   intent.getStringExtra("city");
        String area =    intent.getStringExtra("area");
        String countryCode =     intent.getStringExtra("countryCode");
        String carrier =    intent.getStringExtra("carrier");
        String spamScore =  intent.getStringExtra("spamScore");
        String incomingNumber =   intent.getStringExtra("incomingNumber");


        // finish() does not stop onCreate, so the rest of setup still runs; the activity closes
        // only after onCreate returns.
        if (incomingNumber.compareTo("close") == 0){
            finish();
        }

        if (!city.isEmpty() ){

            area += ", ";
        }
        if (!area.isEmpty()){

            area += ", ";
        }
        // Both a null name and an empty name show "Not Available". The null check must come first,
        // because calling isEmpty on null would throw.
        if (callerName == null){
            callerName = "Not Available";
        }
        if (callerName.isEmpty()){
            callerName = "Not Available";
        }


        txtPersonname.setText(callerName);
        txtLocation.setText(countryCode);
        txtOperator.setText(carrier);
        txtNumber.setText(incomingNumber);

        //Animate
        rippleBackground.startRippleAnimation();

        // close the popup automatically after 25 seconds
        Handler h = new Handler();
                    // The Handler belongs to the thread running onCreate, so finish() runs on the
                    // UI thread 25000 ms later.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },25000);

    }

    public void btnClose( View view){
        finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw coordinates are relative to the screen, so the stored offset stays valid while the
        // panel moves under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The cast requires the panel's parent to be a FrameLayout; any other layout
                // params would throw ClassCastException.
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                // For example, a press at x=300 on a panel with leftMargin 100 stores 200;
                // dragging to x=350 then sets leftMargin to 150.
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                finish();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.leftMargin = X - _xDelta;
                layoutParams.topMargin = Y - _yDelta;
                // Right and bottom margins are zeroed so that only the left and top margins
                // position the panel.
                layoutParams.rightMargin = 0;
                layoutParams.bottomMargin = 0;
                view.setLayoutParams(layoutParams);

                // When a move reaches x or y equal to 0 on Jelly Bean or later, finishAffinity
                // closes this activity and every activity below it in the same task.
                if ((X == 0 || Y == 0)){

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    {
                        finishAffinity();
                    }
                }

                break;
        }
        _root.invalidate();
        // Returning true consumes the event, so later MOVE and UP events of the same gesture keep
        // arriving at this listener.
        return true;
    }
}
