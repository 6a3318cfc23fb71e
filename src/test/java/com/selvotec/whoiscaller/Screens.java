/*
 * Helpers that act on a Robolectric screen and then run the main looper, so the UI reflects the
 * action before the test asserts. click taps a clickable view by its text, fragment picks an
 * attached fragment by class, and waitFor polls for a condition.
 */
package com.selvotec.whoiscaller;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What a person does on a screen: tap a button by its text, wait for background work. */
public class Screens {

    public static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches plain labels, so views that cannot be clicked are dropped
        // and the first one left is tapped.
        views.removeIf(view -> !view.isClickable());
        assertTrue("no button shows " + text, views.size() > 0);
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Makes up to 500 rounds, each sleeping 10 ms and advancing the main looper by 10 ms, so
        // background work gets about five seconds before the final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(condition.getAsBoolean());
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
