package com.example.dixtech;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dixtech.chachabootapunjabitotay.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * list adapter of the main screen: one row a ListModel, its title and its thumbnail,
 * a tap on a row goes to MainActivity.onItemClick
 */
public class CustomAdapter extends BaseAdapter {

    final Activity activity;
    //the activity's own list, filled after setAdapter, so the rows follow its current size
    private ArrayList<ListModel> data;

    public CustomAdapter(MainActivity a, ArrayList<ListModel> d, Resources resLocal) {
        this((Activity) a, d, resLocal);
    }

    CustomAdapter(Activity a, ArrayList<ListModel> d, Resources resLocal) {
        activity = a;
        data = d;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_row, parent, false);
        }
        ListModel tempValues = data.get(position);
        ((TextView) vi.findViewById(R.id.title)).setText(tempValues.getTitle());
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        image.setImageResource(R.drawable.thumb_placeholder);
        // a plain load in place: the activities allow network on the main thread (StrictMode)
        try {
            InputStream in = new URL(tempValues.getImage()).openStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            if (bm != null) {
                image.setImageBitmap(bm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        vi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClick(position);
            }
        });
        return vi;
    }

    void onRowClick(int position) {
        ((MainActivity) activity).onItemClick(position);
    }
}
