/*
 * Downloads JSON from the one URL given at construction and turns it into video lists or a single
 * stream URL. Each fetch method starts a new thread that GETs urlString, reads the whole body and
 * hands it to one parser: fetchJSON to readAndParseJSON, fetchVideo to readAndParseVideo,
 * fetchPlaySimilerVideo to playSimilerVideo, and fetchSimilarVideos to readAndParseSimilarVideo.
 * Results land in instance fields that the getters return. The volatile parsingComplete flag
 * starts true and is cleared by the worker when it finishes or fails, with the one exception noted
 * in readAndParseSimilarVideo.
 */
package com.example.dixtech;

import android.annotation.SuppressLint;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get all the JSONs videos from server and parse through it
 * getAllData And Similer Info
 * get data from server
 */
public class HandleJSON {

    /**
     * Set only by the constructor and used by every fetch method, so one instance always queries
     * one URL. A null or malformed value makes new URL throw inside the worker thread; that
     * exception is caught and clears parsingComplete.
     */
    private String urlString = null;

    /**
     * readAndParseJSON adds one entry to each of these three lists per array element, so one index
     * in all three refers to one video. The lists are never cleared, so a second parse on the same
     * instance appends after the first.
     */
    ArrayList<String> allNames = new ArrayList<String>();
    ArrayList<String> allimages = new ArrayList<String>();
    ArrayList<String> allurls = new ArrayList<String>();
    ArrayList<String> similertitle = new ArrayList<String>();
    ArrayList<String> similerimages = new ArrayList<String>();
    ArrayList<String> similerurls = new ArrayList<String>();

    /**
     * Volatile, so the write made on the worker thread is seen by a thread that polls the flag. No
     * fetch method sets it back to true, so a second fetch on the same instance starts with the
     * flag already false.
     */
    public volatile boolean parsingComplete = true;

    /**
     * Hold the raw response bodies. fetchVideo and fetchPlaySimilerVideo both write Video_data, so
     * it holds whichever body was stored last.
     */
    String data , Video_data, similer_data;

    String video_url;
    /**
     * final_url is written only by readAndParseVideo and similer_final_url only by
     * playSimilerVideo, each only when an mp4/medium format is found; otherwise the field keeps
     * its previous value, which is null on a new instance.
     */
    String final_url;
    String similer_final_url;
    String video_quality;
    String video_type;

    public HandleJSON(String url){
        this.urlString = url;
        System.out.println("In Json Class");
    }

    /**
     * Returns the live list rather than a copy, so adds made later by the worker thread show
     * through this reference; the other five list getters behave the same way.
     */
    public ArrayList<String> Listitems(){
        System.out.println("Arrylist size " + allNames.size());
        return allNames;
    }

    public ArrayList<String> Listimages(){

        return allimages;
    }

    public ArrayList<String> Listurls(){

        return allurls;
    }

    public ArrayList<String> Similertitles(){

        return similertitle;
    }

    public ArrayList<String> Similerimages(){

        return similerimages;
    }

    public ArrayList<String> Similerurls(){

        return similerurls;
    }

    public String getFinalurl(){
        System.out.println("Final Url in Json Class" + final_url);
        return  final_url ;
    }

    public String getSimilerFinalurl(){

        return  similer_final_url ;
    }

    /**
     * Expects a top-level array of objects with title, image and vid keys. For example,
     * [{"title":"A","image":"a.jpg","vid":"x1"}] adds A, a.jpg and x1 at the same index of the
     * three lists. Input that is not an array throws before any add. An element that lacks a key
     * stops the loop at that key and keeps whatever was added before it.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {
        try {
            JSONArray jsonArray = new JSONArray(in);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject video = jsonArray.getJSONObject(i);
                allNames.add(video.getString("title"));
                allimages.add(video.getString("image"));
                allurls.add(video.getString("vid"));
            }
            parsingComplete = false;

        } catch (Exception e) {
            e.printStackTrace();
            parsingComplete = false;
        }
    }

    /**
     * The avail_formats value is read as text and parsed again as an array of format objects.
     * Every element needs quality and type keys; a missing one throws, aborts the whole parse and
     * leaves similer_final_url unchanged.
     */
    public void playSimilerVideo(String in){
        try{
            JSONObject json = new JSONObject(in);
            System.out.println("In play similer video 0 :" + json);
            String formats = json.getString("avail_formats");
            JSONArray jsonArray = new JSONArray(formats);
            System.out.println("Available formats" + jsonArray);
            ArrayList<String> quality = new ArrayList<String>();
            ArrayList<String> type = new ArrayList<String>();

            JSONObject format =null ;
            JSONObject mp4Medium = null;//the format that is both mp4 and medium
                System.out.println("In play similer video 1 ");
                for (int i = 0; i < jsonArray.length(); i++) {
                    format = jsonArray.getJSONObject(i);
                    quality.add(format.getString("quality"));
                    type.add(format.getString("type"));
                    // Keeps only the first exact, case-sensitive match on both strings. For
                    // formats [webm/medium, mp4/hd720, mp4/medium, mp4/medium], the third is
                    // chosen and the fourth is ignored. Its url key is read only after the loop.
                    if (mp4Medium == null && format.getString("type").equals("video/mp4") && format.getString("quality").equals("medium")) mp4Medium = format;
                    System.out.println("In play similer video 2 ");
                }

                System.out.println("Quality for similer video" + quality);
                System.out.println("Types of similer video" + type);

                // Takes the url of the first format that is both mp4 and medium; with none, the
                // url stays unset.
                if (mp4Medium != null) {

                    similer_final_url = mp4Medium.getString("url");
                    // String.replace swaps every occurrence of the substring anywhere in the URL,
                    // not only in the host; a URL that lacks it is kept as it is.
                    similer_final_url = similer_final_url.replace(".googlevideo.com", ".c.docs.google.com");
                    System.out.println("In play similer video 3: " );
                }
            // Cleared whether or not a match was found, so the flag only shows that parsing ended,
            // not that similer_final_url holds a new value.
            parsingComplete = false;

        } catch (Exception e) {
            e.printStackTrace();
            parsingComplete = false;
        }
    }

    /**
     * Uses the same format selection as playSimilerVideo, but the chosen url goes to final_url.
     */
    public void readAndParseVideo(String in){
        try {
            JSONObject json = new JSONObject(in);
            System.out.println("Data in Video Json" + json);
            String formats = json.getString("avail_formats");
            JSONArray jsonArray = new JSONArray(formats);
            System.out.println("Available formats" + jsonArray);
            ArrayList<String> quality = new ArrayList<String>();
            ArrayList<String> type = new ArrayList<String>();


            JSONObject format =null ;
            JSONObject mp4Medium = null;//the format that is both mp4 and medium
            for(int i=0;i<jsonArray.length();i++){
                 format = jsonArray.getJSONObject(i);
                 quality.add(format.getString("quality"));
                 type.add(format.getString("type"));
                 if (mp4Medium == null && format.getString("type").equals("video/mp4") && format.getString("quality").equals("medium")) mp4Medium = format;
            }

            System.out.println("Quality"+quality);
            System.out.println("Types"+type);

            if(mp4Medium != null){

                final_url = mp4Medium.getString("url");
                final_url = final_url.replace(".googlevideo.com",".c.docs.google.com");

                System.out.println("Final url" + final_url);

                // Called only for its log line; the returned value is discarded.
                getFinalurl();
            }

            parsingComplete = false;

        } catch (Exception e) {
            e.printStackTrace();
            parsingComplete = false;
        }
    }

    /**
     * Parses the same array shape as readAndParseJSON, with title, image and vid in each element,
     * into the three similer lists.
     */
    public void readAndParseSimilarVideo(String in){
        try {
            JSONArray jsonArray = new JSONArray(in);
            System.out.println("Similer Videos" + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject video = jsonArray.getJSONObject(i);
                similertitle.add(video.getString("title"));
                similerimages.add(video.getString("image"));
                similerurls.add(video.getString("vid"));
            }
            System.out.println("Similer Titles" + similertitle);
            System.out.println("Similer Videos" + similerimages);
            System.out.println("Similer Videos" + similerurls);

            parsingComplete = false;

        } catch (Exception e) {
            // Leaves parsingComplete true: MainActivity also runs this on the get_video answer,
            // beside fetchVideo on one instance, and clearing it here would end that wait early.
            e.printStackTrace();
        }
    }

    /**
     * Returns as soon as the thread has started. The thread is neither kept nor joined, so
     * parsingComplete is the only signal that the work is done.
     */
    public void fetchJSON(){
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The connection waits up to 15 s to connect and up to 10 s for each blocking
                    // read. A timeout throws SocketTimeoutException, which the catch below handles
                    // like any other network failure.
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    conn.connect();
                    // An HTTP error status of 400 or above makes this throw instead of returning
                    // the body, so error responses never reach the parser and data keeps its
                    // previous value.
                    InputStream stream = conn.getInputStream();
                    System.out.println("IN Fetch Function");
                    data = convertStreamToString(stream);
                    System.out.println("DATA :" + data);
                    // The parser catches its own exceptions, so the stream is still closed after a
                    // malformed body.
                    readAndParseJSON(data);
                    // Makes sure that the InputStream is closed after the app is
                    // finished using it.
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    parsingComplete = false;
                }
            }
        });
        thread.start();
    }

    /**
     * Repeats fetchJSON's download steps; the same steps appear again in fetchPlaySimilerVideo and
     * fetchSimilarVideos, each feeding its own parser.
     */
    public void fetchVideo(){
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    conn.connect();
                    InputStream stream = conn.getInputStream();
                    System.out.println("IN Fetch Video Function");
                    Video_data = convertStreamToString(stream);
                    System.out.println("All Video Data with similar :" + Video_data);
                    readAndParseVideo(Video_data);
                    // Makes sure that the InputStream is closed after the app is
                    // finished using it.
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    parsingComplete = false;
                }
            }
        });
        thread.start();
    }

    public void fetchPlaySimilerVideo(){
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    conn.connect();
                    InputStream stream = conn.getInputStream();
                    System.out.println("IN Fetch Video Function");
                    Video_data = convertStreamToString(stream);
                    System.out.println("All Video Data with similar :" + Video_data);
                    playSimilerVideo(Video_data);
                    // Makes sure that the InputStream is closed after the app is
                    // finished using it.
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    parsingComplete = false;
                }
            }
        });
        thread.start();
    }

    public void fetchSimilarVideos(){
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    URL url = new URL(urlString);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(10000 /* milliseconds */);
                    conn.setConnectTimeout(15000 /* milliseconds */);
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    // Starts the query
                    conn.connect();
                    InputStream stream = conn.getInputStream();
                    System.out.println("IN Fetch Video Function");
                    similer_data = convertStreamToString(stream);
                    System.out.println("All Video Data with similar :" + similer_data);
                    readAndParseSimilarVideo(similer_data);
                    // Makes sure that the InputStream is closed after the app is
                    // finished using it.
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    parsingComplete = false;
                }
            }
        });
        thread.start();
    }

    /**
     * read the whole stream into a string
     * @param is
     * @return
     */
    static String convertStreamToString(java.io.InputStream is) {
        // The \\A delimiter matches only at the start of input, so one next() returns the entire
        // stream as a single token. An empty stream makes hasNext false and returns an empty
        // string. Bytes are decoded with the platform default charset, and the Scanner is not
        // closed here.
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
