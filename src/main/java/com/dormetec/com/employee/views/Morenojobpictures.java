/*
 * Runs a screen where a user photographs three separate items, one slot at a time, and then either
 * keeps each photo on the phone or uploads it. Tapping a slot's image or its surrounding layout
 * calls click(), which builds a file path from the stored job id and a counter and then hands off
 * to the camera through prof(). onActivityResult shows the returned thumbnail in that slot and
 * writes it as a JPEG to the prepared path. Save closes the slot locally, while send closes it and
 * calls uploadFile, which posts the file with Retrofit. The fields first_time, type_of_image,
 * can_take, count_for_image and the for_imagetype marker list are shared by every listener and
 * callback, and together they decide which slot is active and whether a new photo may be taken.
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

/**
 * Every listener and callback runs on the main thread and reads and writes the same slot-state
 * fields. The one exception is the skip countdown, whose loop runs on a worker thread and posts
 * its view changes back to the UI thread.
 */
public class Morenojobpictures extends AppCompatActivity {

    /**
     * Each slot has one of these layouts as a second tap target. The save and send handlers hide
     * the layout once its slot is closed.
     */
    LinearLayout accesoreis_missing_camera ;
    LinearLayout device_condition_camera;
    LinearLayout wire_removed_camera ;
    private Button mnext;
    TextView skip;
    Button send_button,save_button;
    Button button_ta ;
    /**
     * Opened and closed within a single onActivityResult call, so it never stays open between
     * captures.
     */
    FileOutputStream fos;
    /**
     * Stays 0 until the first slot is tapped. That first tap picks a slot and opens the camera
     * without consulting can_take.
     */
    int first_time = 0;
    /**
     * Counts the slots that are finished: saved, sent successfully, or sent and kept after a
     * failure. click() and uploadFile() add 2 to this value to get the file-name suffix, so the
     * first photo is named "...__level2.jpg".
     */
    int count_for_image = 0;
    /**
     * Holds 1, 2 or 3 for the slot being photographed. Save and send set it to 12, which matches
     * no slot, so no slot is active afterwards.
     */
    int type_of_image = 1 ;
    /**
     * 1 means a photo may be started for a different slot. It is 0 while a captured photo is still
     * waiting for save or send, and also while an upload is in flight.
     */
    int can_take = 1 ;

    String deviceimei_intent ;String vehreg_intent;String installtionid_intent; String reqtype_intent;

    /**
     * Becomes visible when a send starts an upload and is hidden again in the upload callback or
     * in keepUnsentPhoto.
     */
    ProgressBar progressBar ;

    /**
     * For each slot, the tick view shows a single tick after save and a double tick after send.
     * The image view shows the captured thumbnail.
     */
    ImageView accesoreis_missing_tick;
    ImageView accesoreis_missing_image;

    ImageView device_condition_tick;
    ImageView device_condition_image;

    ImageView wire_removed_tick;
    ImageView wire_removed_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morenojobpictures);

        inject_all_view();

        // Preferences are read after the listeners are wired. This works because mjobid is first
        // read only when a slot is tapped.
        checkstorage();

    }

    String mbranchid  ;
    String mid;
    String mjobid  ;
    String mphone  ;
    /**
     * Each value comes from its own private preferences file, and a missing key yields "". Of
     * these values, only mjobid is used on this screen, where it prefixes the photo file names.
     */
    private void checkstorage() {

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("PHONE",
                Context.MODE_PRIVATE);

        mphone = sharedPreferences.getString("phone", "");

        sharedPreferences = getApplicationContext().getSharedPreferences("Branch",
                Context.MODE_PRIVATE);

        mbranchid = sharedPreferences.getString("branchid",  "");

        sharedPreferences = getApplicationContext().getSharedPreferences("ID",
                Context.MODE_PRIVATE);

        mid = sharedPreferences.getString("id",  "");

        sharedPreferences = getApplicationContext().getSharedPreferences("Mnojobid",
                Context.MODE_PRIVATE);

        mjobid = sharedPreferences.getString("mnojobid",  "");
    }

    /**
     * for_day_end_dailog is the overlay that the skip link shows during its countdown.
     */
    ConstraintLayout for_day_end_dailog , circle;


    /**
     * Holds string markers: "1", "2" and "3" mean the slot is closed by save or send, and "11",
     * "12" and "13" mean the slot has a captured photo. The list is checked only with contains, so
     * the duplicate entries that retakes add make no difference.
     */
    List<String> for_imagetype ;
    /**
     * timer_to_give holds the seconds left in the skip countdown and is decremented on the UI
     * thread.
     */
    int timer_to_give ; TextView show_timer_value_text ;

    /**
     * Holds the target of the latest capture. click() sets it, onActivityResult writes the JPEG to
     * it, and uploadFile sends it.
     */
    File file;

    /**
     * Finds every view and wires the slot, skip, save and send listeners. The view lookups sit in
     * one try block, so the listeners set up after that block depend on those lookups having
     * succeeded.
     */
    public void inject_all_view(){

        try {

            button_ta = findViewById(R.id.button39);
            button_ta.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the job-creation screen without finishing this one. Because back
                    // presses are swallowed, this is the way out of the screen.
                    Intent it = new Intent(Morenojobpictures.this, CreatejobActivity.class);
                    startActivity(it);
                }
            });


            for_imagetype = new ArrayList<>();

            progressBar = findViewById(R.id.afterserderffprogressBar5);


            accesoreis_missing_tick = findViewById(R.id.afterserderffimageView20);

            accesoreis_missing_image = findViewById(R.id.afterserderffimageView25);

            accesoreis_missing_camera = findViewById(R.id.afterserderffleleoqq);
            // Slot 1 tap rules: a slot already marked "1" is refused; the very first tap selects
            // slot 1; a slot that is already active may be retaken even while can_take is 0; and
            // switching from another slot needs can_take 1. For example, after a photo is captured
            // for slot 2 and before it is saved, tapping slot 1 shows the "First Save/Send" toast.
            accesoreis_missing_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if(for_imagetype.contains("1"))
                        {

                            Toast.makeText(Morenojobpictures.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();

                        }else {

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
                                Toast.makeText(Morenojobpictures.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception r){r.printStackTrace();}

                }
            });
            // Applies the same rules as the image tap, so both targets for slot 1 behave
            // identically.
            accesoreis_missing_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if(for_imagetype.contains("1"))
                        {
                            Toast.makeText(Morenojobpictures.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();
                        }else {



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
                                Toast.makeText(Morenojobpictures.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }catch (Exception r){r.printStackTrace();}
                }
            });



            wire_removed_tick = findViewById(R.id.afterserderffimageView21);
            wire_removed_image = findViewById(R.id.afterserderffimageView23);

            wire_removed_camera = findViewById(R.id.afterserderffleleoqqqq);
            // Applies the same tap rules to slot 2, checking the marker "2" and type_of_image 2.
            wire_removed_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if(for_imagetype.contains("2"))
                        {
                            Toast.makeText(Morenojobpictures.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();

                        }else {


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
                                Toast.makeText(Morenojobpictures.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }

                        }

                    }catch (Exception y){
                        y.printStackTrace();
                    }
                }
            });
            // This is the layout tap target for slot 2, using the same rules as its image.
            wire_removed_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        if(for_imagetype.contains("2"))
                        {
                            Toast.makeText(Morenojobpictures.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();
                        }else {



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
                                Toast.makeText(Morenojobpictures.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }catch (Exception y){y.printStackTrace();
                    }
                }
            });

            device_condition_tick = findViewById(R.id.afterserderffimageView22);
            device_condition_image = findViewById(R.id.afterserderffimageView24);


            device_condition_camera = findViewById(R.id.afterserderffleleoqqqqqqq);
            // Applies the same tap rules to slot 3, checking the marker "3" and type_of_image 3.
            device_condition_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if(for_imagetype.contains("3"))
                        {
                            Toast.makeText(Morenojobpictures.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();
                        }else {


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
                                Toast.makeText(Morenojobpictures.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }catch (Exception r){
                        r.printStackTrace();
                    }

                }
            });
            // This is the layout tap target for slot 3, using the same rules as its image.
            device_condition_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        if(for_imagetype.contains("3"))
                        {
                            Toast.makeText(Morenojobpictures.this, "Can't Take Already Save/Send Photo ", Toast.LENGTH_SHORT).show();
                        }else {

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
                                Toast.makeText(Morenojobpictures.this, "First Save/Send the Photo Already Taken ", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }catch (Exception r){r.printStackTrace();}

                }
            });



            save_button = findViewById(R.id.afterserderffbutton12);
            send_button = findViewById(R.id.afterserderffbutton13);

            skip = findViewById(R.id.afterserderfftextView57);
            for_day_end_dailog = findViewById(R.id.for_day_end_dailog);
            show_timer_value_text = findViewById(R.id.show_timer_value_text);


        }catch (Exception r){r.printStackTrace();}


        // Shows the overlay and hides the skip link, then counts down on a background thread so
        // the UI thread is never blocked by the one-second sleeps.
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

try {
    timer_to_give = 10;
    for_day_end_dailog.setVisibility(View.VISIBLE);
    skip.setVisibility(View.GONE);
    // count down once per second, then hide the dialog again
    new Thread(new Runnable() {
        @Override
        public void run() {


            // Trace: each pass posts a decrement, and the displayed text goes 9, 8, and so on down
            // to 0. On the tenth pass (r = 9) the hide is posted before the final sleep, so the
            // overlay disappears after about nine seconds and the skip link returns.
            for (int r = 0; r < 10; r++) {
                // If the count has already reached zero before ten passes are done, the loop ends
                // without posting the hide step.
                if (timer_to_give <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ;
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

                    if (timer_to_give <= 10) {

                        if (r + 1 == 10) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for_day_end_dailog.setVisibility(View.GONE);
                                    skip.setVisibility(View.VISIBLE);

                                }
                            });

                        }
                        try {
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
}catch (Exception y){y.printStackTrace();}

            }
        });

        // Acts only when can_take is 0, meaning a captured photo is waiting. The save keeps the
        // JPEG on the phone and closes the active slot.
        save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if(can_take == 0){

                        if (type_of_image == 1) {

                            // Setting 12 clears the active slot, and the "1" marker added below
                            // blocks any later tap on slot 1.
                            type_of_image = 12 ;

                            save_button.setBackgroundResource(R.drawable.graybuttonround);
                            send_button.setBackgroundResource(R.drawable.graybuttonround);
                            // Setting can_take to 1 lets the next tap on another slot open the
                            // camera.
                            can_take = 1 ;

                            for_imagetype.add("1");
                            // Bumping the counter gives the next capture a new suffix: with count
                            // 1, the next file is "...__level3.jpg", so the saved file is not
                            // overwritten.
                            count_for_image++;

                            LinearLayout linearLayout = findViewById(R.id.afterserderffleleoqq);
                            linearLayout.setVisibility(View.GONE);


                            if(count_for_image == 3){

                            }


                            accesoreis_missing_tick.setBackgroundResource(R.drawable.tick);
                            accesoreis_missing_tick.setVisibility(View.VISIBLE);

                        }
                        else if(type_of_image == 2){
                            // This closes slot 2 the same way as slot 1, with its own layout,
                            // marker and tick.
                            type_of_image = 12 ;

                            for_imagetype.add("2");


                            save_button.setBackgroundResource(R.drawable.graybuttonround);
                            send_button.setBackgroundResource(R.drawable.graybuttonround);
                            LinearLayout linearLayout = findViewById(R.id.afterserderffleleoqqqq);
                            linearLayout.setVisibility(View.GONE);
                            can_take = 1 ;
                            count_for_image++;



                            if(count_for_image == 3){

                            }

                            wire_removed_tick.setBackgroundResource(R.drawable.tick);
                            wire_removed_tick.setVisibility(View.VISIBLE);

                        }
                        else if(type_of_image == 3){

                            // This closes slot 3 the same way, with its own layout, marker and
                            // tick.
                            for_imagetype.add("3");

                            type_of_image = 12 ;
                            save_button.setBackgroundResource(R.drawable.graybuttonround);
                            send_button.setBackgroundResource(R.drawable.graybuttonround);
                            LinearLayout linearLayout = findViewById(R.id.afterserderffleleoqqqqqqq);
                            linearLayout.setVisibility(View.GONE);
                            can_take = 1 ;
                            count_for_image++;



                            if(count_for_image == 3){

                            }

                            device_condition_tick.setBackgroundResource(R.drawable.tick);
                            device_condition_tick.setVisibility(View.VISIBLE);

                        }

                    }else {
                        // This branch is reached when no captured photo is waiting, and it only
                        // writes a log line.
                        Log.i("ellis","hahahaha");
                    }
                }catch (Exception g){
                    g.printStackTrace();
                }
            }
        });


        // While the button reads "NEXT", a tap does nothing. Otherwise the active slot is closed
        // with a double tick and uploaded. The counter is not bumped here but later, in the upload
        // callback or in keepUnsentPhoto.
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    if(can_take == 0){

                        if(send_button.getText().equals("NEXT"))
                        {
                        }else {

                            if (type_of_image == 1) {
                                // Clearing the active slot before the upload means a tap on slot 1
                                // during the upload cannot match the retake branch, and the "1"
                                // marker refuses it anyway.
                                type_of_image = 12;

                                accesoreis_missing_tick.setVisibility(View.VISIBLE);
                                accesoreis_missing_tick.setBackgroundResource(R.drawable.doubletick);
                                accesoreis_missing_camera.setVisibility(View.GONE);

                                for_imagetype.add("1");

                                // Once three slots have been counted, the slot is still marked as
                                // sent, but no upload starts and the progress bar stays hidden.
                                if(count_for_image == 3){

                                }
                                else {
                                    uploadFile();
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                            } else if (type_of_image == 2) {
                                // Slot 2 follows the same send steps as slot 1.
                                type_of_image = 12;

                                wire_removed_tick.setVisibility(View.VISIBLE);
                                for_imagetype.add("2");


                                wire_removed_tick.setBackgroundResource(R.drawable.doubletick);
                                wire_removed_camera.setVisibility(View.GONE);
                                if(count_for_image == 3){
                                }
                                else {
                                    uploadFile();
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                            } else if (type_of_image == 3) {
                                // Slot 3 follows the same send steps as slot 1.
                                type_of_image = 12;

                                device_condition_tick.setVisibility(View.VISIBLE);

                                for_imagetype.add("3");
                                device_condition_tick.setBackgroundResource(R.drawable.doubletick);
                                device_condition_camera.setVisibility(View.GONE);
                                if(count_for_image == 3){
                                }else {

                                    uploadFile();
                                    progressBar.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    }else {
                        // With no photo waiting, a tap that isn't on "NEXT" only writes a log
                        // line.
                        if(!send_button.getText().equals("NEXT")) {
                            Log.i("ellis", "hahahaha");
                        }
                    }


                }catch (Exception w){
                    w.printStackTrace();
                }


            }
        });
    }

    String imageFileName ; String imageFileName2 ;

    String now ;
    File storageDir;
    String pictureImagePath ;

    /**
     * Must run before the camera opens, because onActivityResult writes to the `file` chosen here.
     * The buttons are enabled first, and prof() disables them again only if a camera app is found.
     */
    void click(){

        try {
            send_button.setEnabled(true);
            save_button.setEnabled(true);

            SimpleDateFormat sd = new SimpleDateFormat("yy-MM-dd HH:mm");
            now = sd.format(new Date());

            // Uses the same name pattern as uploadFile. The counter changes only when a slot is
            // closed, so a retake of the same slot reuses the name and overwrites the earlier
            // JPEG. Example: mjobid "J7" with count 0 gives "J7__level2.jpg".
            imageFileName = mjobid+"__level" +String.valueOf(count_for_image + 2 ) +".jpg" ;

            Log.v("EXPENSE","imageFileName" + imageFileName);

            imageFileName2 = mjobid+"__"
                    +String.valueOf(count_for_image + 2 ) +".jpg" ;

            Log.v("EXPENSE","imageFileNametodisplay"+ imageFileName2);

            // Photos go to an "app145" folder under the primary external storage root, which is
            // created on first use.
            storageDir = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/app145");

            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }

            // Continuing the example, the path becomes "<external root>/app145/J7__level2.jpg".
            pictureImagePath = storageDir.getAbsolutePath() + "/"
                    + imageFileName;

            file = new File(pictureImagePath);

            prof();

        }catch (Exception r){r.printStackTrace();}
    }
    /**
     * Opens the camera with request code 101 only if some app can handle the capture intent. No
     * output URI is passed, so the result carries just a small thumbnail in the "data" extra.
     */
    public void prof()
    {
        try{

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                // Disabled while the camera is open so save or send cannot act on the slot's
                // previous state. onActivityResult turns them back on.
                save_button.setEnabled(false);
                send_button.setEnabled(false);

                startActivityForResult(takePictureIntent, 101);

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    Bitmap capturedBitmap ;

    /**
     * On a successful capture for request 101, the thumbnail goes into the active slot's image
     * view and a "1n" marker is added. can_take drops to 0 so another slot can't be started, and
     * the bitmap is written to `file`. Results with other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {


            if(resultCode == RESULT_OK)
            {

                Log.i("result","ok");
                if(requestCode == 101) {
                    Log.i("resulttttt", "101");
                    try {

                        capturedBitmap = (Bitmap) (data.getExtras().get("data"));

                        // Only one of the three blocks matches, because type_of_image holds a
                        // single slot number, 1 to 3, while the camera is open.
                        if(type_of_image == 1){
                            accesoreis_missing_image.setImageBitmap((Bitmap) data.getExtras().get("data"));
                            accesoreis_missing_image.setVisibility(View.VISIBLE);
                            findViewById(R.id.afterserderffimageView42).setBackgroundResource(R.drawable.ic_rer);
                            // From this point the photo must be saved or sent before another
                            // slot's camera can open, although this slot can still be retaken.
                            can_take = 0 ;
                            for_imagetype.add("11");
                            save_button.setBackgroundResource(R.drawable.grdientright);
                            send_button.setBackgroundResource(R.drawable.grdientright);

                            save_button.setEnabled(true);
                            send_button.setEnabled(true);

                        }
                        if(type_of_image == 2) {
                            wire_removed_image.setImageBitmap((Bitmap)data.getExtras().get("data"));
                            can_take = 0 ;
                            for_imagetype.add("12");
                            findViewById(R.id.afterserderffimageView43).setBackgroundResource(R.drawable.ic_rer);
                            save_button.setBackgroundResource(R.drawable.grdientright);
                            send_button.setBackgroundResource(R.drawable.grdientright);
                            wire_removed_image.setVisibility(View.VISIBLE);

                            save_button.setEnabled(true);
                            send_button.setEnabled(true);

                        }
                        if(type_of_image == 3) {
                            can_take = 0 ;
                            findViewById(R.id.afterserderffimageView44).setBackgroundResource(R.drawable.ic_rer);
                            for_imagetype.add("13");
                            device_condition_image.setImageBitmap((Bitmap)data.getExtras().get("data"));
                            device_condition_image.setVisibility(View.VISIBLE);
                            save_button.setBackgroundResource(R.drawable.grdientright);
                            send_button.setBackgroundResource(R.drawable.grdientright);


                            save_button.setEnabled(true);
                            send_button.setEnabled(true);
                        }
                        // store the thumbnail as JPEG at the path prepared in click()
                        fos = new FileOutputStream(file);
                        try {
                            ((Bitmap)data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG,100,fos);
                            fos.flush();
                        } finally {
                            // The finally block closes the stream even if compress throws. If the
                            // path can't be opened, the preview stays on screen but no JPEG is
                            // written.
                            fos.close();
                        }


                    } catch (FileNotFoundException e) {

                        Log.i("resulttttt", "closebtn occur ");
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }else{

                // When the camera is cancelled, the buttons come back only if this slot already
                // holds an earlier capture (marker "1n"), so save or send then act on that earlier
                // photo. If the very first capture for a slot is cancelled, the buttons stay
                // disabled and can_take stays 1.
                if(type_of_image == 1)
                {

                    if(for_imagetype.contains("11")){ save_button.setBackgroundResource(R.drawable.grdientright);
                        send_button.setBackgroundResource(R.drawable.grdientright);


                        save_button.setEnabled(true);
                        send_button.setEnabled(true);
                    }

                }
                if(type_of_image == 2)
                {

                    if(for_imagetype.contains("12")){save_button.setBackgroundResource(R.drawable.grdientright);
                        send_button.setBackgroundResource(R.drawable.grdientright);

                        save_button.setEnabled(true);
                        send_button.setEnabled(true);
                    }

                }

                if(type_of_image == 3)
                {

                    if(for_imagetype.contains("13")) {
                        save_button.setBackgroundResource(R.drawable.grdientright);
                        send_button.setBackgroundResource(R.drawable.grdientright);

                        save_button.setEnabled(true);
                        send_button.setEnabled(true);
                    }

                }

                Log.i("result","no ok");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no capture path has been prepared. Otherwise it sends a multipart request
     * with the file name as text and the JPEG as the image part, and handles the reply
     * asynchronously on the main thread.
     */
    private void uploadFile() {

        try {
            if (file != null) {
                // Keeping can_take at 0 while the request is in flight stops other slots from
                // opening the camera until the callback resets it.
                can_take = 0 ;
                Log.i("rowan", "file not null");

                Log.i("ssss", file.getPath());
                Log.i("ssss", file.getAbsolutePath());
                try {
                    Log.i("ssss", file.getCanonicalPath().toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Rebuilt with the same pattern as click(). Because send doesn't bump
                // count_for_image before this point, the name matches the file that was just
                // captured.
                uploadFileName = mjobid +"__level" +String.valueOf(count_for_image + 2 ) +".jpg" ;

                Log.v("EXPENSE","s k value"+ uploadFileName);


                String descriptionString = uploadFileName ;

                RequestBody description =
                        RequestBody.create(
                                MediaType.parse("text/plain"), descriptionString);


                RequestBody requestFile =
                        RequestBody.create(
                                MediaType.parse("image/*"),
                                file);

                // finally, execute the request
                forinterface cr = ForRestBase.createService(forinterface.class);
                // The service call receives the image part first and the name part second.
                Call<image> call = cr.after_image(requestFile,description);

                call.enqueue(new Callback<image>() {
                    @Override
                    public void onResponse(Call<image> call, Response<image> response) {
                        Log.i("rowan","in response");
                        try {
                            if (response.isSuccessful()) {
                                Log.d("rowan", response.body().getMessage());
                                // A successful HTTP reply still counts as a failure when the
                                // body's message is this rejection text, and the photo is then
                                // kept on the phone.
                                if (!response.body().getMessage().equals("Username and Password Not Valid")) {

                                    if (type_of_image == 1) {
                                        accesoreis_missing_image.setVisibility(View.VISIBLE);
                                        save_button.setBackgroundResource(R.drawable.grdientright);
                                        send_button.setBackgroundResource(R.drawable.grdientright);


                                        save_button.setEnabled(true);
                                        send_button.setEnabled(true);
                                    }
                                    if (type_of_image == 2) {

                                        save_button.setBackgroundResource(R.drawable.grdientright);
                                        send_button.setBackgroundResource(R.drawable.grdientright);

                                        wire_removed_image.setVisibility(View.VISIBLE);

                                        save_button.setEnabled(true);
                                        send_button.setEnabled(true);

                                    }
                                    if (type_of_image == 3) {

                                        device_condition_image.setVisibility(View.VISIBLE);
                                        save_button.setBackgroundResource(R.drawable.grdientright);
                                        send_button.setBackgroundResource(R.drawable.grdientright);

                                        save_button.setEnabled(true);
                                        send_button.setEnabled(true);

                                    }

                                    Log.d("rowan", response.body().getMessage());

                                    // After an accepted upload, both buttons end up disabled and
                                    // greyed, and can_take is 1, so the next step is tapping
                                    // another slot.
                                    send_button.setEnabled(false);
                                    save_button.setEnabled(false);
                                    can_take = 1;
                                    progressBar.setVisibility(View.GONE);

                                    // The local copy is removed only after the server accepts it.
                                    // Failed sends keep their file.
                                    file.delete();

                                    Log.i("sdsds", "success");

                                    Gson gson = new Gson();
                                    Log.w("cd", gson.toJson(response.body()));

                                    Log.i("sdsds", "" + (count_for_image + 1));

                                    save_button.setBackgroundResource(R.drawable.graybuttonround);
                                    send_button.setBackgroundResource(R.drawable.graybuttonround);
                                    // The counter moves on after a successful send. Example: after
                                    // the first send, count goes from 0 to 1 and the next capture
                                    // is named "...__level3.jpg".
                                    count_for_image++;


                                    if (count_for_image == 3) {

                                    }
                                } else {
                                    keepUnsentPhoto();
                                }
                            } else {
                                Log.d("rowan", "response is not succesfull ");
                                keepUnsentPhoto();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<image> call, Throwable t) {
                        Log.d("rowan", String.valueOf(t.getMessage()));
                        keepUnsentPhoto();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    String uploadFileName ;


    /**
     * With an empty body, the back key does not close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * A send that failed or was refused: the photo stays on the phone like a saved one, for
     * Pending uploads, and the slots open again.
     */
    private void keepUnsentPhoto() {
        // Hides the progress bar started by the send handler.
        progressBar.setVisibility(View.GONE);
        // The failed slot remains closed because its marker was added before the upload. Resetting
        // can_take to 1 only reopens the other slots for capture.
        can_take = 1;
        // Bumping the counter here keeps the next capture from reusing the kept file's name. For
        // example, if the first send fails, count becomes 1 and the next file is
        // "...__level3.jpg".
        count_for_image++;
        Toast.makeText(Morenojobpictures.this, "Problem in sending image try again!!", Toast.LENGTH_SHORT).show();
    }
}
