package com.lordatra.freezone.model;

import java.util.List;

/**
 * One free-zone app as parsed by Gson from the app list.
 */
public class AppModel {
    private String appId;
    private String appIdOrg;
    private String name;
    private String type;
    private String category;
    private String imageLink;
    private String storeLink;
    private String webLink;
    private String fupLimit;
    private String fupType;
    private String assetTitle;
    private String assetTiming;
    private List<String> extraServices;
    private boolean gmsServiceDisable;

    public final String getAppId() {
        return this.appId;
    }

    public final String getAppIdOrg() {
        return this.appIdOrg;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getImageLink() {
        return this.imageLink;
    }

    public final String getStoreLink() {
        return this.storeLink;
    }

    public final String getWebLink() {
        return this.webLink;
    }

    public final String getFupLimit() {
        return this.fupLimit;
    }

    public final String getFupType() {
        return this.fupType;
    }

    public final String getAssetTitle() {
        return this.assetTitle;
    }

    public final String getAssetTiming() {
        return this.assetTiming;
    }

    public final List<String> getExtraServices() {
        return this.extraServices;
    }

    public final boolean isGmsServiceDisable() {
        return this.gmsServiceDisable;
    }
}
