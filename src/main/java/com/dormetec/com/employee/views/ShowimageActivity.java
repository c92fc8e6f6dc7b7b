/*
 * Shows a job's client, location, contact and time window from string extras of the starting
 * Intent, and loads the "image" extra with Glide. OK opens HomeActivity, while Back finishes this
 * screen and opens NojOBActivity.
 */
package com.dormetec.com.employee.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormetec.com.employee.R;

public class ShowimageActivity extends AppCompatActivity {
    private Toolbar mtoolbar;
    private TextView mclinetname,mlocation,mcontactnum,mcontactperson,mfromtime,mtotime;
    private ImageView mimage;
    Button mok;
    String clin_name,location,contact_num,contact_person,fromtime,totime,mimagee,id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showimage);
        mclinetname = findViewById(R.id.clientapinojob);
        mlocation=findViewById(R.id.locationapiallnojob);
        mcontactnum=findViewById(R.id.callapiallnojob);
        mcontactperson=findViewById(R.id.personapiallnojob);
        mfromtime=findViewById(R.id.fromtimeapino);
        mtotime=findViewById(R.id.totimeapi);
        mok=findViewById(R.id.ok);
        mimage = findViewById(R.id.activity_gallerydetail_img_gallery);
        // A missing extra comes back as null, and TextView.setText(null) shows empty text rather
        // than failing.
        Intent iin= getIntent();
        clin_name = iin .getStringExtra("client_name");
        location =iin.getStringExtra("job_location");
        contact_num =iin.getStringExtra("contact_number");
        contact_person =iin.getStringExtra("contact_person");
        fromtime =iin.getStringExtra("from_time");
        totime =iin.getStringExtra("to_time");
        mimagee=iin.getStringExtra("image");
        Log.v("Foodstockexchange","idshow "+id);
        mclinetname.setText(clin_name);
        mlocation.setText(location);
        mcontactnum.setText(contact_num);
        mcontactperson.setText(contact_person);
        mfromtime.setText(fromtime);
        mtotime.setText(totime);
        // Glide loads in the background and is tied to this activity's lifecycle, so a load still
        // running when the activity is destroyed is dropped.
        Glide.with(this)
                .load(mimagee)
                .into(mimage);

        mok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(ShowimageActivity.this,HomeActivity.class));

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, then NojOBActivity is opened rather than returning to
        // whatever started this one.
        super.onBackPressed();
        startActivity(new Intent(this, NojOBActivity.class));
        return;
    }
}
