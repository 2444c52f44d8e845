/*
 * Checks the launch. A splash dialog over the main screen closes within 1.5 s. The first launch
 * detours through WelcomeActivity back to MainActivity. The about button opens About with the
 * version.
 */
package com.example.jomla.jomla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2: the launch, the first launch's welcome screen, and About. */
public class LaunchTest extends Screens {

    @Test
    public void launchShowsSplashThenMainScreenWithToday() {
        MainActivity activity = launch();
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        // The date field starts with the s00 string, not a formatted date.
        assertEquals(app.getString(R.string.s00), text(activity, R.id.editText_date));

        // 1.5 s of main-looper time passes, enough for the splash to close.
        idle(1500);
        assertFalse(splash.isShowing());

        // Back on the main screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstLaunchOpensWelcomeWhichLeadsToMain() {
        // Built directly instead of through launch(), so the first-launch flag stays as fresh
        // preferences have it.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(first.isFinishing());
        Intent welcome = nextActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());

        WelcomeActivity screen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        screen.findViewById(R.id.welcome_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());

        // After the welcome flow, a launch stays open and starts no activity.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(second.isFinishing());
        assertNull(nextActivity());
    }

    @Test
    public void aboutImageOpensAboutWithVersion() {
        MainActivity activity = launch();
        activity.findViewById(R.id.about).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(About.class.getName(), intent.getComponent().getClassName());

        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        // Checks containment, since the version string formats the name into longer text.
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains(BuildConfig.VERSION_NAME));
    }

    /** The next activity of this app that was started, passing over the permission request. */
    private Intent nextActivity() {
        // Started intents with no component, such as the permission request, are read and
        // discarded.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }
}
