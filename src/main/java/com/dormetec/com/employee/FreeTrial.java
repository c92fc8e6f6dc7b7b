/*
 * Collects six text fields for a free-trial request and sends them to the server through a
 * Retrofit service built by ForRestBase. The submit button runs userSubmit, which flags each empty
 * field with an error and stops if any field is empty; otherwise it enqueues the request. A reply
 * whose first element has status 1 opens Sucessfreetrial. Any other status shows a custom toast
 * with the server's message, and HTTP or network failures show a plain toast. Back returns to
 * LoginActivity.
 */
package com.dormetec.com.employee;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.com.employee.model.Freetrial_pojo;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FreeTrial extends AppCompatActivity {
    EditText mcname,mperson,cnumber,memailid,mtname,mtnumber;
    Button msubmit;
    String ncname,nperson,nnumber,nemailid,ntname,ntnumber;
     ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_trial);
        mcname=findViewById(R.id.et1);
        mperson=findViewById(R.id.et2);
        cnumber=findViewById(R.id.et3);
        memailid=findViewById(R.id.et4);
        mtname=findViewById(R.id.et5);
        mtnumber=findViewById(R.id.et6);
        msubmit=findViewById(R.id.et7);
        // The dialog is set up as an indeterminate spinner that the user cannot cancel.
        progress = new ProgressDialog(this);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setTitle("Loading");
        progress.setMessage("Please wait...");
        progress.setIndeterminate(true);
        progress.setCancelable(false);
        msubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userSubmit();
            }
        });
    }

    private void userSubmit() {

        ncname=mcname.getText().toString();
        nperson=mperson.getText().toString();
        nnumber=cnumber.getText().toString();
        nemailid=memailid.getText().toString();
        ntname=mtname.getText().toString();
        ntnumber=mtnumber.getText().toString();
        // All six checks run before the combined test, so every empty field gets its own error
        // marker at once, not only the first one found.
        isValidCname(ncname);
        isValidNperson(nperson);
        isValidNumber(nnumber);
        isValidNmail(nemailid);
        isValidNtname(ntname);
        isValidNtnumber(ntnumber);
        // Only emptiness is tested: a single space " " counts as filled and is sent unchanged.
        if (ncname.isEmpty() || nperson.isEmpty() || nnumber.isEmpty() || nemailid.isEmpty() || ntname.isEmpty() || ntnumber.isEmpty()) {
            return;
        }
        forinterface apiService =
                ForRestBase.createService(forinterface.class);

        // The six values are passed in the same order the fields et1 to et6 were read.
        Call<List<Freetrial_pojo>> call = apiService.freetrial(ncname,nperson,nnumber,nemailid,ntname,ntnumber);

        // enqueue runs the request off the main thread and delivers onResponse or onFailure on
        // Android's main thread, which is why these callbacks can touch views.
        call.enqueue(new Callback<List<Freetrial_pojo>>() {
            @Override
            public void onResponse(Call<List<Freetrial_pojo>> call, Response<List<Freetrial_pojo>> response) {
                if (response.isSuccessful()) {
                    progress.dismiss();
                    // Only the first list element decides the outcome; status 1 means the trial
                    // request was accepted.
                    if (response.body().get(0).getStatus() == 1) {
                        try {
                            // An exception while starting the next screen is caught and printed,
                            // and the user then stays on this form.
                            Intent i = new Intent(FreeTrial.this,Sucessfreetrial.class);
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else{
                        progress.dismiss();
                        LayoutInflater inflater = getLayoutInflater();
                        // The custom toast layout is inflated under the view
                        // R.id.toast_layout_root. It shows the tick image beside the server's
                        // message, prefixed with "Error Message!".
                        View layout = inflater.inflate(R.layout.toastdisplay, (ViewGroup) findViewById(R.id.toast_layout_root));

                        ImageView image = layout.findViewById(R.id.image);
                        image.setImageResource(R.drawable.tick);

                        TextView text = layout.findViewById(R.id.text);
                        text.setText("Error Message!"+response.body().get(0).getMessage());

                        Toast toast = new Toast(getApplicationContext());
                        // The toast is centred horizontally, with an x offset of 1 and a y offset
                        // of -4.
                        toast.setGravity(Gravity.CENTER_HORIZONTAL, 1, -4);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(layout);
                        toast.show();
                    }
                } else {
                    progress.dismiss();
                    Toast.makeText(FreeTrial.this, "error in server", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<List<Freetrial_pojo>> call, Throwable t) {
                // Network or conversion failures arrive here instead of onResponse, and show the
                // same text as a non-2xx reply.
                Toast.makeText(FreeTrial.this, "error in server", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each isValid method only marks its own EditText with an error when the string is empty. None
     * of them returns a result, so userSubmit repeats the emptiness test itself.
     */
    private void isValidNtnumber(String number) {
        if (number.isEmpty()) {
            mtnumber.setError("Text feild should not be empty");
        }
    }

    private void isValidNtname(String ntname) {
        if (ntname.isEmpty()) {
            mtname.setError("Text feild should not be empty");
        }
    }

    private void isValidNmail(String nemailid) {
        if (nemailid.isEmpty()) {
            memailid.setError("Text feild should not be empty");
        }
    }

    private void isValidNumber(String nnumber) {
        if (nnumber.isEmpty()) {
            cnumber.setError("Text feild should not be empty");
        }
    }

    private void isValidNperson(String nperson) {
        if (nperson.isEmpty()) {
            mperson.setError("Text feild should not be empty");
        }
    }

    private void isValidCname(String ncname) {
        if (ncname.isEmpty()) {
            mcname.setError("Text feild should not be empty");
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling finishes this screen first; then LoginActivity is started as a
        // new instance.
        super.onBackPressed();
        startActivity(new Intent(FreeTrial.this, LoginActivity.class));
    }
}
