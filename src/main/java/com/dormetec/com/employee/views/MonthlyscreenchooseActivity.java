/*
 * Lets the user pick a from-date and a to-date and opens MonthlyjobActivity with both. onCreate
 * first binds the views, then shows the name stored in the "NAME" preferences. Both date fields
 * share one DatePickerDialog listener and one Calendar. The flag field is set by whichever field
 * was tapped and tells that listener which label and string to update. Submit checks the strings
 * nfromdate and ntodate and starts the job screen only when both are non-empty, passing them as
 * the "fromdata" and "todata" extras.
 */
package com.dormetec.com.employee.views;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dormetec.com.employee.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MonthlyscreenchooseActivity extends AppCompatActivity {
    private Button mbuttonsubmit;
    private ProgressDialog progress;
    private EditText mfromdate,mtodate;
    TextView musername;

    String mname;

    String nfromdate,ntodate;

    /**
     * Set to 1 when the from-date field is tapped and 0 for the to-date field; the shared listener
     * reads it to decide which field gets the chosen date.
     */
    int flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthlyscreenchoose);
        injectview();
        // Runs after injectview, so musername is already bound when the name is written into it.
        checkstorage();
    }

    private void checkstorage() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("NAME", Context.MODE_PRIVATE);
        mname = prefs.getString("name", "");
        musername.setText(mname);
    }

    private void injectview() {
        mfromdate=findViewById(R.id.fromdatemonth);
        mtodate=findViewById(R.id.todatemonth);
        musername = findViewById(R.id.usernamemonth);

        mbuttonsubmit=findViewById(R.id.activity_register_btn_signindone);
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);

        //Date picker
        myCalendar = Calendar.getInstance();

        // The DatePicker month is zero-based like Calendar.MONTH, so it is stored without
        // adjustment. Because one Calendar serves both fields, the next picker opens at whichever
        // date was chosen last.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if(flag==1)
                {
                    updateLabelfrom();
                }
                else
                {
                    updateLabelto();
                }
            }

        };

        mtodate.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                flag=0;
                // show() returns at once without waiting for a choice, so the read that follows
                // captures the field's text from before this pick; updateLabelto replaces ntodate
                // once a date is set.
                new DatePickerDialog(MonthlyscreenchooseActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                //get text field Value
                ntodate = mtodate.getText().toString();

            }
        });
        mfromdate.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                flag=1;
                new DatePickerDialog(MonthlyscreenchooseActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

                nfromdate = mfromdate.getText().toString();
            }
        });
        mbuttonsubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //check field is valid or not; the from-date check opens the job screen once both are set
                isValidfromdate(nfromdate);
                // Example: from set and to empty, the from check above starts nothing and this
                // line marks the to-date field. Both empty, both fields get an error.
                if (TextUtils.isEmpty(ntodate)) isValidtodate(ntodate);

            }
        });

    }

    /**
     * Marks a missing (null or "") to-date. Submit calls it only then; the job screen is opened by
     * isValidfromdate.
     */
    private void isValidtodate(String ntodate) {


        if(TextUtils.isEmpty(ntodate))
        {

            mtodate.setError("Text feild cannot be empty");

        }

        else{
            Intent i=new Intent(MonthlyscreenchooseActivity.this,MonthlyjobActivity.class);
            i.putExtra("fromdata",nfromdate);
            i.putExtra("todata",ntodate);
            startActivity(i);


        }

    }

    /**
     * Shared by both pickers and both label updaters; it is created in injectview before any
     * listener can use it.
     */
    Calendar myCalendar;


    private void isValidfromdate(String nfromdate) {


        // A null string (never tapped) and "" both count as empty.
        if(TextUtils.isEmpty(nfromdate))
        {

            mfromdate.setError("Text feild cannot be empty");

        }

        else if (!TextUtils.isEmpty(ntodate)) {
            // When both dates are present, the to-date comes from the field rather than a
            // parameter, and the two strings go to MonthlyjobActivity as extras.
            Intent i=new Intent(MonthlyscreenchooseActivity.this,MonthlyjobActivity.class);
            i.putExtra("fromdata",nfromdate);
            i.putExtra("todata",ntodate);
            startActivity(i);


        }

    }

    private void updateLabelto() {

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps ASCII digits whatever the device locale. The pattern gives a four-digit
        // year and a two-digit, one-based month and day.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        mtodate.setText(sdf.format(myCalendar.getTime()));
        // The field and ntodate get the same string, so submit sends exactly what is displayed.
        ntodate=sdf.format(myCalendar.getTime());
        Log.v("DATE","ntodate: "+ntodate);
    }

    private void updateLabelfrom() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        mfromdate.setText(sdf.format(myCalendar.getTime()));
        nfromdate=sdf.format(myCalendar.getTime());
        Log.v("DATE","nfromdate: "+nfromdate);

    }
    @Override
    public void onBackPressed() {
        // super finishes this screen; HomeActivity is then started as a new screen.
        super.onBackPressed();
        startActivity(new Intent(MonthlyscreenchooseActivity.this, HomeActivity.class));

    }
}
