/*
 * Watches mobile data use or a clock deadline on an IntentService worker thread. Once the chosen
 * limit is reached, it shows the connected text, plays a bell and, when the database asks for it,
 * starts ToyVpnService. onStartCommand puts the service in the foreground under notification id 1.
 * onHandleIntent then reads the mode, megabyte limit and date%time deadline from Databaseclass
 * once and polls every second, rewriting that same notification through
 * updateForegroundNotification. The data baseline lives in the database so it survives restarts,
 * and onDestroy sets the volatile flag that ends the loop.
 */
package com.example.jomla.jomla;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HelloService extends IntentService {
    private Looper serviceLooper;
    /**
     * Serves both as the channel id and as the channel's visible name.
     */
    public static final String CHANNEL_ID = "Data Blocker";

    PendingIntent pendingIntent;
    NotificationCompat.Builder compatBuilder;
    Notification.Builder builder;
    NotificationManager mNotificationManager;
    NotificationChannel notificationChannel;
    Intent notificationIntent;
    Notification notification;
    /**
     * Becomes true once a limit fires. From then on every mode branch in the loop is skipped, and
     * the loop only sleeps until the service is destroyed.
     */
    boolean is_done=false;
    /**
     * Built with the service as its context when the service is constructed. onHandleIntent reads
     * the settings from it and onDestroy closes it.
     */
    public  Databaseclass db=new Databaseclass(this);
    boolean mobileDataEnabled=false;
    MediaPlayer mp;
    String type="";
    /**
     * Megabyte limit as text from db.getMax(). Being static, it is shared by every instance in the
     * process.
     */
    static  String max="no";
    static String start_rx="no";
    static String start_tx="no";

    Intent startIntent;
    static double start_rx_db;
    static double start_tx_db;
    /**
     * start_trx_db holds the stored rx+tx byte baseline and max_db the parsed megabyte limit. Both
     * are static and keep their values across instances in the same process.
     */
    static double start_trx_db;
    static double max_db;
    /**
     * Deadline in the form date%time: the getDate() text, then '%', then the getTime() text such
     * as 03:07 PM.
     */
    String limit_time="";
    String current_time="";
    String current_date="";
    /**
     * Stays true until updateForegroundNotification has built its builders.
     */
    boolean first=true;
    /**
     * Written by onDestroy and read by the worker loop on another thread, so it is volatile and
     * the loop sees the change.
     */
    volatile boolean is_destroyed=false;

    /**
     * Reports mobile data as on only when Wi-Fi is switched off and ConnectivityManager's hidden
     * getMobileDataEnabled, reached by reflection, returns true. Wi-Fi merely being enabled gives
     * false even without a connection. Any failure in the lookup, the call or the unboxing also
     * gives false, so callers keep waiting before they record a baseline.
     */
    public boolean is_data_enabled(){

        WifiManager wim = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if(wim.isWifiEnabled() ) {
            mobileDataEnabled=false;
        }
        else {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            Class cmClass = null;
            try {
                // The lookup uses the runtime class of cm because getDeclaredMethod searches only
                // that class itself, not its superclasses.
                cmClass = Class.forName(cm.getClass().getName());
                Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
                method.setAccessible(true); // Make the method callable
                // get the setting for "mobile data"
                mobileDataEnabled = (Boolean) method.invoke(cm);
            } catch (Exception e) {
                mobileDataEnabled=false;
            }

        }
        return mobileDataEnabled;
    }
    /**
     * Today's date as yyyy-MM-dd in English digits. It must match the date half of limit_time
     * exactly for the deadline checks to work.
     */
    public String getDate(){

        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return simpleDateFormat.format(new Date());

    }
    private Intent getServiceIntent() {
        return new Intent(this, ToyVpnService.class);
    }

    /**
     * The current time in 12-hour form with AM/PM, e.g. 03:07 PM. The deadline compare therefore
     * works to the minute, and any second within that minute matches.
     */
    public String getTime(){

        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa",Locale.ENGLISH);
        return dateFormat.format(new Date());

    }


    /**
     * IntentService needs a name for its worker thread; the empty string serves the no-argument
     * constructor the platform uses to create services.
     */
    public HelloService() {

        super("");

    }



    public HelloService(String name) {
        super(name);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The superclass queues the intent so that the worker thread runs onHandleIntent. Without
        // this call the polling loop would never start.
        super.onStartCommand(intent, flags, startId);

        Log.i("onStartCommand",": onStartCommand");

        startIntent=intent;
        String input="";

        // If intent is null, as on a sticky restart, the call throws and input takes a fixed
        // fallback text instead.
        try{
            input = intent.getStringExtra("inputExtra");
            Log.i("input",input);
        }catch (Exception e){
            input="جارية عملية مراقبة البيانات";
        }

        // The StopForeground extra removes the notification and stops the service. onDestroy then
        // ends the polling loop.
        if(input.equals("StopForeground")){
            try {
                stopForeground(true);
                stopSelf();
            } catch (Exception e) {

            }
        }else{
            // Tapping the notification opens MainActivity.
            pendingIntent = PendingIntent.getActivity(HelloService.this, 0, notificationIntent = new Intent(HelloService.this, MainActivity.class), 0);
            mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            // Channels exist only from Android O onward. IMPORTANCE_LOW and the null sound keep
            // this notice quiet.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setVibrationPattern(new long[]{ 0L});
                notificationChannel.enableVibration(true);
                notificationChannel.setSound(null,null);
                mNotificationManager.createNotificationChannel(notificationChannel);

            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {


                final Notification.Builder notificationBuilder = new Notification.Builder(this, CHANNEL_ID)
                        .setSmallIcon(R.drawable.logo3)
                        .setContentText(getString(R.string.y1))
                        .setContentIntent(pendingIntent)
                        .setSound(null,null).setVibrate(new long[]{0});
                Notification notification = notificationBuilder.build();

                // This uses id 1, the same id updateForegroundNotification reposts under, so later
                // updates replace this notice. Before Android O nothing is posted here; the first
                // update posts it.
                startForeground(1, notification);

            }

        }

        return  START_STICKY;
    }

    /**
     * Only the first call builds the notification. Later calls change just the text on builder
     * (Android O and later) or compatBuilder (older versions) and repost it under id 1, so those
     * builders must come from the first call. setOnlyAlertOnce keeps the once-a-second reposting
     * silent.
     */
    private void updateForegroundNotification(String notificationText) {


        if(first==true){

            pendingIntent = PendingIntent.getActivity(HelloService.this, 0, notificationIntent = new Intent(HelloService.this, MainActivity.class), 0);
            mNotificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setVibrationPattern(new long[]{ 0L});
                notificationChannel.enableVibration(true);
                notificationChannel.setSound(null,null);
                mNotificationManager.createNotificationChannel(notificationChannel);

            }


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                builder=new Notification.Builder(this, CHANNEL_ID);
                builder.setContentTitle(getString(R.string.app_name)).setSmallIcon(R.drawable.logo3).setContentText(notificationText)
                        .setContentIntent(pendingIntent).setOnlyAlertOnce(true)
                        .setVibrate(new long[]{0}).setSound(null,null);
                Notification notification = builder.build();

                startForeground(1, notification);

            }else {

                // Before Android O the notice is posted with notify rather than startForeground.
                pendingIntent = PendingIntent.getActivity(HelloService.this, 0, notificationIntent = new Intent(HelloService.this, MainActivity.class), 0);

                compatBuilder = new NotificationCompat.Builder(HelloService.this);

                compatBuilder.setContentTitle(getString(R.string.app_name))
                        .setContentText(notificationText).setSmallIcon(R.drawable.logo3)
                        .setContentIntent(pendingIntent).setOnlyAlertOnce(true).setSound(null)
                        .setDefaults(NotificationCompat.DEFAULT_LIGHTS).setVibrate(new long[]{0});

                mNotificationManager.notify(1, compatBuilder.build());

            }

            // Set only after the builder for this Android version exists, so the else branch below
            // always finds it.
            first=false;
        }else {

            // Relies on builder or compatBuilder created by the first call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                builder.setContentText(notificationText);
                mNotificationManager.notify(1, builder.build());
            } else {

                compatBuilder.setContentText(notificationText);
                mNotificationManager.notify(1, compatBuilder.build());

            }
        }

    }





    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("onDestroy","onDestroy");
        // The worker loop checks this flag at the start of each pass, so it stops within about one
        // second.
        is_destroyed=true;
        try{
            // Exceptions from closing are swallowed so destruction still completes.
            db.close();
        }catch (Exception e){

        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Settings are read only once per onHandleIntent, so database changes made while the loop
        // runs are not seen. Type "0" watches data, "1" waits for the deadline and "2" does both,
        // as the branches below show.
        type=db.getType();
        max=db.getMax();
        // A non-numeric max makes parseDouble throw NumberFormatException, which ends
        // onHandleIntent before the loop starts.
        max_db=Double.parseDouble(max);
        limit_time=db.getTime();

        // Each pass sleeps one second and then runs the branch for type. The loop exits only when
        // is_destroyed is set.
        while (true){

            if(is_destroyed==true)
                break;


            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Log.i("type",type+"");



            if(type.equals("0")){
                if(is_done==false){

                    // Re-read on every pass because the branch below may write a new baseline.
                    start_trx_db=Double.parseDouble(db.getStart());

                    // Zero means no baseline yet. The current mobile rx+tx total becomes the
                    // baseline only while mobile data is on, so usage counts from that moment;
                    // continue skips the compare for this pass.
                    if(start_trx_db==0){

                        if(is_data_enabled()==true){


                            double rx_bytes = TrafficStats.getMobileRxBytes();
                            double tx_bytes = TrafficStats.getMobileTxBytes();

                            // Deleting before adding keeps a single stored baseline.
                            db.deleteStart();
                            db.addStart((rx_bytes+tx_bytes)+"");


                        }
                        continue;
                    }
                    else
                    {

                        // TrafficStats mobile counters are totals since the device booted.
                        double rx_bytes = TrafficStats.getMobileRxBytes();
                        double tx_bytes = TrafficStats.getMobileTxBytes();

                        double new_trx=rx_bytes+tx_bytes;

                        // A total of zero is treated as no reading, and the pass is skipped.
                        if(new_trx==0) {

                            continue;

                        }

                        double diff_trx=new_trx-start_trx_db;

                        // Converts bytes to megabytes. For example, a baseline of 10485760 and a
                        // total of 15728640 give 5242880 bytes, which is 5.00 MB; with a limit of
                        // 20 this shows as 20.0/5.00, since max_db prints as a double.
                        double diff_trx_m=diff_trx/(1024*1024);

                        if(is_done==false){

                            Log.i("is_done noti","is_done noti");

                            String end=String.format(Locale.ENGLISH,"%.2f",diff_trx_m);
                            updateForegroundNotification(max_db+"/"+end);

                        }

                        // Fires on the first pass that reaches the limit. With max_db 20.0, a
                        // difference of exactly 20.00 MB already triggers it.
                        if(diff_trx_m>=max_db){

                            updateForegroundNotification(getString(R.string.connected));

                            Log.i("compare ok","diff >= max_db");

                            if(is_done==false){

                                Log.i("is_done ok","is_done is_done is_done is_done");

                                // When getLast() is "2", the VPN settings are written with
                                // commit(), which writes synchronously, so they are stored before
                                // the START action is sent to ToyVpnService. The vpn row is then
                                // replaced with "1".
                                if(db.getLast().equals("2")){

                                    getSharedPreferences(MainActivity.Prefs.NAME, MODE_PRIVATE).edit()
                                            .putString(MainActivity.Prefs.SERVER_ADDRESS, "10.1.10.1")
                                            .putInt(MainActivity.Prefs.SERVER_PORT, 32)
                                            .putString(MainActivity.Prefs.SHARED_SECRET, "12345")
                                            .putString(MainActivity.Prefs.PROXY_HOSTNAME, "1.1.1.2")
                                            .putInt(MainActivity.Prefs.PROXY_PORT, 2000)
                                            .putBoolean(MainActivity.Prefs.ALLOW, true)
                                            .commit();

                                    startService(getServiceIntent().setAction("com.example.android.toyvpn.START"));

                                    db.deletevpn();
                                    db.addvpn("1");
                                }

                                // The bell plays on its own thread. That thread assigns mp, polls
                                // isPlaying every millisecond and releases the player when
                                // playback ends.
                                if(mp==null){
                                    Thread mThread = new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mp=MediaPlayer.create(HelloService.this,R.raw.bell);
                                            mp.start();
                                            while (mp.isPlaying()){

                                                try {
                                                    Thread.sleep(1);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            mp.release();
                                        }
                                    });
                                    mThread.start();
                                }else {

                                    if(mp.isPlaying()==false)
                                        mp=null;
                                }

                                // Set after the first trigger so the notice, VPN start and bell
                                // run once per run of onHandleIntent.
                                is_done=true;
                            }

                        }

                    }
                }
            }else if(type.equals("1")){

                if(is_done ==false){


                    current_time=getTime();
                    current_date=getDate();

                    Log.i("limit_time",limit_time);
                    Log.i("current_time",current_time);
                    
                    // limit_time has the form date%time, matching getDate() and getTime(). It must
                    // contain '%', or limit_parts[1] does not exist.
                    String[] limit_parts=limit_time.split("%");
                    // Year, month and day of the deadline and of today, split on '-', feed the
                    // checks below.
                    String date_to_get_int=limit_parts[0];
                    String[] splited=date_to_get_int.split("-");
                    String[] splited_c=current_date.split("-");
                    // The same date shows the s00 text plus the time. The same year and month with
                    // the deadline's day exactly one more than today's (day 15 against day 14)
                    // shows the s01 text. Any other date shows the whole deadline with '%'
                    // replaced by spaces.
                    if(date_to_get_int.equals(current_date)){
                        updateForegroundNotification(getString(R.string.s00)+"  "+limit_parts[1]);
                    }
                    else if(splited[0].equals(splited_c[0])&&splited[1].equals(splited_c[1])&&(Integer.parseInt(splited[2])-Integer.parseInt(splited_c[2])==1)){
                        updateForegroundNotification(getString(R.string.s01)+"  "+limit_parts[1]);
                    }else {
                        updateForegroundNotification(limit_time.replace("%","    ")+"");
                    }


                    // Exact text equality, so this matches only during the deadline's minute. The
                    // one-second passes normally catch that minute.
                    if(limit_time.equals(current_date+"%"+current_time)) {

                        updateForegroundNotification(getString(R.string.connected));

                        Log.i("mp mp","mp mp mp");
                        if(is_done == false){

                            if(db.getLast().equals("2")){

                                getSharedPreferences(MainActivity.Prefs.NAME, MODE_PRIVATE).edit()
                                        .putString(MainActivity.Prefs.SERVER_ADDRESS, "10.1.10.1")
                                        .putInt(MainActivity.Prefs.SERVER_PORT, 32)
                                        .putString(MainActivity.Prefs.SHARED_SECRET, "12345")
                                        .putString(MainActivity.Prefs.PROXY_HOSTNAME, "1.1.1.2")
                                        .putInt(MainActivity.Prefs.PROXY_PORT, 2000)
                                        .putBoolean(MainActivity.Prefs.ALLOW, true)
                                        .commit();

                                startService(getServiceIntent().setAction("com.example.android.toyvpn.START"));

                                db.deletevpn();
                                db.addvpn("1");
                            }

                            if(mp==null){
                                Thread mThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp=MediaPlayer.create(HelloService.this,R.raw.bell);
                                        mp.start();
                                        while (mp.isPlaying()){
                                            try {
                                                Thread.sleep(1);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        mp.release();
                                    }
                                });
                                mThread.start();
                            }else {

                                if(mp.isPlaying()==false)
                                    mp=null;
                            }

                            is_done = true;
                        }



                    }
                }
            }else if(type.equals("2")){

                if(is_done==false) {

                    Log.i("dbbb", max_db + "");

                    // Stays 0 until a baseline exists, so the notice shows 0.00 while it waits.
                    // Unlike type "0" there is no continue, so the deadline part still runs in the
                    // same pass.
                    double diff_trx_m = 0;

                    start_trx_db = Double.parseDouble(db.getStart());

                    if (start_trx_db == 0) {

                        if (is_data_enabled() == true) {

                            double rx_bytes = TrafficStats.getMobileRxBytes();
                            double tx_bytes = TrafficStats.getMobileTxBytes();

                            db.deleteStart();
                            db.addStart((rx_bytes + tx_bytes) + "");
                        }

                    } else {

                        double rx_bytes = TrafficStats.getMobileRxBytes();
                        double tx_bytes = TrafficStats.getMobileTxBytes();

                        double new_trx = rx_bytes + tx_bytes;
                        if (new_trx != 0) {


                            double diff_trx = (new_trx) - (start_trx_db);

                            Log.i("start_trx_db", start_trx_db + "");
                            Log.i("new_trx", new_trx + "");
                            Log.i("diff Bytes", diff_trx + "");

                            diff_trx_m = diff_trx / (1024 * 1024);

                            Log.i("diff Mega", diff_trx_m + "");

                            // The same limit check as type "0". When it fires, is_done makes the
                            // deadline notice below keep the connected text.
                            if (diff_trx_m >= max_db) {

                                updateForegroundNotification(getString(R.string.connected));

                                Log.i("mp mp", "mp mp mp");
                                if (is_done == false) {

                                    if (db.getLast().equals("2")) {

                                        getSharedPreferences(MainActivity.Prefs.NAME, MODE_PRIVATE).edit()
                                                .putString(MainActivity.Prefs.SERVER_ADDRESS, "10.1.10.1")
                                                .putInt(MainActivity.Prefs.SERVER_PORT, 32)
                                                .putString(MainActivity.Prefs.SHARED_SECRET, "12345")
                                                .putString(MainActivity.Prefs.PROXY_HOSTNAME, "1.1.1.2")
                                                .putInt(MainActivity.Prefs.PROXY_PORT, 2000)
                                                .putBoolean(MainActivity.Prefs.ALLOW, true)
                                                .commit();

                                        startService(getServiceIntent().setAction("com.example.android.toyvpn.START"));

                                        db.deletevpn();
                                        db.addvpn("1");
                                    }


                                    if(mp==null){
                                        Thread mThread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mp=MediaPlayer.create(HelloService.this,R.raw.bell);
                                                mp.start();
                                                while (mp.isPlaying()){
                                                    try {
                                                        Thread.sleep(1);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                mp.release();
                                            }
                                        });
                                        mThread.start();
                                    }else {

                                        if(mp.isPlaying()==false)
                                            mp=null;
                                    }

                                    is_done = true;
                                }

                            }


                        }
                    }

                    current_date=getDate();
                    current_time=getTime();

                    Log.i("limit_time",limit_time);
                    Log.i("current_time",current_time);
                    Log.i("current_date",current_date);

                    // Decompose date
                    String[] limit_parts=limit_time.split("%");

                    String date_to_get_int=limit_parts[0];
                    String[] splited=date_to_get_int.split("-");
                    String[] splited_c=current_date.split("-");

                    if(is_done==true){
                        // The data limit was reached in this pass; its connected notice stays.
                    }
                    else if(date_to_get_int.equals(current_date)){
                        String end=String.format(Locale.ENGLISH,"%.2f",diff_trx_m);
                        updateForegroundNotification(max_db+"/"+end+"\n"+getString(R.string.s00)+"  "+limit_parts[1]);
                    }
                    else if(splited[0].equals(splited_c[0])&&splited[1].equals(splited_c[1])&&(Integer.parseInt(splited[2])-Integer.parseInt(splited_c[2])==1)){
                        String end=String.format(Locale.ENGLISH,"%.2f",diff_trx_m);
                        updateForegroundNotification(max_db+"/"+end+"\n"+getString(R.string.s01)+"  "+limit_parts[1]);
                    }else {
                        String end=String.format(Locale.ENGLISH,"%.2f",diff_trx_m);
                        updateForegroundNotification(max_db+"/"+end+"\n"+limit_time.replace("%","    "));
                    }



                    // The same minute-exact deadline check as type "1". Whichever limit is reached
                    // first triggers the alert.
                    if(limit_time.equals(current_date+"%"+current_time)) {

                        updateForegroundNotification(getString(R.string.connected));

                        Log.i("mp mp","mp mp mp");
                        if(is_done == false){

                            if(db.getLast().equals("2")){

                                getSharedPreferences(MainActivity.Prefs.NAME, MODE_PRIVATE).edit()
                                        .putString(MainActivity.Prefs.SERVER_ADDRESS, "10.1.10.1")
                                        .putInt(MainActivity.Prefs.SERVER_PORT, 32)
                                        .putString(MainActivity.Prefs.SHARED_SECRET, "12345")
                                        .putString(MainActivity.Prefs.PROXY_HOSTNAME, "1.1.1.2")
                                        .putInt(MainActivity.Prefs.PROXY_PORT, 2000)
                                        .putBoolean(MainActivity.Prefs.ALLOW, true)
                                        .commit();

                                startService(getServiceIntent().setAction("com.example.android.toyvpn.START"));

                                db.deletevpn();
                                db.addvpn("1");
                            }


                            if(mp==null){
                                Thread mThread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mp=MediaPlayer.create(HelloService.this,R.raw.bell);
                                        mp.start();
                                        while (mp.isPlaying()){
                                            try {
                                                Thread.sleep(1);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        mp.release();
                                    }
                                });
                                mThread.start();
                            }else {

                                if(mp.isPlaying()==false)
                                    mp=null;
                            }

                            is_done = true;
                        }


                    }


                }
            }
        }

        // After the loop ends, notification id 1 is removed; both branches cancel the same id.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            mNotificationManager.cancel(1);

        }else{

            mNotificationManager.cancel(1);

        }


    }

    /**
     * Creates the channel under CHANNEL_ID with default importance, on Android O and later only.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );

            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }


}
