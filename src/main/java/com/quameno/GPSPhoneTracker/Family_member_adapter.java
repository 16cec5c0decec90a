/*
 * Binds three parallel arrays (name, number, location) to list rows, using the row position as the
 * index into each. getCount uses name alone, so number and location must be at least as long.
 * Clicking a row with a real member opens TrackPath with that number when type is "track". For any
 * other type it opens MapPath with the number as "requestNumber" and "isMain" set to "Y".
 */
package com.quameno.GPSPhoneTracker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class Family_member_adapter extends BaseAdapter{
    String[] name;
    String[] number;
    String[] location;
    Context context;
    String type;
    /**
     * Static and reassigned by every constructor call, so all adapters share the inflater from the
     * most recent context.
     */
    private static LayoutInflater inflater=null;
    public Family_member_adapter(Context context, String[] name, String[] number, String[] location, String type) {
        this.name=name;
        this.number=number;
        this.location = location;
        this.context = context;
        this.type = type;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Row count comes from name only; a shorter number or location array throws
        // ArrayIndexOutOfBoundsException in getView.
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        // A fresh row is inflated on every call; convertView is not reused.
        final View rowView = inflater.inflate(R.layout.family_member_row, null);

        holder.name = rowView.findViewById(R.id.family_name);
        holder.number = rowView.findViewById(R.id.family_mobile);
        holder.loc = rowView.findViewById(R.id.currentLocation);

        holder.name.setText(name[position]);
        holder.number.setText(number[position]);
        holder.loc.setText(location[position]);

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder row shown for an empty list is not clickable
                if(!name[position].contains("please add one")) {
                    // type must be non-null here, or equals throws NullPointerException on click.
                    if(type.equals("track"))
                    context.startActivity(new Intent(context, TrackPath.class).putExtra("mobile", number[position]));
                    else
                        context.startActivity(new Intent(context, MapPath.class).putExtra("requestNumber", number[position]).putExtra("isMain", "Y"));
                }
            }
        });

        return rowView;
    }
    public class Holder
    {
        TextView name;
        TextView number;
        TextView loc;
    }
}
