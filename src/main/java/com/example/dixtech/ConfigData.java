/*
 * Holds eight configuration strings in static fields, so every class in the process reads and
 * writes one shared copy. Each field has a plain getter and setter with no validation or
 * synchronization, so the last write wins. ConfigureMod fills them from parsed server JSON or from
 * its cache file, and writes them back to that file.
 */
package com.example.dixtech;

/**
 * this class must be use as a global static data storer on ram
 */
public class ConfigData {
    /**
     * Every field starts non-null, so a read before any setter never returns null. The fields are
     * package-private, so classes in this package can also write them directly and bypass the
     * setters.
     */
    static String package_name="";
    static String api_url="";
    static String add_url="";
    static String addmob_id="";
    static String startapp_dev_id="";
    static String startapp_app_id="";
    static String goolg_analytic_id="";
    static String sto_id="";

    /**
     * 8 pairs of public static setters/getters
     */
    public static String getPackageName(){
        return package_name;
    }
    public static String getApi_url(){
        return api_url;
    }
    public static String getAddUrl(){
        return add_url;
    }
    public static String getAddmobId(){
        return addmob_id;
    }
    public static String getStartappDevId(){
        return startapp_dev_id;
    }
    public static String getStartappAppId(){
        return startapp_app_id;
    }
    public static String getGoolgAnalyticId(){
        return goolg_analytic_id;
    }
    public static String getStoId(){
        return sto_id;
    }
    public static void setPackageName(String value){
        package_name=value;
    }
    public static void setApi_url(String value){
        api_url=value;
    }
    public static void setAddUrl(String value){
        add_url=value;
    }
    public static void setAddmobId(String value){
        addmob_id=value;
    }
    public static void setStartappDevId(String value){
        startapp_dev_id=value;
    }
    public static void setStartappAppId(String value){
        startapp_app_id=value;
    }
    public static void setGoolgAnalyticId(String value){
        goolg_analytic_id=value;
    }
    public static void setStoId(String value){
        sto_id=value;
    }
}
