/*
 * Shows an employee's job progress as a three-slice pie chart: a stored total job count, the
 * pending count fetched from the server, and their difference as done. On create, identity values
 * and the stored total are read from shared preferences first. An asynchronous Retrofit call then
 * fetches the pending count, which is saved back to preferences and drives the chart. The pending
 * value also decides where the home image leads, and tapping a slice shows a toast naming its
 * category.
 */
package com.dormetec.com.employee.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.for_day_count;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own chart selection listener, which is registered in setpiechart only after data has
 * been set.
 */
public class TestActivity extends AppCompatActivity implements OnChartValueSelectedListener {
    PieChart pieChart;
    PieData data;
    Button doneButton;
    /**
     * Raw pending-job string from the last server response; it stays null until a non-empty
     * response arrives.
     */
    String pending;
    String pendingshared;
    /**
     * Total job count from the Mcount preferences, or -1 when nothing is stored there.
     */
    int savedValue;
    /**
     * count is pending parsed as an int, and complete is savedValue minus count: a total of 10
     * with 4 pending gives 6.
     */
    int count,complete;
    String mphone,mbranchid,mid,jobid;
    ImageView mhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        pieChart = findViewById(R.id.piechart);
        mhome = findViewById(R.id.activity_home_imageview_cart1);
        pieChart.setUsePercentValues(false);
        pieChart.setDrawSliceText(false);
        // Must run before getcount, which sends mphone, mbranchid and mid, and whose response
        // subtracts from savedValue.
        checkstorage();
        getcount();
        mhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // pending holds the latest server value; "0" leads to HomeActivity, anything
                    // else, or no value yet, to TotalJobsActivity.
                    if ("0".equals(pending)) {
                        // Both branches show the same toast and set the same clear-top and
                        // clear-task flags before starting their target.
                        Intent intent = new Intent(TestActivity.this, HomeActivity.class);
                        Toast.makeText(TestActivity.this, "Done!!", Toast.LENGTH_LONG).show();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TestActivity.this, TotalJobsActivity.class);
                        Toast.makeText(TestActivity.this, "Done!!", Toast.LENGTH_LONG).show();
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
            }
        });
    }

    /**
     * Each identity string falls back to an empty string when absent, so the request is still
     * sent, with empty parameters.
     */
    private void checkstorage() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = sharedPreferences.getString("phone", "");
        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid = sharedPreferences1.getString("branchid", "");
        SharedPreferences sharedPreferences2 = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid = sharedPreferences2.getString("id", "");
        SharedPreferences sharedPreferences3 = getSharedPreferences("Mcount", MODE_PRIVATE);
        savedValue = sharedPreferences3.getInt("mcount", -1);
    }

    public void getcount() {
        forinterface networkService = ForRestBase.createService(forinterface.class);
        Call<List<for_day_count>> pojoCall = networkService.for_count_detail(mphone,mbranchid,mid);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so the toasts and chart updates inside them run there.
        pojoCall.enqueue(new Callback<List<for_day_count>>() {
            @Override
            public void onResponse(Call<List<for_day_count>> call, Response<List<for_day_count>> response) {
                // Only the first element of the response list is read; an error status or an
                // empty list leaves the chart undrawn.
                if (response.body() == null || response.body().isEmpty()) {
                    Toast.makeText(TestActivity.this, "error in server", Toast.LENGTH_LONG).show();
                    return;
                }
                pending = (response.body().get(0).getPending_job());
                Log.v("PIE","pendingtesting"+pending);
                Savepending(pending);
                // pending must be a decimal integer string, since parseInt throws on anything
                // else.
                count= Integer.parseInt(pending);
                // savedValue was read once in checkstorage, so a total stored after this activity
                // opened is not seen here.
                complete= (savedValue-count);
                setpiechart();
            }

            @Override
            public void onFailure(Call<List<for_day_count>> call, Throwable t) {
                Toast.makeText(TestActivity.this, "error in server", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void setpiechart() {
        ArrayList<Entry> entries = new ArrayList<>();
        // Entry x indexes 0, 1 and 2 pair each value with the label at the same position below and
        // with the branches in onValueSelected. The total is its own slice, so with a total of 10,
        // 4 pending and 6 done, the total fills half the pie.
        entries.add(new Entry(savedValue,0));
        entries.add(new Entry(Integer.parseInt(pending),1));
        entries.add(new Entry(complete,2));
        PieDataSet pieDataSet = new PieDataSet(entries,"");

        ArrayList<String> labels = new ArrayList<>();
        labels.add("Job Results");
        labels.add("Remaining");
        labels.add("Done");
        // Declared locally, so this chart data is not stored in the data field.
        PieData data = new PieData(labels,pieDataSet);
        pieChart.setData(data);
        pieChart.setDescription(" ");
        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(25f);
        pieChart.setHoleRadius(25f);
        pieDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setOnChartValueSelectedListener(this);
        pieChart.animateXY(1400,1400);
    }
    /**
     * Overwrites the single pending key on every response; commit writes synchronously on the
     * calling thread, here the main thread.
     */
    private void Savepending(String pending) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PENDING",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("pending",pending);
        editor.commit();
    }
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // The xIndex values follow the entry order in setpiechart: 0 is the total, 1 is pending
        // and 2 is done. Since percent values are off, the logged value is the slice's raw count.
        if (e.getXIndex()==0)
        {
            Toast.makeText(TestActivity.this,"Total Jobs",Toast.LENGTH_LONG).show();
            Log.v("VALSELECTED", "Value: " + e.getVal() + ", xIndex: " + e.getXIndex() + ", DataSet index: " + dataSetIndex);
        }
        else if (e.getXIndex()==1)
        {
            Toast.makeText(TestActivity.this,"pending Jobs",Toast.LENGTH_LONG).show();
            Log.v("VALSELECTED", "Value: " + e.getVal() + ", xIndex: " + e.getXIndex() + ", DataSet index: " + dataSetIndex);
        }
        else if (e.getXIndex()==2)
        {
            Toast.makeText(TestActivity.this,"completed Jobs",Toast.LENGTH_LONG).show();
            Log.v("VALSELECTED", "Value: " + e.getVal() + ", xIndex: " + e.getXIndex() + ", DataSet index: " + dataSetIndex);
        }

    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    @Override
    public void onBackPressed() {

    }
}
