/*
 * Inflates its layout into the drawer inherited from BaseActivity, reads the stored ids and name,
 * fetches the job counts and starts a Google location client. Location updates keep the newest fix
 * in mlastlocation. The day start button refuses until a fix exists. It then sends a DayStart call
 * with the coordinates and an address. When a reply comes, it opens TotalJobsActivity or
 * NojOBActivity, choosing by the pending count that getcount stored earlier. pending and
 * mlastlocation are the state shared between the callbacks.
 */
package com.dormetec.com.employee.views;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.dormetec.com.employee.BaseActivity;
import com.dormetec.com.employee.R;
import com.dormetec.com.employee.helper.getlocation;
import com.dormetec.com.employee.model.day_start;
import com.dormetec.com.employee.model.for_day_count;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Drawer screen after login: the installer's name and job counts, and the day start that leads to
 * the day's jobs or to the no-job day.
 */
public class HomeActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    TextView mname, mnextday, mpending, mcompleted, myesterday;
    Button mdaystart, mdailyta, mdaystatus;
    ProgressDialog progress;
    /**
     * The first three come from preferences. pending is set only by getcount's reply and stays
     * null until that reply arrives.
     */
    String mphone, mbranchid, mid, pending;
    /**
     * Latest fix from onLocationChanged. It stays null until the first update, and the day start
     * button checks for that.
     */
    Location mlastlocation;
    GoogleApiClient mGoogleApiClient;
    /**
     * make_google_Api_client sets intervals and priority on it before connecting, and onConnected
     * uses it to request updates.
     */
    LocationRequest mLocationRequest = new LocationRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.activity_home, null, false);
        // drawer and toggle belong to BaseActivity. The content is inserted at index 0, ahead of
        // the drawer's existing children.
        drawer.addView(contentView, 0);
        Toolbar toolbar = findViewById(R.id.home_toolbar);
        setSupportActionBar(toolbar);
        // Non-null here because setSupportActionBar was just given the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Must come first, because Checkstorage writes to mname and getcount uses progress and the
        // count views.
        injectview();
        Checkstorage();
        getcount();
        make_google_Api_client();
        Listeners();
    }

    private void injectview() {
        mname = findViewById(R.id.homename);
        mnextday = findViewById(R.id.homenextday);
        mpending = findViewById(R.id.homepending);
        mcompleted = findViewById(R.id.homecompleted);
        myesterday = findViewById(R.id.homeyesterday);
        mdaystart = findViewById(R.id.homedaystart);
        mdailyta = findViewById(R.id.homedailyta);
        mdaystatus = findViewById(R.id.homedaystatus);
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
    }

    private void Checkstorage() {
        SharedPreferences mphonee = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = mphonee.getString("phone", "");
        SharedPreferences mbranch = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid = mbranch.getString("branchid", "");
        SharedPreferences mm = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid = mm.getString("id", "");
        mname.setText(getApplicationContext().getSharedPreferences("NAME", MODE_PRIVATE).getString("name", ""));
    }

    private void getcount() {
        progress.show();
        Call<List<for_day_count>> for_count = ForRestBase.createService(forinterface.class).for_count_detail(mphone, mbranchid, mid);
        for_count.enqueue(new Callback<List<for_day_count>>() {
            @Override
            public void onResponse(Call<List<for_day_count>> call, Response<List<for_day_count>> response) {
                progress.dismiss();
                try {
                    // Only the first element is read. A null body or an empty list throws, the
                    // exception is caught, and the count views keep their layout text while
                    // pending stays null.
                    for_day_count count = response.body().get(0);
                    // Kept as text and compared with "0" when the day starts.
                    pending = count.getPending_job();
                    mnextday.setText(count.getNext_day());
                    mpending.setText(pending);
                    mcompleted.setText(count.getSucessfully_complete());
                    myesterday.setText(count.getYesterday_complete());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<for_day_count>> call, Throwable t) {
                progress.dismiss();
            }
        });
    }

    private void Listeners() {
        mdaystart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until the location client has delivered a fix, a tap only shows this toast.
                if (mlastlocation == null) {
                    Toast.makeText(HomeActivity.this, "Waiting for your location", Toast.LENGTH_LONG).show();
                } else {
                    daystart();
                }
            }
        });
        mdailyta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, DailyTAActivity.class));
            }
        });
        mdaystatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, AfterDayend.class));
            }
        });
    }

    private void daystart() {
        progress.show();
        // Coordinates are turned into text by concatenation, so 12.5 becomes "12.5", before being
        // passed to the helper.
        String current_address = getlocation.getLocate("" + mlastlocation.getLatitude(), "" + mlastlocation.getLongitude(), this);
        // The literal "DayStart" is the action argument of for_day_start_day_end. The coordinates
        // are sent as numbers, along with the branch id and address.
        Call<List<day_start>> day_start = ForRestBase.createService(forinterface.class).for_day_start_day_end(mid,
                mlastlocation.getLatitude(), mlastlocation.getLongitude(), mbranchid, "DayStart", current_address);
        day_start.enqueue(new Callback<List<day_start>>() {
            @Override
            public void onResponse(Call<List<day_start>> call, Response<List<day_start>> response) {
                // The reply body is never inspected, so any response, including an error status,
                // moves on to the next screen.
                progress.dismiss();
                // With jobs pending the day goes to the job list, otherwise to the no-job day.
                if (pending != null && !pending.equals("0")) {
                    startActivity(new Intent(HomeActivity.this, TotalJobsActivity.class));
                } else {
                    startActivity(new Intent(HomeActivity.this, NojOBActivity.class));
                }
            }

            @Override
            public void onFailure(Call<List<day_start>> call, Throwable t) {
                // On failure the user stays here with no message and can tap again.
                progress.dismiss();
            }
        });
    }

    private void make_google_Api_client() {
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            // Updates are asked for every 15 s and accepted as often as every 5 s.
            mLocationRequest.setInterval(15000);
            mLocationRequest.setFastestInterval(5000);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // connect returns at once. onConnected or onConnectionFailed is called later.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            // If building or connecting throws, no updates ever arrive, and the day start button
            // keeps showing the waiting toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        try {
            // Returns without requesting updates when neither fine nor coarse location is granted.
            // mlastlocation then stays null.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // This activity is the listener, so each fix arrives in onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored so the previous location is kept.
        if (location != null) {
            mlastlocation = location;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
