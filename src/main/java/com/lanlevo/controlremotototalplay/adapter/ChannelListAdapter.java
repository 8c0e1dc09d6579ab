/*
 * Supplies one row view per Channel for a list, inflated from item_list_channel. getView takes the
 * Channel at the requested position from the list given to the constructor, puts its channel
 * number on a button, and passes its url and description to two TotalBaseDrawee images. onClick
 * maps a clicked view back to its Channel through an Integer tag.
 */
package com.lanlevo.controlremotototalplay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.lanlevo.controlremotototalplay.Bean.Channel;
import com.lanlevo.controlremotototalplay.R;

import java.util.ArrayList;

import mx.com.lanlevo.widget.TotalBaseDrawee;

public class ChannelListAdapter  extends ArrayAdapter<Channel> implements View.OnClickListener {

    Context context;

    public ChannelListAdapter(ArrayList<Channel> data, Context context) {
        super(context, R.layout.item_list_channel, data);
        this.context=context;

    }

    @Override
    public void onClick(View v) {
        // The tag must hold an Integer position; a missing tag or one of another type throws here.
        int position = (Integer) v.getTag();
        Channel channel = getItem(position);

    }

    private static class ViewHolder {
        TotalBaseDrawee imageChannel;
        TotalBaseDrawee imageChannelIcon;
        Button numberButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        Channel dataModel = getItem(position);
        // A new row view is inflated on every call
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with false gives the row the parent's layout params without attaching it,
        // because the list attaches the returned view itself.
        View result = inflater.inflate(R.layout.item_list_channel, parent, false);
        viewHolder.imageChannel = result.findViewById(R.id.ImageViewChannel);
        viewHolder.imageChannelIcon = result.findViewById(R.id.ImageViewChannelIcon);
        viewHolder.numberButton = result.findViewById(R.id.numberChannel);
        viewHolder.numberButton.setText(dataModel.getChannelNumber());
        viewHolder.imageChannel.setImageURI(dataModel.getUrl());
        viewHolder.imageChannelIcon.setImageURI(dataModel.getDescription());

        return result;
    }
}
