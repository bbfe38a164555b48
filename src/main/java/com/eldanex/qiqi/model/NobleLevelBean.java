/*
 * Holds a user's noble level status as raw strings read from JSON, and sets incomplete when
 * required values are missing.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class NobleLevelBean extends JsonBean {

    private static final long serialVersionUID = 1L;

    public String startTime;
    public String nobleLevel;
    public String use;

    public String total;
    public String isUpgrade;
    public String isKeep;
    public String endTime;

    public String nextLevel;
    public String keep;
    /**
     * Set only by the constructor. It is true when any checked value was null, or when total, use,
     * keep or startTime was empty.
     */
    public boolean incomplete = false;

    public NobleLevelBean(JSONObject jsonObj) {
        this.total = getString(jsonObj, "total");
        this.nextLevel = getString(jsonObj, "nextlevel");
        this.use = getString(jsonObj, "use");
        this.nobleLevel = getString(jsonObj, "noblelevel");
        this.keep = getString(jsonObj, "keep");
        this.startTime = getString(jsonObj, "startTime");
        this.endTime = getString(jsonObj, "endTime");
        this.isUpgrade = getString(jsonObj, "isUpgrade");
        this.isKeep = getString(jsonObj, "iskeep");


        // All nine fields are checked for null, but only total, use, keep and startTime are
        // checked for an empty string; an empty nextLevel, for example, leaves incomplete false.
        if (total == null || nextLevel == null || use == null || nobleLevel == null || keep == null
                || startTime == null || endTime == null || isUpgrade == null
                || isKeep == null || "".equals(total) || "".equals(use) || "".equals(keep)
                || "".equals(startTime) || endTime == null) {
            incomplete = true;
        }
    }

}
