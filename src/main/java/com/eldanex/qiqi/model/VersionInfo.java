/*
 * Holds the result of an update check, filled through setters: new version, force flag, platform,
 * download URL, description and category.
 */
package com.eldanex.qiqi.model;

public class VersionInfo {
    private String newVersion;
    /**
     * Stays false until setForceUpdate is called.
     */
    private boolean forceUpdate;
    private String platform;
    private String url;
    private String desc;
    private String categoryId;

    /**
     * True whenever newVersion is non-null, whatever its contents, so leaving it unset means no
     * update.
     */
    public boolean hasNewVersion() {
        return newVersion != null;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

}
