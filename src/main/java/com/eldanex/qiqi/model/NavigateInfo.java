/*
 * Value object for two server endpoints, each an address with a port, compared on all four values
 * so that equal endpoint pairs collapse to one entry in hashed collections.
 */
package com.eldanex.qiqi.model;

/**
 * 服务器地址和端口信息
 */
public class NavigateInfo {
    private String rlspIp;

    private int rlspPort;

    private String cmspIp;

    private int cmspPort;

    public NavigateInfo(String rlspIp, int rlspPort, String cmspIp, int cmspPort) {
        super();
        this.rlspIp = rlspIp;
        this.rlspPort = rlspPort;
        this.cmspIp = cmspIp;
        this.cmspPort = cmspPort;
    }

    @Override
    public boolean equals(Object o) {
        // Equal only when both ports and both address strings match; both addresses must be
        // non-null, since equals is called on them.
        boolean equales = false;
        if (this == o) {
            equales = true;
        } else if (o == null || getClass() != o.getClass()) {
            equales = false;
        } else if (rlspPort == ((NavigateInfo) o).rlspPort
                && cmspPort == ((NavigateInfo) o).cmspPort
                && rlspIp.equals(((NavigateInfo) o).rlspIp)
                && cmspIp.equals(((NavigateInfo) o).cmspIp)) {
            equales = true;
        }
        return equales;
    }

    @Override
    public int hashCode() {
        int result;
        // Folds in the same four fields equals compares, each with a factor of 31, so equal
        // objects always hash alike; both address strings must be non-null.
        result = rlspIp.hashCode();
        result = 31 * result + rlspPort;
        result = 31 * result + cmspIp.hashCode();
        result = 31 * result + cmspPort;
        return result;
    }

    @Override
    public String toString() {
        // The printed label reads NavigateBean rather than the class name, which matters when
        // searching logs.
        return "NavigateBean{" +
                "rlspIp='" + rlspIp + '\'' +
                ", rlspPort=" + rlspPort +
                ", cmspIp='" + cmspIp + '\'' +
                ", cmspPort=" + cmspPort +
                '}';
    }
}
