/*
 * Exercises the main screen's controls against Databaseclass and the shadow system services:
 * report, the date and time pickers, start with each mix of limits, the used figure on return, and
 * stop. Each test reads back the stored values, the toast, the error view and the intents that
 * were sent.
 */
package com.example.jomla.jomla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Jobs 3, 5, 6, 8 and 9: report, the pickers, start, progress and stop on the main screen. */
public class MainScreenTest extends Screens {

    @Test
    public void reportOpensWhatsAppOnlyWhenItResolves() {
        MainActivity activity = launch();
        activity.findViewById(R.id.report).performClick();
        // With nothing to resolve the report intent, no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registers an activity in the messaging app's package with a filter for default https
        // view intents, so the second click finds a handler.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        activity.findViewById(R.id.report).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // An https send link that carries a phone number and a text query parameter.
        assertTrue(sent.getDataString().startsWith("https://api.whatsapp.com/send?phone=+15550100100&text="));
        // The decoded text parameter begins with this fixed escaped prefix.
        assertTrue(sent.getData().getQueryParameter("text").startsWith("\u0645\u0631\u062d\u0628\u0627\u064b"));
    }

    @Test
    public void pickersRefuseThePastAndShowTheChoice() {
        // Keeps yesterday, today, 00:00 and 23:59 on the sides of now that the assertions expect.
        awayFromMidnight();
        MainActivity activity = launch();
        Calendar day = Calendar.getInstance();

        // Yesterday is refused with s03, and the field keeps its s00 text.
        day.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(activity, day);
        assertError(activity, R.string.s03);
        assertEquals(app.getString(R.string.s00), text(activity, R.id.editText_date));

        // From yesterday, +3 days gives two days ahead, which is accepted and shown as yyyy-MM-dd.
        day.add(Calendar.DAY_OF_MONTH, 3);
        pickDate(activity, day);
        assertEquals(View.GONE, activity.findViewById(R.id.error).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime()),
                text(activity, R.id.editText_date));

        pickDate(activity, Calendar.getInstance());
        assertEquals(app.getString(R.string.s00), text(activity, R.id.editText_date));

        // Midnight of today is already past: error s02 and an empty time field.
        pickTime(activity, 0, 0);
        assertError(activity, R.string.s02);
        assertEquals("", text(activity, R.id.editText_time));

        pickTime(activity, 23, 59);
        assertEquals(View.GONE, activity.findViewById(R.id.error).getVisibility());
        assertEquals("11:59 PM", text(activity, R.id.editText_time));
    }

    @Test
    public void startStoresEachTypeAndStartsMonitoring() {
        awayFromMidnight();
        mobileData();
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setMobileTxBytes(0);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        // Each case holds the note text, the time or null, and the expected type: 0 for data only,
        // 1 for time only, 2 for both.
        String[][] cases = {{"5", null, "0"}, {"", "11:59 PM", "1"}, {"7", "11:59 PM", "2"}};
        for (String[] c : cases) {
            db.deleteRun();
            // Run goes back to 0 so that the start is not refused as a second run.
            db.addRun("0");
            MainActivity activity = launch();
            ((TextView) activity.findViewById(R.id.editText_note)).setText(c[0]);
            if (c[1] != null) {
                pickTime(activity, 23, 59);
            }
            sentToServices();
            activity.findViewById(R.id.start).performClick();

            assertEquals(c[2], db.getType());
            assertEquals("1", db.getRun());
            if (!c[0].isEmpty()) {
                assertEquals(c[0], db.getMax());
                // Matches the 1000 received and 0 sent bytes, stored as a double's text.
                assertEquals("1000.0", db.getStart());
                assertEquals(c[0] + "/0", text(activity, R.id.editText_note));
            }
            if (c[1] != null) {
                // The time is stored as today's date, a percent sign, then the picker text.
                assertEquals(today + "%" + c[1], db.getTime());
            }
            assertEquals(View.GONE, activity.findViewById(R.id.start).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.clear).getVisibility());
            Intent service = sentToServices().get(0);
            assertEquals(HelloService.class.getName(), service.getComponent().getClassName());
            assertEquals(app.getString(R.string.s17), ShadowToast.getTextOfLatestToast());
            // Max and time go back to 0 so that a case setting one limit does not find the other
            // left from the previous case.
            db.deleteMax();
            db.addMax("0");
            db.deleteTime();
            db.addTime("0");
        }
    }

    @Test
    public void startRefusesEmptyFieldsNoMobileDataAndASecondRun() {
        MainActivity activity = launch();
        // Before mobileData() turns Wi-Fi off and mobile data on, start shows error p10.
        activity.findViewById(R.id.start).performClick();
        assertError(activity, R.string.p10);

        mobileData();
        activity.findViewById(R.id.start).performClick();
        assertEquals(app.getString(R.string.s14), ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.editText_note)).setText("5");
        activity.findViewById(R.id.start).performClick();
        // The second click finds a run in progress: it toasts s16, and max keeps the first start's
        // 5.
        activity.findViewById(R.id.start).performClick();
        assertEquals(app.getString(R.string.s16), ShadowToast.getTextOfLatestToast());
        assertEquals("5", db.getMax());

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        activity.findViewById(R.id.start).performClick();
        assertError(activity, R.string.p10);
    }

    @Test
    public void returnShowsMaxAndUsedWhileADataLimitRuns() {
        mobileData();
        // The baseline is 1 MiB; sending 2 MiB later gives used 2.00 on the next launch.
        ShadowTrafficStats.setMobileRxBytes(1024 * 1024);
        ShadowTrafficStats.setMobileTxBytes(0);
        MainActivity activity = launch();
        ((TextView) activity.findViewById(R.id.editText_note)).setText("5");
        activity.findViewById(R.id.start).performClick();

        ShadowTrafficStats.setMobileTxBytes(2 * 1024 * 1024);
        assertEquals("5/2.00", text(launch(), R.id.editText_note));
    }

    @Test
    public void stopResetsARunningOperation() {
        MainActivity activity = launch();
        // With no run stored, stop toasts p7.
        activity.findViewById(R.id.clear).performClick();
        assertEquals(app.getString(R.string.p7), ShadowToast.getTextOfLatestToast());

        mobileData();
        ((TextView) activity.findViewById(R.id.editText_note)).setText("5");
        activity.findViewById(R.id.start).performClick();
        // The activity manager reports HelloService as running, so stop also sends it the
        // StopForeground extra.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, HelloService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        // Drains the start intents so that the two read later are those stop sent.
        sentToServices();

        activity.findViewById(R.id.clear).performClick();
        // Stop resets run, max, type and the VPN flag to their idle values.
        assertEquals("0", db.getRun());
        assertEquals("0", db.getMax());
        assertEquals("-1", db.getType());
        assertEquals("0", db.getvpn());
        List<Intent> sent = sentToServices();
        // The order is fixed: StopForeground to HelloService first, then STOP to ToyVpnService.
        assertEquals("StopForeground", sent.get(0).getStringExtra("inputExtra"));
        assertEquals(ToyVpnService.class.getName(), sent.get(1).getComponent().getClassName());
        assertEquals("com.example.android.toyvpn.STOP", sent.get(1).getAction());
        assertEquals(app.getString(R.string.s18), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.start).getVisibility());
        assertEquals("", text(activity, R.id.editText_note));
    }

    private void assertError(MainActivity activity, int message) {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());
        assertEquals(app.getString(message), text(activity, R.id.error));
    }

    private static void pickDate(MainActivity activity, Calendar day) {
        touch(activity.findViewById(R.id.editText_date));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the picker's callbacks finish before the caller reads the
        // fields.
        idle(0);
    }
}
