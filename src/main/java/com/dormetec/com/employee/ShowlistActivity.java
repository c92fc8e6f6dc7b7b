/*
 * Loads the installer's stored phone, branch id and id, then asks the server for the installer's
 * jobs and lists each job reported as "Data Found" through NameAdapter. onCreate must call
 * checkstorage before getlocations, because the request reads the three fields that checkstorage
 * fills. The spinner is shown just before the call and is dismissed in both callbacks. The adapter
 * is set only when a response arrives.
 */
package com.dormetec.com.employee;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.dormetec.com.employee.model.Name;
import com.dormetec.com.employee.model.for_all_intent;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the places of the day's jobs, each with an arrow (not started) or a tick.
 */
public class ShowlistActivity extends AppCompatActivity {
    /**
     * Filled by checkstorage from the PHONE, Branch and ID preference files. A missing key gives
     * an empty string, and that string is still sent with the request.
     */
    String mphone, mbranchid, mid;
    ListView listView;
    /**
     * Grows only in onResponse and is then handed to NameAdapter as the rows of the list.
     */
    List<Name> names = new ArrayList<>();
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showlist);
        listView = findViewById(R.id.showlist);
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        checkstorage();
        getlocations();
    }

    private void checkstorage() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = prefs.getString("phone", "");
        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid = prefs1.getString("branchid", "");
        SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid = prefs2.getString("id", "");
    }

    private void getlocations() {
        progress.show();
        Call<List<for_all_intent>> call = ForRestBase.createService(forinterface.class).all_jobs_installer(mphone, mbranchid, mid);
        call.enqueue(new Callback<List<for_all_intent>>() {
            @Override
            public void onResponse(Call<List<for_all_intent>> call, Response<List<for_all_intent>> response) {
                progress.dismiss();
                try {
                    // A null body, as on an error status, throws inside the try. The exception is
                    // caught and the list is then shown empty.
                    for (for_all_intent job : response.body()) {
                        if (job.getMessage().equals("Data Found")) {
                            // Coordinates and running_status arrive as text. For example, "12.97"
                            // parses to 12.97. Text that is not a number throws
                            // NumberFormatException, which ends the loop, so rows already added
                            // stay and later jobs are dropped.
                            names.add(new Name(job.getJob_location(), Double.parseDouble(job.getGps_latitude()),
                                    Double.parseDouble(job.getGps_longitude()), Integer.parseInt(job.getRunning_status())));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try even when the loop failed part way, so a partial or empty
                // list is still shown.
                listView.setAdapter(new NameAdapter(ShowlistActivity.this, R.layout.locations, names));
            }

            @Override
            public void onFailure(Call<List<for_all_intent>> call, Throwable t) {
                // On a network failure no adapter is set, and the list stays blank with no
                // message.
                progress.dismiss();
            }
        });
    }
}
