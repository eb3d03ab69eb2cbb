package com.example.dixtech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.VideoView;

import com.dixtech.chachabootapunjabitotay.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import videoserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    private static final String SIMILAR_URL = "http://content.videoapp.example/api/youtubevideos/get_similer?vid=";
    private ContentServer server;
    private Intent fromMain;

    @Before
    public void startServerAndTapMainRow() throws Exception {
        server = ContentServer.start();
        fromMain = AppRun.tapRow(AppRun.startMain(), R.id.list, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** the first three titles that the server ranks for that similar-videos url */
    private static List<String> topThree(String similarUrl) throws Exception {
        try (InputStream in = new URL(similarUrl).openStream()) {
            JSONArray similar = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            List<String> titles = new ArrayList<String>();
            for (int i = 0; i < 3; i++) {
                titles.add(similar.getJSONObject(i).getString("title"));
            }
            return titles;
        }
    }

    @Test
    public void playsTheUrlFromMainActivity() throws Exception {
        VideoPlayerActivity player = AppRun.startPlayer(fromMain);

        VideoView video = (VideoView) player.findViewById(R.id.vview);
        assertEquals(fromMain.getStringExtra("url"), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
        assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void similarListShowsTheThreeRankedFirst() throws Exception {
        VideoPlayerActivity player = AppRun.startPlayer(fromMain);

        assertEquals(topThree(fromMain.getStringExtra("similervideo")), AppRun.titles(player, R.id.similer_list));
    }

    @Test
    public void similarTapOpensNextPlayerWithThatVideosStreamAndSimilarList() throws Exception {
        VideoPlayerActivity player = AppRun.startPlayer(fromMain);
        String vid = player.CustomListViewValuesArr.get(1).getUrl();

        Intent next = AppRun.tapRow(player, R.id.similer_list, 1);

        assertTrue(player.isFinishing());
        assertEquals("http://r4---sn-p5q.c.docs.google.com/vp?id=" + vid + "&itag=18", next.getStringExtra("url"));
        assertEquals(SIMILAR_URL + vid, next.getStringExtra("similervideo"));
        VideoPlayerActivity nextPlayer = AppRun.startPlayer(next);
        assertEquals(topThree(SIMILAR_URL + vid), AppRun.titles(nextPlayer, R.id.similer_list));
    }

    @Test
    public void noSimilarVideosLeavesListEmptyAndStillPlays() throws Exception {
        Intent intent = new Intent(fromMain).putExtra("similervideo", SIMILAR_URL + "nosuchvideo");
        final VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        AppRun.until(() -> player.adapter != null);

        assertEquals(0, player.adapter.getCount());
        VideoView video = (VideoView) player.findViewById(R.id.vview);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void similarTapThatCannotBeResolvedStaysAndSaysSo() throws Exception {
        VideoPlayerActivity player = AppRun.startPlayer(fromMain);
        server.stop();

        ListView list = (ListView) player.findViewById(R.id.similer_list);
        list.getAdapter().getView(1, null, list).performClick();
        AppRun.until(() -> "Video is Not Available".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("Video is Not Available", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void offlinePlayerShowsToastAndAsksNothing() throws Exception {
        AppRun.goOffline();
        int before = server.requests.get();

        Robolectric.buildActivity(VideoPlayerActivity.class, fromMain).setup();

        assertEquals("Internet Connection is Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.requests.get());
    }
}
