package com.example.jomla.jomla;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ProxyInfo;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Cuts the mobile data while it stands: START establishes a VPN interface that takes all IPv4
 * traffic and forwards none of it; STOP closes that interface and stops the service.
 */
public class ToyVpnService extends VpnService {
    ParcelFileDescriptor mInterface;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.example.android.toyvpn.STOP".equals(intent.getAction())) {
            disconnect();
            stopSelf();
            return START_NOT_STICKY;
        }
        connect();
        return START_STICKY;
    }

    private void connect() {
        // The values that MainActivity and HelloService write just before they send START.
        SharedPreferences prefs = getSharedPreferences(MainActivity.Prefs.NAME, MODE_PRIVATE);
        try {
            Builder builder = new Builder();
            builder.addAddress(InetAddress.getByName(prefs.getString(MainActivity.Prefs.SERVER_ADDRESS, "")),
                    prefs.getInt(MainActivity.Prefs.SERVER_PORT, 32));
            builder.addRoute(InetAddress.getByName("0.0.0.0"), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                builder.setHttpProxy(ProxyInfo.buildDirectProxy(
                        prefs.getString(MainActivity.Prefs.PROXY_HOSTNAME, ""),
                        prefs.getInt(MainActivity.Prefs.PROXY_PORT, 0)));
            }
            disconnect();
            // Nothing reads the descriptor, so every packet routed into it is dropped.
            mInterface = builder.establish();
        } catch (Exception e) {
            Log.e("ToyVpnService", "establish", e);
        }
    }

    private void disconnect() {
        if (mInterface != null) {
            try {
                mInterface.close();
            } catch (IOException e) {
                Log.e("ToyVpnService", "close", e);
            }
            mInterface = null;
        }
    }
}
