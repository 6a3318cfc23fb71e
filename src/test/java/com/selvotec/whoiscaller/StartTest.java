/*
 * Checks the launch flow under Robolectric. Both Done after three slides and Skip must start the
 * start screen and finish the intro. The start screen then shows two tabs and asks for four
 * permissions in a single request.
 */
package com.selvotec.whoiscaller;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.selvotec.whoiscaller.appintro.AppIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selvotec.whoiscaller.Screens.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher's intro, then the start screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void introShowsThreeSlidesThenOpensStartScreen() {
        AppIntroActivity intro = Robolectric.setupActivity(AppIntroActivity.class);
        // Two Next taps reach the third slide, where the same button reads Done. If there were
        // more or fewer slides, the Done click would find no button.
        click(intro, "Next");
        click(intro, "Next");
        click(intro, "Done");
        Intent started = shadowOf(intro).getNextStartedActivity();
        assertEquals(StartScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // A fresh intro is built, since the first one is already finishing.
        AppIntroActivity skipped = Robolectric.setupActivity(AppIntroActivity.class);
        click(skipped, "Skip");
        assertEquals(StartScreenActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        // The start screen is launched with the intent the intro sent, as the system would deliver
        // it.
        StartScreenActivity start = Robolectric.buildActivity(StartScreenActivity.class, started).setup().get();
        TabLayout tabs = start.findViewById(R.id.tabs);
        assertEquals("Call Log", tabs.getTabAt(0).getText());
        assertEquals("Contacts", tabs.getTabAt(1).getText());
        // The array is compared element by element, so all four permissions must be asked in one
        // request and in exactly this order.
        assertArrayEquals(new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                        Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(start).getLastRequestedPermission().requestedPermissions);
    }
}
