/*
 * Holds one ad or activity entry parsed from a JSON object, mapping lower-case server keys such as
 * adurl and startinterval onto public fields; the no-arg constructor leaves everything at defaults
 * for building one by hand.
 */
package com.eldanex.qiqi.model;

import com.eldanex.qiqi.utils.JsonUtils;

import org.json.JSONObject;

public class AdActivity extends JsonBean {

	private static final long serialVersionUID = -2310702034557583119L;

	public String adUrl;
	public String activityUrl;
	public long startInterval;
	public long endInterval;
	public boolean show;
    public boolean flushPackage;
	public String startTime;
	public String endTime;
	public String icon;
	public int id;
	public String rspage;
	public String desc;

	public AdActivity() {
	}

	public AdActivity(JSONObject json) {
        adUrl = getString(json, "adurl");
        activityUrl = getString(json, "activityurl");
        startInterval = getLong(json, "startinterval");
        // Negative start intervals are clamped to zero, so -30 becomes 0; endInterval gets no such
        // clamp and keeps the value read.
        startInterval = startInterval < 0 ? 0 : startInterval;
        endInterval = getLong(json, "endinterval");
        // Only an int of exactly 1 gives true; 0, 2 or -1 all give false.
        show = getInt(json, "show") == 1;
        // Read through JsonUtils with an explicit false default instead of the inherited getters
        // used for the other keys.
        flushPackage = JsonUtils.getBooleanOrDefault(json, "flushPackage",false);
        startTime = getString(json, "startTime");
        endTime = getString(json, "endTime");
        icon = getString(json, "icon");
        id = getInt(json, "id");
        rspage = getString(json, "rspage");
        desc = getString(json, "desc");
	}
	
	/**
	 * True only when id equals 999999; any other id, including the 0 of a hand-built instance,
	 * gives false.
	 */
	public boolean isDefault() {
		return 999999 == id;
	}

}
