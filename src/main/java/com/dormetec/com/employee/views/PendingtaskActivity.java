/*
 * Scans the app145 folder on external storage for .jpg files, turns each file name into a pending
 * item shown in a list, and uploads every file through Retrofit when the upload icon is tapped.
 * get_pending_task_count is the one scan: it rebuilds pendingItems, photoFiles and
 * initial_photo_size together and sets a fresh adapter, and it runs at start and again after each
 * successful upload. A tap shows a spinner the user cannot cancel, starts a polling timer, then
 * enqueues one request per file. The timer ticks, the failure callbacks and the rescans together
 * decide when the spinner closes.
 */
package com.dormetec.com.employee.views;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.image;
import com.dormetec.com.employee.model.pojo_for_image_pending_task;
import com.dormetec.com.employee.network.ForRestBase;
import com.dormetec.com.employee.network.forinterface;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the .jpg files in app145 under the external storage root as pending items and uploads them all when the upload
 * icon is tapped. Each list row and each upload reuse one index into pendingItems and photoFiles.
 */
public class PendingtaskActivity extends AppCompatActivity {
    TextView for_client_anme, for_client_date, for_Service_text, for_installaiton, for_others_text;
    int sercount = 0, ins_Count = 0, others_count = 0;
    ImageView for_uploading;
    ProgressDialog progress;
    /**
     * Keeps its default 0 in this class, so the tick check passes only once a rescan leaves
     * initial_photo_size at 0, that is, when no .jpg remains in the folder.
     */
    int photos_count;
    CountDownTimer time_remaining_timer;
    /**
     * Holds one item per file in photoFiles, in the same order, so a position indexes both; each
     * scan replaces the list rather than changing it.
     */
    List<pojo_for_image_pending_task> pendingItems;
    ListView pendingList;
    File[] photoFiles;
    /**
     * Number of .jpg files found by the latest scan; it drops as successful uploads delete files
     * and trigger rescans.
     */
    int initial_photo_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendingtask);
        inject_all_view();
    }

    private void inject_all_view() {

        try {
            pendingList = findViewById(R.id.for_pending_list);
            for_installaiton = findViewById(R.id.textView37);
            for_Service_text = findViewById(R.id.textView40);
            for_others_text = findViewById(R.id.textView56);
            // Not cancelable, so the user cannot close it; the timer tick dismisses it once every
            // photo is uploaded, a failed upload at once.
            progress = new ProgressDialog(this);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setTitle("Loading");
            progress.setMessage("Please wait...");
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            for_uploading = findViewById(R.id.imageView26);
            for_uploading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog is modal and not cancelable, so further taps on the icon are
                        // blocked while the batch runs.
                        progress.show();
                        upload_all_file();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The first scan needs pendingList, so it must run after the findViewById calls above.
            get_pending_task_count();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void upload_all_file() {
        try {

            // The timer starts before the requests so its ticks watch the whole batch; the
            // callbacks stop it through time_remaining_timer.
            to_Check_if_all_photos_have_been_uploaded();
            // pos follows the array order of photoFiles, the order the last scan used to build
            // pendingItems, so index 0 pairs the first file with its item.
            int pos = 0;
            for (File file : photoFiles) {
                uploadallFile(file, pos);
                pos++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Polls every 2 s instead of counting callbacks; on a match it closes the spinner, shows a
     * success toast and cancels itself.
     */
    public void to_Check_if_all_photos_have_been_uploaded() {
        // 100000000 ms is about 27.8 hours, ticking every 2000 ms. Each tick dismisses the dialog
        // only when photos_count equals initial_photo_size.
        time_remaining_timer = new CountDownTimer(100000000, 2000) {
            @Override
            public void onTick(long millsieconds) {
                try {
                    if (photos_count == initial_photo_size) {
                        progress.dismiss();
                        Toast.makeText(PendingtaskActivity.this, "All Photos Have Been Successfully Uploaded", Toast.LENGTH_SHORT).show();
                        time_remaining_timer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Sends one photo, with the text part taken from pendingItems at the same index; an index
     * outside the current list makes get throw, and the catch below swallows it with no request
     * sent.
     */
    private void uploadallFile(final File file, final int index) {
        try {
            // create RequestBody instance from file
            String string_upload = pendingItems.get(index).getUpload_Stirng();
            Log.i("sizeeee", string_upload);
            // The text part carries the item's upload string, which the scan built from the first
            // two "__" pieces of the file name rejoined.
            RequestBody description = RequestBody.create(MediaType.parse("text/plain"), string_upload);
            // OkHttp reads the file when the request is written, not here, so the file must still
            // exist until the call runs.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
            forinterface getResponse = ForRestBase.createService(forinterface.class);
            Call<image> call = getResponse.after_image(requestFile, description);
            // Asynchronous; on Android, Retrofit delivers these callbacks on the main thread, so
            // they can touch the dialog and the list directly.
            call.enqueue(new Callback<image>() {
                @Override
                public void onResponse(Call<image> call, Response<image> response) {
                    try {
                        if (response.isSuccessful()) {


                            // The file is deleted before the rescan, so the rescan no longer lists
                            // it.
                            file.delete();
                            // This also resets initial_photo_size and photoFiles to the files
                            // still on disk.
                            get_pending_task_count();
                            // The rescan has just set a new PendingAdapter, so the cast holds, and
                            // this refreshes that new adapter.
                            PendingAdapter pendingAdapter = (PendingAdapter) pendingList.getAdapter();
                            pendingAdapter.notifyDataSetChanged();
                        } else {
                            Log.i("resulttt", "response is not succesfull ");
                            // A rejected upload ends the watch at once: the dialog and timer
                            // close, though requests already enqueued still run.
                            progress.dismiss();
                            time_remaining_timer.cancel();
                            Toast.makeText(PendingtaskActivity.this, "Problem in sending image try again!!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<image> call, Throwable t) {
                    Log.i("resulttt", "closebtn occur");
                    // Network and conversion errors are handled the same way as a rejected
                    // response.
                    progress.dismiss();
                    time_remaining_timer.cancel();
                    Toast.makeText(PendingtaskActivity.this, "Problem in sending image try again!!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only place pendingItems, photoFiles and initial_photo_size are assigned; the counters
     * are reset on every call.
     */
    public void get_pending_task_count() {
        try {
            pendingItems = new ArrayList<>();
            pendingItems.clear();
            sercount = 0;
            ins_Count = 0;
            others_count = 0;
            // The folder is read fresh on each call, so files added or removed between scans show
            // up on the next one.
            File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/app145/");
            // listFiles returns null if the folder is missing or unreadable: no photos then.
            photoFiles = file1.listFiles(new FileExtensionFilter());
            if (photoFiles == null) {
                photoFiles = new File[0];
            }
            initial_photo_size = photoFiles.length;
            // With no photos it shows a toast and opens HomeActivity but does not return, so an
            // empty adapter is still set below; after the last successful upload this is the path
            // taken.
            if (photoFiles.length == 0) {
                Toast.makeText(this, "There is no photos to upload .", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, HomeActivity.class));
            }
            String[] strings1;
            for (File file : photoFiles) {
                // For "abc__xyz.jpg" the parts are "abc" and "xyz.jpg", giving the upload string
                // "abc__xyz.jpg"; a name with no "__" throws at strings1[1], and the catch skips
                // the remaining files and the setAdapter call.
                strings1 = file.getName().split("__");
                pendingItems.add(new pojo_for_image_pending_task(strings1[0], strings1[1], strings1[0], strings1[0] + "__" + strings1[1]));
            }
            pendingList.setAdapter(new PendingAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the outer pendingItems field on every call, so once a scan replaces that list the
     * adapter shows the new one.
     */
    class PendingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            try {
                return pendingItems.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return pendingItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = getLayoutInflater().inflate(R.layout.row_for_pending_task, parent, false);
            try {
                TextView client_name = view.findViewById(R.id.textView85);
                client_name.setText(pendingItems.get(position).getName());
                TextView date = view.findViewById(R.id.textView86);
                date.setText(pendingItems.get(position).getDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Matches only the exact suffixes .jpg and .JPG, so a mixed case such as .Jpg is left out of
     * the scan.
     */
    class FileExtensionFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return (name.endsWith(".jpg") || name.endsWith(".JPG"));
        }
    }
}
