/*
 * Checks the VPN side. ToyVpnService is built straight from START and STOP intents. The permission
 * dialog that the main screen shows about 1.7 s after launch is tested on its grant and refusal
 * paths. The banner is checked while the VPN flag in Databaseclass is 1. Service intents are
 * drained and compared by component and action.
 */
package com.example.jomla.jomla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.util.List;

/** Jobs 4, 10 and 11: the VPN permission, the data-cut banner and ToyVpnService. */
public class VpnTest extends Screens {

    @Test
    public void toyVpnStartsFromPreferencesAndStops() {
        // Fills the preferences that ToyVpnService reads when it connects.
        app.getSharedPreferences(MainActivity.Prefs.NAME, Context.MODE_PRIVATE).edit()
                .putString(MainActivity.Prefs.SERVER_ADDRESS, "10.1.10.1")
                .putInt(MainActivity.Prefs.SERVER_PORT, 32)
                .putString(MainActivity.Prefs.PROXY_HOSTNAME, "1.1.1.2")
                .putInt(MainActivity.Prefs.PROXY_PORT, 2000)
                .commit();
        ServiceController<ToyVpnService> vpn = Robolectric.buildService(ToyVpnService.class,
                new Intent(app, ToyVpnService.class).setAction("com.example.android.toyvpn.START"));
        vpn.create().startCommand(0, 1);
        // connect logs under this tag when establishing fails, so an empty log means START went
        // through.
        assertTrue(ShadowLog.getLogsForTag("ToyVpnService").isEmpty());
        assertFalse(shadowOf(vpn.get()).isStoppedBySelf());

        vpn.withIntent(new Intent(app, ToyVpnService.class).setAction("com.example.android.toyvpn.STOP"))
                .startCommand(0, 2);
        assertTrue(shadowOf(vpn.get()).isStoppedBySelf());
        // STOP closes the interface and clears the field before stopSelf.
        assertNull(vpn.get().mInterface);
    }

    @Test
    public void grantedPermissionStartsThenStopsVpn() {
        // A null prepare result means the system asks for no consent, so granting returns no
        // activity result.
        ShadowVpnService.setPrepareResult(null);
        launch();
        // 1.7 s of looper time passes, past the delay before the dialog appears.
        idle(1700);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.p1), shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);

        SharedPreferences prefs = app.getSharedPreferences(MainActivity.Prefs.NAME, Context.MODE_PRIVATE);
        // Granting writes the server address and port 32 into the preferences ToyVpnService reads.
        assertEquals("10.1.10.1", prefs.getString(MainActivity.Prefs.SERVER_ADDRESS, null));
        assertEquals(32, prefs.getInt(MainActivity.Prefs.SERVER_PORT, 0));
        // Exactly one START intent was sent.
        assertVpnActions("com.example.android.toyvpn.START");
        assertEquals("1", db.getvpn());
        assertEquals("2", db.getLast());

        // 1 s later the VPN is stopped again, and its flag returns to 0.
        idle(1000);
        assertVpnActions("com.example.android.toyvpn.STOP");
        assertEquals("0", db.getvpn());

        // Allowed before: the next launch prepares directly, with no dialog.
        idle(2500);
        // Clears the recorded dialogs, so a null latest dialog proves that none opened on this
        // launch.
        ShadowAlertDialog.reset();
        launch();
        assertVpnActions("com.example.android.toyvpn.START");
        idle(1700);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void refusedPermissionIsAskedAgainAndAutoStartOffered() {
        // Sets the manufacturer and registers, with an intent filter, the auto-start activity that
        // the offer later opens.
        ShadowBuild.setManufacturer("xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        PackageManager pm = app.getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(autoStart);
        shadowOf(pm).addIntentFilterForActivity(autoStart, new IntentFilter());

        MainActivity activity = launch();
        idle(1700);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // The permission request that the grant button started for result, refused below with
        // RESULT_CANCELED.
        Intent prepare = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(prepare, Activity.RESULT_CANCELED, null);
        // A refusal stores last as 1 and sends no service intent.
        assertEquals("1", db.getLast());
        assertTrue(sentToServices().isEmpty());

        idle(2500);
        // 2.5 s later the p4 offer appears; accepting it opens the registered activity.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.p4), shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(autoStart, shadowOf(app).getNextStartedActivity().getComponent());

        ShadowAlertDialog.reset();
        launch();
        idle(1700);
        // The refusal does not stick: the next launch shows the p1 dialog again.
        assertEquals(app.getString(R.string.p1),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void bannerShowsWhileDataIsCutAndStopRestoresIt() {
        db.deletevpn();
        // The VPN flag is set to 1 before launch, as when data is already cut.
        db.addvpn("1");
        MainActivity activity = launch();
        View banner = activity.findViewById(R.id.alert_ln);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Drains what launch sent, so the count below starts from the stop click.
        sentToServices();

        activity.findViewById(R.id.stopvpn).performClick();
        assertVpnActions("com.example.android.toyvpn.STOP");
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals("0", db.getvpn());
    }

    private void assertVpnActions(String... actions) {
        List<Intent> sent = sentToServices();
        // Count and order are both checked, and the call drains the intents it reads.
        assertEquals(actions.length, sent.size());
        for (int i = 0; i < actions.length; i++) {
            assertEquals(ToyVpnService.class.getName(), sent.get(i).getComponent().getClassName());
            assertEquals(actions[i], sent.get(i).getAction());
        }
    }
}
