package com.example.dixtech;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.dixtech.chachabootapunjabitotay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import videoserver.ContentServer;

/**
 * The start: the app hosted by Robolectric against the content-server stand-in. Not a test (the
 * plain test run skips it): mvn -q test -Dtest=StartApp [-Drow=N]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start();
        try {
            MainActivity main = AppRun.startMain();
            System.out.printf("== action bar colour: #%06X%n", AppRun.barColour(main) & 0xFFFFFF);
            for (String title : AppRun.titles(main, R.id.list)) {
                System.out.println("== row: " + title);
            }
            int row = Integer.getInteger("row", 0);
            System.out.println("== tap on row " + row);
            Intent intent = AppRun.tapRow(main, R.id.list, row);
            VideoPlayerActivity player = AppRun.startPlayer(intent);
            VideoView video = (VideoView) player.findViewById(R.id.vview);
            System.out.println("== playing: " + shadowOf(video).getVideoURIString());
            for (String title : AppRun.titles(player, R.id.similer_list)) {
                System.out.println("== similar: " + title);
            }
        } finally {
            server.stop();
        }
    }
}
