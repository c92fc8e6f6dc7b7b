/*
 * Fetches the next-day jobs for the stored user. It either lists them or, when the server returns
 * a single message entry, shows a dialog that leads back to HomeActivity. onCreate reads the
 * phone, branch id and id from three preference files, then shows a non-cancelable spinner and
 * binds the list, and only then enqueues the Retrofit request, so the callback finds those values
 * and views ready. The callback closes the spinner, keeps the body in joblist and picks either the
 * dialog or an adapter over joblist. An exception in that handling, or a failed call, ends in an
 * "error in server" toast.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.for_next_day_pojo;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NextDayActivity extends AppCompatActivity {
    String mphone;
    String mbranchid;
    String mid;
    ListView for_next_dayall_list;

    ProgressDialog progress;
    /**
     * Set only in onResponse; the adapter reads this field live for its count, items and rows.
     */
    List<for_next_day_pojo> joblist;
    EditText search_text;
    String daycount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_day);
        checkstorage();
        injectviews();
        Nextdayjob();
    }

    private void Nextdayjob() {
        forinterface apiService =
                ForRestBase.createService(forinterface.class);

        // Missing preference keys reach this call as empty strings and are sent unchanged.
        Call<List<for_next_day_pojo>> call3 = apiService.get_next_day_job(mphone,mbranchid,mid);

        call3.enqueue(new Callback<List<for_next_day_pojo>>() {
            @Override
            public void onResponse(Call<List<for_next_day_pojo>> call, Response<List<for_next_day_pojo>> response) {
                try {
                    // Dismissed first, so the spinner closes even if the handling below throws.
                    progress.dismiss();
                    // For a non-2xx status Retrofit gives a null body, so the size() call below
                    // throws and the catch shows the error toast. An empty list matches neither
                    // branch and leaves the screen with no rows.
                    joblist = response.body();

                    // Example: size 1 with any message other than "Data Found" opens the dialog,
                    // while size 1 with "Data Found" or size 3 with any messages falls to the list
                    // branch. A null message on a lone entry throws and ends in the error toast.
                    if((joblist.size()==1)&&(!joblist.get(0).getMessage().equals("Data Found")))
                    {

                            ViewGroup viewGroup = findViewById(android.R.id.content);

                            // Inflated against the content view with attachToRoot false, so its
                            // layout parameters resolve without adding it there; the dialog
                            // builder then takes it as its view.
                            View dialogView = LayoutInflater.from(NextDayActivity.this).inflate(R.layout.my_dialogyessss, viewGroup, false);

                            AlertDialog.Builder builder = new AlertDialog.Builder(NextDayActivity.this);
                            builder.setView(dialogView);
                            final Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                            final Button buttonNo = dialogView.findViewById(R.id.buttonno);
                        final AlertDialog alertDialog = builder.create();


                        // Both buttons start HomeActivity; only OK also shows the toast.
                        buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent di=new Intent(NextDayActivity.this,HomeActivity.class);
                                    startActivity(di);
                                    Toast.makeText(NextDayActivity.this,"No next job for you", Toast.LENGTH_LONG).show();
                                }
                            });
                        buttonNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                        Intent ni=new Intent(NextDayActivity.this,HomeActivity.class);
                                        startActivity(ni);
                                    }
                                });

                        alertDialog.show();

                    }
                    else if(joblist.size()>=1)
                    {
                        // The adapter keeps no copy of the data and reads the joblist field on
                        // every call.
                        for_next_dayall_list.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                // Returns 0 instead of throwing if size() fails, so the list shows
                                // no rows.
                                try {
                                    return joblist.size();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return 0;
                                }
                            }

                            @Override
                            public Object getItem(int position) {
                                return joblist.get(position);
                            }

                            @Override
                            public long getItemId(int position) {
                                // Every row reports id 0, so ids cannot tell rows apart.
                                return 0;
                            }
                         @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                             // A fresh row is inflated on every call and convertView is not
                             // reused, so scrolling creates new views.
                             LayoutInflater inflater = getLayoutInflater();
                             View rowView = inflater.inflate(R.layout.for_next_day_row, parent, false);
                             try {

                                 // "NA" hides the client label and value. The text below is still
                                 // set but stays invisible. A null company name shows as empty.
                                 if("NA".equals(joblist.get(position).getCompany_name()))
                                 {
                                     TextView clientapiall=rowView.findViewById(R.id.clientapiallnext);
                                     TextView client=rowView.findViewById(R.id.clientnext);
                                     clientapiall.setVisibility(View.GONE);
                                     client.setVisibility(View.GONE);

                                 }
                                 ((TextView) rowView.findViewById(R.id.clientapiallnext)).setText(joblist.get(position).getCompany_name());
                                 ((TextView) rowView.findViewById(R.id.locationapiallnext)).setText(joblist.get(position).getJob_location());
                             }
                             catch (Exception e)
                             {
                                 // A failure while binding is logged, and the row is returned with
                                 // whatever was set before the failure.
                                 e.printStackTrace();
                             }
                             return rowView;

                            }

                        });
                    }



                } catch (Exception e) {
                    // Catches a null body, a null message on a lone entry, or any view error in
                    // the branches above.
                    e.printStackTrace();
                    Toast.makeText(NextDayActivity.this, "error in server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<for_next_day_pojo>> call, Throwable t) {
                // the progress dialog is not cancelable, so close it here too
                progress.dismiss();
                // Same toast as a failed response, so the user sees no difference between the two
                // cases.
                Toast.makeText(NextDayActivity.this, "error in server", Toast.LENGTH_LONG).show();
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
        progress.show();
        for_next_dayall_list=findViewById(R.id.insatlltionlistnext);
    }

    private void checkstorage() {
        // Each of the three preference files holds one value, and a missing key yields an empty
        // string.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PHONE", Context.MODE_PRIVATE);
        mphone = prefs.getString("phone", "");

        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("Branch", Context.MODE_PRIVATE);
        mbranchid = prefs1.getString("branchid", "");

        SharedPreferences prefs3 = getApplicationContext().getSharedPreferences("ID", Context.MODE_PRIVATE);
        mid = prefs3.getString("id", "");

    }
}
