package com.transsion.gamead.bean;

/**
 * The offline (PS) ad as the PS provider describes it (Gson): plan, app name and description,
 * button text, the provider paths and local names of the icon and image, and how the install
 * button opens (openType 1 half page, 2 link, 3 web view).
 */
public class AdInfoBean {
    public String planId;
    public String appName;
    public String appDesc;
    public String button;
    public String iconPath;
    public String iconName;
    public String imagePath;
    public String imageName;
    public String link;
    public Integer openType;
}
