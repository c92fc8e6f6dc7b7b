/*
 * Fetches one day's travel-allowance trips from a REST service and lists them with their summed
 * fare. onCreate first reads phone, branch id and id from three preference files. It then builds
 * the spinner, finds the views, and sets today's date and the month label. Only after that does it
 * send the asynchronous request, which carries the stored values and the date. The Retrofit
 * callback dismisses the spinner, then either binds the returned rows to a list with a running
 * total or shows a dialog whose buttons open HomeActivity.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.dailyta;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyTAActivity extends AppCompatActivity {

    /**
     * Read from private shared preferences; each is an empty string when its key was never saved.
     */
    String mphone,mbranchid,mid;
    ProgressDialog progress;
    ListView fordailytalist;
    TextView mdisplayta;
    TextView month;
    int dayOfWeek;
    ZoneId z;
    /**
     * Today's date in yyyy-MM-dd form, sent as the day key with the request.
     */
    String formattedDate;
    String daycount;
    /**
     * The rows the adapter reads; set only from a response that passed the Data Found check.
     */
    List<dailyta> talist;



    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_ta);

        // The order matters: the stored values, the date and the progress dialog must exist before
        // alldayjob sends the request and its callback dismisses the spinner.
        checkstorage();
        injectviews();
        alldayjob();


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void injectviews() {

        //Loading Bar
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        // Not cancelable, so the spinner stays up until the callback dismisses it.
        progress.setCancelable(false);
        progress.show();

        fordailytalist = findViewById(R.id.dailytalist);
        mdisplayta=findViewById(R.id.TOTALDAILYTA);
        month=findViewById(R.id.month);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        formattedDate = df.format(c.getTime());

        /*month Name*/
        String allMonth[] = {"January", "February", "March", "April", "May", "June", "July",
                "August", "September", "October", "November", "December"};
        // Calendar.MONTH is zero-based, so it indexes allMonth directly: March gives 2, which
        // picks "March".
        int month_int = c.get(Calendar.MONTH);

        String this_month = allMonth[month_int];
        month.setText(this_month);
    }

    private void checkstorage() {
        mphone=getApplicationContext().getSharedPreferences("PHONE",MODE_PRIVATE).getString("phone","");
        mbranchid=getApplicationContext().getSharedPreferences("Branch",MODE_PRIVATE).getString("branchid","");
        mid=getApplicationContext().getSharedPreferences("ID",MODE_PRIVATE).getString("id","");
    }


    //Displaying all the trips according to the each day
    private void alldayjob() {
        (ForRestBase.createService(forinterface.class)).
                dailyta(mphone,mbranchid,mid,formattedDate).enqueue(new Callback<List<dailyta>>() {
            @Override
            public void onResponse(Call<List<dailyta>> call, Response<List<dailyta>> response) {

                if (response!=null){

                    // The spinner goes away before either branch runs, so neither the list nor the
                    // dialog is hidden behind it.
                    progress.dismiss();
                    // Only a first entry reading "Data Found" with status 0 fills the list; every
                    // other outcome, an error answer or an empty list too, shows the no-data dialog.
                    if(response.body()!=null && !response.body().isEmpty() && response.body().get(0).getMessage().equals("Data Found") && response.body().get(0).getStatus()==0) {

                        talist = response.body();
                        // Besides returning the sum, getTotal writes it into the total label.
                        getTotal((ArrayList<dailyta>) talist);

                        fordailytalist.setAdapter(new BaseAdapter() {
                            @Override
                            public int getCount() {
                                try {
                                    // If reading the size throws, the list reports 0 rows.
                                    return talist.size();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return 0;
                            }

                            @Override
                            public Object getItem(int position) {
                                return talist.get(position);

                            }

                            @Override
                            public long getItemId(int position) {
                                // Every row reports id 0, so the list has no stable ids.
                                return 0;
                            }




                            @Override
                            public View getView(int position, View view, ViewGroup parent) {

                                // A fresh row is inflated on every call, and the recycled view
                                // passed in is discarded.
                                view = getLayoutInflater().inflate(R.layout.dailyta,parent,false);

                                try
                                {
                                    ((TextView)view.findViewById(R.id.textView100)).setText(talist.get(position).getStart_location());
                                    ((TextView)view.findViewById(R.id.textView101)).setText(talist.get(position).getEnd_location());
                                    ((TextView)view.findViewById(R.id.textView106)).setText(""+talist.get(position).getDistance());
                                    ((TextView)view.findViewById(R.id.textView104)).setText(talist.get(position).getFare()+"Rs");


                                }catch (Exception e){
                                    // A failure on one row is only logged, and that row's
                                    // remaining fields keep their layout defaults.
                                    e.printStackTrace();

                                }

                                return view;
                            }


                        });
                    }
                    else{

                        // The content root only supplies layout parameters for the inflated dialog
                        // view; it is not attached to it.
                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        View dialogView = LayoutInflater.from(DailyTAActivity.this).inflate(R.layout.nodata, viewGroup, false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(DailyTAActivity.this);
                        builder.setView(dialogView);
                        builder.setCancelable(false);
                        Button mOkBtn=dialogView.findViewById(R.id.buttonOk) ;
                        Button mCancelBtn=dialogView.findViewById(R.id.buttonno) ;
                        // The dialog cannot be cancelled, so leaving it takes one of the two
                        // buttons, and each starts HomeActivity.
                        final AlertDialog dailogs=builder.create();

                        mOkBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(DailyTAActivity.this,HomeActivity.class);
                                startActivity(intent);
                                // Only the OK button also shows the no-data toast.
                                Toast.makeText(DailyTAActivity.this,"No data found",Toast.LENGTH_LONG).show();

                            }
                        });

                        mCancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                Intent intent = new Intent(DailyTAActivity.this,HomeActivity.class);
                                startActivity(intent);


                            }
                        });


                        dailogs.show();

                    }


                }
            }

            @Override
            public void onFailure(Call<List<dailyta>> call, Throwable t) {
                // On a network or parsing failure the spinner is cleared and a toast shown; the
                // list is never filled.
                progress.dismiss();
                Toast.makeText(DailyTAActivity.this,"error in server",Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Parses each fare string as a double and adds it up, rewriting the label after each row so it
     * ends on the full sum. For fares "40" and "25.5" the label shows 40.0Rs, then 65.5Rs, and
     * 65.5 is returned. An empty list leaves the label unchanged and returns 0. A fare that is not
     * a number throws NumberFormatException.
     */
    public double getTotal(ArrayList<dailyta> d) {
        double total = 0;
        for (int i = 0; i < d.size(); i++) {


            //for the double values
            total += Double.parseDouble(d.get(i).getFare());
            mdisplayta.setText(Double.toString(total)+"Rs");
            Log.v("TOTAL", "totaltrip" + total);


        }

        return total;
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the default back handling, which finishes this activity, and opens
        // HomeActivity in its place.
        Intent ints=new Intent(this,HomeActivity.class);
        startActivity(ints);
        progress.show();

    }



}
