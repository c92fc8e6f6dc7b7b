/*
 * Receives a for_all_intent parcel from its intent, stores the job's id and shows the job's
 * fields. Its three buttons open ImageActivity, Postponed and ReasonActivity. No extras are passed
 * to them, so the stored job id is the only job data this screen leaves behind.
 */
package com.dormetec.com.employee.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.for_all_intent;

/**
 * Shows the ongoing job handed on by TotalJobsActivity, keeps its id as the JOBID preference and
 * leads to its start, postponement or rejection.
 */
public class JobdetailActivity extends AppCompatActivity {
    /**
     * Parcel received under the key "for_all_intent". It is read once in onCreate.
     */
    for_all_intent job;
    Button mstart, mpostpone, mreject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobdetail);
        // The caller must supply this extra. Without it job is null and the next line throws.
        job = getIntent().getParcelableExtra("for_all_intent");
        // Saved before the buttons are wired, so the id is stored as soon as the screen opens,
        // even if no button is pressed.
        savejobid(job.getId());
        ((TextView) findViewById(R.id.detailcompany)).setText(job.getCompany_name());
        ((TextView) findViewById(R.id.detaillocation)).setText(job.getJob_location());
        ((TextView) findViewById(R.id.detailperson)).setText(job.getContact_person());
        ((TextView) findViewById(R.id.detailnumber)).setText(job.getContact_number());
        ((TextView) findViewById(R.id.detailvehicle)).setText(job.getVeh_reg());
        ((TextView) findViewById(R.id.detailimei)).setText(job.getDevice_imei());
        ((TextView) findViewById(R.id.detailtime)).setText(job.getFrom_time() + " - " + job.getTo_time());
        mstart = findViewById(R.id.detailstart);
        mpostpone = findViewById(R.id.detailpostpone);
        mreject = findViewById(R.id.detailreject);
        mstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the job flow. Like the other two buttons, it passes no extras.
                startActivity(new Intent(JobdetailActivity.this, ImageActivity.class));
            }
        });
        mpostpone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(JobdetailActivity.this, Postponed.class));
            }
        });
        mreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(JobdetailActivity.this, ReasonActivity.class));
            }
        });
    }

    private void savejobid(String jobid) {
        // Uses the JOBID file under the key "jobid". Each job opened here overwrites the previous
        // job's id.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("JOBID", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("jobid", jobid);
        // commit writes synchronously, so the id is stored before any button can start the next
        // screen.
        editor.commit();
    }
}
