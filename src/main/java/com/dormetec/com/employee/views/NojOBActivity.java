/*
 * Screen for an installer who has no current job. On creation it reads the installer's phone,
 * branch and id from shared preferences and shows a blocking spinner. It then starts three
 * asynchronous jobs: a Retrofit place-of-work lookup, a Volley POST for the no-job image list, and
 * a Google Play Services location client. Each location fix overwrites the coordinate and address
 * fields. The start button and the day-end dialog later send those fields to the server. Start
 * posts a location-in record and then relaunches this activity; day end posts an end-of-day record
 * and opens the home screen.
 */
package com.dormetec.com.employee.views;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dormetec.com.employee.R;
import com.dormetec.com.employee.adapter.ImageAdapter;
import com.dormetec.com.employee.helper.getlocation;
import com.dormetec.com.employee.model.Employee_placeofwork;
import com.dormetec.com.employee.model.ImageFetch;
import com.dormetec.com.employee.model.day_start;
import com.dormetec.com.employee.model.for_day_count;
import com.dormetec.com.employee.model.for_locaiton_in_pojo;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NojOBActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    SharedPreferences prefs;

    ImageView arrow;
    ProgressDialog progress;
    /**
     * Pending-job count from the last getcount response, kept as text and compared against "0".
     */
    String pending;
    /**
     * Created at field initialisation so make_google_Api_client only has to configure it; both
     * intervals below are in milliseconds.
     */
    LocationRequest mLocationRequest = new LocationRequest();
    GoogleApiClient mGoogleApiClient;
    /**
     * 15000 ms is the normal update interval; FASTEST_INTERVAL caps delivery at one fix per 5000
     * ms.
     */
    private long UPDATE_INTERVAL = 1000 * 15;
    private long FASTEST_INTERVAL = 1000 * 5;
    //Views
    ImageView mButtonrefresh;
    TextView mlocation;
    TextView mtext;
    Button mdayend;
    Button mstart;
    /**
     * Both are set by the start click and read again in do_location_in's success toast, so they
     * must be assigned before that call is made.
     */
    Location to_reach;
    Location  tonow;
    /**
     * Null until getemp_placeofwork gets a response; the start click's NullPointerException catch
     * covers a tap made before then.
     */
    List<Employee_placeofwork> forempdata;
    // String
    String daycount;
    String mphone;
    String mbranchid;
    String current_address;
    List<ImageFetch> fetchimage;
    String mid;
    String mname;
    /**
     * Latest fix as decimal strings, written by onLocationChanged; null before the first fix, so
     * the "" + concatenations in dayend send the text "null".
     */
    String lat_intent;
    String lng_intent;
    /**
     * Coordinates copied from the first place-of-work entry.
     */
    String latapi;
    String longapi;
    private RecyclerView recyclerView;
    /**
     * Created in checkid, appended to by fetchimage, then handed to the adapter; each row of the
     * response adds one entry.
     */
    private ArrayList<ImageFetch> imageModelArrayList;
    private ImageAdapter adapter;
    int flag=1;
    private boolean mAlreadyStartedService = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noj_ob);

        // checkid must run first because it creates the progress dialog and finds the views that
        // listeners() and every callback use; Checkstorage must run before the requests because
        // they send mphone, mbranchid and mid.
        checkid();
        Checkstorage();
        listeners();
        make_google_Api_client();
        getemp_placeofwork();
        fetchimage();

    }





    /**
     * Each round starts a thread that sleeps one second, then posts to the handler, which is bound
     * to the calling thread (the main thread, since fetchimage's listener calls it). The posted
     * code flips the hint between visible and invisible and schedules the next round, so the text
     * toggles about once a second.
     */
    private void blink() {
        //animation: toggles the hint text every second
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                         mtext = findViewById(R.id.text);
                        if (mtext.getVisibility() == View.VISIBLE) {
                            mtext.setVisibility(View.INVISIBLE);
                        } else {
                            mtext.setVisibility(View.VISIBLE);
                        }
                        // This is the only stop condition; the cycle keeps going until the
                        // activity is finishing.
                        if (!isFinishing()) {
                            blink();
                        }
                    }
                });
            }
        }).start();
    }

    private void delay() {

        // Runs getcount once on the main thread after 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getcount();
            }
        }, 1000);

    }



  // for_count_detail

    public void getcount(){
        // Asks the server for the day counts of this phone, branch and installer, and reads only
        // the first entry's pending-job value; a failed call is ignored.
        forinterface api = ForRestBase.createService(forinterface.class);
        Call<List<for_day_count>> for_count = api.for_count_detail(mphone,mbranchid,mid);

        for_count.enqueue(new Callback<List<for_day_count>>() {
            @Override
            public void onResponse(Call<List<for_day_count>> call, Response<List<for_day_count>> response) {
                pending = response.body().get(0).getPending_job();
                Log.v("PIE","pendingtesting"+pending);
                // Only the exact text "0" opens TotalJobsActivity with the toast; any other value
                // leaves this screen as it is.
                if (pending.equals("0")){
                    Intent i = new Intent(NojOBActivity.this,TotalJobsActivity.class);
                    startActivity(i);
                    Toast.makeText(NojOBActivity.this, "New job is allocated", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<for_day_count>> call, Throwable t) {

            }
        });

    }

    private void fetchimage() {
        // Posts phoneNo, branchid and installer_id as form fields, with the header from
        // getHeaders, and parses the JSON reply by hand instead of through Retrofit.
        StringRequest request = new StringRequest(Request.Method.POST, ForRestBase.baseUrl() + "installer-no-job.php", new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                Log.v("Foodstockexchange","response"+response);
                try {
                    // A missing key makes getInt or getString throw JSONException; the catch only
                    // logs it, which leaves rows added so far in the list and the recycler not set
                    // up.
                    JSONObject obj=new JSONObject(response);

                    // Any status other than 1, for example 0, takes the else branch: the recycler
                    // is hidden and the blinking hint is shown.
                    if (obj.getInt("status")==1) {

                            JSONArray jarray = obj.getJSONArray("data");
                            // Copies every field of each "data" object into one ImageFetch, so a
                            // reply with three objects adds three rows.
                            for (int i = 0; i < jarray.length(); i++) {
                                ImageFetch imageFetch = new ImageFetch();
                                JSONObject object = jarray.getJSONObject(i);
                                imageFetch.setId(object.getString("id"));
                                imageFetch.setJob_id(object.getString("job_id"));
                                imageFetch.setEmp_id(object.getString("emp_id"));
                                imageFetch.setPhone_no(object.getString("phone_no"));
                                imageFetch.setClient_name(object.getString("client_name"));
                                imageFetch.setJob_location(object.getString("job_location"));
                                imageFetch.setContact_person(object.getString("contact_person"));
                                imageFetch.setContact_number(object.getString("contact_number"));
                                imageFetch.setFrom_time(object.getString("from_time"));
                                imageFetch.setImage(object.getString("image"));
                                imageFetch.setTo_time(object.getString("to_time"));
                                imageModelArrayList.add(imageFetch);
                            }

                        Log.v("Foodstockexchange","response"+response);
                        mtext.setVisibility(View.GONE);
                        initialiseRecyclerView(imageModelArrayList);
                    }else {
                        progress.dismiss();
                        // The only place the blink cycle is started.
                        blink();
                        recyclerView.setVisibility(View.GONE);
                        mtext.setText("You can start your job by clicking Camera");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error only the spinner is dismissed; the list stays empty
                // and no hint is shown.
                Log.v("Foodstockexchange","VolleyError: "+error.getMessage());
                progress.dismiss();

            }

        }) {

            @Override
            public Map getHeaders() throws AuthFailureError {
                Map params = new HashMap();
                params.put("INSTALLERAPPV3", " API_KEY_PLACEHOLDER");
                return params;
            }

            //adding parameters to send
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Values come from Checkstorage and are "" when a preference was never saved.
                Map<String, String> params = new HashMap<String, String>();
                params.put("phoneNo",mphone);
                params.put("branchid",mbranchid);
                params.put("installer_id",mid);
                return params;
            }
        };

        // Builds a new request queue for each call.
        RequestQueue rQueue = Volley.newRequestQueue(NojOBActivity.this);
        rQueue.add(request);


    }

    private void initialiseRecyclerView(ArrayList<ImageFetch> imageModelArrayList) {
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setHasFixedSize(true);
        // Horizontal list; setHasFixedSize tells the RecyclerView that item changes do not resize
        // the view itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.HORIZONTAL,false));
        adapter = new ImageAdapter(imageModelArrayList,NojOBActivity.this);
        recyclerView.setAdapter(adapter);

    }


    // making googlle play services
    private void make_google_Api_client() {
        try {
            // Registers this activity for connection and failure callbacks; connect() is
            // asynchronous, and location updates are only requested later in onConnected.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            // High accuracy is requested because the start button computes a distance from these
            // fixes.
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mGoogleApiClient.connect();

        } catch (Exception throwable) {
            throwable.printStackTrace();
        }
    }


    //place of work
    private void getemp_placeofwork (){
        // Uses only the first element of the reply. A location of "NA" hides the place-of-work and
        // time views, and any other value fills them. A null or empty body sends the user to
        // HomeActivity.
        final forinterface api = ForRestBase.createService(forinterface.class);
        Call<List<Employee_placeofwork>> placeofwork = api.employeeplaceofwork(mphone,mbranchid,mid);

        placeofwork.enqueue(new Callback<List<Employee_placeofwork>>() {
            @Override
            public void onResponse(Call<List<Employee_placeofwork>> call, Response<List<Employee_placeofwork>> response) {
                if (response.body() != null && !response.body().isEmpty()) {
                    progress.dismiss();
                    forempdata = response.body();
                    // If the message is anything but "Data Found", the views keep their layout
                    // defaults and no coordinates are stored.
                    if (forempdata.get(0).getMessage().equals("Data Found")) {
                        if (forempdata.get(0).getOfy_location().equals("NA")) {
                            TextView placeofworkapi = findViewById(R.id.placeofworkapi);
                            placeofworkapi.setVisibility(View.GONE);
                            TextView fromtime = findViewById(R.id.fromtime);
                            fromtime.setVisibility(View.GONE);
                            TextView totime = findViewById(R.id.totime);
                            totime.setVisibility(View.GONE);
                            latapi = forempdata.get(0).getGps_latitude();
                            longapi = forempdata.get(0).getGps_longitude();
                        } else {
                            TextView placeofworkapi = findViewById(R.id.placeofworkapi);
                            placeofworkapi.setText(forempdata.get(0).getOfy_location());
                            TextView fromtime = findViewById(R.id.fromtime);
                            fromtime.setText(forempdata.get(0).getOfy_from_time());
                            TextView totime = findViewById(R.id.totime);
                            totime.setText(forempdata.get(0).getOfy_to_time());
                            latapi = forempdata.get(0).getGps_latitude();
                            longapi = forempdata.get(0).getGps_longitude();


                        }



                    }
                }else {
                    // This activity is not finished here, so it stays below HomeActivity in the
                    // back stack.
                    progress.dismiss();
                    Intent i = new Intent(NojOBActivity.this,HomeActivity.class);
                    startActivity(i);
                }
            }

            @Override
            public void onFailure(Call<List<Employee_placeofwork>> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(NojOBActivity.this, "error in server", Toast.LENGTH_LONG).show();
            }
        });
    }
    private void listeners() {
        //start button
        mstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    progress.show();
                    // Disabling the button blocks a second post while one is pending; it is
                    // enabled again in the catch below or in do_location_in's onFailure.
                    mstart.setEnabled(false);
                    mstart.setBackgroundResource(R.drawable.graybuttonround);
                    // These Location objects are used only to hold coordinates for distanceTo.
                    to_reach= new Location("");
                    tonow = new Location("");
                    to_reach.setLatitude(Double.parseDouble(forempdata.get(0).getGps_latitude()));
                    to_reach.setLongitude(Double.parseDouble(forempdata.get(0).getGps_longitude()));
                    Log.v("lelo", "distanceInMeters"+to_reach);
                    tonow.setLatitude(Double.parseDouble(lat_intent));
                    tonow.setLongitude(Double.parseDouble(lng_intent));
                    // distanceTo returns metres, so dividing by 1000 gives kilometres; for
                    // example, 2500 m becomes 2.5, and the int cast on the next line turns it into
                    // "2".
                    float distanceInMeters = tonow.distanceTo(to_reach)/1000;

                    String out = String.valueOf((int) distanceInMeters);
                    Log.v("lelo", "distanceInMeters"+out);
                    Log.i("lelo",getlocation.getLocate(""+to_reach.getLatitude(),""+to_reach.getLongitude(),NojOBActivity.this));
                    Log.i("lelo",""+to_reach.getLatitude() +","+to_reach.getLongitude());
                    // The branch depends only on whether the place-of-work longitude is exactly
                    // 0.0; the distance computed above does not decide it, and with 0.0 the toast
                    // shows the raw distance in metres.
                    if (to_reach.getLongitude() != (0.0)){



                        // Positions match do_location_in's parameters; emp_type "0", emp_code
                        // "12", num_of_person "67", distance "dis", fare "fare", grp_id "lo" and
                        // branch_id "5" are sent as these literal strings.
                        do_location_in(mid,"0",mphone,forempdata.get(0).getEmp_name(),"12","67",""+ lat_intent, "" + lng_intent, current_address, forempdata.get(0).getOfy_location(), "dis", "fare", "lo", "5");




                    } else {
                        Toast.makeText(NojOBActivity.this, "You are still far away from location"+to_reach.distanceTo(tonow), Toast.LENGTH_SHORT).show();
                        Log.v("GPS","response"+to_reach.distanceTo(tonow));
                        }
                } catch (NumberFormatException | NullPointerException e) {
                    // no location fix or place of work yet, or a coordinate that is not a number:
                    // start can be tapped again
                    e.printStackTrace();
                    progress.dismiss();
                    mstart.setEnabled(true);
                }

            }
        });

        mButtonrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens NoJobimageActivity while this screen stays on the stack, and shows the
                // spinner over this screen.
                startActivity(new Intent(NojOBActivity.this, NoJobimageActivity.class));

                progress.show();
            }
        });
        mdayend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Day end is only sent after the user confirms in the dialog.
               showCustomDialog();
            }
        });

    }


    private void checkid() {

        // Not cancelable, so the spinner blocks input until a network callback dismisses it.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

        mstart=findViewById(R.id.buttonstartjob);
        mdayend=findViewById(R.id.buttondayendnojob);
        mlocation=findViewById(R.id.location);
        mButtonrefresh=findViewById(R.id.activity_home_btn_refreshnojob);
        mtext=findViewById(R.id.text);
        recyclerView=findViewById(R.id.recycler);
        // Must exist before fetchimage's listener appends to it.
        imageModelArrayList=new ArrayList<>();
    }

    /**
     * Each value lives in its own preferences file; a missing key gives "", and that empty value
     * is sent to the server as is.
     */
    private void Checkstorage() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = pref.getString("phone", "");
        SharedPreferences pref2 = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid = pref2.getString("branchid", "");
        SharedPreferences pref3 = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid = pref3.getString("id", "");
        SharedPreferences pref4 = getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE);
        mname = pref4.getString("name", "");
        Log.v("TOKEN", "getting"+"  "+mname);


    }

    private void showCustomDialog() {

        // The content view is passed only so the inflated layout gets layout parameters;
        // attachToRoot is false, so nothing is added to it.
        ViewGroup viewGroup = findViewById(android.R.id.content);

        //then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialogyes, viewGroup, false);

        //Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        // The dialog cannot be closed with back or by touching outside it; only the two buttons
        // act on it.
        builder.setCancelable(false);

        //finally creating the alert dialog and displaying it
        Button okbutton = dialogView.findViewById(R.id.buttonOk);
        Button no = dialogView.findViewById(R.id.buttonno);
        final AlertDialog alertDialog = builder.create();

        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               // Starts the end-of-day request; this handler does not dismiss the dialog.
               dayend();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();




            }
        });
        alertDialog.show();


    }
    private void dayend() {
        // Sends the last fix, the address and the fixed type "DayEnd"; a null fix goes out as the
        // text "null".
        forinterface api = ForRestBase.createService(forinterface.class);
        Call<List<day_start>> startinterface = api.endday(mid, "" + lat_intent, "" + lng_intent, mbranchid, "DayEnd", "" + current_address);

        startinterface.enqueue(new Callback<List<day_start>>() {

            @Override
            public void onResponse(Call<List<day_start>> call, Response<List<day_start>> response) {

                // Any delivered response, including an HTTP error status, opens HomeActivity; a
                // network failure does nothing.
                if (response != null) {
                    try {
                        Intent i = new Intent(NojOBActivity.this, HomeActivity.class);
                        startActivity(i);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<List<day_start>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            // Without either location permission it returns quietly, so no fix ever arrives,
            // lat_intent stays null, and a start tap falls into the catch.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Fixes arrive through onLocationChanged using the intervals set in
            // make_google_Api_client.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null only when building the client threw in make_google_Api_client; onStart runs after
        // onCreate, so connect is also called on a fresh launch.
        if (mGoogleApiClient != null) { //non-null check

            mGoogleApiClient.connect();
        }

    }


    @Override
    public void onLocationChanged(Location location) {
        // Every fix overwrites the previous one; getlocation turns the coordinates into the
        // address shown and later sent by start and day end.
        if (location != null) {
            Log.v("GPS","== location != null");

            lat_intent = Double.toString(location.getLatitude());
            Log.v("GPS", "lat_intent" + lat_intent);
            lng_intent = Double.toString(location.getLongitude());
            Log.v("GPS", "lng_intent" + lng_intent);
            current_address = getlocation.getLocate("" + location.getLatitude(), "" + location.getLongitude(), this);
            Log.v("GPS", "lng_intent" + current_address);
            mlocation.setText(current_address);

        }
    }

    public void do_location_in(String id, String emp_type, String phone, String name, String emp_code, String num_of_person, String latitude, String longitude, String current_location,  String work_location, String distance, String fare, String grp_id, String branch_id){
        // Sends all fourteen parameters and then mbranchid as one extra argument, so both the
        // branch_id argument and the stored branch reach the server.
        Call<List<for_locaiton_in_pojo>> call = ForRestBase.createService(forinterface.class).location_in( id,
                emp_type,
                phone,
                name,
                emp_code,
                num_of_person,
                latitude,
                longitude,
                current_location,
                work_location,
                distance,
                fare,
                grp_id,
                branch_id,
                mbranchid);
        call.enqueue(new Callback<List<for_locaiton_in_pojo>>() {
            @Override
            public void onResponse(Call<List<for_locaiton_in_pojo>> call, Response<List<for_locaiton_in_pojo>> response) {

                try {
                    progress.dismiss();
                    // Shows whole kilometres between the two points set by the start click; for
                    // example, 999 m shows as 0 KM.
                    Toast.makeText(NojOBActivity.this, "Location in suceesufully" + (int) (to_reach.distanceTo(tonow) / 1000) + "KM", Toast.LENGTH_SHORT).show();
                    // Starts a fresh copy of this activity to reload the screen; the current
                    // instance is not finished.
                    Intent i = new Intent(NojOBActivity.this,NojOBActivity.class);
                    startActivity(i);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<List<for_locaiton_in_pojo>> call, Throwable t) {
                progress.dismiss();
                // Re-enabling start lets the user try again after a network failure.
                mstart.setEnabled(true);
                Toast.makeText(NojOBActivity.this, "error in server", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one that share its task affinity,
        // so back leaves the app's stack instead of returning to the previous screen.
        finishAffinity();
    }
}
