/*
 * Shows the employee's day-end trip (start and end place, distance, fare) and lets them submit a
 * travel allowance enquiry with a typed reason. onCreate reads the stored identifiers, shows a
 * blocking spinner and requests the day status; the first entry of that answer is kept in
 * all_data. The submit button opens a reason dialog whose OK button sends that entry's coordinates
 * and place names with the reason. On a "Success" answer HomeActivity is started with
 * task-clearing flags and the process exits. A separate YES/NO confirmation dialog can send the
 * same trip data as conveyance with the stored total distance.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.Emp_daystaus;
import com.dormetec.com.employee.model.enquiryta;
import com.dormetec.com.employee.model.job_Start_pojo;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

public class AfterDayend extends AppCompatActivity {

    /**
     * Filled by checkstorage from shared preferences; each is an empty string when its key was
     * never saved, and is then sent to the server as such.
     */
    String mphone, mbranchid, mid, mjobid;
    private ProgressDialog progress;
    /**
     * Read from preferences with a default of 0 and sent as text by the conveyance request, so 12
     * becomes "12".
     */
    int totaldistanceservice;
    /**
     * Stays null until the day status request answers, and is set to null again when the answer
     * has no body; enquiryTA checks for this before reading entry 0.
     */
    List<Emp_daystaus> all_data;
    View home, arrow;
    TextView destination, source, mdistance;
    private ImageView monthly_TA;
    private Handler mHandler;
    int value1;
    String mreason;
    private int progressInt = 0;
    private boolean mAlreadyStartedService = false;

@Override
protected void onCreate(Bundle savedInstanceState) {
        // The order matters: checkstorage must run before get_emp_Daystatus because the request
        // sends mphone, mbranchid and mid. inject_all_view must create progress before the
        // request, since its callbacks dismiss that dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_dayend);
        checkstorage();
        inject_all_view();
        get_emp_Daystatus();


    }

    /**
     * Each value comes from its own named preference file. Missing keys yield "" or 0 rather than
     * null, so later string use does not meet a null.
     */
    private void checkstorage() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PHONE", Context.MODE_PRIVATE);
        mphone = sharedPreferences.getString("phone", "");
        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("Branch", Context.MODE_PRIVATE);
        mbranchid = sharedPreferences1.getString("branchid", "");
        SharedPreferences sharedPreferences2 = getApplicationContext().getSharedPreferences("ID", Context.MODE_PRIVATE);
        mid = sharedPreferences2.getString("id", "");
        SharedPreferences sharedPreferences3 = getApplicationContext().getSharedPreferences("JOBID", Context.MODE_PRIVATE);
        mjobid = sharedPreferences3.getString("jobid", "");
        SharedPreferences sharedPreferences4 = getSharedPreferences("TOTALDISTANCE", Context.MODE_PRIVATE);
        totaldistanceservice = sharedPreferences4.getInt("totaldistance", 0);


    }

    private void inject_all_view() {

        // Not cancelable, so the user waits on it. It stays up until the day status request answers
        // or fails.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();
        source = findViewById(R.id.textView119);

        destination = findViewById(R.id.textView120);
        arrow = findViewById(R.id.tenn);
        monthly_TA = findViewById(R.id.imageView55);


        // Stretch the source label to the end of the selection view, animated
        ConstraintSet constraintSet = new ConstraintSet();
        ConstraintLayout constraintLayout = findViewById(R.id.nuii);
        constraintSet.clone(constraintLayout);
        // The end is tied to the selection view, and a MATCH_CONSTRAINT width lets the start and
        // end constraints set the label's width instead of its text.
        constraintSet.connect(source.getId(), ConstraintSet.END, R.id.for_month_Selectionww, ConstraintSet.END, 0);
        constraintSet.constrainWidth(source.getId(), ConstraintSet.MATCH_CONSTRAINT);
        ChangeBounds changeBounds = new ChangeBounds();
        changeBounds.setDuration(400);
        // The transition has to begin before applyTo so that ChangeBounds records the old bounds
        // and animates to the new ones over 400 ms.
        TransitionManager.beginDelayedTransition(findViewById(R.id.nuii), changeBounds);
        constraintSet.applyTo(constraintLayout);

        Button backbutton = findViewById(R.id.button37);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity is not finished here and stays in the back stack, so the spinner
                // remains up until onRestart closes it when the user comes back.
                progress.show();
                Intent intent = new Intent(AfterDayend.this, HomeActivity.class);
                startActivity(intent);


            }
        });

        monthly_TA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts a new instance of this same activity on top, which reads the preferences
                // again and repeats the day status request.
                Intent intent = new Intent(AfterDayend.this, AfterDayend.class);
                startActivity(intent);


            }
        });


        Button submit_ta = findViewById(R.id.button38);


        submit_ta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showcustom();

            }
        });
    }

    private void showcustom() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // attachToRoot is false, so the content view only supplies layout parameters and the
        // inflated view is handed to the dialog.
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.enquiryta, viewGroup, false);
        final   AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        // With cancel turned off, the back key and outside touches do not close the dialog; OK is
        // the only way out.
        alertDialogBuilder.setCancelable(false);

        Button Ok = dialogView.findViewById(R.id.buttonOk);
        final EditText reasontext = dialogView.findViewById(R.id.reasontext);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reason is read before enquiryTA because that request sends mreason.
                mreason = reasontext.getText().toString();
                enquiryTA();
                // The request runs asynchronously, so the dialog closes straight away and the
                // answer arrives later through the callback.
                alertDialog.dismiss();

            }
        });

        alertDialog.show();



    }

    /**
     * Needs all_data from a day status response with at least one entry; without it only the error
     * toast shows. Only entry 0 supplies the start and end coordinates and location names.
     */
    private void enquiryTA() {
        if (all_data == null || all_data.isEmpty()) {
            Toast.makeText(AfterDayend.this, "error in server", Toast.LENGTH_LONG).show();
            return;
        }

        final forinterface service = ForRestBase.createService(forinterface.class);
        // Apart from mid and mbranchid from preferences and mreason from the dialog, the location
        // values all come from entry 0 of the day status answer; the remaining three arguments are
        // fixed strings.
        Call<List<enquiryta>> myCall = service.TAenquiry(mid,"0",all_data.get(0).getDay_start_latitude(),all_data.get(0).getDay_start_longitude(),all_data.get(0).getStart_location(),all_data.get(0).getDay_end_latitude(),all_data.get(0).getDay_end_longitude(),all_data.get(0).getEnd_location(),"4566","3",mreason,mbranchid);
        myCall.enqueue(new Callback<List<enquiryta>>() {
            @Override
            public void onResponse(Call<List<enquiryta>> call, retrofit2.Response<List<enquiryta>> response) {





                // A missing or empty body counts as a server error, and the activity stays open.
                if (response.body() == null || response.body().isEmpty()) {
                    Toast.makeText(AfterDayend.this, "error in server", Toast.LENGTH_LONG).show();
                } else if (response.body().get(0).getMessage().equals("Success")) {

                    // The match against "Success" is exact and case-sensitive; any other message
                    // goes to the else branch below.
                    progress.dismiss();
                    Intent intent = new Intent(AfterDayend.this, HomeActivity.class);
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP|intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    System.exit(0);


                } else {

                    progress.dismiss();
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toastdisplay, (ViewGroup) findViewById(R.id.toast_layout_root));
                    ImageView image = layout.findViewById(R.id.image);
                    image.setImageResource(R.drawable.tick);
                    TextView text = layout.findViewById(R.id.text);
                    // No separator is added, so a server message of "Invalid" shows as "Error
                    // Message!Invalid".
                    text.setText("Error Message!"+(response.body().get(0).getMessage()));
                    Toast toast = new Toast(getApplicationContext());
                    // The offsets are in pixels: 1 to the right and 4 up from the
                    // horizontal-centre position.
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, -4);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                }


            }


            @Override
            public void onFailure(Call<List<enquiryta>> call, Throwable t) {
                // Covers network and parsing failures; the reason dialog has already closed, so
                // the user can press submit again.
                Toast.makeText(AfterDayend.this, "error in server", Toast.LENGTH_LONG).show();
            }

        });

    }

    /**
     * Builds a confirmation dialog. YES sends entry 0 of all_data with the stored total distance
     * as conveyance, and NO closes the activity. all_data must already hold at least one entry.
     */
    private void pass_all_intent() {


        try {
            android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
            adb.setTitle("TA Submit");
            adb.setMessage("Are you sure you want to Submit your Travel Allowance?");
            adb.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    forinterface service = ForRestBase.createService(forinterface.class);

                    Call<List<job_Start_pojo>> teammanualTa = service.sendconveyanceToserver(
                            mid,
                            "0",
                            all_data.get(0).getDay_start_latitude(),
                            all_data.get(0).getDay_start_longitude(),
                            all_data.get(0).getStart_location(),
                            all_data.get(0).getDay_end_latitude(),
                            all_data.get(0).getDay_end_longitude(),
                            all_data.get(0).getEnd_location(),
                            String.valueOf(totaldistanceservice),
                            "0",
                            mbranchid);
                    teammanualTa.enqueue(new Callback<List<job_Start_pojo>>() {

                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                        @Override
                        public void onResponse(Call<List<job_Start_pojo>> call, retrofit2.Response<List<job_Start_pojo>> response) {
                            // On "Success" the user sees a confirmation toast, then the activity
                            // finishes and the process exits.
                            if (response.body().get(0).getMessage().equals("Success")) {
                                progress.dismiss();


                                Toast.makeText(AfterDayend.this, "You have Successfully Submitted your TA!!", Toast.LENGTH_LONG).show();
                                finish();
                                System.exit(0);
                                Intent intent = new Intent(AfterDayend.this, HomeActivity.class);
                                startActivity(intent);


                            } else {

                                progress.dismiss();
                                // Any other message is shown as-is in a short toast, and the
                                // activity stays open.
                                Toast.makeText(AfterDayend.this, response.body().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }


                        }


                        @Override
                        public void onFailure(Call<List<job_Start_pojo>> call, Throwable t) {


                        }

                    });
                    // Runs as soon as the request is queued, before any answer, so the
                    // confirmation dialog never waits for the server.
                    dialog.dismiss();


                }
            });
            adb.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                public void onClick(DialogInterface dialog, int which) {

                    Toast.makeText(AfterDayend.this, "You have pressed No!!", Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    // Choosing NO also finishes this activity, not just the dialog.
                    finish();

                }
            });

            android.app.AlertDialog ad = adb.create();
            ad.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void get_emp_Daystatus() {


        final forinterface service = ForRestBase.createService(forinterface.class);
        // The request is keyed by the phone, branch id and employee id that checkstorage loaded.
        Call<List<Emp_daystaus>> myCall = service.emp_daystatus(mphone, mbranchid, mid);

        myCall.enqueue(new Callback<List<Emp_daystaus>>() {
            @Override
            public void onResponse(Call<List<Emp_daystaus>> call, retrofit2.Response<List<Emp_daystaus>> response) {

                // Dismissing first means the spinner closes in every response branch, including
                // the error ones.
                progress.dismiss();
                all_data = response.body();
                // Status 1 fills in the trip details. Any other status shows the server's message
                // instead, and an error answer or an empty list the error toast.
                if (all_data == null || all_data.isEmpty()) {
                    Toast.makeText(AfterDayend.this, "error in server", Toast.LENGTH_LONG).show();
                } else if (all_data.get(0).getStatus() == 1) {
                    final TextView source_cl = findViewById(R.id.textView119);
                    source_cl.setText(all_data.get(0).getStart_location());
                    final TextView destination_cl = findViewById(R.id.textView120);
                    destination_cl.setText(all_data.get(0).getEnd_location());
                    final TextView distance_cl = findViewById(R.id.textView121);
                    // Values are joined with the unit and no space between them, so a distance of
                    // 12.5 shows as "12.5KM" and a fare of 150 as "150Rs".
                    distance_cl.setText(all_data.get(0).getDistance() + "KM");
                    final TextView fareget = findViewById(R.id.textView122);
                    fareget.setText(all_data.get(0).getFare() + "Rs");


                } else {

                    // The server's message follows the prefix directly, so "Day not ended" shows
                    // as "error -Day not ended".
                    Toast.makeText(AfterDayend.this, "error -" + all_data.get(0).getMessage(), Toast.LENGTH_LONG).show();
                }


            }


            @Override
            public void onFailure(Call<List<Emp_daystaus>> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(AfterDayend.this, "error in server", Toast.LENGTH_LONG).show();
            }

        });
    }
    /** Back from HomeActivity: the spinner the back button showed is closed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        progress.dismiss();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finishAffinity also finishes the activities below this
        // one in the task that share its affinity, so back leaves the app instead of going to an
        // earlier screen.
        finishAffinity();
    }

}
