package com.quameno.GPSPhoneTracker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

// Rows of the sent requests: name, number and status, in the family list's row; a row opens nothing
public class CustomAdapterSent extends Family_member_adapter {

    public CustomAdapterSent(Context context, String[] name, String[] phone, String[] status) {
        super(context, name, phone, status, "sent");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = super.getView(position, convertView, parent);
        rowView.setOnClickListener(null);
        rowView.setClickable(false);
        return rowView;
    }
}
