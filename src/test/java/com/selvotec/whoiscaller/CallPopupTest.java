/*
 * Drives PhoneStateReceiver with phone-state broadcasts, then checks the screens it starts. Under
 * Robolectric, startActivity only records the intent. Each screen is therefore built from a
 * recorded intent, and its fields, buttons and closing rules are checked there.
 */
package com.selvotec.whoiscaller;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.selvotec.whoiscaller.database.DatabaseHelper;
import com.selvotec.whoiscaller.dialogue.EndCallDialogueActivity;
import com.selvotec.whoiscaller.dialogue.ShowCallerDetailsDialogueActivity;
import com.selvotec.whoiscaller.layout.contact.CallerProfileActivity;
import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.selvotec.whoiscaller.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone-state receiver, the incoming call popup and the end-call dialog. */
@RunWith(RobolectricTestRunner.class)
public class CallPopupTest {

    /** What a screen starts to ask the user for a permission. */
    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent phoneState(String state, String number) {
        // Both extras are always set, so a null number reaches the receiver only if a caller
        // passes null.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // This delivers the broadcast to the receiver before the started intents are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the most recently started intent. For an idle state that is the end-call dialog,
        // which leaves the earlier close intent to be read next.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ShowCallerDetailsDialogueActivity popup(Intent intent) {
        return Robolectric.buildActivity(ShowCallerDetailsDialogueActivity.class, intent).setup().get();
    }

    @Test
    public void ringingShowsPopupAndIdleShowsEndCallDialog() {
        // The number is stored in international form, while the ringing number below is local. The
        // popup's name and carrier therefore show that the store matches both forms.
        new DatabaseHelper(app).saveContact("+880", "Grameenphone", "Dhaka", "Dhaka", "+8801711000000", "Karim", "0");
        ShowCallerDetailsDialogueActivity popup = popup(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "01711000000"));
        assertEquals("Karim", text(popup, R.id.personName));
        assertEquals("01711000000", text(popup, R.id.tvNumber));
        // The location field shows the stored country code, not the city.
        assertEquals("+880", text(popup, R.id.location));
        assertEquals("Grameenphone", text(popup, R.id.tvOperator));
        assertTrue(((RippleBackground) popup.findViewById(R.id.ripple_content)).isRippleAnimationRunning());
        click(popup, "Close");
        assertTrue(popup.isFinishing());

        // 0199 is in neither the store nor the contacts, so the popup falls back to Not Available.
        assertEquals("Not Available", text(popup(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "0199")), R.id.personName));

        Intent endCall = phoneState(TelephonyManager.EXTRA_STATE_IDLE, "01711000000");
        Intent close = shadowOf(app).getNextStartedActivity();
        // A popup built from this CLEAR_TOP close intent finishes at once, so the ringing popup
        // does not outlive the call.
        assertTrue((close.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(popup(close).isFinishing());
        assertEquals(EndCallDialogueActivity.class.getName(), endCall.getComponent().getClassName());
        EndCallDialogueActivity dialog = Robolectric.buildActivity(EndCallDialogueActivity.class, endCall).setup().get();
        assertEquals("Karim", text(dialog, R.id.personName));
        assertEquals("Grameenphone", text(dialog, R.id.tvOperator));

        click(dialog, "Call Back");
        // Without CALL_PHONE the dialog stays open and only asks for the permission. The second
        // tap, after the grant, dials the same number.
        assertFalse(dialog.isFinishing());
        assertEquals(REQUEST_PERMISSIONS, shadowOf(dialog).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(dialog).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(dialog, "Call Back");
        assertEquals("tel:01711000000", shadowOf(dialog).getNextStartedActivity().getDataString());

        // A fresh dialog is built from the same end-call intent, so Details is tested apart from
        // the call-back taps.
        dialog = Robolectric.buildActivity(EndCallDialogueActivity.class, endCall).setup().get();
        click(dialog, "Details");
        Intent profile = shadowOf(dialog).getNextStartedActivity();
        assertEquals(CallerProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("01711000000", profile.getStringExtra("NAME"));
        assertEquals("Karim", profile.getStringExtra("PHONE"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void popupClosesOnTimerAndDrag() {
        Intent ringing = new Intent(app, ShowCallerDetailsDialogueActivity.class)
                .putExtra("incomingNumber", "0199").putExtra("city", "").putExtra("area", "");
        ShowCallerDetailsDialogueActivity popup = popup(ringing);
        assertFalse(popup.isFinishing());
        // 25 seconds of main-looper time is enough for the popup's own timer to close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
        assertTrue(popup.isFinishing());

        popup = popup(ringing);
        // A touch down on its own keeps the popup open. A following move of 30 by 40 pixels from
        // that point closes it.
        popup.findViewById(R.id.touchMove).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertFalse(popup.isFinishing());
        popup.findViewById(R.id.touchMove).dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 80, 90, 0));
        assertTrue(popup.isFinishing());
    }
}
