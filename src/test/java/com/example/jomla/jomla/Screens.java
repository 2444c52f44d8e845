package com.example.jomla.jomla;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/** What the tests share: the app as Robolectric runs it, and the phone's settings they touch. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    final Application app = RuntimeEnvironment.getApplication();
    final Databaseclass db = new Databaseclass(app);

    /** A launch after the first (the welcome flag already false); the permission request is drained. */
    MainActivity launch() {
        new PrefManager(app).setFirstTimeLaunch(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** Touches the time field and sets the picker that opens. */
    static void pickTime(MainActivity activity, int hour, int minute) {
        touch(activity.findViewById(R.id.editText_time));
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** Wi-Fi off and mobile data on, as the start button wants them. */
    void mobileData() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        ShadowTelephonyManager shadow = shadowOf(telephony);
        shadow.setDataEnabled(true);
        shadow.setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
    }

    /** The intents sent to services, oldest first, then forgotten. */
    List<Intent> sentToServices() {
        List<Intent> all = List.copyOf(shadowOf(app).getAllStartedServices());
        shadowOf(app).clearStartedServices();
        return all;
    }

    /** "Today", 00:00 as past and 23:59 as later hold only away from the day's first and last minute. */
    static void awayFromMidnight() {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        if (minute == 0 || minute >= 23 * 60 + 58) {
            try {
                Thread.sleep(((24 * 60 + 1 - minute) % (24 * 60) + 1) * 60_000L);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
