/*
 * Guides an employee through photographing a customer image and then starting the current job.
 * onCreate wires the views, loads the phone, branch, id and job id from separate preference files
 * plus the language file, then shows a non-cancelable dialog whose OK button opens the camera. The
 * camera thumbnail is written to a per-job JPEG under external storage, which enables Save and
 * Send. Save only unlocks the day-start button on the device, while Send uploads the file first.
 * Both set the to_enable_day_start gate, and only then does the day-start button call the
 * job-start service, which opens MorepicturesActivity on a true status. Each toast is in English
 * or Hindi, chosen from the stored language.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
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
import com.dormetec.com.employee.model.image;
import com.dormetec.com.employee.model.job_Start_pojo;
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

public class ImageActivity extends AppCompatActivity {

    /**
     * Opened in lang() from the installerdemo file. Every toast reads its language key; any value
     * other than hindi, including the missing-key default, gives English text.
     */
    SharedPreferences sf;
    SharedPreferences.Editor ed;

    /**
     * Non-cancelable spinner shared by the upload and the job-start call. It stays up until one of
     * their callbacks dismisses it.
     */
    ProgressDialog progress;
    ImageView vehicle_no_image;
    ProgressBar progressBar;
    String reqtype_intent,installtionid_intent,deviceimei_intent,company_name_intent;
    FileOutputStream fos;
    Bitmap b;
    String pictureImagePath;
    Button daysstart;
    /**
     * Target JPEG chosen in click(), filled in onActivityResult and read by uploadFile. It is null
     * until the camera has been launched at least once.
     */
    File file;
    /**
     * Gate for the day-start button: 0 until Save or Send is pressed, then 1. Send sets it before
     * its upload starts.
     */
    int to_enable_day_start =0;
    String now ;          ;
     /**
      * Holds the same text as imageFileName and is sent as the name part of the upload.
      */
     String imageFileName2;
     String imageFileName_For_save;
    ImageView tick;
    /**
     * Starts at 1, the only value for which onActivityResult shows the thumbnail in
     * vehicle_no_image.
     */
    int count_phot=1;
    int flag;

    File storageDir;

    /**
     * These four are read in Checkstorage, each defaulting to an empty string when unset, and are
     * passed to the job-start service.
     */
    String mphone;
    String mid;
    String mbranchid;
    String mjobid;
    String vehreg_intent;


    Button imagesave;
    Button imagesend;

    String clientid_intent;

    String imageFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);


        // Views and listeners are set up before sf is loaded. This order holds because no listener
        // can run before onCreate returns.
        inject_all_view();

        Checkstorage();

        // The dialog is shown last, after mjobid is loaded, because its OK button builds the file
        // name from it.
        showlocationindialog();
    }

    /**
     * Shows a custom dialog that back and outside touches cannot dismiss. OK opens the camera
     * through click(). The other button only closes the dialog with a toast, leaving the camera
     * icon and the preview image as the way to retry.
     */
    private void  showlocationindialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);

//then we will inflate the custom alert dialog xml that we created
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_locationin, viewGroup, false);


//Now we need an AlertDialog.Builder object
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

//setting the view of the builder to our custom view that we already inflated
        builder.setView(dialogView);
        builder.setCancelable(false);

        final Button userDialogButton = dialogView.findViewById(R.id.buttonOk);


        final Button usernDialogButton = dialogView.findViewById(R.id.buttonno);

        AlertDialog alertDialog = builder.create();

        userDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
                alertDialog.dismiss();
            }
        });

        usernDialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                Toast.makeText(ImageActivity.this, "Try again as you have pressed cancel button ", Toast.LENGTH_SHORT).show();
            }
        });


        alertDialog.show();

    }

    /**
     * Loads the identifiers from four preference files, each with an empty-string default, then
     * opens the language preferences.
     */
    private void Checkstorage() {


        SharedPreferences getphone = getApplicationContext().getSharedPreferences("PHONE", MODE_PRIVATE);
        mphone    =     getphone.getString("phone","");


        SharedPreferences getbranch = getApplicationContext().getSharedPreferences("Branch", MODE_PRIVATE);
        mbranchid    =     getbranch.getString("branchid","");

        SharedPreferences getid = getApplicationContext().getSharedPreferences("ID", MODE_PRIVATE);
        mid    =     getid.getString("id","");


        SharedPreferences getjobid = getApplicationContext().getSharedPreferences("JOBID", MODE_PRIVATE);
        mjobid    =     getjobid.getString("jobid","");

        Log.v("JOBID","JOBID" +mjobid);



     lang();



    }

    /**
     * Opens the installerdemo preferences that hold the language choice. The editor ed is created
     * but not written here.
     */
    private void lang() {
        try {

            sf = getSharedPreferences("installerdemo", MODE_PRIVATE);
            ed = sf.edit();

        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Finds the views, builds the shared spinner and attaches the click handlers. Each handler
     * catches and prints its own exceptions.
     */
    private void inject_all_view() {

        try {


            progressBar         =findViewById(R.id.progressBar5);

                progress = new ProgressDialog(this);
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setTitle("Loading");
                progress.setMessage("Please wait...");
                progress.setIndeterminate(true);
                progress.setCancelable(false);



            daysstart     =findViewById(R.id.imageView16);

            imagesave     =findViewById(R.id.button15);

            imagesend     =findViewById(R.id.button16);

            vehicle_no_image = findViewById(R.id.imageView15);

            ImageView camera_increse = findViewById(R.id.imageView47);

            // The camera icon and the preview image both restart the capture, and each capture
            // overwrites the same file.
            camera_increse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        click();
                    }
                    catch (Exception e){e.printStackTrace();}

                }
            });


            vehicle_no_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        click();
                    }
                    catch (Exception e){e.printStackTrace();}

                }
            });



            tick   = findViewById(R.id.imageView14);

            // The tick stays hidden until Save or a successful upload shows it: a single tick for
            // Save, a double tick for an upload.
            tick.setVisibility(View.GONE);


            daysstart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Before Save or Send, a press only shows a reminder. After either one, it
                        // shows the spinner and calls the job-start service.
                        if (to_enable_day_start ==1) {
                            progress.show();
                            call_api_for_Start_time();
                        }
                        else {
                            if (sf.getString("language","yeye").equals("hindi")) {
                                Toast.makeText(ImageActivity.this, "पहले ग्राहक छवि भेजें / सहेजें", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(ImageActivity.this, "First Send/Save Customer Image ", Toast.LENGTH_SHORT).show();
                            }




                        }
                    }
                    catch (Exception e)
                    {
                    e.printStackTrace();
                    }

                }
            });

            // Save marks the step done on this device only: nothing is uploaded and the photo file
            // is kept. It grays both buttons, shows the tick and unlocks day start.
            imagesave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        tick.setVisibility(View.VISIBLE);
                        tick.setBackgroundResource(R.drawable.tick);

                        daysstart.setAlpha(1f);

                        ImageView camera_icon = findViewById(R.id.imageView47);
                        camera_icon.setVisibility(View.GONE);

                        if (sf.getString("language","yeye").equals("hindi")) {

                            Toast.makeText(ImageActivity.this, "अब आप अपना काम शुरू कर सकते हैं", Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            Toast.makeText(ImageActivity.this, "Now You Can Start Your Job .", Toast.LENGTH_SHORT).show();
                        }

                        imagesave.setBackgroundResource(R.drawable.graybuttonround);
                        imagesend.setBackgroundResource(R.drawable.graybuttonround);

                        daysstart.setBackgroundResource(R.drawable.jobstst);
                        daysstart.setText("");

                        to_enable_day_start=1;

                        daysstart.setEnabled(true);
                    }
                    catch (Exception e){e.printStackTrace();
                    }

                }

            });
            // Send sets the gate, shows the spinner and starts the upload. Its result is handled
            // in uploadFile's callback.
            imagesend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    try {

                        to_enable_day_start=1;

                        // The spinner cannot be cancelled. It is dismissed in the upload callback.
                        progress.show();


                        if (sf.getString("language","yeye").equals("hindi")) {


                            Toast.makeText(ImageActivity.this, "\nकृपया थोड़ा रुकें", Toast.LENGTH_SHORT).show();

                        }
                        else
                        {
                            Toast.makeText(ImageActivity.this, "Please wait for a while", Toast.LENGTH_SHORT).show();

                        }


                        uploadFile();
                    }
                    catch (Exception e){e.printStackTrace();}
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Tells the server the job has started. Only the status of the first list element is read. An
     * empty list or null body throws inside the try, so no message appears; the spinner closes on
     * every answer.
     */
    public void call_api_for_Start_time() {

        // The arguments are id, job id, branch id, then phone; JobcloseActivity's close call
        // passes the same values in a different order.
        Call<List<job_Start_pojo>> job_start_time = ForRestBase.createService(forinterface.class).job_Start_time(mid,mjobid,mbranchid,mphone);

        job_start_time.enqueue(new Callback<List<job_Start_pojo>>() {
            @Override
            public void onResponse(Call<List<job_Start_pojo>> call, Response<List<job_Start_pojo>> response) {

                // The spinner is dismissed before any body handling, so it closes even when the
                // code below throws.
                progress.dismiss();
                try {

                    // A non-2xx reply falls through with no message shown.
                    if (response.isSuccessful()) {

                            job_Start_pojo job_Start_pojo   =  response.body().get(0);
                         boolean get_status = job_Start_pojo.isStatus();
                         if (get_status) {

                             Intent intent_second_actvity = new Intent(ImageActivity.this, MorepicturesActivity.class);

                             startActivity(intent_second_actvity);

                         }
                         else
                         {
                             if (sf.getString("language","yeye").equals("hindi")) {


                                 Toast.makeText(ImageActivity.this, "\nDayStart सबमिट करने में समस्या", Toast.LENGTH_SHORT).show();

                             }
                             else
                             {
                                 Toast.makeText(ImageActivity.this, "Problem in Submitting dayStart", Toast.LENGTH_SHORT).show();

                             }




                         }



                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }



            }

            // A network or conversion failure shows the same message as a false status.
            @Override
            public void onFailure(Call<List<job_Start_pojo>> call, Throwable t) {
                progress.dismiss();
                if (sf.getString("language","yeye").equals("hindi")) {
                    Toast.makeText(ImageActivity.this, "\nDayStart सबमिट करने में समस्या", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(ImageActivity.this, "Problem in Submitting dayStart", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Builds a fixed per-job path, so each capture replaces the previous one. With job id 42 the
     * file is app145/42__level1.jpg under the external storage root, and the directory is created
     * on first use. The path must be set before prof() launches the camera, because
     * onActivityResult writes into it.
     */
    void click() {

        try {


            now = new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date());

            imageFileName = mjobid +"__level" + String.valueOf(1) + ".jpg";
            Log.v("EXPENSE","imageFileName" +imageFileName);
             imageFileName2 = mjobid +"__level"+1+ ".jpg";
            Log.v("EXPENSE","imageFileNametodisplay" +imageFileName2);

            storageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/app145");
            if (!storageDir.exists())
                storageDir.mkdirs();
            pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
            file = new File(pictureImagePath);

            prof();
        }
        catch (Exception e){e.printStackTrace();}
    }

    /**
     * Launches the camera with request code 101 and no output location, so the result carries only
     * a small thumbnail bitmap in its extras. If no app can handle the intent, nothing happens and
     * no message is shown.
     */
    public void prof() {
        try {


            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 101);
            }
        }
        catch (Exception e){e.printStackTrace();}
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {


            // Cancel or failure grays Save and Send but does not disable them. A RESULT_OK with a
            // request code other than 101 is ignored.
            if(resultCode== RESULT_OK){
                Log.i("result","ok");
                if (requestCode==101) {

                    Log.i("resulttttt","101");

                    try {
                        // If the data extra is missing, the compress call below throws, the outer
                        // catch absorbs it, and Save and Send are not enabled here.
                        b = (Bitmap) data.getExtras().get("data");

                        imagesave.setBackgroundResource(R.drawable.grdientright);
                        imagesend.setBackgroundResource(R.drawable.grdientright);

                        if (count_phot==1){

                            vehicle_no_image.setVisibility(View.VISIBLE);



                            vehicle_no_image.setImageBitmap((Bitmap) data.getExtras().get("data"));


                        }




                        imagesave.setBackgroundResource(R.drawable.grdientright);
                        imagesend.setBackgroundResource(R.drawable.grdientright);

                        // Overwrites the file chosen in click() with a JPEG at quality 100. If the
                        // path cannot be opened, the FileNotFoundException branch logs it and the
                        // buttons are not enabled.
                        fos = new FileOutputStream(file);

                        // save the camera thumbnail to the file that gets uploaded later
                        ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 100, fos);

                        fos.flush();
                        fos.close();

                        // The buttons are enabled only once the file is written, so a failed write
                        // leaves Save and Send as they were.
                        imagesave.setEnabled(true);
                        imagesend.setEnabled(true);
                    } catch (FileNotFoundException e) {
                        Log.i("resulttttt", "closebtn occur ");
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


            }
            else{

                imagesave.setBackgroundResource(R.drawable.graybuttonround);
                imagesend.setBackgroundResource(R.drawable.graybuttonround);
                Log.i("result","no ok");
            }

        }
        catch (Exception e){e.printStackTrace();}


    }





    private void uploadFile() {

        try {
            if (file != null) {

                ImageView camera_icon = findViewById(R.id.imageView47);
                camera_icon.setVisibility(View.GONE);

                Log.i("alex", "file not null");

                Log.i("ssss", file.getPath());
                Log.i("ssss", file.getAbsolutePath());
                try {
                    Log.i("ssss", file.getCanonicalPath().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }


                String  imageFileName3                              =   imageFileName2;
                Log.v("EXPENSE","imageFileName3" +imageFileName3);
                RequestBody get_job_id_as_name   = RequestBody.create(MediaType.parse("text/plain"), imageFileName3);

                RequestBody fileToUpload = RequestBody.create(MediaType.parse("image/*"), file);


                Call<image> after_image = ForRestBase.createService(forinterface.class).after_image(fileToUpload,get_job_id_as_name);


                after_image.enqueue(new Callback<image>() {
                    @Override
                    public void onResponse(Call<image> call, Response<image> response) {

                        try {

                            Log.i("alex", "in response");
                            if (response.isSuccessful()) {


                                // Any 2xx reply dismisses the spinner and unlocks day start, even
                                // when the message checked below rejects the credentials.
                                progress.dismiss();
                                daysstart.setBackgroundResource(R.drawable.jobstst);
                                daysstart.setText("");
                                daysstart.setEnabled(true);
                                daysstart.setAlpha(1f);
                                // Only the exact text Username and Password Not Valid counts as a
                                // rejection; then the file and buttons are left as they are, so
                                // Send can be pressed again. A null body throws here and is caught
                                // below, after the spinner is already closed.
                                Log.d("alex", response.body().getMessage()); if (!response.body().getMessage().equals("Username and Password Not Valid")) {
                                   Log.d("alex", response.body().getMessage());
                                   progressBar.setVisibility(View.GONE);
                                   // The local copy is removed only after the server accepts it.
                                   // Save and Send stay disabled until onActivityResult re-enables
                                   // them for a new photo.
                                   file.delete();
                                   imagesave.setEnabled(false);
                                   imagesend.setEnabled(false);

                                   imagesave.setBackgroundResource(R.drawable.graybuttonround);
                                   imagesend.setBackgroundResource(R.drawable.graybuttonround);
                                   Log.i("sdsds", "success");

                                   if (sf.getString("language","yeye").equals("hindi")) {

                                       Toast.makeText(ImageActivity.this, "अब आप अपना काम शुरू कर सकते हैं", Toast.LENGTH_SHORT).show();

                                   }
                                   else
                                   {
                                       Toast.makeText(ImageActivity.this, "Now You Can Start Your Job .", Toast.LENGTH_SHORT).show();

                                   }
                                   tick.setVisibility(View.VISIBLE);
                                   tick.setBackgroundResource(R.drawable.doubletick);

                               }


                            } else {
                                // A non-2xx reply leaves the file and buttons unchanged, so the
                                // upload can be retried.
                                Log.d("alex", "response is not succesfull ");
                                progress.dismiss();
                                Toast.makeText(ImageActivity.this, "Problem in sending image try again!!", Toast.LENGTH_SHORT).show();
                            }

                        }


                        catch (Exception e){e.printStackTrace();}
                    }


                    @Override
                    public void onFailure(Call<image> call, Throwable t) {
                        Log.d("alex", String.valueOf(t.getMessage()));
                        progress.dismiss();
                        Toast.makeText(ImageActivity.this, "Problem in sending image try again!!", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        }    catch (Exception e){

            e.printStackTrace();}
    }


    /**
     * super is not called, so back never leaves this screen; the press only explains that a photo
     * is needed.
     */
    @Override
    public void onBackPressed() {
        if (sf.getString("language","yeye").equals("hindi")) {
            Toast.makeText(this, "आप वापस नहीं जा सकते, आपको अपना काम शुरू करने के लिए तस्वीर पर क्लिक करना होगा", Toast.LENGTH_SHORT).show();

        }
        else
        {
            Toast.makeText(this, "You cannot go back, you need to click picture to start your job", Toast.LENGTH_LONG).show();

        }

    }

    @Override
    protected void onStart() {
        super.onStart();


    }



}
