/*
 * Runs the main screen of a mobile-data limiter. The user sets a cap in megabytes, a date-and-time
 * deadline, or both. The chosen operation is saved as string slots in Databaseclass: cap, baseline
 * byte count, deadline, type, run flag, VPN flag and consent state. A foreground HelloService then
 * watches it. Usage is the device's current mobile TrafficStats received-plus-sent total minus the
 * total stored at start. onCreate restores the saved state and walks a VPN-consent flow driven by
 * the consent slot; start and stop create and tear down an operation; onActivityResult records
 * consent and briefly starts, then stops, ToyVpnService.
 */
package com.example.jomla.jomla;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.VpnService;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.navigation.NavigationView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Built at field-initialisation time, before onCreate. Every persisted value is written as a
     * deleteX/addX pair and read back through getX as a string, with "0" meaning unset for most
     * slots.
     */
    public Databaseclass db=new Databaseclass(this);
    EditText editText_note;
    LinearLayout alert_ln;
    TextView editText_time;
    TextView editText_date;
    TextView error;
    Button stopvpn;
    TextView report;
    Button start;
    Button clear;
    ImageView about;
    PendingIntent pendingIntent;

    ImageView ads_imageView;
    LinearLayout ads_layout;

    /**
     * time_from holds the 12-hour "hh:mm AM/PM" text picked in the time dialog, or "" when none
     * was picked or it was rejected. date_from is "yyyy-MM-dd" and starts as today's date.
     */
    String time_from="";
    String date_from=getDate();
    TextView tx1;
    /**
     * Last date chosen in the date picker; month_from is stored 1-based, unlike the picker's
     * zero-based month.
     */
    int day_from=0;
    int month_from=0;
    int year_from=0;


    /**
     * Rebuilds the picked date as zero-padded "yyyy-MM-dd" so it matches getDate() text exactly.
     * For example, picker day 5 and month index 2 become "05" and "03". A past date is rejected
     * and date_from falls back to today; today itself is shown as the s00 label rather than as
     * digits.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener_from = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            day_from = selectedDay;
            month_from = selectedMonth+1;
            year_from = selectedYear;
            String day=""+day_from;
            String month=""+month_from;
            if(day_from<10)
            {
                day="0"+day_from;
            }
            if(month_from<10)
            {
                month="0"+month_from;
            }
            if (is_past_date(""+year_from+"-"+month+"-"+day))
            {
                error.setVisibility(View.VISIBLE);
                error.setText(getString(R.string.s03));
                date_from=getDate();
                editText_date.setText(getString(R.string.s00));
            }else
            {
                error.setVisibility(View.GONE);
                date_from=""+year_from+"-"+month+"-"+day;
                if(getDate().equals(date_from))
                {
                    editText_date.setText(getString(R.string.s00));
                }else
                    {
                    editText_date.setText(date_from);
                }
            }

        }
    };

    /**
     * Shows the time in 12-hour form, so hour 0 gives "12:xx AM", 12 gives "12:xx PM" and 13 gives
     * "01:xx PM". The past-time check is built separately as zero-padded 24-hour "HH:mm", because
     * is_past_time compares 24-hour fields.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener_from = new TimePickerDialog.OnTimeSetListener()
    {

        @Override
        public void onTimeSet(TimePicker view, int hour, int minute) {

            boolean isPM = (hour >= 12);
            String tm=(String.format("%02d:%02d %s", (hour == 12 || hour == 0) ? 12 : hour % 12, minute, isPM ? "PM" : "AM"));
            Log.d("timooooo",""+tm);
            String hour_text=""+hour;
            if(hour_text.length()==1){hour_text="0"+hour_text;}
            String minute_text=""+minute;
            if(minute_text.length()==1){minute_text="0"+minute_text;}
            // A time is only checked against the clock when the chosen date is today; for any
            // later date every time is accepted.
            if(date_from.equals(getDate()))
            {
                if(is_past_time(hour_text+":"+minute_text))
                {
                    error.setVisibility(View.VISIBLE);
                    error.setText(getString(R.string.s02));
                    time_from="";
                    editText_time.setText(time_from);
                    Log.d("11111","1111");
                }else
                {
                    error.setVisibility(View.GONE);
                    time_from=tm;
                    editText_time.setText(time_from);
                    Log.d("2222","222");
                }
            }else
            {
                error.setVisibility(View.GONE);
                time_from=tm;
                editText_time.setText(time_from);
                Log.d("3333","3333");
            }


        }
    };

    /**
     * Sends the STOP action to ToyVpnService, hides the VPN alert strip and records the VPN slot
     * as "0".
     */
    public void stopVPN(View view)
    {
        startService(getServiceIntent().setAction("com.example.android.toyvpn.STOP"));
        alert_ln.setVisibility(View.GONE);
        db.deletevpn();
        db.addvpn("0");
    }
    /**
     * Returns false at the first permission not granted. A null context or null array skips the
     * loop and yields true, and so does an empty list.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares year, then month, then day as integers and returns at the first field that differs.
     * An equal date returns false, so today never counts as past. The input must be "yyyy-MM-dd";
     * a non-numeric field throws NumberFormatException.
     */
    public boolean is_past_date(String date) {

        String[] current_date=getDate().split("-");
        String[] new_date=date.split("-");
        if(Integer.parseInt(new_date[0])<Integer.parseInt(current_date[0]))return true;
        if(Integer.parseInt(new_date[0])>Integer.parseInt(current_date[0]))return false;
        if(Integer.parseInt(new_date[1])<Integer.parseInt(current_date[1]))return true;
        if(Integer.parseInt(new_date[1])>Integer.parseInt(current_date[1]))return false;
        if(Integer.parseInt(new_date[2])<Integer.parseInt(current_date[2]))return true;
        return false;
    }

    /**
     * Compares hours, then minutes, against the current 24-hour clock. With the clock at 14:30,
     * "13:59" and "14:29" are past, while "14:30" and "15:00" are not.
     */
    public boolean is_past_time(String time) {
        String[] current_time=getTime().split(":");
        String[] new_time=time.split(":");
        if(Integer.parseInt(new_time[0])<Integer.parseInt(current_time[0]))return true;
        if(Integer.parseInt(new_time[0])==Integer.parseInt(current_time[0]))
        {
            if(Integer.parseInt(new_time[1])<Integer.parseInt(current_time[1]))return true;
        }
        return false;
    }

    /**
     * Locale.ENGLISH keeps ASCII digits in the output whatever the UI language is, which the split
     * and parseInt callers rely on.
     */
    public String getTime()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        return sdf.format(new Date());
    }

    public String getDate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return sdf.format(new Date());
    }


    String local_lan="";
    /**
     * Reached through showDialog from the touch listeners. Id 0 opens a date picker seeded with
     * today, with the month converted back to the picker's zero-based index; any other id opens a
     * 12-hour time picker seeded with the current time.
     */
    @Deprecated
    protected Dialog onCreateDialog(int id) {

        String d=this.getDate();
        String[] dd=d.split("-");
        if(id==0)
        {
            return new DatePickerDialog(this, datePickerListener_from
                    , Integer.parseInt(dd[0]),(Integer.parseInt(dd[1])-1),Integer.parseInt(dd[2]));
        }else {
            String t = this.getTime();
            String[] tt = t.split(":");
            boolean is24HView = false; // true demek 24 ساعي و false 12 ساعة
            return new TimePickerDialog(this, timePickerListener_from
                    , Integer.parseInt(tt[0]), Integer.parseInt(tt[1]), is24HView);
        }
    }



    /**
     * Makes lang the JVM default locale and pushes it into the base context's resources, so
     * strings loaded after this come from that locale.
     */
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and fullscreen window features must be requested before setContentView; the
        // window rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.newmain);



        // The splash is a separate fullscreen dialog over the content, so the setup below
        // continues while it shows.
        showsplash();


        PrefManager prefManager = new PrefManager(getApplicationContext());
        // The flag is cleared before redirecting so the welcome screen appears only once. finish()
        // does not return early, so the rest of onCreate still runs on this instance.
        if (prefManager.isFirstTimeLaunch()) {
            prefManager.setFirstTimeLaunch(false);
            Intent i = new Intent(MainActivity.this, WelcomeActivity.class);
            startActivity(i);
            finish();
        }




        Log.d("getvpn",""+Locale.getDefault().getLanguage());
        local_lan=Locale.getDefault().getLanguage();
        // Lifts StrictMode's main-thread disk and network checks for this thread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        ads_imageView=findViewById(R.id.ads_imageView);
        ads_layout=findViewById(R.id.ads_layout);
        stopvpn=findViewById(R.id.stopvpn);
        report=findViewById(R.id.report);
        start=findViewById(R.id.start);
        clear=findViewById(R.id.clear);
        about=findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(getApplicationContext(),About.class);
                startActivity(i);
            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager pm = getPackageManager();
                Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    String url = "https://api.whatsapp.com/send?phone="+"+15550100100"+"&text=" + URLEncoder.encode("\u0645\u0631\u062d\u0628\u0627\u064b \u0623\u0648\u062f \u0627\u0644\u0627\u0628\u0644\u0627\u063a \u0639\u0646 \u062e\u0644\u0644 \u0641\u064a \u062a\u0637\u0628\u064a\u0642 \u0645\u062d\u062f\u062f \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a: \n", "UTF-8");
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.setData(Uri.parse(url));
                    if (whatsappIntent.resolveActivity(pm) != null) {
                        startActivity(whatsappIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        alert_ln=findViewById(R.id.alert_ln);
        editText_note=findViewById(R.id.editText_note);
        editText_time=findViewById(R.id.editText_time);
        editText_date=findViewById(R.id.editText_date);
        error=findViewById(R.id.error);
        tx1=findViewById(R.id.tx1);

        // إذا كان هناك عملية مستمرة قم بالتعديل عليها
        // عدنا إلى الصفحة
        String sett=db.getMax(); // هي الكمية التي كانت مراقبة
        // A cap slot other than "0" means an operation with a data cap is active. The note then
        // shows "cap/usedMB", with the used figure taken as now minus the stored baseline.
        if(!sett.equals("0"))
        {
            double start_trx=Double.parseDouble(db.getStart());
            double new_trx=(TrafficStats.getMobileRxBytes()+TrafficStats.getMobileTxBytes()); // هي الكمية الجديدة التي تم ارسالها وإستقبالها

            double trx=0;
            // A zero mobile total is read as mobile data being off, so no difference is computed.
            // For example, a baseline of 1,048,576,000 bytes and a current 1,153,433,600 bytes
            // give 104,857,600 bytes, shown as "100.00" after dividing by 1024×1024.
            if(new_trx!=0) // يعني الداتا يعمل
            {
                trx=new_trx-start_trx; // هي الكمية التي تم ارسالاها وإستقبالها منذ بداية الاجراء
                Log.i("start_trx_db",""+start_trx);
                Log.i("new_trx",""+new_trx);
                Log.i("diff Bytes",""+trx);
                String ss=sett+"/"+String.format("%.2f",trx/(1024 * 1024));
                editText_note.setText(ss);
            }else
            {
                String ss=sett+"/no data";
                editText_note.setText(ss);
            }
            // Inputs stay locked while an operation is active; stop() unlocks them.
            editText_note.setEnabled(false);
            editText_time.setEnabled(false);
            editText_date.setEnabled(false);
        }

        // The time slot holds "date%time" as written by startOp: sp[0] is "yyyy-MM-dd" and sp[1]
        // is the 12-hour text. A date equal to today shows the s00 label instead.
        String sett1=db.getTime();
        if(!sett1.equals("0")) // هناك عملية تعمل
        {
            String[] sp=sett1.split("%");
            if(sp[0].equals(date_from))
            {
                editText_date.setText(getString(R.string.s00));
            }else
            {
                editText_date.setText(sp[0]);
            }
            editText_time.setText(sp[1]);

            editText_note.setEnabled(false);
            editText_time.setEnabled(false);
            editText_date.setEnabled(false);
        }else
        {
            editText_date.setText(getString(R.string.s00));
        }



        // Each touch opens the managed time dialog (id 1). Returning false leaves the event to the
        // view's own handling.
        editText_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.i("onClick", "onClick: ");
                showDialog(1);
                return false;
            }
        });

        editText_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.i("onClick", "onClick: ");
                showDialog(0);
                return false;
            }
        });
        // تم قبول الخدمة أم لا
        String val=db.getvpn();
        // Any VPN slot value other than "0" shows the alert strip.
        if(val.equals("0"))
        {
            alert_ln.setVisibility(View.GONE);
        }else
            {
            alert_ln.setVisibility(View.VISIBLE);
        }



        // Asks for the missing ones with request code 1 when any of the three is not granted.
        String[] PERMISSIONS = {
                Manifest.permission.INSTANT_APP_FOREGROUND_SERVICE,
                Manifest.permission.BIND_VPN_SERVICE,
                Manifest.permission.INTERNET
        };
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }





        // The consent slot drives the VPN flow. "-1" is first run: a consent dialog, then an
        // auto-start prompt. "1" means consent was refused before: the dialog again, with no
        // auto-start prompt. "2" means consent was given: the VPN is prepared again silently when
        // the VPN slot is "0". onActivityResult writes "2" on success and "1" otherwise.
        String last=db.getLast();
        if(last.equals("-1"))
        {
            // The 1.7 s delay places the dialog after the 1.5 s splash has been dismissed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogInterface.OnClickListener dl=new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Yes button clicked
                            if(which==DialogInterface.BUTTON_POSITIVE) {
                                // VpnService.prepare returns null when consent already exists; the
                                // result path is then run directly with RESULT_OK instead of
                                // waiting for the system activity.
                                Intent intent1 = VpnService.prepare(MainActivity.this);
                                if (intent1 != null) {
                                    startActivityForResult(intent1, 0);
                                } else {
                                    onActivityResult(0, RESULT_OK, null);
                                }
                                // The auto-start prompt follows 2.5 s later so it does not compete
                                // with the consent screen.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        addAutoStartup();
                                    }
                                },2500);
                            }
                        }
                    };
                    //Creating the Alert dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(getString(R.string.p1));
                    builder.setMessage(getString(R.string.p2)+"\n"+getString(R.string.p3)).setPositiveButton(getString(R.string.s20), dl).show();
                }
            }, 1700);
        }else if(last.equals("1"))
        {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogInterface.OnClickListener dl=new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Yes button clicked
                                if(which==DialogInterface.BUTTON_POSITIVE) {
                                    Intent intent1 = VpnService.prepare(MainActivity.this);
                                    if (intent1 != null) {
                                        startActivityForResult(intent1, 0);
                                    } else {
                                        onActivityResult(0, RESULT_OK, null);
                                    }
                                }
                            }
                        };
                        //Creating the Alert dialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle(getString(R.string.p1));
                        builder.setMessage(getString(R.string.p2)+"\n"+getString(R.string.p3)).setPositiveButton(getString(R.string.s20), dl).show();
                    }
                }, 1700);
        }



        // Run slot "0" means idle and shows start; any other value shows the clear button.
        String chk=db.getRun();
        if(chk.equals("0"))
        {
            start.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
        }else
        {
            start.setVisibility(View.GONE);
            clear.setVisibility(View.VISIBLE);
        }


        // showAds does a blocking HTTP request, so it runs off the UI thread and posts its view
        // changes back through runOnUiThread.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                showAds();
            }

        });
        thread.start();

        if(last.equals("2"))
        {
            if(db.getvpn().equals("0"))
            {
                Intent intent = VpnService.prepare(this);
                if (intent != null) {
                    startActivityForResult(intent, 0);
                } else {
                    onActivityResult(0, RESULT_OK, null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes every activity in this task, not just this screen.
        finishAffinity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        Log.d("onMenuOpened","onMenuOpened");
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Navigation selections are consumed with no action.
        return true;
    }




    @Override
    protected void onResume()
    {
        // Refreshes the "cap/usedMB" note each time the screen returns, with the same baseline
        // arithmetic as onCreate. The figure is formatted in Locale.ENGLISH, so the decimal
        // separator is a dot.
        String sett=db.getMax();
        Log.d("onResume", sett);
        if(!sett.equals("0"))
        {
            double start_trx = Double.parseDouble(db.getStart());
            double new_trx = (TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes());
            double trx=0;
            if(new_trx!=0)
            {
                trx = new_trx - start_trx;
                Log.i("start_trx_db", "" + start_trx);
                Log.i("new_trx", "" + new_trx);
                Log.i("diff Bytes", "" + trx);
                String ss = sett + "/" + String.format(Locale.ENGLISH, "%.2f", trx / (1024 * 1024));
                editText_note.setText(ss);
            }else
            {
                String ss = sett + "/data off";
                editText_note.setText(ss);
            }
        }

        db.getLast();
        super.onResume();
    }

    private Intent getServiceIntent() {
        // Explicit intent for ToyVpnService; callers pick START or STOP through setAction.
        return new Intent(this, ToyVpnService.class);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onActivityResult(final int request, final int result, final Intent data)
    {
        // The request code is not checked, so any OK result runs this branch. commit() writes the
        // connection preferences synchronously, so they are stored before the START action reaches
        // the service.
        if (result == RESULT_OK) {
            final SharedPreferences prefs = getSharedPreferences(Prefs.NAME, MODE_PRIVATE);
            prefs.edit()
                    .putString(Prefs.SERVER_ADDRESS, "10.1.10.1")
                    .putInt(Prefs.SERVER_PORT, 32)
                    .putString(Prefs.SHARED_SECRET, "12345")
                    .putString(Prefs.PROXY_HOSTNAME, "1.1.1.2")
                    .putInt(Prefs.PROXY_PORT, 2000)
                    .putBoolean(Prefs.ALLOW, true)
                    .commit();
            startService(getServiceIntent().setAction("com.example.android.toyvpn.START"));

            // Records the VPN as on and consent as granted ("2"), which makes later launches take
            // the silent-prepare path in onCreate.
            db.deletevpn();
            db.addvpn("1");
            db.deleteLast();
            db.addLast("2");

            // One second later the service is sent STOP and the VPN slot goes back to "0".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startService(getServiceIntent().setAction("com.example.android.toyvpn.STOP"));
                    db.deletevpn();
                    db.addvpn("0");
                }
            }, 1000);

        }else
        {
            // A refusal or cancellation stores "1", so the next launch shows the consent dialog
            // again.
            Log.d("XXXXXXXXXX","XXXXXXXXX");
            db.deleteLast();
            db.addLast("1");
        }
    }

    /**
     * Requires mobile data as reported by is_data_enabled, and an idle run slot. The type is "0"
     * for a cap only, "1" for a time only and "2" for both. A date alone counts as neither and
     * shows toast s14, and an active run shows s16.
     */
    public void start(View view)
    {
        error.setVisibility(View.GONE);
        if(is_data_enabled())
        {
            String chk=db.getRun();
            if(chk.equals("0")) // لا يوجد عملية تعمل حالياً
            {
                // لابد من التحقق أنه تم إدخال واحدة على الأقل من الخيارين المتوفرين لإدخال بيانات التطبيق
                if(editText_note.getText().toString().equals("")
                        &&editText_time.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.s14), Toast.LENGTH_LONG).show();
                }else if(!editText_note.getText().toString().equals("")
                        &&!editText_time.getText().toString().equals(""))
                {
                    startOp("2");

                }else if(!editText_note.getText().toString().equals(""))
                {
                    startOp("0");

                }else if(!editText_time.getText().toString().equals(""))
                {
                    startOp("1");

                }
            }else
            {
                Toast.makeText(getApplicationContext(), getString(R.string.s16), Toast.LENGTH_LONG).show();
            }
        }else
            {
            error.setVisibility(View.VISIBLE);
            error.setText(getString(R.string.p10));
        }
    }

    /**
     * Stores the operation for the given type, marks it running, swaps the buttons and starts
     * HelloService. Each slot is written with a delete-then-add pair so it ends up with a single
     * value.
     */
    public void startOp(String type)
    {
        error.setVisibility(View.GONE);
        editText_note.setEnabled(false);
        editText_time.setEnabled(false);
        editText_date.setEnabled(false);
        Log.d("startOp", "type=" + type);

        // The baseline is read before any slot is written, and later usage is measured from this
        // number.
        double start_trx=(TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes());

        db.deleteType();
        db.addType(type);
        if(type.equals("0")) // هذا يعني أنه تم إختيار الأول
        {
            db.deleteStart();
            db.addStart(""+start_trx);
            db.deleteMax();
            db.addMax(editText_note.getText().toString());
            String max_text=editText_note.getText().toString();
            // The note switches to "cap/0" at once; onResume and onCreate later replace the 0 with
            // the measured megabytes.
            editText_note.setText(max_text+"/0");
        }else if(type.equals("1"))
        {
            db.deleteTime();
            // Written as "date%time", which onCreate splits on '%' to restore both fields.
            db.addTime(date_from+"%"+time_from);
        }

        if(type.equals("2")) // إذا تم إدخال الأول والثاني معاً
        {
            db.deleteStart();
            db.addStart(""+start_trx);
            db.deleteMax();
            db.addMax(editText_note.getText().toString());
            db.deleteTime();
            db.addTime(date_from+"%"+time_from);
            String max_text=editText_note.getText().toString();
            editText_note.setText(max_text+"/0");
        }

        db.deleteRun();
        db.addRun("1");
        // The run slot is read back rather than assumed, so the buttons match whatever the
        // database holds.
        String chk=db.getRun();
        if(chk.equals("0"))
        {
            start.setVisibility(View.VISIBLE);
            clear.setVisibility(View.GONE);
        }else
        {
            start.setVisibility(View.GONE);
            clear.setVisibility(View.VISIBLE);
        }

        Intent serviceIntent = new Intent(this, HelloService.class);

        serviceIntent.putExtra("inputExtra", "Foreground Service Example in Android");

        // From Android O a background-started service must use startForegroundService, and the
        // service then has to call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // is_start becomes true 3 s after starting; stop() checks it so a stop is
                    // accepted even when the run slot reads "0".
                    is_start=true;
                }
            }, 3000);
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
        Toast.makeText(getApplicationContext(), getString(R.string.s17), Toast.LENGTH_LONG).show();
    }
    /**
     * Holds the last answer from is_data_enabled; each call overwrites it.
     */
    boolean mobileDataEnabled=false;
    /**
     * Enabled Wi-Fi counts as mobile data being unavailable, whatever the mobile setting is.
     * Otherwise the hidden getMobileDataEnabled method on ConnectivityManager is called by
     * reflection, and any exception, such as the method being absent or inaccessible, yields
     * false.
     */
    public boolean is_data_enabled(){

        WifiManager wifiManager = (WifiManager)getApplicationContext().getSystemService(WIFI_SERVICE);
        boolean wifiEnabled = wifiManager.isWifiEnabled();
        if(wifiEnabled)mobileDataEnabled=false;
        else
            {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                try {
                    Class cmClass = Class.forName(cm.getClass().getName());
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

    boolean is_start=false;
    boolean has_autostart_settings=false;
    /**
     * With nothing running and is_start false, only toast p7 is shown. Otherwise the inputs are
     * cleared and unlocked, with the date reset to today.
     */
    public void stop(View view)
    {
        if(!is_start&&db.getRun().equals("0"))
        {
            Toast.makeText(this,getString(R.string.p7),Toast.LENGTH_LONG).show();
            return;
        }
        try {

            date_from = getDate();
            editText_date.setText(getString(R.string.s00));
            editText_time.setText("");
            editText_note.setText("");


            editText_note.setEnabled(true); // لأنه لا يوجد عملية تعمل
            editText_time.setEnabled(true);
            editText_date.setEnabled(true);

            // إما يوجد عملية تعمل حالياً وقم بإيقافها
            if (db.getRun().equals("1")) {
                db.deleteMax();
                db.addMax("0");
                db.deleteTime();
                db.addTime("0");
                db.deleteType();
                db.addType("-1");
                db.deleteRun();
                db.addRun("0");
                Log.d("isMyServiceRunning", "" + isMyServiceRunning(HelloService.class));
                if (isMyServiceRunning(HelloService.class)) {
                    Log.d("isMyServiceRunning", "" + isMyServiceRunning(HelloService.class));
                    try {
                        Intent serviceIntent = new Intent(this, HelloService.class);
                        serviceIntent.putExtra("inputExtra", "StopForeground");
                        // On O and later the service gets the "StopForeground" extra through
                        // startForegroundService rather than a stop call, so HelloService must act
                        // on that extra itself. Below O, stopService is used.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(serviceIntent);
                        } else {
                            stopService(serviceIntent);
                        }
                    } catch (Exception e) {
                    }
                }
                Toast.makeText(getApplicationContext(), getString(R.string.s18), Toast.LENGTH_LONG).show();
                start.setVisibility(View.VISIBLE);
                clear.setVisibility(View.GONE);


                // The VPN is stopped too, and then the app's ":service" process is ended through
                // killBackgroundProcesses after the first matching entry.
                startService(getServiceIntent().setAction("com.example.android.toyvpn.STOP"));

                ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo proc : manager.getRunningAppProcesses())
                {

                    String packageName = getPackageName()+":service";
                    if (proc.processName.equals(packageName))
                    {
                        Log.d("processName", packageName);
                        manager.killBackgroundProcesses(packageName);
                        break;
                    }
                }

                alert_ln.setVisibility(View.GONE);
                db.deletevpn();
                db.addvpn("0");

            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.s19), Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){}
    }

    /**
     * Matches running services by fully qualified class name. On recent Android versions
     * getRunningServices reports only the caller's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Kept as a field so the dialog's click listener can launch it after addAutoStartup has
     * returned.
     */
    Intent intent;
    /**
     * Picks a manufacturer-specific auto-start settings screen from Build.MANUFACTURER. Other
     * manufacturers leave the intent without a component.
     */
    private void addAutoStartup() {

        try {
            intent=new Intent();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
            } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));

            }else if ("Letv".equalsIgnoreCase(manufacturer)) {
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
            } else if ("Honor".equalsIgnoreCase(manufacturer) || manufacturer.contains("HUAWEI")){
                intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"));
            }
            // The prompt appears only when an activity resolves for the intent, so devices without
            // that screen see nothing.
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0) {
                has_autostart_settings=true;
                DialogInterface.OnClickListener dl=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Yes button clicked
                        if(which==DialogInterface.BUTTON_POSITIVE) {
                            startActivity(intent);
                        }
                    }
                };
                //Creating the Alert dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getString(R.string.p4));
                builder.setMessage(getString(R.string.p5)+"\n"+getString(R.string.p6)).setPositiveButton(getString(R.string.s20), dl).show();

            }
        } catch (Exception e) {
            // A failure here, such as a security exception from the query or start, is only
            // logged.
            Log.e("exc" , String.valueOf(e));
        }
    }




    /**
     * True only when there is an active network and it reports connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Runs on a worker thread. The body is split on '%': a first field of "no" means no banner,
     * otherwise the second field is the image URL. A body with neither "no" nor a '%' throws
     * ArrayIndexOutOfBoundsException, which the catch logs. A status other than 200 is also only
     * logged.
     */
    public void showAds()
    {
        Log.d("isNetworkAvailable",""+isNetworkAvailable());
        if(isNetworkAvailable()){
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet("http://www.ads-host.example/data_limiter/test.php");
                HttpResponse response = httpClient.execute(httpGet);
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity);
                    String[] all_data=data.split("%");
                    if(!all_data[0].equals("no"))
                    {
                        final String url_image=all_data[1];
                        // The AsyncTask is started and the layout made visible on the UI thread,
                        // because views may only be touched there.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                new  MainActivity.DownloadImageTask(findViewById(R.id.ads_imageView))
                                        .execute(url_image);
                                        ads_layout.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                } else {
                    Log.i("Server response", "Failed to get server response" );
                }
            }catch (final Exception e)
            {
                Log.d("Exception",""+e);
            }
        }else
        {
           Log.d("Exception","الرجاء التحقق أنك متصل بالانترنت");
        }
    }

    /**
     * Fetches and decodes the banner image in doInBackground, then sets it on the view in
     * onPostExecute, which runs on the UI thread. A failed download returns null, which leaves the
     * view without an image.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap mIcon11 = null;
            // try-with-resources closes the stream whether or not decoding succeeds.
            try (InputStream in = new URL(urldisplay).openStream()) {
                mIcon11 = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return mIcon11;
        }

        protected void onPostExecute(Bitmap result) {
            bmImage.setImageBitmap(result);
        }
    }

    /**
     * Shows a cancelable fullscreen dialog built from the splashfile layout and dismisses it after
     * 1500 ms. The user can dismiss it earlier with back.
     */
    public void showsplash(){

        final Dialog dialog = new Dialog(this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.splashfile);

        dialog.setCancelable(true);

        dialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }


    /**
     * Keys and file name for the "connection" SharedPreferences written in onActivityResult; each
     * constant is used as a key, not as the value stored under it.
     */
    public interface Prefs {
        String NAME = "connection";
        String SERVER_ADDRESS = "1.1.1.1";
        String SERVER_PORT = "5000";
        String SHARED_SECRET = "shared.secret";
        String PROXY_HOSTNAME = "1.1.1.2";
        String PROXY_PORT = "2000";
        String ALLOW = "allow";
    }
}
