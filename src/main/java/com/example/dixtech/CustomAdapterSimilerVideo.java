package com.example.dixtech;

import android.content.res.Resources;

import java.util.ArrayList;

/**
 * list adapter of the similar videos under the player: the rows of CustomAdapter,
 * a tap on a row goes to VideoPlayerActivity.onItemClick
 */
public class CustomAdapterSimilerVideo extends CustomAdapter {

    public CustomAdapterSimilerVideo(VideoPlayerActivity a, ArrayList<ListModel> d, Resources resLocal) {
        super(a, d, resLocal);
    }

    @Override
    void onRowClick(int position) {
        ((VideoPlayerActivity) activity).onItemClick(position);
    }
}
