/*
 * Holds a picture link with picture, name and URL, parsed from JSON keys of the same names or
 * filled through setters after the no-arg constructor.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class PicLink extends JsonBean {

	private static final long serialVersionUID = 1L;
	private String pic;
	private String name;
	private String url;

	public PicLink() {
	}
	
	public PicLink(JSONObject json) {
        pic = getString(json, "pic");
        name = getString(json, "name");
        url = getString(json, "url");
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
