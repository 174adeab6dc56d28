package com.transsion.gamead.bean;

/** Body of the ad-config sync request (serialized with Gson, then encrypted). */
public class AdConfigRequest {
    public String app_key;
    public String model;
    public String brand;
    public String app_ver;
    public String app_pkg;
    public String android_ver;
    public String mcc;
    public String lang;
    public String version_name;
    public String country_code;
    public String gaid;
    public int version_type;
    public int offVersion;
}
