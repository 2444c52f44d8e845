/*
 * Drives HelloService as the main screen starts it. Each test sets a data limit, a time limit or
 * both, taps start, and builds the service from the intent the tap sent. It then waits on the
 * service's polling thread until notification 1 shows the connected text, the bell plays and a VPN
 * START intent goes out. Traffic is moved by setting the shadow mobile byte counters.
 */
package com.example.jomla.jomla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/** Job 7: HelloService watches the limit set on the main screen and cuts the data at it. */
public class HelloServiceTest extends Screens {

    @Before
    public void vpnAllowedAndBellKnown() {
        db.deleteLast();
        // Stores last as "2", the value VpnTest sees after the VPN permission is granted.
        db.addLast("2");
        mobileData();
        ShadowTrafficStats.setMobileRxBytes(1000);
        ShadowTrafficStats.setMobileTxBytes(0);
        // Gives the bell resource a 500 ms duration and no preparation delay, so the shadow media
        // player can play it.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.bell),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void dataLimitReachedCutsDataAndRings() throws Exception {
        MainActivity activity = launch();
        ((TextView) activity.findViewById(R.id.editText_note)).setText("1");
        ServiceController<HelloService> service = startFromMainScreen(activity);
        // The text is limit over used: with no bytes moved since start, a limit of 1 shows as
        // 1.0/0.00.
        await(() -> "1.0/0.00".equals(notificationText()));

        // Adds 2 MiB (2,097,152 bytes) to the 1000-byte baseline, so used reaches 2.00, above the
        // limit of 1.
        ShadowTrafficStats.setMobileRxBytes(1000 + 2 * 1024 * 1024);
        assertLimitReached(service.get());
        service.destroy();
    }

    @Test
    public void dataLimitReachedBeforeTheTimeLimitKeepsTheConnectedNotice() throws Exception {
        awayFromMidnight();
        MainActivity activity = launch();
        ((TextView) activity.findViewById(R.id.editText_note)).setText("1");
        pickTime(activity, 23, 59);
        ServiceController<HelloService> service = startFromMainScreen(activity);
        // With a time limit also set, the data figures are followed by a second line.
        await(() -> notificationText() != null && notificationText().startsWith("1.0/0.00\n"));

        ShadowTrafficStats.setMobileRxBytes(1000 + 2 * 1024 * 1024);
        assertLimitReached(service.get());
        service.destroy();
    }

    @Test
    public void timeLimitReachedCutsDataAndStopForegroundEndsTheLoop() throws Exception {
        // Leaves at least about 9 s of the current minute for picking it: at second 51, the 11 s
        // wait lands on second 2 of the next minute.
        if (Calendar.getInstance().get(Calendar.SECOND) > 50) {
            Thread.sleep(11_000);
        }
        MainActivity activity = launch();
        Calendar now = Calendar.getInstance();
        // The current minute is the time limit, so the limit is met as soon as the service checks.
        pickTime(activity, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        ServiceController<HelloService> service = startFromMainScreen(activity);
        assertLimitReached(service.get());

        service.withIntent(new Intent(app, HelloService.class).putExtra("inputExtra", "StopForeground"))
                .startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        await(() -> notificationText() == null);
    }

    /** Taps start, and does the system's part: builds HelloService with the intent it was sent. */
    private ServiceController<HelloService> startFromMainScreen(MainActivity activity) {
        // Drained first so that index 0 is the intent the tap sent.
        sentToServices();
        activity.findViewById(R.id.start).performClick();
        return Robolectric.buildService(HelloService.class, sentToServices().get(0)).create().startCommand(0, 1);
    }

    private void assertLimitReached(HelloService service) throws InterruptedException {
        await(() -> app.getString(R.string.connected).equals(notificationText()));
        await(() -> service.mp != null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(service.mp).getState());
        // startFromMainScreen drained the earlier intents, so index 0 is the first one sent since
        // the tap.
        Intent start = sentToServices().get(0);
        assertEquals(ToyVpnService.class.getName(), start.getComponent().getClassName());
        assertEquals("com.example.android.toyvpn.START", start.getAction());
        assertEquals("1", db.getvpn());
    }

    private String notificationText() {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        // Null when notification 1 is absent; a missing text becomes the string "null".
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The service polls once a second on its own thread: waits up to 5 s for what it should reach. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
