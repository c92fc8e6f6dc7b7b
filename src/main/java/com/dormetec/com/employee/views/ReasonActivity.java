/*
 * Rejects the current job with a typed reason. checkstorage loads the phone, branch, id and job id
 * from SharedPreferences in onCreate, and the Done button sends them with the reason and the
 * action "rejectjob" through Retrofit. A first list item whose status is true opens
 * TotalJobsActivity with a success toast. An unsuccessful response, a false status, an exception
 * while reading the body or a network failure each show an error toast instead.
 */
package com.dormetec.com.employee.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.for_all_intent;
import com.dormetec.com.employee.model.for_req_back;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReasonActivity extends AppCompatActivity {
    EditText editText;
    Button btnDone;
    List<for_all_intent> for_alldata;
    String medittext;
    String mphone, mbranchid, mid, mjobid, branch_id_intent;
    String installtionid_intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reason);
        checkstorage();
        injectview();
    }

    private void injectview() {
        editText = findViewById(R.id.inEmail);
        btnDone = findViewById(R.id.btnDone);
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                medittext = editText.getText().toString();
                forinterface apiService = ForRestBase.createService(forinterface.class);
                // Here the job id comes before the reason, and the last argument names the action
                // for the server.
                Call<List<for_req_back>> c = apiService.request_back(mphone, mbranchid, mid, mjobid, medittext,"rejectjob");
                c.enqueue(new Callback<List<for_req_back>>() {
                    @Override
                    public void onResponse(Call<List<for_req_back>> call, Response<List<for_req_back>> response) {
                        try {
                            // isSuccessful() is checked first, so the body is read only on
                            // success. An empty list throws here and gets the error toast.
                            if (response.isSuccessful() && response.body().get(0).isStatus()) {
                                Intent intent = new Intent(ReasonActivity.this, TotalJobsActivity.class);
                                Toast.makeText(ReasonActivity.this, "You have Successfully Reject your Job!!", Toast.LENGTH_LONG).show();
                                startActivity(intent);
                            } else {
                                Toast.makeText(ReasonActivity.this," Error In rejecting job", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // A null body on a successful response lands here as well, so the user
                            // sees the same error toast as for a false status.
                            e.printStackTrace();
                            Toast.makeText(ReasonActivity.this," Error In rejecting job", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<for_req_back>> call, Throwable t) {
                        Toast.makeText(ReasonActivity.this,"Error In rejecting job", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }


    private void checkstorage() {
        // A missing key yields an empty string, which is sent in the request unchanged.
        mphone = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE).getString("phone", "");
        mbranchid = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE).getString("branchid", "");
        mid = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE).getString("id", "");
        mjobid=getApplicationContext().getSharedPreferences("JOBID",MODE_PRIVATE).getString("jobid","");
    }
    @Override
    public void onBackPressed() {
        // super finishes this screen, then TotalJobsActivity is opened rather than the previous
        // screen.
        super.onBackPressed();
        startActivity(new Intent(this, TotalJobsActivity.class));
        return;
    }

}
