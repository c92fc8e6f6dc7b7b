/*
 * Guides a user through taking one photo with the camera app, then saving it or uploading it to a
 * server, before moving on to other screens. onCreate reads ids from shared preferences and opens
 * a confirm dialog. Its OK button runs click(), which fixes the target file path and launches the
 * camera, and onActivityResult writes the returned bitmap to that path. The save and send buttons
 * both set the to_enable_day_start flag that unlocks the daysstart button, and send also uploads
 * the file and stores the job id the server returns. Messages pick Hindi or English from a
 * language preference read through sf.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.job_Start_pojo;
import com.dormetec.com.employee.model.nojob_Image;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoJobimageActivity extends AppCompatActivity {
    SharedPreferences sf;
    SharedPreferences.Editor ed;
    Button imagesave, imagesend, daysstart;
    String vehreg_intent, deviceimei_intent, reqtype_intent, company_name_intent, installtionid_intent, clientid_intent;
    /**
     * Gate for the daysstart button. At 0 it only shows a "send image first" toast; at 1 it shows
     * the spinner and opens showaddinfodialog(). The save and send buttons set it to 1, and
     * nothing in this class sets it back to 0.
     */
    int to_enable_day_start = 0;
    ImageView tick, vehicle_no_image;
    int flag;
    String pictureImagePath;
    Bitmap photo;
    String mbranchid, mid, mphone, mjobid;
    FileOutputStream fos;
    /**
     * Compared with 1 in onActivityResult; while it is 1, the captured thumbnail is shown in
     * vehicle_no_image.
     */
    int count_phot = 1;
    /**
     * file is the JPEG target set by click(). uploadFile() calls the server only when it is
     * non-null, so a send before any click() makes no request.
     */
    File file, storageDir;
    ProgressDialog progress;
    String imageFileName ;
    String now;
    String imageFileName_For_save ;
    /**
     * Holds the same value as imageFileName; this copy is the name sent as the filename part of
     * the upload.
     */
    String imageFileName2;
    /**
     * Job id returned by a successful upload, also persisted by savemjobid().
     */
    String mnojobid;

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_jobimage);
        inject_all_view();
        // Must run before showclickdialog(). The dialog's OK button calls click(), which builds the
        // filename from mphone, mbranchid and mid.
        Checkstorage();

        showclickdialog();
    }

    /**
     * Shows a prompt that can't be cancelled, so a tap outside or the back key can't close it and
     * one of its two buttons must be chosen. OK starts the capture flow through click() and closes
     * the dialog. Cancel opens NojOBActivity with a retry toast.
     */
    private void showclickdialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created

        View dialogView = LayoutInflater.from(this).inflate(R.layout.click, viewGroup, false);
        //Now we need an AlertDialog.Builder object

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        builder.setCancelable(false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        Button buttoncancel = dialogView.findViewById(R.id.buttonno);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                alertDialog.dismiss();
            }
        });


        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished here, so it stays on the back stack under
                // NojOBActivity.
                Intent i = new Intent(NoJobimageActivity.this, NojOBActivity.class);
                startActivity(i);
                alertDialog.dismiss();
                Toast.makeText(NoJobimageActivity.this, "Try again as you have pressed cancel button ", Toast.LENGTH_SHORT).show();
            }
        });
        alertDialog.show();

    }

    /**
     * Called only from the daysstart button once to_enable_day_start is 1, after that button has
     * already shown the progress spinner. Both buttons here dismiss the spinner before moving on.
     */
    private void showaddinfodialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        //then we will inflate the custom alert dialog xml that we created

        View dialogView = LayoutInflater.from(this).inflate(R.layout.addinfo, viewGroup, false);
        //Now we need an AlertDialog.Builder object

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        builder.setCancelable(false);
        Button buttonOk = dialogView.findViewById(R.id.buttonOk);
        Button buttoncancel = dialogView.findViewById(R.id.buttonno);

        //finally creating the alert dialog and displaying it
        final AlertDialog alertDialog = builder.create();


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.dismiss();
                // OK goes straight to Morenojobpictures.
                Intent i = new Intent(NoJobimageActivity.this, Morenojobpictures.class);
                startActivity(i);
                alertDialog.dismiss();
            }
        });


        buttoncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.dismiss();
                // Cancel asks a second question: YES opens CreatejobActivity and NO returns to
                // NojOBActivity.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(NoJobimageActivity.this);

                // Setting Dialog Title
                alertDialog.setTitle("Add Information about Job");

                // Setting Dialog Message
                alertDialog.setMessage("Do you want to add any information about this job?");


                alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(NoJobimageActivity.this, CreatejobActivity.class);
                        startActivity(i);

                        dialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(NoJobimageActivity.this, NojOBActivity.class);
                        startActivity(i);
                        dialog.dismiss();
                    }
                });

                // Showing Alert Message
                alertDialog.show();
            }
        });
        alertDialog.show();

    }

    /**
     * Loads the phone, branch id, user id and job id from four separate preference files, then
     * opens the language preferences through lang(). A missing key yields an empty string, which
     * then shows up as an empty segment in the image filename and in the API fields.
     */
    private void Checkstorage() {

        SharedPreferences ml = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone = ml.getString("phone", "");


        SharedPreferences sm = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid = sm.getString("branchid", "");

        SharedPreferences st = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid = st.getString("id", "");

        SharedPreferences su = getApplicationContext().getSharedPreferences("JOBID", MODE_PRIVATE);
        mjobid = su.getString("jobid", "");
        Log.v("JOBID", "JOBID" + mjobid);
        lang();
    }

    /**
     * Opens the installerdemo preferences, whose language key selects Hindi or English messages
     * throughout the class; ed is an editor on the same file.
     */
    private void lang() {
        try {
            sf = getSharedPreferences("installerdemo", MODE_PRIVATE);
            ed = sf.edit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds views, builds the spinner dialog and wires every button. Save and send start grey and
     * get the gradient background only after a capture succeeds in onActivityResult. The whole
     * body sits in one try block, so an exception from any lookup stops the wiring of everything
     * after it.
     */
    private void inject_all_view() {

        try {

            progressBar = findViewById(R.id.progressBar5);

            progress = new ProgressDialog(this);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setTitle("Loading");
            progress.setMessage("Please wait...");
            progress.setIndeterminate(true);
            progress.setCancelable(false);

            daysstart = findViewById(R.id.imageView16);


            imagesave = findViewById(R.id.button15);
            imagesend = findViewById(R.id.button16);
            vehicle_no_image = findViewById(R.id.imageView15);

            imagesave.setBackgroundResource(R.drawable.graybuttonround);
            imagesend.setBackgroundResource(R.drawable.graybuttonround);


            // The back arrow and the preview image both retake the photo through click(), which
            // targets the same file path again.
            ImageView back = findViewById(R.id.imageView47);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        click();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            vehicle_no_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        click();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });


            tick = findViewById(R.id.imageView14);
            tick.setVisibility(View.GONE);

            daysstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (to_enable_day_start == 1) {
                            progress.show();
                            showaddinfodialog();

                        } else {

                            // Any language value other than hindi, including the yeye default when
                            // the key is missing, gives the English message.
                            if(sf.getString("language","yeye").equals("hindi"))
                            {
                                Toast.makeText(NoJobimageActivity.this, "पहले ग्राहक छवि भेजें / सहेजें", Toast.LENGTH_SHORT).show();

                            }
                            else {

                                Toast.makeText(NoJobimageActivity.this, "First Send Task Image ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                }
            });






            // Saving only changes the UI, because the file was already written in
            // onActivityResult. It marks completion with a tick, hides the back arrow, relabels
            // daysstart to Add Info and unlocks it.
            imagesave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {
                        tick.setVisibility(View.VISIBLE);

                        tick.setBackgroundResource(R.drawable.tick);
                        daysstart.setAlpha(1f);

                        ImageView back = findViewById(R.id.imageView47);
                        back.setVisibility(View.GONE);


                        if(sf.getString("language","yeye").equals("hindi"))
                        {
                            Toast.makeText(NoJobimageActivity.this, "अब आप अपना काम शुरू कर सकते हैं", Toast.LENGTH_SHORT).show();
                        }

                        else {
                            Toast.makeText(NoJobimageActivity.this, "Now You Can Start Your Job .", Toast.LENGTH_SHORT).show();
                        }

                        imagesave.setBackgroundResource(R.drawable.graybuttonround);
                        imagesend.setBackgroundResource(R.drawable.graybuttonround);

                        daysstart.setBackgroundResource(R.drawable.circlebutton);

                        daysstart.setText("Add Info");
                        to_enable_day_start = 1;
                        daysstart.setEnabled(true);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imagesend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // Set before the upload starts, so the next button opens showaddinfodialog()
                        // even if the upload later fails or never answers.
                        to_enable_day_start = 1;
                        progress.show();


                        // The spinner shown above is dismissed by the upload callbacks, or later
                        // by the showaddinfodialog buttons.
                        uploadFile();


                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Posts the user id, job id, branch id and phone, and on an HTTP success reads the status of
     * only the first list element. true shows the spinner and opens MorepicturesActivity; false
     * shows the language-specific failure toast. An empty list throws inside the try and is only
     * printed, and non-success codes and network failures show nothing.
     */
    public void call_api_for_Start_time() {


        ForRestBase.createService(forinterface.class).job_Start_time(mid, mjobid, mbranchid, mphone
        ).enqueue(new Callback<List<job_Start_pojo>>() {
            @Override
            public void onResponse(Call<List<job_Start_pojo>> call, Response<List<job_Start_pojo>> response) {

                try {
                    if (response.isSuccessful()) {

                        boolean status = response.body().get(0).isStatus();

                        if (status) {
                            progress.show();

                            Intent i = new Intent(NoJobimageActivity.this, MorepicturesActivity.class);
                            startActivity(i);

                        } else {

                            if(sf.getString("language","yeye").equals("hindi"))
                            {

                                Toast.makeText(NoJobimageActivity.this, "\n" +
                                        "DayStart सबमिट करने में समस्या", Toast.LENGTH_SHORT).show();
                            }
                            else {

                                Toast.makeText(NoJobimageActivity.this, "Problem in Submitting dayStart", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                } catch (Exception r) {
                    r.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<List<job_Start_pojo>> call, Throwable t) {
            }
        });
    }


    /**
     * Fixes the target path before launching the camera, because onActivityResult writes to the
     * file field set here. Example: phone P, branch B7 and id 42 give P__B7__42__level1.jpg inside
     * app146 under the external storage root. The name has no time part, so each capture for the
     * same user overwrites the same file.
     */
    void click() {
        try {



            now = new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date());

            imageFileName = mphone + "__" + mbranchid + "__" + mid+ "__" + "level1.jpg";

            Log.v("EXPENSE", "imageFileName" + imageFileName);



            imageFileName2 = mphone + "__" + mbranchid + "__" + mid+ "__" + "level1.jpg";

            Log.v("EXPENSE", "imageFileNametodisplay" + imageFileName2);
            storageDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/app146");

            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;

            file = new File(pictureImagePath);

            prof(); //open camera function

        } catch (Exception e) {
            e.printStackTrace();


        }
    }


    /**
     * Uses request code 101, which onActivityResult matches. No EXTRA_OUTPUT is passed, so the
     * camera app returns only a small thumbnail bitmap in the data extra. If no app can handle the
     * capture intent, nothing is launched and no message is shown.
     */
    public void prof() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 101);

            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }

    }










    /**
     * Writes the thumbnail as a JPEG at quality 100 to the file chosen by click(), replacing any
     * earlier capture, and switches save and send to the gradient style. A result with another
     * request code leaves everything unchanged.
     */
    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent data) {
        try {
            // A cancelled or failed capture takes the else branch.
            if (resultcode == RESULT_OK) {
                Log.i("result", "ok");

                if (requestcode == 101) {
                    Log.i("resulttttt", "101");
                    try {

                        photo = (Bitmap) data.getExtras().get("data");
                        imagesave.setBackgroundResource(R.drawable.grdientright);
                        imagesend.setBackgroundResource(R.drawable.grdientright);
                        if (count_phot == 1) {

                            vehicle_no_image.setVisibility(View.VISIBLE);
                            vehicle_no_image.setImageBitmap((Bitmap) data.getExtras().get("data"));
                        }


                        imagesave.setBackgroundResource(R.drawable.grdientright);
                        imagesend.setBackgroundResource(R.drawable.grdientright);
                        imagesave.setEnabled(true);
                        imagesend.setEnabled(true);

                        // A FileNotFoundException here, for example when the storage directory is
                        // not writable, is only logged; the preview stays shown even though no
                        // file was written.
                        fos = new FileOutputStream(file);
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();


                    } catch (FileNotFoundException e) {
                        Log.i("resulttttt", "closebtn occur ");
                        e.printStackTrace();
                    }

                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                imagesave.setBackgroundResource(R.drawable.graybuttonround);
                imagesend.setBackgroundResource(R.drawable.graybuttonround);

                Log.i("result", "no ok");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void uploadFile() {


        try {


            if (file != null) {

                String imageFileName3 = imageFileName2;

                Log.v("EXPENSE", "imageFileName3" + imageFileName3);

                RequestBody filename = RequestBody.create(MediaType.parse("text/plain"), imageFileName3);

                RequestBody reqfile = RequestBody.create(MediaType.parse("image/*"), file);

                ForRestBase.createService(forinterface.class).Nojobimageclicking(reqfile, filename
                ).enqueue(new Callback<nojob_Image>() {

                    @Override
                    public void onResponse(Call<nojob_Image> call, Response<nojob_Image> response) {
                        if (response.isSuccessful()) {


                            Log.v("MYAPP", "response" + response);
                            progress.dismiss();
                            daysstart.setBackgroundResource(R.drawable.circlebutton);
                            // The label changes, but to_enable_day_start is already 1, so the
                            // button still opens showaddinfodialog().
                            daysstart.setText("More pictures");
                            daysstart.setEnabled(true);
                            tick.setVisibility(View.VISIBLE);

                            tick.setBackgroundResource(R.drawable.doubletick);
                            mnojobid = response.body().getJob_id();
                            savemjobid(mnojobid);
                            Log.v("MYAPP", "mnojobid" + mnojobid);


                        } else {

                            progress.dismiss();
                            Toast.makeText(NoJobimageActivity.this, "Problem in sending image try again!!", Toast.LENGTH_LONG).show();

                        }
                    }

                    @Override
                    public void onFailure(Call<nojob_Image> call, Throwable t) {
                        progress.dismiss();
                        Toast.makeText(NoJobimageActivity.this, "Problem in sending image try again!!", Toast.LENGTH_LONG).show();
                    }
                });

            }
        } catch (Exception e) {
            Log.v("MYAPP", "exception", e);

        }
    }

    /**
     * Stores the id under key mnojobid in the Mnojobid preferences. commit() writes synchronously
     * on the main thread, so the value is stored before the upload callback returns; its boolean
     * result is ignored.
     */
    private void savemjobid(String mjid) {
        Context context = NoJobimageActivity.this;

        SharedPreferences.Editor editor = context.getApplicationContext().getSharedPreferences("Mnojobid", Context.MODE_PRIVATE).edit();


        editor.putString("mnojobid", mjid);
        editor.commit();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }



    /**
     * super.onBackPressed() is never called, so the back key never leaves this screen and only
     * shows the toast, in Hindi or English by preference. Leaving happens only through the dialogs
     * that start other activities.
     */
    @Override
    public void onBackPressed() {
        if(sf.getString("language","yeye").equals("hindi"))
        {
            Toast.makeText(this,  "आप वापस नहीं जा सकते, आपको अपना काम शुरू करने के लिए तस्वीर पर क्लिक करना होगा", Toast.LENGTH_SHORT).show();
        }
        else {

            Toast.makeText(NoJobimageActivity.this, "You cannot go back",Toast.LENGTH_LONG).show();

        }
    }
}
