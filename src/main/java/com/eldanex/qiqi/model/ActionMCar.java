package com.eldanex.qiqi.model;

import org.json.JSONObject;

/**
 * One "money car" action of a room: its id and the page it opens.
 */
public class ActionMCar extends JsonBean {
    private static final long serialVersionUID = 1L;

    public int id;
    public String url;

    public ActionMCar(JSONObject jsonObject) {
        id = getInt(jsonObject, "id");
        url = getString(jsonObject, "url");
    }

    /** An action is shown only when it has an id and a page. */
    public boolean isValid() {
        return id > 0 && url.length() > 0;
    }
}
