/*
 * Logs an employee in with a phone number and a one-time code. onCreate requests permissions and
 * goes straight to HomeActivity when SessionManager reports a saved login. Otherwise it registers
 * otpReceiver for the local "otp" broadcast that MySMSBroadCastReceiver sends with incoming SMS
 * text. The login button creates a four-digit code and sends it to the server with the phone
 * number and device token. On status 1 the reply's fields are stored, the hint text starts
 * blinking, and delay checks nine seconds later whether the received SMS contains the code before
 * starting the session.
 */
package com.dormetec.com.employee;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.com.employee.helper.SessionManager;
import com.dormetec.com.employee.model.login;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;
import com.dormetec.com.employee.views.HomeActivity;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    /**
     * getPermissions and onRequestPermissionsResult share this request code to match the
     * permission reply to its request.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private EditText mlogin;
    /**
     * code holds the generated one-time code and phone holds the entered number. Both are set on
     * each login press and read later by userlogin and delay.
     */
    String code,phone,device_Token,fromdevice;
    Button mloginbtn,mfreetraial;
    ImageView arrow;
    private TextView otp_msg;
    ProgressDialog progress;
    private SessionManager mSessionManager;
    /**
     * getAllSmsFromProvider sets this to 1 once it has opened HomeActivity, which ends its
     * repeated inbox reads.
     */
    int sms_found = 0;
    // keeps the text of the last SMS that MySMSBroadCastReceiver relays, to find the OTP in it
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fromdevice = intent.getStringExtra("message");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        getPermissions();
        checkstorage();
        mlogin=findViewById(R.id.textView222222);
        arrow=findViewById(R.id.imageView41);
        otp_msg = findViewById(R.id.radioButton);
        mloginbtn=findViewById(R.id.button3);
        mfreetraial=findViewById(R.id.button4);
        mSessionManager = new SessionManager(getApplicationContext());
        // When a login is already saved, the method returns here, so the button listeners and the
        // OTP receiver are not set up.
        if (mSessionManager.isLoggedIn()) {
            // User is already logged in. Take him to main activity
            Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // The receiver must be in place before the server sends the SMS so that the relayed text
        // is caught. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(otpReceiver, new IntentFilter("otp"));
        mloginbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // The spinner stays up until the server answers or the phone field is found to
                    // be empty.
                    progress.show();
                    phone=mlogin.getText().toString();
                    if(mlogin.getText().toString().length()>0) {
                        SecureRandom rand = new SecureRandom();
                        // nextInt(9000) returns 0 to 8999, so adding 1000 gives a four-digit code
                        // from 1000 to 9999. For example, 3821 + 1000 = 4821.
                        code = String.valueOf(rand.nextInt(9000) + 1000);
                        otp_msg.setText("AutoDetecting Your OTP");
                        // The code is made on the device and passed to the server in userlogin;
                        // delay later looks for this same code in the SMS text.
                        userlogin();
                    }
                    else{
                        progress.dismiss();
                        Toast.makeText(LoginActivity.this,"Enter Phone No. First",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        mfreetraial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(LoginActivity.this,FreeTrial.class);
                startActivity(i);
            }
        });

    }

    private void userlogin() {
                // The token is read from the TOKEN preferences. When nothing has been stored, the
                // literal "Notfound" is sent instead of an empty string.
                device_Token = getApplicationContext().getSharedPreferences("TOKEN", MODE_PRIVATE).getString("token", "");
                Log.d("TOKEN", "device_Tokenstored  " + device_Token);
                if ("".equals(device_Token)) {
                    device_Token = "Notfound";
                }
        forinterface apiService =
                ForRestBase.createService(forinterface.class);

        Call<List<login>> call = apiService.login(phone,device_Token,code,"android");
        call.enqueue(new Callback<List<login>>() {
            @Override
            public void onResponse(Call<List<login>> call, Response<List<login>> response) {
                if (response.isSuccessful()) {
                    progress.dismiss();
                    // Only the first element of the reply list is checked; status 1 means the
                    // number was accepted.
                    if (response.body().get(0).getStatus() == 1) {
                        try {
                            // Each value goes to its own preference file. BaseActivity reads PHONE
                            // and NAME for the drawer header, and delay reads ID to start the
                            // session.
                            savephone(response.body().get(0).getPhone_no());
                            saveid(response.body().get(0).getInstId());
                            savebranchid(response.body().get(0).getBranchid());
                            saveempname(response.body().get(0).getEmp_name());
                            // blink and delay are both started from the main-thread callback, so
                            // the Handlers they create post back to the main thread.
                            blink();
                            otp_msg.setText("AutoDetecting ....................Please Wait");
                            delay();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        progress.dismiss();
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toastdisplay, (ViewGroup) findViewById(R.id.toast_layout_root));

                        ImageView image = layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.tick);

                        TextView text = layout.findViewById(R.id.text);
                        // Any status other than 1 shows the server's message in the custom toast
                        // layout, prefixed with "Error Message!".
                        text.setText("Error Message!"+response.body().get(0).getMessage());

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, -4);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                } else {
                    progress.dismiss();
                    Toast.makeText(LoginActivity.this, "error in server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<login>> call, Throwable t) {
                // Network or conversion failures land here, and the spinner is dismissed so the
                // screen can be used again.
                progress.dismiss();
                Toast.makeText(LoginActivity.this, "error in server", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Toggles otp_msg between visible and invisible about once per second. A worker thread sleeps
     * one second, then the Handler created on the calling main thread runs the toggle there. The
     * toggle calls blink again until the activity is finishing, and each call creates a new thread
     * and Handler.
     */
    private void blink() {

        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    public void run() {
                        if(otp_msg.getVisibility()== View.VISIBLE){
                            otp_msg.setVisibility(View.INVISIBLE);
                        }else{
                            otp_msg.setVisibility(View.VISIBLE);
                        }
                        // Without this check the cycle would keep rescheduling itself after the
                        // screen closes.
                        if (!isFinishing()) {
                            blink();
                        }
                    }
                });
            }
        }).start();
    }
    /**
     * Reads SMS bodies from the inbox, newest first, through the Telephony provider available from
     * API 19. With at least one message, it logs the newest body, opens HomeActivity, sets
     * sms_found to 1 and finishes this activity. An empty inbox throws an exception, which the
     * outer catch only prints. Otherwise the calling thread sleeps seven seconds before sms_found
     * is checked.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void getAllSmsFromProvider() throws InterruptedException {
        try{
            List<String> lstSms = new ArrayList<String>();
            ContentResolver cr = getContentResolver();
            Cursor c = cr.query(Telephony.Sms.Inbox.CONTENT_URI,
                    new String[] { Telephony.Sms.Inbox.BODY }, null, null, "date DESC");
            int totalSMS = c.getCount();


            // moveToFirst returns false for an empty cursor, which leads to the RuntimeException
            // below.
            if (c.moveToFirst()) {
                if (totalSMS > 0) {
                    lstSms.add(c.getString(0));
                    Log.i("message", c.getString(0));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    Intent i = new Intent(LoginActivity.this,HomeActivity.class);
                    startActivity(i);
                    sms_found=1;
                    c.close();
        finish();
                }


            } else {
                throw new RuntimeException("You have no SMS in Inbox");
            }
            c.close();
            Thread.sleep(7000);
            // Poll the inbox again until a message has been found
            if(sms_found==0){
                getAllSmsFromProvider();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Waits 9000 ms on the main thread's Handler to give the SMS time to arrive through
     * otpReceiver, then checks it once. If the SMS comes later, the user must press login again,
     * which creates a new code.
     */
    private void delay() {
        new Handler().postDelayed(new Runnable() {

            public void run() {
                // the session starts only once the SMS with the OTP sent at login has arrived
                if (fromdevice == null || !fromdevice.contains(code)) {
                    // fromdevice is null when no SMS has been relayed since this activity
                    // registered its receiver. A text that lacks the code, such as an unrelated
                    // SMS, also fails here.
                    Toast.makeText(LoginActivity.this, "OTP not received, try again", Toast.LENGTH_LONG).show();
                    return;
                }
                // Example: with code 4821 and a relayed text of "\r\nMessage: Your code 4821\r\n",
                // contains succeeds. The session is then stored with the id saved by saveid, or ""
                // if none was saved.
                mSessionManager.setLogin(true, getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE).getString("id", ""));
                Intent i = new Intent(LoginActivity.this,HomeActivity.class);
                startActivity(i);
                // finish removes the login screen, so pressing back in HomeActivity does not
                // return to it.
                finish();
            }
        }, 9000);
    }
    /**
     * Each save method writes one key to its own preference file. commit writes synchronously, so
     * the value is stored before delay or BaseActivity read it.
     */
    private void saveempname(String name) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("name", name);
        Log.v("TOKEN", "NAMEstored  " + name);
        editor.commit(); // commit changes

    }
    private void saveid(String id) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("id", id);
        editor.commit(); // commit changes
    }
    private void savebranchid(String branchid) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("branchid", branchid);
        editor.commit(); // commit changes
    }
    private void savephone(String phone) {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("phone", phone);
        editor.commit(); // commit changes
        Log.d("TOKEN", "phone_no  " + phone);
    }
    /**
     * On API 23 and above, requests six runtime permissions in one dialog. Only the write-storage
     * check decides whether the request is made at all.
     */
    public void getPermissions() {
        // 1) Use the support library version ContextCompat.checkSelfPermission(...) to avoid
        // checking the build version since Context.checkSelfPermission(...) is only available
        // in Marshmallow
        // 2) Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The permission is NOT already granted.
                shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION);
                String[] PERMISSIONS = {android.Manifest.permission.READ_SMS,android.Manifest.permission.CALL_PHONE,android.Manifest.permission.ACCESS_FINE_LOCATION,android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.READ_PHONE_STATE};

                // The user's answer arrives later in onRequestPermissionsResult with request code
                // 1.
                requestPermissions(PERMISSIONS, REQUEST_ID_MULTIPLE_PERMISSIONS);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ID_MULTIPLE_PERMISSIONS) {
            // grantResults follows the order of the requested array, so index 0 holds the READ_SMS
            // result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(LoginActivity.this, "Device Location permission granted", Toast.LENGTH_LONG).show();
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shouldShowRequestPermissionRationale(android.Manifest.permission.READ_SMS);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void checkstorage() {
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so the receiver does not
        // outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(otpReceiver);
        super.onDestroy();
    }
}
