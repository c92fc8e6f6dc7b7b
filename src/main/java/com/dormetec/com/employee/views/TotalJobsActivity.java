/*
 * Shows an installer's jobs for the day, tracks the device location and lets the user end the day.
 * On create it reads the phone, branch and id from shared preferences and fetches the job list
 * with Retrofit. It then shows the job count and the first job's location, which it keeps as the
 * ongoing job. A Google API client streams high-accuracy location fixes, and each fix updates the
 * shown address and asks the Directions service, through Volley, for the travel time to that first
 * job. State is shared through fields: flag gates the two job buttons, mlat/mlon come from the job
 * list, and lat_intent, lng_intent and current_address come from the latest fix and feed the
 * day-end call.
 */
package com.dormetec.com.employee.views;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dormetec.com.employee.BaseActivity;
import com.dormetec.com.employee.R;
import com.dormetec.com.employee.helper.getlocation;
import com.dormetec.com.employee.model.day_start;
import com.dormetec.com.employee.model.for_all_intent;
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

/**
 * The activity passes itself to the GoogleApiClient builder for connection callbacks and to the
 * fused location API as the listener, so the callbacks below are where connection and location
 * events arrive.
 */
public class TotalJobsActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    TextView hrs_count,minute_count,hrs_hard,minute_hard,mlocation,mcount,mtravel;
    Button mdayend,malljobsbtn,ongoingbutton,mlanguage;
    private ImageView mButtonrefresh;
    ProgressDialog progress;
    List<for_all_intent> for_alldata;
    /**
     * mlat/mlon hold the first job's coordinates as sent by the server; lat_intent/lng_intent hold
     * the latest device fix; dis holds the last travel-time text read from a Directions reply.
     */
    String mlat,mlon,pending,pendingshared,mphone,mbranchid,mid,lat_intent,lng_intent,lat,lon,current_address,time_to_Reach_location,lngg_intent,dis;
    for_all_intent for_ongoing_object;
    /**
     * flag becomes 1 only when a job list whose first message is "Data Found" arrives and starts
     * at 0; count is the size of that list.
     */
    int flag,count;
    /**
     * Read back from the Mcount preferences just before each navigation from the job buttons.
     */
    int savedcount;
    /**
     * Created on the first Directions request and reused for later ones.
     */
    RequestQueue rs;
    /**
     * Replaced by a new client on each make_google_Api_client call.
     */
    GoogleApiClient mGoogleApiClient;

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    Location installer_home_location;

    SharedPreferences sf;
    SharedPreferences.Editor ed;
    /**
     * Milliseconds: updates are wanted every 15 s but may arrive as often as every 5 s.
     */
    private long UPDATE_INTERVAL = 15000;
    private long FASTEST_INTERVAL = 5000;
    /**
     * One request object is kept and reconfigured on each client rebuild rather than recreated.
     */
    LocationRequest mLocationRequest = new LocationRequest();

    int size;








    /**
     * Builds the screen, then starts the job fetch and the location client; the order of the calls
     * below matters because each step relies on fields set by the one before.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then inserted into the drawer inherited from
        // BaseActivity.
        View contentView = layoutInflater.inflate(R.layout.activity_total_jobs, null, false);
        // injectview builds and shows a second dialog and replaces this one in the field, so the
        // dialog built here is not shown.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        // Index 0 places the content beneath the drawer's other children, so the drawer panel
        // draws over it.
        drawer.addView(contentView, 0);
        Toolbar toolbar = findViewById(R.id.news_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Views must be bound before Listeners attaches handlers to them and before the job
        // callback writes into mcount and mtravel.
        injectview();

        // Must run before getalljobs, whose request is built from mphone, mbranchid and mid.
        Checkstorage();

        getalljobs();
        make_google_Api_client();
        Listeners();
        // Loads the installerdemo preferences into sf and ed, which the language button and the
        // no-job toasts read.
        lang();

    }

    /**
     * Only opens the preferences and its editor; any exception is printed and leaves sf and ed
     * null.
     */
    private void lang() {

        try{
            sf = getSharedPreferences("installerdemo", MODE_PRIVATE);
            ed = sf.edit();

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Attaches click handlers for refresh, day end, language and the two job buttons; they read
     * flag, sf and for_ongoing_object when clicked, not when attached.
     */
    private void Listeners() {
        mButtonrefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh rereads the stored ids, rebinds views with a new spinner, refetches jobs
                // and rebuilds the location client, in the same order that onCreate uses.
                Checkstorage();
                injectview();
                getalljobs();
                make_google_Api_client();

                // The refresh handler reloads state here; SINGLE_TOP keeps this screen on top
                // instead of stacking a new copy of it.
                startActivity(new Intent(TotalJobsActivity.this,TotalJobsActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                progress.show();

            }
        });

        mdayend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomDialog();
            }
        });

        // Flips the stored language between "hindi" and "eng" and sets the button text to the
        // newly chosen language; for example, a stored "hindi" becomes "eng" with the text
        // "English".
        mlanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // With no language key yet, the first press always stores "eng".
                    if (sf.contains("language")) {
                        // The default "yeye" matches neither value, and any other stored value
                        // also falls through both branches, so the preference is left as it is.
                        if (!sf.getString("language", "yeye").equals("yeye")) {
                            String language = sf.getString("language", "yeye");
                            if (language.equals("hindi")) {
                                mlanguage.setText("English");
                                Toast.makeText(TotalJobsActivity.this, "Language has been changed to English", Toast.LENGTH_LONG).show();
                                ed.putString("language", "eng");
                                // commit writes synchronously, so later reads of sf in this
                                // activity see the new value.
                                ed.commit();
                            } else if (language.equals("eng")) {
                                mlanguage.setText("Hindi");
                                Toast.makeText(TotalJobsActivity.this, "भाषा हिंदी में बदल गई है", Toast.LENGTH_LONG).show();
                                ed.putString("language", "hindi");
                                ed.commit();
                            }
                        }
                    } else {
                        mlanguage.setText("English");
                        Toast.makeText(TotalJobsActivity.this, "Language has been changed to English", Toast.LENGTH_LONG).show();
                        ed.putString("language", "eng");
                        ed.commit();


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        malljobsbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // flag is 1 only after a "Data Found" job list, so before that, or when no job is
                // found, the button shows a toast instead of navigating.
                if (flag==1) {

                    SharedPreferences preferences = TotalJobsActivity.this.getSharedPreferences(
                            "Mcount", Context.MODE_PRIVATE);
                    savedcount = preferences.getInt("mcount", 0);
                    Intent ii = new Intent(TotalJobsActivity.this, AlldayActivity.class);


                    startActivity(ii);
                } else {
                    // Any value other than "hindi", including the default, gives the English
                    // toast.
                    String language = sf.getString("language", "yeye");
                    if (language.equals("hindi")) {
                        Toast.makeText(TotalJobsActivity.this, "कोई काम नहीं चल रही है ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TotalJobsActivity.this, "No job is ongoing", Toast.LENGTH_LONG).show();
                    }

                }

            }
        });

        ongoingbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(flag==1) {

                    SharedPreferences preferences = TotalJobsActivity.this.getSharedPreferences(
                            "Mcount", Context.MODE_PRIVATE);
                    savedcount = preferences.getInt("mcount", 0);
                    Intent i = new Intent(TotalJobsActivity.this, JobdetailActivity.class);
                    // Hands the first job of the list to the detail screen; putExtra accepts an
                    // object only if it is Serializable or Parcelable.
                    i.putExtra("for_all_intent", for_ongoing_object);

                    startActivity(i);

                }
                else {
                    String language = sf.getString("language", "yeye");
                    if (language.equals("hindi")) {
                        Toast.makeText(TotalJobsActivity.this, "कोई काम नहीं चल रही है ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TotalJobsActivity.this, "No job is ongoing", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });


    }

    /**
     * Geocodes the first job's location text, asking for up to five matches and using the first.
     * It stores the coordinates in lat/lon and returns them as "lat,lon", for example "28.6,77.2".
     */
    public String get_latlng_from_add() {

        Geocoder gc = new Geocoder(this);
        try {
            List<Address> list = gc.getFromLocationName(for_alldata.get(0).getJob_location(), 5);
            // A null list returns null; an empty list makes get(0) throw, which the catch below
            // turns into "0,0".
            if (list == null) {
                return null;
            } else {
                Address address = list.get(0);
                lat = Double.toString(address.getLatitude());
                lon = Double.toString(address.getLongitude());
                return address.getLatitude() + "," + address.getLongitude();
            }
        } catch (Exception e) {
            Log.i("qwerty_all", e.getMessage());
            return "0,0";
        }


    }


    /**
     * Asks for confirmation before ending the day; Ok starts the day-end request without closing
     * the dialog, so the dialog stays open while the request runs.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialogyes, viewGroup, false);

        // Initialize a new instance of alert dialog builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(dialogView);
        // Not cancelable, so only the No button closes the dialog; back and outside taps do not.
        builder.setCancelable(false);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        Button buttonno = dialogView.findViewById(R.id.buttonno);


        // Create the alert dialog
        final AlertDialog alertDialog = builder.create();
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dayend();


            }
        });
        buttonno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Posts the day end with the user id, the latest device latitude and longitude, the branch,
     * the action literal "DayEnd" and the current address.
     */
    private void dayend() {
        // Concatenating with "" turns a null field into the text "null". Before the first location
        // fix, the coordinates and the address are sent that way.
        Call<List<day_start>> day_end = ForRestBase.createService(forinterface.class).endday(mid, "" + lat_intent, "" + lng_intent, mbranchid, "DayEnd", ""+current_address);
        day_end.enqueue(new Callback<List<day_start>>() {
            @Override
            public void onResponse(Call<List<day_start>> call, Response<List<day_start>> response) {
                // A reply with a body moves to HomeActivity. An HTTP error status or a network
                // failure shows an error and leaves the user on this screen with the dialog open.
                if (response.body() != null && !response.body().isEmpty()) {
                    try {
                        Intent i=new Intent(TotalJobsActivity.this, HomeActivity.class);
                        startActivity(i);

                    } catch (Exception e) {

                        e.printStackTrace();
                    }


                } else {
                    Toast.makeText(TotalJobsActivity.this, "error in server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<day_start>> call, Throwable t) {
                Toast.makeText(TotalJobsActivity.this, "error in server", Toast.LENGTH_LONG).show();

            }
        });

    }
    /**
     * Loads the three identifiers from separate preference files; a missing key gives an empty
     * string, and that empty string is sent to the server.
     */
    private void Checkstorage() {
        SharedPreferences mphonee = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = mphonee.getString("phone", "");
        SharedPreferences mbranch = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid = mbranch.getString("branchid", "");
        SharedPreferences mm = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid = mm.getString("id", "");




    }

    /**
     * Shows the spinner and fetches the installer's jobs asynchronously; the callbacks dismiss the
     * spinner and fill the count and location views.
     */
    private void getalljobs() {

        progress.show();
        final Call<List<for_all_intent>> runningjobs = ForRestBase.createService(forinterface.class).all_jobs_installer(mphone,
                mbranchid, mid);
        runningjobs.enqueue(new Callback<List<for_all_intent>>() {
            @Override
            public void onResponse(Call<List<for_all_intent>> call, Response<List<for_all_intent>> response) {
                // The branch is chosen by the message of the first element; an HTTP error status
                // or an empty list takes the no-job branch. A message other than the two below
                // leaves the views unchanged.
                if (response.body() != null && !response.body().isEmpty()) {
                    progress.dismiss();
                    for_alldata = response.body();
                    // Only the first element's message is checked, and the whole list is treated
                    // as jobs when it says "Data Found".
                    if (for_alldata.get(0).getMessage().equals("Data Found")) {

                        flag = 1;
                        // For a list of 3 jobs, count is 3; it is saved to the Mcount preferences
                        // and shown in mcount.
                        count=for_alldata.size();
                        savecount(count);
                        Log.v("EXPENSE","countapi"+count);

                        mcount.setText(String.valueOf(count));
                        mtravel.setText(for_alldata.get(0).getJob_location());
                        // The first job is treated as the ongoing one: it goes to the detail
                        // screen, and its coordinates become the Directions destination for later
                        // fixes.
                        for_ongoing_object = for_alldata.get(0);
                        mlat=for_alldata.get(0).getGps_latitude();
                        mlon=for_alldata.get(0).getGps_longitude();

                    }
                    else if (for_alldata.get(0).getMessage().equals("No Data Found")) {

                        mcount.setText("0");
                        mtravel.setText("You dont have any job now!!");


                    }


                } else {
                    // A missing or empty body sends the user to HomeActivity and shows the no-job
                    // toast in the stored language.
                    progress.dismiss();
                    Intent i=new Intent(TotalJobsActivity.this,HomeActivity.class);
                    startActivity(i);
                    mcount.setText("0");

                    String language = sf.getString("language", "yeye");
                    if (language.equals("hindi")) {
                        Toast.makeText(TotalJobsActivity.this, "कोई काम नहीं चल रही है ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TotalJobsActivity.this, "No job is ongoing", Toast.LENGTH_LONG).show();
                    }

                }


            }

            @Override
            public void onFailure(Call<List<for_all_intent>> call, Throwable t) {
                // On a network failure the spinner closes and the shown job views keep their
                // previous text.
                progress.dismiss();
                Toast.makeText(TotalJobsActivity.this, "error in server", Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Builds a non-cancelable dialog from the custom layout whose No button dismisses it.
     */
    private void showCustomDialogs() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.custom, viewGroup, false);

        // Initialize a new instance of alert dialog builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //Passing view to alert dialog builder to display custom dialog
        builder.setView(dialogView);
        builder.setCancelable(false);

        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        Button buttonno = dialogView.findViewById(R.id.buttonno);


        // Create the alert dialog using alert dialog builder
        final AlertDialog alertDialog = builder.create();
        //Setting the ok button click listener
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        buttonno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        //finally displaying the dialog by calling show method
        alertDialog.show();
    }



    /**
     * Stores the value under "lat" in the LAT preferences with a synchronous commit.
     */
    private void save(String value) {
        SharedPreferences lat = getApplicationContext().getSharedPreferences("LAT", MODE_PRIVATE);
        SharedPreferences.Editor edit = lat.edit();
        edit.putString("lat", value);
        edit.commit();
    }

    /**
     * Persists the job count under "mcount" in Mcount, where both job buttons read it back.
     */
    private void savecount(int count) {
        SharedPreferences ll = getSharedPreferences("Mcount", MODE_PRIVATE);
        SharedPreferences.Editor edit = ll.edit();
        edit.putInt("mcount", count);
        edit.commit();
    }


    /**
     * Requests directions from source_add to dest_add, each a "lat,lng" string, with a Volley
     * POST. It reads routes[0].legs[0].duration.text into dis and shows it in minute_count.
     */
    void find_dis_service_to_Service(Activity act, String source_add, String dest_add) {

        Log.v("EXPENSE","FIRST"+source_add);
        Log.v("EXPENSE","second"+dest_add);
        // The queue is tied to the activity passed on the first call and reused after that.
        if (rs == null) {
            rs = Volley.newRequestQueue(act);
        }
        VolleyLog.DEBUG = true;


        // The origin and destination are placed straight into the query string, so a value like
        // "28.6,77.2" is sent as is.
        String url = ForRestBase.directionsHost() + "maps/api/directions/json?origin="+ source_add.replaceAll("//s+", "%20") +"&destination=" + dest_add.replaceAll("//s+", "%20") + "&key=YOUR_API_KEY";
        StringRequest myReq = new StringRequest(Request.Method.POST,
                url,
                new com.android.volley.Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        Log.v("EXPENSE","response"+response);
                        JSONArray routesArray = null;
                        JSONObject responseObject = null;
                        try {
                            // The spinner is dismissed on any successful HTTP reply, before the
                            // body is parsed.
                            progress.dismiss();
                            responseObject = (JSONObject) new JSONTokener(response.toString()).nextValue();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.v("EXPENSE","responseObject"+responseObject.getString("status"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Each JSON step has its own catch: a reply with no routes makes
                            // getJSONObject(0) throw JSONException, which is caught.
                            routesArray = responseObject.getJSONArray("routes");
                            Log.v("EXPENSE","routesArray"+routesArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            Log.v("EXPENSE","route"+routesArray.getJSONObject(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {

                            // If this lookup throws, dis keeps the duration from the previous
                            // reply, and on the first reply it is null, which String.valueOf shows
                            // as "null".
                            dis = routesArray.getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONObject("duration").getString("text");
                            Log.v("EXPENSE","dis"+dis);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Shows the Directions duration text, such as "12 mins", in the minutes
                        // view.
                        minute_count.setText(String.valueOf(dis));

                    }
                }, new com.android.volley.Response.ErrorListener() {

            // Errors are only logged; the minutes view keeps its previous text.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("qwerty_All", "error.getMessage()");

            }
        });



                    rs.add(myReq);
                }






    /**
     * Binds the views used by the listeners and callbacks, then replaces progress with a new
     * spinner and shows it at once; the job fetch that follows dismisses it on its reply.
     */
    private void injectview() {
        mlocation=findViewById(R.id.location);
        mcount=findViewById(R.id.counttext);
        minute_count=findViewById(R.id.min);
        mtravel=findViewById(R.id.travellocation);
        mdayend=findViewById(R.id.button2);
        ongoingbutton =findViewById(R.id.ongoing);
        malljobsbtn =findViewById(R.id.button1);
        mlanguage =findViewById(R.id.lang);
        mButtonrefresh = findViewById(R.id.activity_home_btn_refresh);
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        progress.show();

    }






    /**
     * Each call disconnects the previous client and builds and connects a new one, and refresh
     * calls it again. Updates use high accuracy with the intervals above.
     */
    private void make_google_Api_client() {
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // The intervals and priority are set before connect, so onConnected requests updates
            // with these settings.
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // connect returns at once; onConnected or onConnectionFailed is called later.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * GoogleApiClient.ConnectionCallbacks
     * Requests location updates once connected, if a location permission is granted.
     *
     * @param bundle
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            // Check Permissions Now
            if (ActivityCompat.checkSelfPermission(this,  Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            // Fixes are then delivered to onLocationChanged on this activity at the intervals set
            // above.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * onCreate has already built the client on the first start; later starts call connect on the
     * existing client again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Connect the client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Disconnecting the client when the activity is destroyed also ends the location updates that
     * were requested through it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * finishAffinity also finishes the activities below this one in the task that share its
     * affinity, so Back leaves the app's stack rather than returning to an earlier screen; it
     * needs API 16.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();

    }









    /**
     * Each fix stores its coordinates and reverse-geocodes them through the getlocation helper,
     * showing the address. It then asks for the travel time from this point to the first job, so
     * one Directions request is sent for each fix.
     */
    @Override
    public void onLocationChanged(Location location) {

        if (location != null) {
            Log.v("GPS","== location != null");


            lat_intent = Double.toString(location.getLatitude());
            Log.v("GPS","lat_intent"+lat_intent);
            lng_intent = Double.toString(location.getLongitude());
            Log.v("GPS","lng_intent"+lng_intent);
            current_address = getlocation.getLocate("" + location.getLatitude(), "" + location.getLongitude(), this);
            Log.v("GPS","lng_intent"+current_address);
            mlocation.setText(current_address);
            // The origin is the fix and the destination is mlat,mlon; for a fix at 28.6, 77.2 the
            // origin string is "28.6,77.2".
            find_dis_service_to_Service(TotalJobsActivity.this, lat_intent + "," + lng_intent, mlat + "," + mlon);

        }



        }


    /**
     * Suspension and connection failure are ignored; the client stays as it is until a refresh or
     * the next onStart calls connect again.
     */
    @Override
    public void onConnectionSuspended(int i) {
    }
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
   
}
