/*
 * Binds a list of ImageFetch records to RecyclerView rows. Each row inflates row_image, loads the
 * record's image URL with Glide and shows the client name. A tap copies seven fields of the record
 * into extras and starts ShowimageActivity. The row count follows the size of the list given to
 * the constructor.
 */
package com.dormetec.com.employee.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormetec.com.employee.R;
import com.dormetec.com.employee.model.ImageFetch;
import com.dormetec.com.employee.views.ShowimageActivity;

import java.util.ArrayList;

/**
 * Earlier no-job photos in NojOBActivity's list: each row shows the photo and the client name, and a
 * tap opens ShowimageActivity with the record as extras.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    /**
     * The constructor assigns the caller's list object directly. Changes the caller makes to it
     * reach the rows once the adapter is notified.
     */
    private ArrayList<ImageFetch> imageModelArrayList;
    private Context context;

    public ImageAdapter(ArrayList<ImageFetch> imageModelArrayList, Context context) {
        this.imageModelArrayList = imageModelArrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_image, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so the click listener created below can read the record bound to this position.
        final ImageFetch imageFetch = imageModelArrayList.get(position);
        holder.client_name.setText(imageFetch.getClient_name());
        // Glide loads the URL asynchronously into this row's ImageView. Because rows are reused,
        // each bind starts a new load for the record now shown.
        Glide.with(context).load(imageFetch.getImage()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extra keys must match what ShowimageActivity reads. image carries the URL, not
                // the picture.
                Intent i = new Intent(context, ShowimageActivity.class);
                i.putExtra("client_name", imageFetch.getClient_name());
                i.putExtra("job_location", imageFetch.getJob_location());
                i.putExtra("contact_number", imageFetch.getContact_number());
                i.putExtra("contact_person", imageFetch.getContact_person());
                i.putExtra("from_time", imageFetch.getFrom_time());
                i.putExtra("to_time", imageFetch.getTo_time());
                i.putExtra("image", imageFetch.getImage());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageModelArrayList.size();
    }

    /**
     * Keeps the two looked-up views so a bind does not search the row again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView client_name;

        MyViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.row_image);
            client_name = itemView.findViewById(R.id.row_client_name);
        }
    }
}
