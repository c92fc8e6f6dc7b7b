/*
 * Closes the current job on the server and moves on to the conveyance screen. onCreate builds a
 * non-cancelable spinner and loads the phone, id, job id and branch id from their preference
 * files, plus the language file. It then makes the close button send these values to the close
 * service. The message on the first reply element decides whether convyanceActivity opens or the
 * message is shown, and every outcome dismisses the spinner. Back is blocked, so the job must be
 * closed first.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.for_all_intent;
import com.dormetec.com.employee.model.for_job_close;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobcloseActivity extends AppCompatActivity {

    SharedPreferences sf;
    SharedPreferences.Editor ed;



    private   Button mjobclose;
    ProgressDialog progress;


    String mbranchid;
    String mid;
    String mphone;
    String mjobid;

    for_all_intent all_related_data;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobclose);

        mjobclose     =findViewById(R.id.button42);


        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);


    // This must run before any click can happen, because the click handler and onBackPressed read
    // the loaded values and sf.
    checkstorage();


        mjobclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The spinner cannot be cancelled, so it stays up until one of the callbacks below
                // dismisses it.
                progress.show();


                // The argument order here is phone, id, job id, branch id.
                Call<List<for_job_close>> for_job_close = ForRestBase.createService(forinterface.class).for_job_close(mphone,mid,mjobid,mbranchid);

                for_job_close.enqueue(new Callback<List<for_job_close>>() {
                    @Override
                    public void onResponse(Call<List<for_job_close>> call, Response<List<for_job_close>> response) {



                        try {
                            if (response.isSuccessful()) {


                                // Only the exact message "Success" on the first element moves on.
                                // Any other reply shows its message. An empty list or null body
                                // throws and is caught below.
                                if (response.body().get(0).getMessage().equals("Success")) {
                                    progress.dismiss();


                                    Intent startIntent = new Intent(JobcloseActivity.this, convyanceActivity.class);
                                    startActivity(startIntent);



                                } else {
                                    progress.dismiss();
                                    Toast.makeText(JobcloseActivity.this, response.body().get(0).getMessage(), Toast.LENGTH_LONG).show();
                                }


                            } else {
                                // A non-2xx reply gets the same generic message as a network
                                // failure.
                                progress.dismiss();
                                Toast.makeText(JobcloseActivity.this, "error in server", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            progress.dismiss();
                            Toast.makeText(JobcloseActivity.this, "error in server", Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void onFailure(Call<List<for_job_close>> call, Throwable t) {
                        progress.dismiss();
                        Toast.makeText(JobcloseActivity.this, "error in server", Toast.LENGTH_LONG).show();
                    }
                });




            }
        });


    }



    /**
     * Each value defaults to an empty string when its preference is missing and is still sent as
     * it is.
     */
    private void checkstorage() {


        SharedPreferences getphone = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone    =     getphone.getString("phone","");


        SharedPreferences getbranch = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid    =     getbranch.getString("branchid","");

        SharedPreferences getid = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid    =     getid.getString("id","");


        SharedPreferences getjobid = getApplicationContext().getSharedPreferences("JOBID", MODE_PRIVATE);
        mjobid    =     getjobid.getString("jobid","");




        lang();

    }
    /**
     * Opens the installerdemo preferences, which hold the language choice read by onBackPressed.
     */
    private void lang() {
        try {

            sf = getSharedPreferences("installerdemo", MODE_PRIVATE);
            ed = sf.edit();

        }catch (Exception e){ e.printStackTrace();}
    }


    /**
     * Back is consumed without calling super. The toast is in Hindi only when the stored language
     * is hindi.
     */
    @Override
    public void onBackPressed() {
        if (sf.getString("language","yeye").equals("hindi")) {
            Toast.makeText(this, "आप वापस नहीं जा सकते, पहले अपना काम बंद करें ", Toast.LENGTH_SHORT).show();

        }
        else
        {
            Toast.makeText(this, "You cannot go back , First close your job", Toast.LENGTH_LONG).show();

        }
    }
}
