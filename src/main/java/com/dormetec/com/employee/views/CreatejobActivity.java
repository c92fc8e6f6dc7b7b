/*
 * Collects a client name, location, contact person and contact number, then sends them as a
 * job-creation request. onCreate binds the four text fields, reads the job id, phone, branch and
 * id from shared preferences, and wires the submit and home buttons. Submit copies the field texts
 * into String fields and queues a single request with the stored values. A reply whose first
 * element has status 1 opens NojOBActivity, and any other reply shows a toast. Home and back both
 * start HomeActivity.
 */
package com.dormetec.com.employee.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.Createformapi;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatejobActivity extends AppCompatActivity  {

    /**
     * The stored values are read once in onCreate, and each is empty when its key is missing; the
     * form texts are captured again at every submit.
     */
    String mjobid,mphone,mbranchid,cline_name,location,Cont_number,contact_person,mid;
    private Button msubmit;
    /**
     * Set only when a reply reports success.
     */
    List<Createformapi> all_data;
    private EditText mclinetname,mlocation,mcontactperson,mcontactnumber;
    ImageView mhome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createjob);

        mclinetname = findViewById(R.id.activity_register_et_CaseID);
        mlocation = findViewById(R.id.Contact_Location);
        mcontactnumber = findViewById(R.id.Contact_Number);
        mcontactperson = findViewById(R.id.Contact_person);
        mhome = findViewById(R.id.activity_home_imageview_home);

        // Read once here, so a value changed later elsewhere is not seen by this activity
        // instance.
        SharedPreferences shjobid =  getApplicationContext().getSharedPreferences("Mnojobid",MODE_PRIVATE);
        mjobid =   shjobid.getString("mnojobid","");


        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = sharedPreferences.getString("phone", "");


        SharedPreferences sgd =  getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid =  sgd.getString("branchid","");

        SharedPreferences idd =  getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid =  idd.getString("id","");

        msubmit = findViewById(R.id.submitcrete);

        msubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // The fields are sent exactly as typed; an empty field is sent as an empty
                 // string.
                 createform();
            }
        });

        mhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new HomeActivity without finishing this one.
                Intent intent = new Intent(CreatejobActivity.this , HomeActivity.class);
                startActivity(intent);
            }
        });

    }


    private void createform() {
        cline_name =  mclinetname.getText().toString();
        location = mlocation.getText().toString();
        Cont_number = mcontactnumber.getText().toString();
        contact_person = mcontactperson.getText().toString();
        // The request takes contact_person before Cont_number, the reverse of the order the fields
        // are read above.
        ForRestBase.createService(forinterface.class).Createform(mphone,mbranchid,mid,mjobid,cline_name,location,contact_person,Cont_number).enqueue(new Callback<List<Createformapi>>() {
            @Override
            public void onResponse(Call<List<Createformapi>> call, Response<List<Createformapi>> response) {
                // Status 1 means the job was created, and the app then moves to NojOBActivity. An
                // error status (no body) or an empty list counts as a failure.
                if (response.body() != null && !response.body().isEmpty() && response.body().get(0).getStatus()==1){
                    all_data = response.body();
                    Intent intent = new Intent(CreatejobActivity.this , NojOBActivity.class);
                    startActivity(intent);
                }

                else {
                    Toast.makeText(CreatejobActivity.this, "Problem in creating form try again!!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Createformapi>> call, Throwable t) {
                // Transport or conversion failures show the same message as a rejected form.
                Toast.makeText(CreatejobActivity.this, "Problem in creating form try again!!", Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, HomeActivity is started.
        startActivity(new Intent(this , HomeActivity.class));
    }
}
