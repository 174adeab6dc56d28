package com.cloud.hisavana.sdk.data.bean.request;

import java.util.Map;

/**
 * One online ad request ("impression" request) of a code seat, sent as JSON to the ad server.
 */
public class AdxImpBean {
    /** Code seat type. */
    public int adt;
    /** Code seat id. */
    public String pmid;
    public int mAdCount;
    public String requestId;
    public int requestType;
    public String triggerId;
    public String gameName;
    public String gameScene;
    public Map<String, Object> extInfo;
    public boolean supportEw;
    public long requestTs;
    public boolean isAutoPlayVideoAd;
    public boolean offlineAdEnable;
    /** The request was switched to offline ads; its online answer is dropped. */
    public boolean offlineAd;
    public int cacheAdCount;
    /** 0 network up, 1 down when the load started. */
    public int mTriggerNetState;
    /** 1 when the load had timed out. */
    public int isTimeOut;
}
