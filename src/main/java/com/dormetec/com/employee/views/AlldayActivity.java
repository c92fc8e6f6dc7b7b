/*
 * Shows the installer's jobs for the day and lets the user reject or postpone one of them.
 * onCreate reads the phone, branch and id values from shared preferences, then builds the spinner
 * and view references, then requests the job list, and every later request sends those same three
 * values. Tapping a row's button stores that row's job id in the shared jobid field and opens a
 * dialog. The dialog copies its inputs into fields and calls rejectjob or postponedjob, which read
 * those fields instead of taking parameters. A successful reply from either request opens
 * TotalJobsActivity.
 */
package com.dormetec.com.employee.views;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.for_all_intent;
import com.dormetec.com.employee.model.for_req_back;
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

public class AlldayActivity extends AppCompatActivity {


    /**
     * Filled by the adapter installed in alldayjob, with one inflated row per job.
     */
    ListView for_next_day_list;
    /**
     * Each getView call reassigns these to the buttons of the row it inflates, so after rendering
     * they point at the last row built; the click listeners do not depend on them.
     */
    Button mreject,mpostponed;
    /**
     * Held as a field rather than a local because the callback in timePicker writes the chosen
     * time into it.
     */
    EditText posttime;
    /**
     * The first four are looked up in injectviews from the activity layout; each list row fills
     * its own views that use the same ids.
     */
    TextView  mclinet,mcontact,mlocation,mcontactno,mstart,mend;
    /**
     * Created and shown in injectviews, and dismissed only by the callbacks in alldayjob.
     */
    ProgressDialog progress;
    /**
     * Read by every adapter method; it is null when a response has no body, and getCount then
     * reports zero rows by catching the exception.
     */
    List<for_all_intent>joblist;

    /**
     * Never reassigned in this class, so it adds nothing before the space in the time text.
     */
    String date_time = "";
    /**
     * Last picked hour (0 to 23) and minute; timePicker resets both to the current time each time
     * it opens.
     */
    int mHour, mMinute;
    /**
     * Shared across postpone dialogs, so a later dialog opens its date picker on the day picked
     * before.
     */
    Calendar myCalendar;
    /**
     * Request state passed between methods: phone, branch and id come from preferences, jobid from
     * the clicked row, and the reason and date values from the dialogs.
     */
    String mphone,mbranchid,mdatepost,mid,jobid,mjobid,mreasonreject,mreason;

    /**
     * Body of the last postpone response.
     */
    List<postponed_req> all_data;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allday);
        // Must run before alldayjob, because that request sends mphone, mbranchid and mid.
        checkstorage();
        // Must also run before alldayjob, whose callbacks dismiss progress and set the adapter on
        // the list view created here.
        injectviews();
        alldayjob();
    }

    private void injectviews() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        // The user cannot cancel the spinner, so it stays up until a callback closes it.
        progress.setCancelable(false);
        progress.show();


        for_next_day_list = findViewById(R.id.insatlltionlist);

        mclinet = findViewById(R.id.clientapiall);
        mcontact = findViewById(R.id.personapiall);
        mlocation = findViewById(R.id.locationapiall);
        mcontactno = findViewById(R.id.callapiall);
        mreject = findViewById(R.id.reject);
        // Starts at the current date and time, so the first date picker opens on today.
        myCalendar = Calendar.getInstance();
    }

    private void checkstorage() {
        // Each lookup returns an empty string when its key is absent, and that empty string is
        // then sent in requests as it is.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = sharedPreferences.getString("phone", "");


        SharedPreferences sgd =  getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid =  sgd.getString("branchid","");

        SharedPreferences idd =  getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid =  idd.getString("id","");


       SharedPreferences shjobid =  getApplicationContext().getSharedPreferences("JOBID",MODE_PRIVATE);
       mjobid =   shjobid.getString("jobid","");
    }

    /**
     * Fetches the day's jobs and installs an adapter over the returned list. The spinner shown in
     * injectviews stays up until a response or a failure arrives.
     */
    private void alldayjob() {
        ForRestBase.createService(forinterface.class).all_jobs_installer(mphone
                ,mbranchid,mid).enqueue(new retrofit2.Callback<List<for_all_intent>>() {
            @Override
            public void onResponse(Call<List<for_all_intent>> call, Response<List<for_all_intent>> response) {

                if (response!=null){
                    // Dismissed on every response, including HTTP error statuses, where body()
                    // returns null.
                    progress.dismiss();

                    joblist = response.body();



                    for_next_day_list.setAdapter(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            // A null joblist throws here, and the catch turns that into an empty
                            // list.
                            try {
                                return joblist.size();
                            }catch (Exception e ){
                                e.printStackTrace();
                            }
                            return 0;
                        }

                        @Override
                        public Object getItem(int position) {
                            return joblist.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return 0;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            // A fresh row is inflated on every call and convertView is not used,
                            // so each row gets its own listeners.
                            View view = getLayoutInflater().inflate(R.layout.for_all_day_row,parent,false);

                            try {
                                // Overwritten each time a row is rendered; the click handlers set
                                // it again, so the request uses the clicked row's id.
                                jobid = joblist.get(position).getId();
                                TextView text = view.findViewById(R.id.clientapiall);
                                text.setText(joblist.get(position).getCompany_name());
                                TextView text1 = view.findViewById(R.id.locationapiall);
                                text1.setText(joblist.get(position).getJob_location());
                                TextView text2 = view.findViewById(R.id.personapiall);
                                text2.setText(joblist.get(position).getContact_person());
                                TextView text3 = view.findViewById(R.id.callapiall);
                                text3.setText(joblist.get(position).getContact_number());

                                mreject =view.findViewById(R.id.reject);
                                mpostponed = view.findViewById(R.id.postponed);
                                // The listener captures position, which ties the click to this
                                // row's job.
                                mreject.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // act on the job of the clicked row, not the last one rendered
                                        jobid = joblist.get(position).getId();
                                        showcustomreject();
                                    }
                                });
                                mpostponed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        jobid = joblist.get(position).getId();
                                        showcustom();
                                    }
                                });

                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            return view;
                        }

                    });
                }

            }

            @Override
            public void onFailure(Call<List<for_all_intent>> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(AlldayActivity.this, "error in server", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Shows a dialog the user cannot dismiss by tapping outside it; OK copies the typed reason
     * into mreasonreject and starts the reject request, while Cancel only closes the dialog. jobid
     * must already be set by a row click.
     */
    private void showcustomreject(){
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.reject, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        builder.setCancelable(false);
        Button btnOk = dialogView.findViewById(R.id.buttonOkreject);
        Button btn_cancel =dialogView.findViewById(R.id.buttonrejectcancel);
        EditText rejecttext = dialogView.findViewById(R.id.rejecttext);

        final AlertDialog alertDialog = builder.create();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason may be empty; it is sent as typed.
                mreasonreject = rejecttext.getText().toString();
                rejectjob();
                // The dialog closes as soon as the request is queued, before any reply arrives.
                alertDialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    private void rejectjob() {
        // Sends the action name "rejectjob" together with the ids, the job id and the reason.
        ForRestBase.createService(forinterface.class).request_back(mphone,mbranchid,mid,jobid,mreasonreject,"rejectjob").enqueue(new Callback<List<for_req_back>>() {
            @Override
            public void onResponse(Call<List<for_req_back>> call, Response<List<for_req_back>> response) {
                try {
                    // Success needs a 2xx status and a true status on the first element; a null
                    // body or an empty list throws inside the try, and the catch below shows
                    // nothing.
                    if (response.isSuccessful()&&response.body().get(0).isStatus()){
                        Intent intent = new Intent(AlldayActivity.this , TotalJobsActivity.class);

                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toastdisplay, (ViewGroup) findViewById(R.id.toast_layout_root));

                        ImageView image = layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.tick);

                        TextView text = layout.findViewById(R.id.text);
                        text.setText("You have Successfully Rejected your Job!!");

                        Toast toast = new Toast(getApplicationContext());
                        // Centered horizontally, with offsets of 1 on x and -4 on y.
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, -4);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                        // This activity is not finished here, so it stays in the back stack under
                        // TotalJobsActivity.
                        startActivity(intent);
                    }

                    else {
                        LayoutInflater inflater = getLayoutInflater();
                        View layout = inflater.inflate(R.layout.toastdisplay, (ViewGroup) findViewById(R.id.toast_layout_root));

                        ImageView image = layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.tick);

                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Error in rejecting job!!");

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, -4);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                }catch (Exception e ){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<for_req_back>> call, Throwable t) {
                // Reached on transport or conversion failure, not on HTTP error statuses.
                Toast.makeText(AlldayActivity.this, "Error In rejecting job", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Builds the postpone dialog, which the user cannot dismiss by tapping outside it. It has
     * reason, date and time fields; tapping the date or time field opens a picker, and OK builds
     * mdatepost from the two texts, then starts the postpone request.
     */
    private void showcustom() {
        //before inflating the custom alert dialog layout, we will get the current activity viewgroup
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.postponed, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);

        builder.setCancelable(false);
        Button btnOk = dialogView.findViewById(R.id.buttonOk);
        Button btn_cancel =dialogView.findViewById(R.id.buttonnopost);
        EditText postponedtext = dialogView.findViewById(R.id.postponedtext);
        // Declared final so the listeners below can use it.
        final EditText date = dialogView.findViewById(R.id.reasontextdate);
        posttime = dialogView.findViewById(R.id.texttime);


        final AlertDialog alertDialog = builder.create();



        final  DatePickerDialog.OnDateSetListener dat = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picker's month is 0-based, like Calendar.MONTH, so it is stored without a
                // shift; formatting then prints it 1-based, so month 0 becomes "01".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // The US locale keeps the digits ASCII whatever the device language is.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                date.setText(sdf.format(myCalendar.getTime()));
            }


        };
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on myCalendar's current date, which is either today or the last pick.
                new DatePickerDialog(AlldayActivity.this, dat, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                mdatepost = date.getText().toString() + posttime.getText().toString();
            }
        });

        posttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                timePicker();


            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Both values are copied into fields because postponedjob reads mreason, mdatepost
              // and jobid rather than taking parameters. The time text starts with its own space.
              mreason=postponedtext.getText().toString();
                // With the date text D and 2:05 PM picked, this becomes D followed by " 14:5".
                mdatepost = date.getText().toString() + posttime.getText().toString();
                postponedjob();
                alertDialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }

    /**
     * Opens a time picker set to the current time; when the user sets a time it stores the hour
     * and minute and writes them into posttime.
     */
    private void timePicker() {

        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);


                TimePickerDialog mtimePickerDialog = new TimePickerDialog(this,new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        mHour= hourOfDay;
                        mMinute = minute;
                        // Neither value is zero-padded, so 9 and 5 give " 9:5".
                        posttime.setText(date_time + " " + hourOfDay + ":" + minute);
                    }
                },mHour,mMinute,false);
                mtimePickerDialog.show();

    }

    private void postponedjob() {
        // Sends the reason, the combined date and time, and the job id set by the last row click.
        ForRestBase.createService(forinterface.class).postponedrequest(mphone,mbranchid,mid,mreason,mdatepost,jobid).enqueue(new Callback<List<postponed_req>>() {
            @Override
            public void onResponse(Call<List<postponed_req>> call, Response<List<postponed_req>> response) {
                   all_data = response.body();

                   // An HTTP error status (null body) or an empty list is a failure. The match
                   // against "Success" is exact and case-sensitive.
                   if (all_data != null && !all_data.isEmpty() && all_data.get(0).getMessage().equals("Success")){
                       Intent intent = new Intent(AlldayActivity.this , TotalJobsActivity.class);
                       // TotalJobsActivity is started before the confirmation toasts are shown.
                       startActivity(intent);

                       LayoutInflater inflater = getLayoutInflater();
                       View layout = inflater.inflate(R.layout.toastdisplay, (ViewGroup) findViewById(R.id.toast_layout_root));

                       ImageView image = layout.findViewById(R.id.image);
                       image.setImageResource(R.drawable.tick);

                       TextView text = layout.findViewById(R.id.text);
                       text.setText("your job is suceesfully postponed!!");

                       Toast toast = new Toast(getApplicationContext());
                       toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, -4);
                       toast.setDuration(Toast.LENGTH_LONG);
                       toast.setView(layout);
                       toast.show();

                      Toast.makeText(AlldayActivity.this, "your job is suceesfully postponed!!", Toast.LENGTH_LONG).show();
                   } else {
                       Toast.makeText(AlldayActivity.this, "Problem in postponed!!", Toast.LENGTH_LONG).show();
                   }
            }

            @Override
            public void onFailure(Call<List<postponed_req>> call, Throwable t) {
                // Transport or conversion failures show the same message as a rejected request.
                Toast.makeText(AlldayActivity.this, "Problem in postponed!!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, TotalJobsActivity is started.
        startActivity(new Intent(this , TotalJobsActivity.class));
        progress.show();
    }

}
