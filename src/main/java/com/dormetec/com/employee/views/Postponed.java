/*
 * Lets the user pick a new date and time for the current job, type a reason, and send a
 * postponement request built from values stored in SharedPreferences. checkstorage runs in
 * onCreate before the views are bound, because the request needs the phone, branch, id and job id
 * it loads. The date picker writes a formatted date into postdate, the time picker writes into
 * posttime, and Done joins both texts into one string. A first list item with status 1 opens
 * TotalJobsActivity; any other outcome, including a network failure, shows an error toast.
 */
package com.dormetec.com.employee.views;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.postponed_req;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Postponed extends AppCompatActivity {
    Button btnDone;
    EditText postdate,Reason,posttime;
    String  pending, pendingshared,mphone, mbranchid, mid, mjobid;
    String medittextpostdate,medittextreason;
    /**
     * Holds the last picked date, so the date dialog reopens on it; it starts at the current date.
     */
    Calendar myCalendar;
    List<postponed_req> all_data;
    int mHour,mMinute;
    /**
     * Stays empty, so the posttime text always begins with a single space.
     */
    String date_time="";
    String installtionid_intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_postponed);
        checkstorage();
        injectview();
    }

    private void injectview() {
        postdate = findViewById(R.id.inPostDate);
        posttime=findViewById(R.id.inPosttime);
        Reason=findViewById(R.id.Reasonpostponed);
        btnDone=findViewById(R.id.btnDone);
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener datee = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                // DatePicker months are zero-based like Calendar.MONTH, so the month is set as
                // received.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, month);
                myCalendar.set(Calendar.DAY_OF_MONTH, day);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits and separators ASCII whatever the device locale is.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                postdate.setText(sdf.format(myCalendar.getTime()));
            }
        };
        postdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Postponed.this, datee, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                // The dialog does not block, so this reads postdate before a date is chosen; Done
                // overwrites the field with fresh text anyway.
                medittextpostdate =postdate.getText().toString();
            }
        });
        posttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timePicker();

            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No separator is added, because posttime already starts with a space: picking
                // 14:07 yields the formatted date followed by " 14:7".
                medittextpostdate=postdate.getText().toString()+posttime.getText().toString();
                medittextreason=Reason.getText().toString();

                Log.v("time", "== time != time" + medittextpostdate);
                forinterface jobb = ForRestBase.createService(forinterface.class);
                // The job id goes last, after the reason and the date-time string.
                Call<List<postponed_req>> c2 = jobb.postponedrequest(mphone, mbranchid, mid, medittextreason,medittextpostdate,mjobid);
                c2.enqueue(new Callback<List<postponed_req>>() {
                    @Override
                    public void onResponse(Call<List<postponed_req>> call, Response<List<postponed_req>> response) {
                        // an unsuccessful response carries no body
                        if (response.body() != null && !response.body().isEmpty()
                                && response.body().get(0).getStatus() == 1) {
                            all_data=response.body();
                            startActivity(new Intent(Postponed.this,TotalJobsActivity.class));
                            Toast.makeText(Postponed.this, "your job is suceesfully postponed!!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Postponed.this, "Problem in postponed!!", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<List<postponed_req>> call, Throwable t) {
                        Toast.makeText(Postponed.this, "Problem in postponed!!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
    private void timePicker() {
        // The dialog opens on the current time, not on a previous pick.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog mtime = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                mHour=hourOfDay;
                mMinute=minute;
                // Hour and minute are printed without padding in 24-hour form, so 9:05 appears as
                // " 9:5" even though the dialog shows a 12-hour clock.
                posttime.setText(date_time+" "+hourOfDay+":"+minute);
            }
        }, mHour,mMinute,false);
        mtime.show();
    }
    private void checkstorage() {
        // A missing key yields an empty string, which is sent to the server as it is.
        mphone = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE).getString("phone", "");
        mbranchid = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE).getString("branchid", "");
        mid = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE).getString("id", "");
        mjobid = getApplicationContext().getSharedPreferences("JOBID", MODE_PRIVATE).getString("jobid", "");
    }
    @Override
    public void onBackPressed() {
        // super finishes this screen, and TotalJobsActivity is then opened instead of returning to
        // the previous one.
        super.onBackPressed();
        startActivity(new Intent(this, TotalJobsActivity.class));
        return;
    }

}
