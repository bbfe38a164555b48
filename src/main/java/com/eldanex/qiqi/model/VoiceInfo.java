/*
 * Holds one voice recording entry parsed from JSON, with equality based only on its id.
 */
package com.eldanex.qiqi.model;

import org.json.JSONObject;

public class VoiceInfo extends JsonBean {

    private static final long serialVersionUID = 1L;
    public String id;
    public String anchorId;
    public String voiceUrl;
    public String voiceName;
    public String refuseReason;
    public int state;
    public int isDefault;
    public int voiceLength;

    public VoiceInfo() {
    }

    public VoiceInfo(JSONObject jsonObj) {
        id = getString(jsonObj, "id");
        anchorId = getString(jsonObj, "anchorId");
        voiceUrl = getString(jsonObj, "voiceUrl");
        voiceName = getString(jsonObj, "voiceName");
        // isDefault comes from the JSON key Default.
        isDefault = getInt(jsonObj, "Default");
        refuseReason = getString(jsonObj, "refuseReason");
        state = getInt(jsonObj, "state");
        voiceLength = getInt(jsonObj, "voiceLength");
    }

    /**
     * Two entries are equal when their ids match, regardless of URL, name or state, so sets and
     * list lookups treat them as one recording.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        VoiceInfo voiceInfo = (VoiceInfo) o;
        return id.equals(voiceInfo.id);

    }

    /**
     * Uses id alone, matching equals, so equal entries share a hash.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
