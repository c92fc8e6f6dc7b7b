/*
 * Lets the user photograph three fixed slots, then either keep each photo in a local folder (Save)
 * or upload it to the server (Send). Tapping a slot's image or camera layout sets type_of_image
 * and calls click, which names the target file from the job id and count_for_image and opens the
 * camera through prof. onActivityResult shows the returned thumbnail, writes it to that file and
 * sets can_take to 0, and only then do Save and Send act. Save locks the slot and keeps the file,
 * while Send locks the slot and hands the file to uploadFile, whose Retrofit callback deletes it
 * on success or calls keepUnsentPhoto. The fields type_of_image, can_take, count_for_image and
 * for_imagetype are the state every handler shares, so one photo must be saved or sent before a
 * different slot can be opened.
 */
package com.dormetec.com.employee.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.image;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MorepicturesActivity extends AppCompatActivity {
    /**
     * One camera layout per slot; a tap on it follows the same rules as a tap on the slot's
     * picture.
     */
    LinearLayout accesoreis_missing_camera,wire_removed_camera,device_condition_camera;
    /**
     * Per slot, the image view shows the taken thumbnail and also opens the camera, and the tick
     * view shows a single tick after Save or a double tick after Send.
     */
    ImageView accesoreis_missing_image,wire_removed_image,device_condition_image,accesoreis_missing_tick,wire_removed_tick,device_condition_tick;
    /**
     * storageDir is the app145 folder under external storage, and file is the JPEG path built by
     * click; onActivityResult writes to file and uploadFile sends it, so both depend on click
     * having run for the current photo.
     */
    File storageDir,file;
    /**
     * mjobid, read in checkstorage, prefixes every photo name; imageFileName and uploadFileName
     * use the same formula from count_for_image, so the uploaded part carries the same name as the
     * file on disk.
     */
    String mbranchid,mphone,mid,mjobid,now ,uploadFileName,pictureImagePath,imageFileName;
    String deviceimei_intent,installtionid_intent,reqtype_intent,vehreg_intent;
    /**
     * b holds the thumbnail from the last camera result, and fos is the stream opened on file to
     * write it out.
     */
    Bitmap b;
    FileOutputStream fos;
    /**
     * type_of_image is the slot the camera was last opened for, or 12 once that photo is saved or
     * sent. can_take is 1 when a new photo may be started, and 0 while a taken photo waits for
     * save or send or an upload is running. count_for_image counts saved photos and sent ones
     * (a failed send keeps its file too), and it feeds the file name.
     */
    int first_time=0,count_for_image=0,type_of_image=1,can_take=1;
    Button save_button,send_button,button_ta;
    ProgressBar progressBar;
    TextView skip;
    ConstraintLayout circle, for_day_end_dailog;
    TextView show_timer_value_text;
    /**
     * timer_to_give is the Skip countdown value; the worker thread reads it and the UI thread
     * decrements it once a second.
     */
    String imageFileName2;int timer_to_give;
    /**
     * Holds "1", "2" or "3" once a slot's photo is saved or sent, which locks that slot, and "11",
     * "12" or "13" once a photo has been taken for it; the slot checks use exact string matches,
     * so "11" never locks slot 1, and retakes can add the same entry more than once.
     */
    List<String> for_imagetype;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morepictures);
        // Listeners are attached before checkstorage reads the job id, which is fine because
        // mjobid is first needed in click, and that only runs on a later user tap.
        inject_all_view();
        checkstorage();
    }

    /**
     * Copies the phone, branch id, user id and job id from four separate preference files; any
     * missing key yields an empty string rather than null.
     */
    private void checkstorage() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("PHONE", Context.MODE_PRIVATE);
        mphone=pref.getString("phone", "");


        SharedPreferences prefw = getApplicationContext().getSharedPreferences("Branch", Context.MODE_PRIVATE);
        mbranchid=prefw.getString("branchid", ""); //get sharepref

        SharedPreferences prefq = getApplicationContext().getSharedPreferences("ID", Context.MODE_PRIVATE);
        mid=prefq.getString("id", "");

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("JOBID", Context.MODE_PRIVATE);
        mjobid=prefs.getString("jobid", "");



    }
    /**
     * Finds the views and attaches every listener; save_button, send_button and skip are found
     * inside the try block but get their listeners after it.
     */
    public void inject_all_view(){
        // instatimng all view
        try {

            button_ta=findViewById(R.id.button39);
            // Opens JobcloseActivity without checking whether any photo was saved or sent; this
            // activity is not finished, so it stays under the new one.
            button_ta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i= new Intent(MorepicturesActivity.this,JobcloseActivity.class);
                    startActivity(i );
                }
            });
            // Created before any slot listener can run, because every slot check reads it.
            for_imagetype=new ArrayList<String>();
            progressBar=findViewById(R.id.afterserderffprogressBar5);
            accesoreis_missing_tick=findViewById(R.id.afterserderffimageView20);
            accesoreis_missing_image=findViewById(R.id.afterserderffimageView25);
            accesoreis_missing_camera=findViewById(R.id.afterserderffleleoqq);
            // Slot 1 opens the camera unless it is already saved or sent. The very first tap
            // always succeeds; after that a retake of the current slot is always allowed, while
            // moving to slot 1 from another slot needs can_take 1. Example: with a photo taken in
            // slot 2 and not yet saved, type_of_image is 2 and can_take is 0, so this tap shows
            // the "First Save/Send" toast.
            accesoreis_missing_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if(!for_imagetype.contains("1")) {
                            if (first_time == 0) {
                                first_time = 1;
                                type_of_image = 1;
                                click();
                            } else if (type_of_image == 1) {
                                click();
                            } else if (can_take == 1) {
                                type_of_image = 1;
                                click();
                            } else {
                                Toast.makeText(MorepicturesActivity.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MorepicturesActivity.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same decision as the slot 1 picture tap, so both targets behave alike.
            accesoreis_missing_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(!for_imagetype.contains("1")) {
                            if (first_time == 0) {
                                first_time = 1;
                                type_of_image = 1;
                                click();
                            } else if (type_of_image == 1) {
                                click();
                            } else if (can_take == 1) {
                                type_of_image = 1;
                                click();
                            } else {
                                Toast.makeText(MorepicturesActivity.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(MorepicturesActivity.this,"Can't Take Already Save/Send Photo ",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            wire_removed_tick=findViewById(R.id.afterserderffimageView21);
            wire_removed_image=findViewById(R.id.afterserderffimageView23);
            wire_removed_camera=findViewById(R.id.afterserderffleleoqqqq);
            // Slot 2 follows the slot 1 rules, using "2" as its lock entry and 2 as its
            // type_of_image value.
            wire_removed_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {

                        if(!for_imagetype.contains("2")) {
                            if (first_time == 0) {
                                first_time = 1;
                                type_of_image = 2;
                                click();
                            } else if (type_of_image == 2) {
                                click();
                            } else if (can_take == 1) {
                                type_of_image = 2;
                                click();
                            } else {
                                Toast.makeText(MorepicturesActivity.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MorepicturesActivity.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Same decision as the slot 2 picture tap.
            wire_removed_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(!for_imagetype.contains("2")) {
                            if (first_time == 0) {
                                first_time = 1;
                                type_of_image = 2;
                                click();
                            } else if (type_of_image == 2) {
                                click();
                            } else if (can_take == 1) {
                                type_of_image = 2;
                                click();
                            } else {
                                Toast.makeText(MorepicturesActivity.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(MorepicturesActivity.this,"Can't Take Already Save/Send Photo ",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            device_condition_tick=findViewById(R.id.afterserderffimageView22);
            device_condition_image=findViewById(R.id.afterserderffimageView24);
            device_condition_camera=findViewById(R.id.afterserderffleleoqqqqqqq);
            // Slot 3 follows the slot 1 rules, using "3" as its lock entry and 3 as its
            // type_of_image value.
            device_condition_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(!for_imagetype.contains("3")) {
                            if (first_time == 0) {
                                first_time = 1;
                                type_of_image = 3;
                                click();
                            } else if (type_of_image == 3) {
                                click();
                            } else if (can_take == 1) {
                                type_of_image = 3;
                                click();
                            } else {
                                Toast.makeText(MorepicturesActivity.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(MorepicturesActivity.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });
            // Same decision as the slot 3 picture tap.
            device_condition_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(!for_imagetype.contains("3")) {
                            if (first_time == 0) {
                                first_time = 1;
                                type_of_image = 3;
                                click();
                            } else if (type_of_image == 3) {
                                click();
                            } else if (can_take == 1) {
                                type_of_image = 3;
                                click();
                            } else {
                                Toast.makeText(MorepicturesActivity.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(MorepicturesActivity.this,"Can't Take Already Save/Send Photo ",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            save_button=findViewById(R.id.afterserderffbutton12);
            send_button=findViewById(R.id.afterserderffbutton13);
            skip=findViewById(R.id.afterserderfftextView57);
            for_day_end_dailog=findViewById(R.id.for_day_end_dailog);
            show_timer_value_text=findViewById(R.id.show_timer_value_text);

        }catch (Exception   e){
            e.printStackTrace();
        }

        // Shows the day-end dialog with a ten-second countdown and hides Skip until it ends; the
        // loop runs on its own thread so the one-second sleeps do not block the UI, and every view
        // change is posted back through runOnUiThread.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    timer_to_give = 10;
                    for_day_end_dailog.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // i is advanced inside the body, once per tick, so the loop ends after
                            // ten ticks, about ten seconds. Worked: each tick posts one decrement,
                            // so the text reads 9, 8 and so on down to 0, and the tenth tick also
                            // posts the hiding of the dialog and the return of Skip.
                            for (int i = 0; i < 10; ) {
                                if (timer_to_give <= 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                    break;
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (timer_to_give < 0) {
                                                show_timer_value_text.setText("0");
                                            }
                                            show_timer_value_text.setText("" + --timer_to_give);
                                        }
                                    });

                                    // timer_to_give is set to 10 when Skip is tapped and is only
                                    // ever decremented, so this branch is the one taken on each
                                    // tick.
                                    if (timer_to_give <= 10) {
                                        i++;
                                        if (i == 10) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for_day_end_dailog.setVisibility(View.GONE);
                                                    skip.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }

                                        try {
                                            // One tick per second; an interrupt only cuts the
                                            // current tick short and the loop continues.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                for_day_end_dailog.setVisibility(View.GONE);
                                                skip.setVisibility(View.VISIBLE);
                                            }
                                        });
                                        break;
                                    }
                                }
                            }
                        }
                    }).start();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // Save acts only while a taken photo is pending (can_take 0). It keeps the JPEG already
        // written by onActivityResult, locks the slot with its digit in for_imagetype, hides the
        // slot's camera layout, shows a single tick and opens the other slots again by setting
        // can_take to 1.
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              try {


                if(can_take==0) {
                  if (type_of_image == 1) {

                      // 12 matches no slot, so a second Save or Send for this photo reaches the
                      // do-nothing branches, and the next slot tap must pass the can_take check.
                      type_of_image = 12;


                      // Gray shows that no photo is pending; the buttons stay enabled but do
                      // nothing while can_take is 1.
                      save_button.setBackgroundResource(R.drawable.graybuttonround);
                      send_button.setBackgroundResource(R.drawable.graybuttonround);
                      can_take = 1;
                      for_imagetype.add("1");
                      // Raising the count gives the next photo a new file name, so this saved file
                      // is not overwritten. Example: with job id J7 the first photo is
                      // J7__level2.jpg and the next one is J7__level3.jpg.
                      count_for_image++;
                      LinearLayout need_to_hide = findViewById(R.id.afterserderffleleoqq);
                      need_to_hide.setVisibility(View.GONE);

                      int s = 2 + count_for_image;

                      accesoreis_missing_tick.setBackgroundResource(R.drawable.tick);
                      accesoreis_missing_tick.setVisibility(View.VISIBLE);
                  } else if (type_of_image == 2) {
                      type_of_image = 12;
                      for_imagetype.add("2");
                      save_button.setBackgroundResource(R.drawable.graybuttonround);
                      send_button.setBackgroundResource(R.drawable.graybuttonround);
                      LinearLayout need_to_hide = findViewById(R.id.afterserderffleleoqqqq);
                      need_to_hide.setVisibility(View.GONE);
                      can_take = 1;
                      count_for_image++;
                      int s = 2 + count_for_image;
                      wire_removed_tick.setBackgroundResource(R.drawable.tick);
                      wire_removed_tick.setVisibility(View.VISIBLE);
                  } else if (type_of_image == 3) {
                      for_imagetype.add("3");
                      type_of_image = 12;

                      save_button.setBackgroundResource(R.drawable.graybuttonround);
                      send_button.setBackgroundResource(R.drawable.graybuttonround);
                      LinearLayout need_to_hide = findViewById(R.id.afterserderffleleoqqqqqqq);
                      need_to_hide.setVisibility(View.GONE);
                      can_take = 1;
                      count_for_image++;
                      int s = 2 + count_for_image;
                      device_condition_tick.setBackgroundResource(R.drawable.tick);
                      device_condition_tick.setVisibility(View.VISIBLE);

                  } else {
                      //if nothing is done
                      int s = count_for_image + 1;
                  }
                } else {
                    // No photo is pending, so Save only logs.
                    Log.i("avasti","hahahaha");
                }
              }catch (Exception e){
                  e.printStackTrace();
              }
            }
        });


// Send acts only with a pending photo and while the button text is not NEXT. It marks the slot
// with a double tick and locks it before the upload has finished, then calls uploadFile, whose
// callback settles can_take, the count and the file.
send_button.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view) {

        try {

        if(can_take==0){


                if(!send_button.getText().equals("NEXT")){
                    if (type_of_image == 1) {
                        type_of_image = 12;
                        accesoreis_missing_tick.setVisibility(View.VISIBLE);
                        accesoreis_missing_tick.setBackgroundResource(R.drawable.doubletick);
                        accesoreis_missing_camera.setVisibility(View.GONE);
                        // The slot is locked at this point, whatever the upload's outcome turns
                        // out to be.
                        for_imagetype.add("1");
                        // The upload starts only when count_for_image is not 3; the progress bar
                        // shown next stays visible until the callback hides it.
                        if(count_for_image!=3) {
                            uploadFile();
                            progressBar.setVisibility(View.VISIBLE);
                        }} else if (type_of_image == 2) {
                        type_of_image = 12;
                        wire_removed_tick.setVisibility(View.VISIBLE);
                        for_imagetype.add("2");
                        wire_removed_tick.setBackgroundResource(R.drawable.doubletick);
                        wire_removed_camera.setVisibility(View.GONE);
                        if(count_for_image!=3) {
                            uploadFile();
                            progressBar.setVisibility(View.VISIBLE);
                        }} else if (type_of_image == 3) {
                        type_of_image = 12;

                        device_condition_tick.setVisibility(View.VISIBLE);
                        for_imagetype.add("3");
                        device_condition_tick.setBackgroundResource(R.drawable.doubletick);
                        device_condition_camera.setVisibility(View.GONE);
                        if(count_for_image!=3) {
                            uploadFile();
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
            // With no photo pending, Send only logs, and with the text NEXT it does nothing at
            // all.
            if(!send_button.getText().equals("NEXT")){
                Log.i("avasti","hahahaha");
            }
        }

        } catch (Exception e){
            e.printStackTrace();
        }

    }
});
}

    /**
     * Left empty so that the back key cannot leave this screen; the exit reached from here is the
     * button that opens JobcloseActivity.
     */
    @Override
    public void onBackPressed() {


    }


     /**
      * Prepares the target file for the current slot and opens the camera. The name uses 2 +
      * count_for_image, so with job id J7 and one photo already settled the path ends in
      * app145/J7__level3.jpg; a retake before Save or Send reuses that name and overwrites the
      * earlier file. The buttons are enabled here, and prof disables them again only when a camera
      * app is found.
      */
     void click() {
            try {


                send_button.setEnabled(true);
                save_button.setEnabled(true);
                now = new SimpleDateFormat("yy-MM-dd HH:mm").format(new Date());
                imageFileName = mjobid+"__"+"level"+String.valueOf(2+count_for_image)+".jpg";
                Log.v("EXPENSE", "imageFileName"+imageFileName);
                // Same name without "level", for example J7__3.jpg; it is only logged.
                imageFileName2 = mjobid+"__"+String.valueOf(2+count_for_image)+".jpg";
                Log.v("EXPENSE", "imageFileNametodisplay"+imageFileName2);
                storageDir = new File(Environment.
                        getExternalStorageDirectory().
                        getPath() + "/app145");
                // If the folder cannot be created, the problem only shows up later, as a
                // FileNotFoundException when onActivityResult opens the stream.
                if (!storageDir.exists()) {
                    storageDir.mkdirs();
                }
                pictureImagePath = storageDir.getAbsolutePath() + "/" + imageFileName;
                file = new File(pictureImagePath);
                prof();
            } catch (Exception e){
                e.printStackTrace();
            }


    }


    /**
     * Launches the system camera with request code 101, which onActivityResult checks. No
     * EXTRA_OUTPUT is passed, so the camera returns only a small thumbnail in the result's "data"
     * extra, and that thumbnail is what gets written to disk and uploaded.
     */
    public void prof(){

        try {

            Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when no app handles the capture action; then nothing
            // opens, no result arrives, and the buttons keep the enabled state click gave them.
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Save and Send are disabled while the camera is open, so they cannot act until
                // the result arrives.
                save_button.setEnabled(false);
                send_button.setEnabled(false);
                startActivityForResult(intent,101);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * On a successful capture it shows the thumbnail in the current slot, marks the photo pending
     * (can_take 0 plus "11", "12" or "13" in for_imagetype), enables Save and Send, and then
     * writes the same bitmap to file as a JPEG at quality 100. On cancel or failure, whatever the
     * request code, it re-enables the buttons only if this slot already had a photo taken.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
try {
    if (resultCode == RESULT_OK) {
        Log.i("result", "ok");
        if (requestCode == 101) {

            Log.i("resulttttt", "101");

            try {
                b = (Bitmap) data.getExtras().get("data");


                if (type_of_image == 1) {
                    accesoreis_missing_image.setImageBitmap((Bitmap) data.getExtras().get("data"));
                    accesoreis_missing_image.setVisibility(View.VISIBLE);
                    findViewById(R.id.afterserderffimageView42).setBackgroundResource(R.drawable.ic_rer);
                    // A pending photo now blocks opening any other slot until it is saved or sent.
                    can_take = 0;
                    for_imagetype.add("11");
                    save_button.setBackgroundResource(R.drawable.grdientright);
                    send_button.setBackgroundResource(R.drawable.grdientright);


                    save_button.setEnabled(true);
                    send_button.setEnabled(true);
                }
                if (type_of_image == 2) {
                    wire_removed_image.setImageBitmap((Bitmap) data.getExtras().get("data"));
                    can_take = 0;
                    for_imagetype.add("12");
                    findViewById(R.id.afterserderffimageView43).setBackgroundResource(R.drawable.ic_rer);
                    save_button.setBackgroundResource(R.drawable.grdientright);
                    send_button.setBackgroundResource(R.drawable.grdientright);
                    wire_removed_image.setVisibility(View.VISIBLE);
                    save_button.setEnabled(true);
                    send_button.setEnabled(true);

                }
                if (type_of_image == 3) {

                    can_take = 0;
                    findViewById(R.id.afterserderffimageView44).setBackgroundResource(R.drawable.ic_rer);
                    for_imagetype.add("13");


                    device_condition_image.setImageBitmap((Bitmap) data.getExtras().get("data"));

                    device_condition_image.setVisibility(View.VISIBLE);
                    save_button.setBackgroundResource(R.drawable.grdientright);
                    send_button.setBackgroundResource(R.drawable.grdientright);

                    save_button.setEnabled(true);
                    send_button.setEnabled(true);
                }
                // file was set by click for this photo; opening a new stream each time means a
                // retake replaces the earlier thumbnail on disk.
                fos = new FileOutputStream(file);
                b = (Bitmap) data.getExtras().get("data");
                b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

            }    catch (FileNotFoundException e) {
                Log.i("resulttttt", "closebtn occur ");
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    } else {

        // A cancelled retake leaves the earlier photo of this slot pending, so Save and Send come
        // back; a cancelled first try leaves them disabled from prof.
        if (type_of_image == 1) {
            if (for_imagetype.contains("11")) {
                save_button.setBackgroundResource(R.drawable.grdientright);
                send_button.setBackgroundResource(R.drawable.grdientright);
                save_button.setEnabled(true);
                send_button.setEnabled(true);
            }
        }
        if (type_of_image == 2) {
            if (for_imagetype.contains("12")) {
                save_button.setBackgroundResource(R.drawable.grdientright);
                send_button.setBackgroundResource(R.drawable.grdientright);
                save_button.setEnabled(true);
                send_button.setEnabled(true);
            }
        }
        if (type_of_image == 3) {
            if (for_imagetype.contains("13")) {
                save_button.setBackgroundResource(R.drawable.grdientright);
                send_button.setBackgroundResource(R.drawable.grdientright);
                save_button.setEnabled(true);
                send_button.setEnabled(true);
            }
        }

        Log.i("result", "no ok");
    }
} catch (Exception e){
    e.printStackTrace();
}
    }

    /**
     * Sends file as a multipart request through forinterface.after_image, with a plain-text part
     * holding the file name and an image part holding the bytes. The name is rebuilt with click's
     * formula, and count_for_image has not changed since click ran, so it matches the name on
     * disk, for example J7__level2.jpg. enqueue runs the call in the background, and Retrofit on
     * Android delivers the callback on the main thread, so the callback can update views directly.
     */
    private void uploadFile() {
     try {
         if (file != null) {
             // Keeps every other slot closed while the upload is running.
             can_take=0;
        Log.i("tarun","file not null");
            Log.i("ssss",file.getPath());
             Log.i("ssss",file.getAbsolutePath());
            try {
             Log.i("ssss",file.getCanonicalPath().toString());
            }catch (IOException e){
                e.printStackTrace();
            }
             uploadFileName = mjobid+"__"+"level"+String.valueOf(2+count_for_image)+".jpg";
             Log.v("EXPENSE", "s k value" + uploadFileName);
             // file name part of the multipart request
             RequestBody description =
                    RequestBody.create(
                            MediaType.parse("text/plain"), uploadFileName);

        // create RequestBody instance from file
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);


        // finally, enqueue the request
        Call<image> call = ForRestBase.createService(forinterface.class).after_image(requestFile,description);
        call.enqueue(new Callback<image>() {
            @Override
            public void onResponse(Call<image> call, Response<image> response) {
               Log.i("tarun","in response");
               try {
                   // A successful HTTP status is not enough on its own; the server's message must
                   // also differ from the credential error checked below.
                   if(response.isSuccessful())
                   {
                       Log.d("tarun", response.body().getMessage());
                       // This server message is treated as a rejection: the local file is kept.
                       if(!response.body().getMessage().equals("Username and Password Not Valid"))
                       {
                           if(type_of_image==1 ) {
                               accesoreis_missing_image.setVisibility(View.VISIBLE);
                               save_button.setBackgroundResource(R.drawable.grdientright);
                               send_button.setBackgroundResource(R.drawable.grdientright);
                               save_button.setEnabled(true);
                               send_button.setEnabled(true);
                           }
                           if (type_of_image==2){
                               save_button.setBackgroundResource(R.drawable.grdientright);
                               send_button.setBackgroundResource(R.drawable.grdientright);
                               wire_removed_image.setVisibility(View.VISIBLE);
                               save_button.setEnabled(true);
                               send_button.setEnabled(true);
                           }
                           if(type_of_image==3 ){
                               device_condition_image.setVisibility(View.VISIBLE);
                               save_button.setBackgroundResource(R.drawable.grdientright);
                               send_button.setBackgroundResource(R.drawable.grdientright);
                               save_button.setEnabled(true);
                               send_button.setEnabled(true);
                           }
                           Log.d("tarun", response.body().getMessage());
                           // The buttons end up disabled and gray, because no photo is pending
                           // after a completed send.
                           send_button.setEnabled(false);
                           save_button.setEnabled(false);

                           can_take=1;
                           progressBar.setVisibility(View.GONE);

                           // The uploaded photo is removed from storage, while a saved one stays
                           // in app145.
                           file.delete();

                           Log.i("sdsds","success");
                           Log.w("cd",new Gson().toJson(response.body()));

                           Log.i("sdsds",""+(count_for_image+1));
                           save_button.setBackgroundResource(R.drawable.graybuttonround);
                           send_button.setBackgroundResource(R.drawable.graybuttonround);
                           // The count moves on here after success, and in keepUnsentPhoto
                           // otherwise, so every send advances the next file name by one.
                           count_for_image++;
                           int s=2+count_for_image;



                       }
                       else
                       {
                           keepUnsentPhoto();
                       }
                   }
                   else
                   {
                       Log.d("tarun", "response is not succesfull ");
                       keepUnsentPhoto();
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }
            }

            @Override
            public void onFailure(Call<image> call, Throwable t) {
                Log.d("tarun", String.valueOf(t.getMessage()));
                keepUnsentPhoto();
            }
        });}
     } catch (Exception e){
         e.printStackTrace();
     }
    }

    /**
     * A send that failed or was refused: the photo stays on the phone like a saved one, for
     * Pending uploads, and the slots open again.
     */
    private void keepUnsentPhoto() {
        progressBar.setVisibility(View.GONE);
        can_take = 1;
        // The unsent file is not deleted, so moving the count on gives the next photo a new name
        // instead of overwriting this one.
        count_for_image++;
        Toast.makeText(MorepicturesActivity.this, "Problem in sending image try again!!", Toast.LENGTH_SHORT).show();
    }
}
