/*
 * Holds one activity entry read from a JSON object, with every field taken from its own key in one
 * pass.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class ActivityBean extends JsonBean {
	private static final long serialVersionUID = 3990233859482449174L;
	
	public String	param;
	public boolean	enable;
	public String	pngIcon;
	public String	actTitle;
	public String	target;
	public String	tips;
	public String	reportId;

	public ActivityBean(){
	}
	
	public ActivityBean(JSONObject jo) {
		// If any read throws, the fields set before it keep their values and the rest stay null or
		// false.
		try {
			this.param = getString(jo, "param");
			// Boolean.valueOf gives true only for the text "true" in any letter case; "1", "yes"
			// or null all give false.
			this.enable = Boolean.valueOf(getString(jo, "enable"));
			this.pngIcon = getString(jo, "png_icon");
			this.actTitle = getString(jo, "act_title");
			this.target = getString(jo, "target");
			this.tips = getString(jo, "tips");
			this.reportId = getString(jo, "report_id");
		} catch (Exception ignored) {
		}
	}
}
