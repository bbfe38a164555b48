// Stand-in for the Baidu location SDK (refused by the registry; the code calls its getters by
// their shortened names): one location result.
package com.baidu.location;

public class BDLocation {
    /** The result type when no location could be had (no network location service). */
    public static final int TypeServerError = 167;

    private final int locType;
    private String time = "";
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private String city;
    private String address;

    public BDLocation(int locType) {
        this.locType = locType;
    }

    /** Time of the fix. */
    public String b() {
        return time;
    }

    public double c() {
        return latitude;
    }

    public double d() {
        return longitude;
    }

    /** Speed (GPS results). */
    public float e() {
        return 0f;
    }

    /** Number of satellites (GPS results). */
    public int f() {
        return 0;
    }

    public float g() {
        return radius;
    }

    /** The result type: 61 GPS, 161 network, 66 offline, 62/63/167 failures. */
    public int i() {
        return locType;
    }

    /** Height (GPS results). */
    public double j() {
        return 0d;
    }

    /** Direction (GPS results). */
    public float k() {
        return 0f;
    }

    public boolean l() {
        return address != null;
    }

    /** Address line. */
    public String n() {
        return address;
    }

    /** City. */
    public String o() {
        return city;
    }

    /** Description of the place. */
    public String p() {
        return null;
    }

    /** Network operator. */
    public int r() {
        return 0;
    }
}
