package com.example.dixtech;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Get the configuration File from the Server and store in cache,
 * Sop the JSON data from server
 * parse  through Json last set to the ConfigData static class
 * get data from server, store in cache and update static class(ConfigData) if have internet Connection,
 * get data from cache and update static class(ConfigData) If Have Not Internet
 */
public class ConfigureMod {

    //variables for private use to this class only
    private ProgressDialog pDialog;
    private Context context;//Activity Instance,required for getExternalCacheDir()
    private String base_url;//configuration base url

    //file list
    private File f;//common file instance cached data
    private File ff;// file instance to get data from file

    //string variables for reading first time from cache
    private String line;
    private FileInputStream is;
    private BufferedReader reader;

    //private strings to temporarily store Json parsed data
    private String _package_name;
    private String _api_url;
    private String _add_url;
    private String _addmob_id;
    private String _startapp_dev_id;
    private String _startapp_app_id;
    private String _goolg_analytic_id;
    private String _sto_id;

    //helper variables
    private StringBuilder stringBuilder;
    private String data;//just data
    private boolean parsingComplete = false;//parsing status flag
    private boolean limited_internet = true; //not in use
    private int i = 0;//line index while reading the cache file in getFromCache

    /**
     * Constructor for Config
     * @param cont
     * @param url
     */
     public ConfigureMod(Context cont, String url) {

        context = cont;
        base_url = url;
    }

    /**
     * fetch data from server, parse it, update the static class and store it in the cache file;
     * fall back to the cache file if the server cannot be reached
     */
    public void fetchDataFromConfig() {
        // doTask returns false for a non-200 status or an empty body too, so those fall back to
        // the cache and leave the cache file as it was.
        if (doTask()) {

            readAndParseJSON(data);
            // Must run after readAndParseJSON, because it copies the underscore fields into
            // ConfigData; storeToCache then writes ConfigData, so swapping these two would write
            // the old values.
            updateStatClasses();
            storeToCache();

        }else{

            System.out.println("trying to call getFromCachemehtod");
            // getFromCache already calls updateStatClasses when the file exists, so the second
            // call here changes nothing in that case; when there is no file it writes the current
            // underscore fields, null if never set, into ConfigData.
            getFromCache();

            System.out.println("trying to call updateStateClasses");
            updateStatClasses();
        }

    }

    /**
     * get Data From Cache VAriable syncronise with static class
     */
    private void getFromCache() {
        // Same file name and directory as storeToCache; both must stay in step or the offline path
        // finds nothing.
        ff = new File(context.getExternalCacheDir(), "myAppData.txt");//make File Instance
        Log.i("ACCESS_FILE_OR_NOT", "" + ff.canRead());
        Log.i("ACCESS_FILE_OR_NOT", "" + ff.getAbsolutePath());

        if(ff.exists()){
            try {
                is = new FileInputStream(ff);
                reader = new BufferedReader(new InputStreamReader(is));
                i = 0;
                line = reader.readLine();
                while (line != null) {
                    Log.i("Lines", line);
                    // Line order must match the println order in storeToCache: package, api url,
                    // add url, admob, startapp dev, startapp app, analytics, sto id. Lines past
                    // the eighth are ignored.
                    switch (i) {
                        case 0:
                            _package_name = line;
                            ConfigData.setPackageName(line);
                            i = i + 1;
                            break;
                        case 1:
                            _api_url = line;
                            ConfigData.setApi_url(line);
                            i = i + 1;
                            break;
                        case 2:
                            _add_url = line;
                            ConfigData.setAddUrl(line);
                            i = i + 1;
                            break;
                        case 3:
                            _addmob_id = line;
                            ConfigData.setAddmobId(line);
                            i = i + 1;
                            break;
                        case 4:
                            _startapp_dev_id = line;
                            ConfigData.setStartappDevId(line);
                            i = i + 1;
                            break;
                        case 5:
                            _startapp_app_id = line;
                            ConfigData.setStartappAppId(line);
                            i = i + 1;
                            break;
                        case 6:
                            _goolg_analytic_id = line;
                            ConfigData.setGoolgAnalyticId(line);
                            i = i + 1;
                            break;
                        case 7:
                            _sto_id = line;
                            ConfigData.setStoId(line);
                            i = i + 1;
                            break;
                        default:
                            break;
                    }
                    line = reader.readLine();
                }
                reader.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Copies the underscore fields back into ConfigData; a file with fewer than eight
            // lines leaves the later fields null.
            updateStatClasses();
        }
    }
    /**
     * copy the temporarily stored values into the static class (ConfigData)
     */
    public boolean updateStatClasses() {
        ConfigData.setPackageName(_package_name);
        ConfigData.setAddmobId(_addmob_id);
        ConfigData.setAddUrl(_add_url);
        ConfigData.setApi_url(_api_url);
        ConfigData.setGoolgAnalyticId(_goolg_analytic_id);
        ConfigData.setStartappAppId(_startapp_app_id);
        ConfigData.setStartappDevId(_startapp_dev_id);
        ConfigData.setStoId(_sto_id);
        return true;
    }

    /**
     * store in cache
     * set context.getExternalCacheDir()+"/"+"myAppData.txt"
     * @return
     */
    public boolean storeToCache() {
        // Overwrites the whole file with one value per line; a value holding a line break would
        // shift every later line when read back.
        f = new File(context.getExternalCacheDir(), "myAppData.txt");
        try {
            PrintWriter out = new PrintWriter(f);
            out.println(ConfigData.getPackageName());
            out.println(ConfigData.getApi_url());
            out.println(ConfigData.getAddUrl());
            out.println(ConfigData.getAddmobId());
            out.println(ConfigData.getStartappDevId());
            out.println(ConfigData.getStartappAppId());
            out.println(ConfigData.getGoolgAnalyticId());
            out.println(ConfigData.getStoId());
            out.close();
        } catch (IOException e) {
            e.printStackTrace();//if have any exception
        }

        // Returns true even when writing failed, since the exception is only printed.
        return true;
    }

    /**
     * readAndParseJSON from config server
     * @param in
     */
    public void readAndParseJSON(String in)   {
        try {
            JSONObject json = new JSONObject(in);
            // The key "sucess" must be present and boolean or parsing stops here, before any field
            // is set; its value is only logged, not checked.
            boolean success = json.getBoolean("sucess");
            JSONArray configs = json.getJSONArray("data");
            // Only the first element of "data" is used; an empty array throws and leaves all
            // fields unchanged.
            JSONObject config = configs.getJSONObject(0);
            Log.i("sucesssssssssssssssssss", "value of sucess is :" + success);
            Log.i("JSON LENGTH IS: ", "" + config.getString("api_url"));
            _package_name = config.getString("package_name");
            _add_url = config.getString("add_url");
            _api_url = config.getString("api_url");
            _addmob_id = config.getString("addmob_id");
            _startapp_app_id = config.getString("startapp_app_id");
            _startapp_dev_id = config.getString("startapp_dev_id");
            _goolg_analytic_id = config.getString("goolg_analytic_id");
            _sto_id = config.getString("sto_id");

            Log.i(" sucesssss", "packagename is :" + _package_name);
            Log.i(" sucesssss", "add_url is :" + _add_url);
            Log.i(" sucesssss", "addmob_id is :" + _addmob_id);
            Log.i(" sucesssss", "startapp_app_id is :" + _startapp_app_id);
            Log.i(" sucesssss", "startapp_dev_id is :" + _startapp_dev_id);
            Log.i(" sucesssss", "goolg_analytic_id is :" + _goolg_analytic_id);
            Log.i(" sucesssss", "sto_id is :" + _sto_id);

            // This writes ConfigData before updateStatClasses has copied the new values in, so the
            // file gets the previous values; fetchDataFromConfig then stores again after updating.
            if (storeToCache()) {
                Log.i("FILEpATH: ", "" + f.getAbsolutePath());
                Log.i("FILEpATH: ", "" + f.getPath());
                Log.i("STORED TO CACHE", "ok data stored to cache");
            }

            parsingComplete = false;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * if the server answered 200 with a body (kept in data) then return true
     * @return
     */
    public boolean doTask(){
        try {
            Log.i("sucess", "before calling getFromServer ");
            parsingComplete = true;
            data = null;
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet(base_url);
            HttpResponse response = httpclient.execute(httpget);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            System.out.println("Code " + statusCode);
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                data = convertStreamToString(content);
                if ((data != null) && (!data.isEmpty())) {
                    content.close();
                } else {
                    parsingComplete = false;
                }
            } else {
                parsingComplete = false;
            }
            return (data != null) && (!data.isEmpty());
        }
        catch(Exception e){
            System.out.println("Exception");
            parsingComplete = false;
            limited_internet=true;
            e.printStackTrace();
            return false;
        }
    }

    /**
     * ConverttoString from Stream
     * @param is
     * @return
     */
    static String convertStreamToString(java.io.InputStream is) {
        // "\\A" matches only at input start, so the single token is the whole stream; an empty
        // stream yields "".
        java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

}
