// Stand-in for the Baidu location SDK (refused by the registry; the code calls its setters by
// their shortened names): the options of a location client.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Interval between fixes (ms); 0 asks for one fix. */
    public void a(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** Whether results carry an address. */
    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void b(boolean openGps) {
    }

    public void c(boolean locationNotify) {
    }

    public void e(boolean ignoreKillProcess) {
    }

    public void g(boolean enableSimulateGps) {
    }

    public void h(boolean needLocationDescribe) {
    }

    public void i(boolean needPoiList) {
    }

    public void j(boolean ignoreCacheException) {
    }
}
