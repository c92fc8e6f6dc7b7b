/*
 * Shows an employee's travel allowance for one job trip and lets them submit it or send an enquiry
 * about it. On creation it reads ids from shared preferences and fetches the trip's start and end
 * points with Retrofit. It then asks a directions service, through Volley, for the road distance;
 * the reply sets the distance and fare fields and enables the submit button. Submit posts the trip
 * with its distance and fare after a confirmation dialog, and enquiry posts the same trip data
 * with a typed reason. A "Success" reply on either path opens TestActivity, and the back button is
 * blocked.
 */
package com.dormetec.com.employee.views;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.Taresponsepojo;
import com.dormetec.com.employee.model.call_suport_pojo;
import com.dormetec.com.employee.model.enquiryta;
import com.dormetec.com.employee.model.job_Start_pojo;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class convyanceActivity extends AppCompatActivity {
    /**
     * Distance text from the first leg of the directions reply, shown in brackets beside the
     * route.
     */
    String dis;
    TextView source,destination;
    /**
     * Fare as a whole number, derived in find_dis from the leg's distance value and sent as text
     * on both submit and enquiry.
     */
    int fare;
    private ProgressDialog progress;
    private Handler mHandler;

    String mphone,mbranchid,mid,mjobid;
    View arrow;
    View home;
    /**
     * Reason typed into the enquiry dialog; it is empty when the user leaves the box blank, and is
     * sent as-is.
     */
    String mreason;
    /**
     * Whole kilometres from integer division in find_dis; 0 until a directions reply has been
     * parsed.
     */
    int distanceinkm;
    /**
     * Trip rows from get_TaRequired_field; only element 0 is ever read. It stays null until that
     * call succeeds.
     */
    List<Taresponsepojo> all_data;
    /**
     * Static, so one Volley queue is shared by every instance of this screen and is built from the
     * first activity that reaches find_dis.
     */
    static RequestQueue rs ;
    private ImageView monthly_TA;
    /**
     * Counter driven by the runnable from 0 up to 101; it also serves as the next post delay in
     * milliseconds.
     */
    private  int progressInt=0;
    int dis_Calculated=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convyance);

        inject_all_view();
    }

    /**
     * Sets up the spinner dialog, loads the stored ids, starts the trip fetch, and wires the
     * buttons. Submit stays disabled until a directions reply arrives.
     */
    private void inject_all_view() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        mHandler= new Handler();
        // Called directly once, so the first step runs now and later steps run from the handler.
        // The delays 1, 2, ... 100 ms add up to about 5050 ms before the runnable stops reposting.
        runnable.run();

        // This must run before get_TaRequired_field, which sends mid and mjobid; a missing
        // preference arrives as "".
        Checkstorage();
        get_TaRequired_field();
         source = findViewById(R.id.textView119);
        destination= findViewById(R.id.textView120);
        arrow =findViewById(R.id.tenn);
        monthly_TA=findViewById(R.id.imageView55);

        // Copies the current constraints of the nuii layout, then stretches the source label's end
        // to the end of for_month_Selectionww with a match-constraint width.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone((ConstraintLayout) findViewById(R.id.nuii));
        constraintSet.connect(source.getId(), ConstraintSet.END, R.id.for_month_Selectionww, ConstraintSet.END, 0);
        constraintSet.constrainWidth(source.getId(), ConstraintSet.MATCH_CONSTRAINT);
        ChangeBounds transition = new ChangeBounds();
        transition.setDuration(400);
        // The delayed transition must start before applyTo, so that it records the old bounds and
        // animates the change over 400 ms.
        TransitionManager.beginDelayedTransition(findViewById(R.id.nuii), transition);

        constraintSet.applyTo(findViewById(R.id.nuii));
        monthly_TA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        Button ok=findViewById(R.id.button37);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner is shown before the confirmation dialog; NO or closing the dialog
                // hides it, while YES leaves it up until the server answers or the call fails.
                progress.show();
                pass_all_intent();

            }
        });

        Button enquiry_button=findViewById(R.id.button38);
        enquiry_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showcustom();
            }
        });
        // Starts a fresh instance of this same screen, which runs onCreate and every fetch again;
        // the current instance is not finished.
        arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(convyanceActivity.this,convyanceActivity.class);
                startActivity(intent);
                Toast.makeText(convyanceActivity.this, "Refreshing", Toast.LENGTH_SHORT).show();
            }
        });

         home =findViewById(R.id.thom);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(convyanceActivity.this, "home", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Builds a non-cancelable dialog from the enquiryta layout. Its OK button is the only way to
     * close the dialog, and it always sends the enquiry.
     */
    private void showcustom() {

        ViewGroup viewGroup = findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.enquiryta, viewGroup, false);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setView(dialogView);
        builder.setCancelable(false);

        Button btn_positive= dialogView.findViewById(R.id.buttonOk);

        final EditText reasontext= dialogView.findViewById(R.id.reasontext);
        final android.support.v7.app.AlertDialog alertDialog = builder.create();
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is stored in the field before enquiryTA runs, because enquiryTA reads
                // mreason rather than taking a parameter.
                mreason=reasontext.getText().toString();
                enquiryTA();
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Sends the first trip row, the computed distance and fare, the reason and the branch id. The
     * reply is handled the same way as a submit reply.
     */
    private void enquiryTA() {
        // Without a trip from get_TaRequired_field (not answered yet, or failed) nothing is sent.
        if(all_data==null){
            Toast.makeText(convyanceActivity.this, "error in server", Toast.LENGTH_SHORT).show();
            return;
        }
        forinterface mforinterface = ForRestBase.createService(forinterface.class);
        // The distance is sent as whole kilometres, so a 12.5 km leg goes as "12". The fare goes
        // as its decimal text.
        Call<List<enquiryta>> myCall = mforinterface.TAenquiry(mid,mjobid,all_data.get(0).getStart_lat(),all_data.get(0).getStart_long(),
                all_data.get(0).getStart_location(),all_data.get(0).getEnd_lat(),all_data.get(0).getEnd_long(),
                all_data.get(0).getEnd_location(),""+String.valueOf(distanceinkm),""+fare,mreason,mbranchid);
        myCall.enqueue(new Callback<List<enquiryta>>() {
            @Override
            public void onResponse(Call<List<enquiryta>> call, Response<List<enquiryta>> response) {
                if(response.body()==null || response.body().isEmpty()){
                    Toast.makeText(convyanceActivity.this, "error in server", Toast.LENGTH_SHORT).show();
                }
                else if(response.body().get(0).getMessage().equals("Success")){
                    progress.dismiss();
                    Intent intent=new Intent(convyanceActivity.this,TestActivity.class);
                    Toast.makeText(convyanceActivity.this, "You have Successfully Submitted your TA!!", Toast.LENGTH_LONG).show();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                else{
                    progress.dismiss();

                    Toast.makeText(convyanceActivity.this, response.body().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<List<enquiryta>> call, Throwable t) {
                Toast.makeText(convyanceActivity.this, "error in server", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Asks the server for the branch's support number and hands the first entry to
     * call_support_no. A null body or an empty list throws inside the try and is only printed.
     */
    public void get_no_form_client() {
        forinterface mforinterface = ForRestBase.createService(forinterface.class);
        Call<List<call_suport_pojo>> myCall = mforinterface.call_Support(mbranchid);
        myCall.enqueue(new Callback<List<call_suport_pojo>>() {
            @Override
            public void onResponse(Call<List<call_suport_pojo>> call, Response<List<call_suport_pojo>> response) {

                if (response.isSuccessful()) {
                    try {
                        // Any exception thrown here, including one from call_support_no, is caught
                        // and printed, so the callback itself never throws.
                        call_support_no(response.body().get(0).getCallsupport_no());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<call_suport_pojo>> call, Throwable t) {
            }
        });


    }
    /**
     * Moves the counter up by one and mirrors it into the dialog while it is at most 100. Once it
     * passes 100, any pending post of the runnable is removed.
     */
    private void updateProgress() {
        progressInt++;
        if(progressInt>100){
            mHandler.removeCallbacks(runnable);
        }
        else
            progress.setProgress(progressInt);
    }
    /**
     * Runs on the handler's thread, which is the main thread because mHandler is created in
     * onCreate.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run() {
            try {
                updateProgress();
            } catch (final Exception e) {
            } finally {
                // Posting from finally reschedules the runnable even when updateProgress throws,
                // until the count passes 100. The delay is progressInt milliseconds, so it grows by
                // one on each run.
                if(progressInt<=100)
                    mHandler.postDelayed(runnable, progressInt);
            }

        }
    };
    /**
     * Places the call only when CALL_PHONE is already granted; without it the method returns with
     * no message and no permission request. A null number shows a toast instead.
     */
    public void call_support_no(String callsupport_no) {
        try {

            if (callsupport_no != null) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callsupport_no));
                // The permission is checked before startActivity because an ACTION_CALL intent
                // without the grant would throw a SecurityException.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(intent);
            } else {

                Toast.makeText(this, "Getting No Number ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Asks for confirmation before submitting. The try only covers building and showing the
     * dialog, not the button callbacks or the network reply.
     */
    private void pass_all_intent() {
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    convyanceActivity.this);
            builder.setTitle("TA Submit");
            builder.setMessage("Are you sure you want to Submit your Travel Allowance?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {

                    forinterface  mforinterface = ForRestBase.createService(forinterface .class);
                    // all_data is set here because submit is enabled only from the directions
                    // reply, and find_dis is called only after all_data has been filled.
                    Call<List<job_Start_pojo>> myCall = mforinterface.sendconveyanceToserver(mid,mjobid,all_data.get(0).getStart_lat(),all_data.get(0).getStart_long(),
                            all_data.get(0).getStart_location(),all_data.get(0).getEnd_lat(),all_data.get(0).getEnd_long(),all_data.get(0).getEnd_location()
                    ,String.valueOf(distanceinkm),""+fare,mbranchid);
                    myCall.enqueue(new Callback<List<job_Start_pojo>>() {
                        @Override
                        public void onResponse(Call<List<job_Start_pojo>> call, Response<List<job_Start_pojo>> response) {
                            if(response.body()==null || response.body().isEmpty()){
                                progress.dismiss();
                                Toast.makeText(convyanceActivity.this, "error in server", Toast.LENGTH_SHORT).show();
                            }
                            else if(response.body().get(0).getMessage().equals("Success")){
                                progress.dismiss();
                                Intent intent=new Intent(convyanceActivity.this,TestActivity.class);
                                Toast.makeText(convyanceActivity.this, "You have Successfully Submitted your TA!!", Toast.LENGTH_LONG).show();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                            else{
                                progress.dismiss();
                                Toast.makeText(convyanceActivity.this, response.body().get(0).getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onFailure(Call<List<job_Start_pojo>> call, Throwable t) {
                            progress.dismiss();
                            Toast.makeText(convyanceActivity.this, "error in server", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The dialog is closed right after the request is queued, without waiting for
                    // the reply. The spinner opened by the submit click stays up until a callback
                    // dismisses it.
                    dialog.dismiss();
                }
            });

            // NO and cancel both hide the spinner that the submit click opened, so the screen is
            // usable again.
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(convyanceActivity.this, "You have pressed No!!", Toast.LENGTH_LONG).show();
                    progress.dismiss();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    progress.dismiss();
                }
            });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Disables submit first, so that nothing can be sent before a distance exists. It then asks
     * the server for the job's trip, keyed by the employee id and job id.
     */
    public void get_TaRequired_field() {
        Button submit=findViewById(R.id.button37);
        submit.setEnabled(false);
        // A null job id is turned into "" so that the request is still built. After Checkstorage
        // it is normally "" already when the preference is missing.
        if(mjobid==null){
            mjobid="";
        }
        forinterface mforinterface = ForRestBase.createService(forinterface.class);
        Call<List<Taresponsepojo>> myCall = mforinterface.getTaRequiredField(mid,mjobid);
        myCall.enqueue(new Callback<List<Taresponsepojo>>() {
            @Override
            public void onResponse(Call<List<Taresponsepojo>> call, Response<List<Taresponsepojo>> response) {
                // An error answer or an empty list only shows the error toast: neither labels nor
                // distance are set and submit stays disabled.
                if(response.body()==null || response.body().isEmpty()){
                    Toast.makeText(convyanceActivity.this, "error in server", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The list is kept for the later submit and enquiry calls, which reuse element 0.
                all_data = response.body();
                TextView source=findViewById(R.id.textView119);
                source.setText(all_data.get(0).getStart_location());
                TextView destination=findViewById(R.id.textView120);
                destination.setText(all_data.get(0).getEnd_location());
                // Each point is passed as "lat,long", for example "12.97,77.59", which becomes the
                // origin and destination of the directions request.
                find_dis(convyanceActivity.this,all_data.get(0).getStart_lat()+","+all_data.get(0).getStart_long(),all_data.get(0).getEnd_lat()+","+all_data.get(0).getEnd_long());
            }
            @Override
            public void onFailure(Call<List<Taresponsepojo>> call, Throwable t) {
            }
        });
    }

    /**
     * source_add and dest_add are each "lat,long", as built by get_TaRequired_field.
     */
    void find_dis(Activity ctx, String source_add, final String dest_add ){
        Log.v("JOB","FIRST"+source_add);
        Log.v("JOB","second"+dest_add);

        // The queue is created lazily on the first call and reused after that, because the field
        // is static.
        if(rs == null)
        {
            rs = Volley.newRequestQueue(ctx);

        }
        dis_Calculated=0;
        VolleyLog.DEBUG=true;
        // Builds the directions URL from the host that ForRestBase supplies, with the two
        // coordinate strings as origin and destination.
        String url = ForRestBase.directionsHost() + "maps/api/directions/json?origin="
                + source_add.replaceAll("//s+", "%20") + "&destination=" + dest_add.replaceAll("//s+", "%20") + "&key=YOUR_API_KEY";
        // The reply is parsed on the main thread. Each lookup step catches its own JSONException
        // and continues with an empty object or array, so a bad reply ends in the zero-distance
        // branch below.
        StringRequest strReq = new StringRequest(Request.Method.POST,url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String endAddress = "";
                        String startAddress = "";
                        Log.v("JOB","response"+response);

                        // Starts as an empty object so that later lookups throw JSONException
                        // rather than hitting a null when the body does not parse.
                        JSONObject object = new JSONObject();
                        try {
                            JSONTokener tk = new JSONTokener(response.toString());
                            object = new JSONObject(tk);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            // The status is only logged. A reply with an empty routes array, or one
                            // that is not a JSON object, throws at the leg lookup and falls into the
                            // zero-distance branch.
                            String responseString = object.getString("status");
                            Log.v("JOB","responseString"+responseString);

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }

                        // Starts empty for the same reason: a missing routes key makes
                        // getJSONObject(0) below throw JSONException.
                        JSONArray routesArray = new JSONArray();
                        try {

                            routesArray = object.getJSONArray("routes");

                            Log.v("EXPENSE","routesArray"+routesArray);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try{

                            JSONObject route = routesArray.getJSONObject(0);


                            Log.v("EXPENSE","route"+route);

                        }
                        catch(JSONException e ){

                            e.printStackTrace();
                        }

                        String distance_value = "";
                        try{


                             // Everything is read from the first route's first leg; other routes
                             // and legs are ignored.
                             dis = routesArray.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("distance").getString("text");


                           distance_value = routesArray.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("distance").getString("value");

                           endAddress = routesArray.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getString("end_address");

                           startAddress = routesArray.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getString("start_address");


                            Log.v("JOB","end"+dis);
                            Log.v("JOB","fisrtt"+distance_value);

                            // The distance value is divided by 1000 using integer division. For a
                            // value of "12500" this gives distanceinkm 12 and a fare of 12*2 = 24;
                            // a value of "999" gives 0 and 0.
                            distanceinkm = Integer.parseInt(distance_value)/1000;

                            TextView disKm=findViewById(R.id.textView121);
                            disKm.setText("( "+dis+")");

                            // allowance is 2 per km
                             fare = Integer.parseInt(distance_value)/1000*2;

                            TextView moneyKm=findViewById(R.id.textView122);
                            moneyKm.setText("("+fare+") RS");

                            // Submit is enabled only here or in the catch below, so a reply from
                            // the directions service is required before the user can submit.
                            Button submit=findViewById(R.id.button37);
                            submit.setEnabled(true);
                        }catch(JSONException e){
                            // On a parse failure submit is still enabled, and the labels show
                            // zero. fare and distanceinkm keep whatever they held, which is 0 on a
                            // first load.
                            Button submit=findViewById(R.id.button37);
                            submit.setEnabled(true);
                            TextView disKm=findViewById(R.id.textView121);
                            disKm.setText( "0 km ");

                            TextView moneyKm=findViewById(R.id.textView122);
                            moneyKm.setText( "Rs 0");
                            e.printStackTrace();
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {

            // A network or HTTP error from the directions request is only logged. The labels stay
            // unset and submit stays disabled.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("qwerty_All","error.getMessage()");


            }
        });
        // Adding request to request queue
        rs.add(strReq);
    }

    /**
     * Reads the phone, branch id, employee id and job id, each from its own private preferences
     * file, into fields used by the later requests.
     */
    private void Checkstorage() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PHONE", Context.MODE_PRIVATE);

        mphone =prefs.getString("phone","");


        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("Branch", Context.MODE_PRIVATE);

        mbranchid =prefs1.getString("branchid","");

        SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("ID", Context.MODE_PRIVATE);

        mid =prefs2.getString("id","");
        SharedPreferences prefs3 = getApplicationContext().getSharedPreferences("JOBID", Context.MODE_PRIVATE);

        mjobid =prefs3.getString("jobid","");


    }
    /**
     * super is not called, so the back button never leaves this screen; it only shows the toast.
     */
    @Override
    public void onBackPressed() {
            Toast.makeText(this, "You cannot go back, you need to submit your TA or else you  can press Enquiry Button", Toast.LENGTH_LONG).show();
    }
}
