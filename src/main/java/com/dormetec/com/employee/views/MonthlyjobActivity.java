/*
 * Takes the two dates from its intent and the stored phone, branch id and id, then asks the server
 * for the jobs in that range. If the first row's message is not "Data Found", that message is
 * shown in place of a list. Otherwise an inline BaseAdapter lists company, location and request
 * date for each row. The spinner is shown in injectviews and dismissed in both callbacks.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.Montly_job;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the installer's jobs between the two dates chosen in MonthlyscreenchooseActivity, or the
 * server's message when there are none.
 */
public class MonthlyjobActivity extends AppCompatActivity {
    /**
     * The date strings come from the intent unchanged. A missing extra leaves null, and that null
     * is passed into the request.
     */
    String mphone, mbranchid, mid, mfromdate, mtodate;
    ListView monthly_list;
    TextView mmessage;
    ProgressDialog progress;
    /**
     * Set in onResponse and read by the inline adapter, which always sees this field's current
     * list.
     */
    List<Montly_job> joblist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthlyjob);
        // The keys are "fromdata" and "todata" and must match the sender's extras.
        mfromdate = getIntent().getStringExtra("fromdata");
        mtodate = getIntent().getStringExtra("todata");
        // Must precede monthlyjob, because the request uses the stored values. injectviews must
        // also precede it, because the callbacks use progress and the views.
        checkstorage();
        injectviews();
        monthlyjob();
    }

    private void monthlyjob() {
        Call<List<Montly_job>> call = ForRestBase.createService(forinterface.class).monthlyjoblist(mphone, mbranchid, mid, mfromdate, mtodate);
        call.enqueue(new Callback<List<Montly_job>>() {
            @Override
            public void onResponse(Call<List<Montly_job>> call, Response<List<Montly_job>> response) {
                try {
                    // Dismissed inside the try, so it runs before any parsing error.
                    progress.dismiss();
                    joblist = response.body();
                    // Only the first row's message decides. A null body or an empty list throws
                    // here, the exception is caught, and the screen stays blank. For example, a
                    // first message of "No Data" is shown as text and no list is built.
                    if (!joblist.get(0).getMessage().equals("Data Found")) {
                        mmessage.setText(joblist.get(0).getMessage());
                    } else {
                        monthly_list.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return joblist.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return joblist.get(position);
                            }

                            @Override
                            public long getItemId(int position) {
                                // Every row reports id 0, and position alone identifies a row.
                                return 0;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // A new row is inflated on every call, and convertView is ignored,
                                // so scrolled-away rows are not reused.
                                View rowView = getLayoutInflater().inflate(R.layout.monthly_row, parent, false);
                                ((TextView) rowView.findViewById(R.id.clientmonthly)).setText(joblist.get(position).getCompany_name());
                                ((TextView) rowView.findViewById(R.id.locationmonthly)).setText(joblist.get(position).getJob_location());
                                ((TextView) rowView.findViewById(R.id.datemonthly)).setText(joblist.get(position).getReq_date());
                                return rowView;
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<List<Montly_job>> call, Throwable t) {
                // On a network failure only the spinner is removed, and neither message nor list
                // is shown.
                progress.dismiss();
            }
        });
    }

    private void injectviews() {
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        // Shown here rather than in monthlyjob, so the spinner is already up when the request is
        // enqueued.
        progress.show();
        monthly_list = findViewById(R.id.monthlylist);
        mmessage = findViewById(R.id.monthlymessage);
    }

    private void checkstorage() {
        // Uses the same PHONE, Branch and ID files and keys as the other screens. A missing key
        // yields an empty string.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PHONE", Context.MODE_PRIVATE);
        mphone = prefs.getString("phone", "");
        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("Branch", Context.MODE_PRIVATE);
        mbranchid = prefs1.getString("branchid", "");
        SharedPreferences prefs3 = getApplicationContext().getSharedPreferences("ID", Context.MODE_PRIVATE);
        mid = prefs3.getString("id", "");
    }
}
