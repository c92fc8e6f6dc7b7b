package com.dormetec.com.employee;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormetec.com.employee.model.Name;

import java.util.List;

public class NameAdapter extends ArrayAdapter<Name> {
    private Context context;
    private List<Name> names;

    //context and list are required at the time of creating the object of the adapter class
    public NameAdapter(Context context, int resourceId, List<Name> names){
        super(context,resourceId,names);
        this.context = context;
        this.names = names;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Overriding the getview method and passing our own custom layout to be inflated for the view objects
        // As every time it seems to get the same view we will end up with the same values which were previously there hence overridden the method
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listViewItem = layoutInflater.inflate(R.layout.locations, null, true);
        //getting text views
        TextView textViewName = listViewItem.findViewById(R.id.textViewName);
        TextView textViewName1 = listViewItem.findViewById(R.id.textViewName1);
        TextView textViewName2 = listViewItem.findViewById(R.id.textViewName2);

        ImageView imgView = listViewItem.findViewById(R.id.imageViewStatus);
        //Getting the object for current position
        Name name = names.get(position);
      //To set text to view we need to call the setText method and pass that to it
        String lat= Double.toString(name.getLat());
        String lng= Double.toString(name.getLng());
       textViewName.setText(name.getLocation());
        textViewName1.setText(lat);
        textViewName2.setText(lng);
        if (name.getStatus()== 0) {
            imgView.setBackgroundResource(R.drawable.ic_arrow);
        } else {
            imgView.setBackgroundResource(R.drawable.tick);
        }
        return listViewItem;
    }
}
