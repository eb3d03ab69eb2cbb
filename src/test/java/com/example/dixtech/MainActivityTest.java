package com.example.dixtech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dixtech.chachabootapunjabitotay.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import videoserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String CONFIG_URL = "http://content.videoapp.example/api/app/config?id=238";
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void offlineStartShowsLayoutRedBarAndToastAndAsksNothing() throws Exception {
        AppRun.goOffline();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(main.findViewById(R.id.list));
        assertEquals(0xFFAF0000, AppRun.barColour(main));
        assertEquals("Internet Connection is Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests.get());
    }

    @Test
    public void startFetchesConfigIntoConfigDataAndCache() throws Exception {
        ConfigData.setApi_url("");
        MainActivity main = AppRun.startMain();

        assertEquals("http://content.videoapp.example/api", ConfigData.getApi_url());
        assertEquals("ca-app-pub-0000000000000238/1000000238", ConfigData.getAddmobId());
        List<String> cached = Files.readAllLines(new File(main.getExternalCacheDir(), "myAppData.txt").toPath());
        assertEquals(List.of("com.dixtech.chachabootapunjabitotay", "http://content.videoapp.example/api",
                "http://content.videoapp.example/ads", "ca-app-pub-0000000000000238/1000000238", "101238238",
                "201238238", "UA-00238-1", "sto-238"), cached);
    }

    @Test
    public void failedConfigFetchKeepsCacheAndFillsConfigDataFromIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new ConfigureMod(context, CONFIG_URL).fetchDataFromConfig();
        File cache = new File(context.getExternalCacheDir(), "myAppData.txt");
        List<String> cached = Files.readAllLines(cache.toPath());
        ConfigData.setApi_url("");

        new ConfigureMod(context, "http://content.videoapp.example/api/app/settings?id=238").fetchDataFromConfig();

        assertEquals("http://content.videoapp.example/api", ConfigData.getApi_url());
        assertEquals(cached, Files.readAllLines(cache.toPath()));
        server.stop();
        ConfigData.setApi_url("");
        ConfigData.setStoId("");

        new ConfigureMod(context, CONFIG_URL).fetchDataFromConfig();

        assertEquals("http://content.videoapp.example/api", ConfigData.getApi_url());
        assertEquals("sto-238", ConfigData.getStoId());
    }

    @Test
    public void listShowsFifteenCatalogueVideos() throws Exception {
        MainActivity main = AppRun.startMain();

        JSONArray videos = new JSONObject(Files.readString(Paths.get("stubs/catalogue.json"))).getJSONArray("videos");
        Set<String> catalogue = new HashSet<String>();
        for (int i = 0; i < videos.length(); i++) {
            catalogue.add(videos.getJSONObject(i).getString("title"));
        }
        Set<String> shown = new HashSet<String>(AppRun.titles(main, R.id.list));
        assertEquals(15, shown.size());
        assertTrue(catalogue.containsAll(shown));
    }

    @Test
    public void listShowsWhatComesWhenFewerThanFifteenOrNone() throws Exception {
        server.keepVideos(4);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.until(() -> main.adapter != null);
        assertEquals(4, main.adapter.getCount());

        server.stop();
        final MainActivity unreachable = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRun.until(() -> unreachable.adapter != null);
        assertEquals(0, unreachable.adapter.getCount());
    }

    @Test
    public void connectionLostBeforeListLoadShowsToastAndEmptyList() throws Exception {
        AppRun.goOffline();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int toasts = ShadowToast.shownToastCount();

        main.new LoadingData().execute();
        AppRun.until(() -> main.adapter != null);

        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Internet Connection is Not Available", ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.adapter.getCount());
    }

    @Test
    public void rowClickSendsPlayerTheMp4MediumStream() throws Exception {
        MainActivity main = AppRun.startMain();
        String vid = main.CustomListViewValuesArr.get(2).getUrl();

        Intent intent = AppRun.tapRow(main, R.id.list, 2);

        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://r4---sn-p5q.c.docs.google.com/vp?id=" + vid + "&itag=18", intent.getStringExtra("url"));
        assertEquals("http://content.videoapp.example/api/youtubevideos/get_similer?vid=" + vid,
                intent.getStringExtra("similervideo"));
    }

    @Test
    public void adsGetTheConfigIdsAndNoAdShows() throws Exception {
        AppRun.startMain();

        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn")) {
            calls.add(item.msg);
        }
        assertTrue(calls.toString(), calls.contains("StartAppSDK.init devId=101238238 appId=201238238"));
        assertTrue(calls.toString(), calls.contains("InterstitialAd.setAdUnitId ca-app-pub-0000000000000238/1000000238"));
        assertFalse(calls.toString(), calls.stream().anyMatch(call -> call.startsWith("InterstitialAd.show")));
    }

    @Test
    public void backPressCallsStartAppAndFinishes() throws Exception {
        MainActivity main = AppRun.startMain();

        main.onBackPressed();

        assertTrue(main.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("AdStandIn").stream().anyMatch(item -> item.msg.equals("StartAppAd.onBackPressed")));
    }
}
