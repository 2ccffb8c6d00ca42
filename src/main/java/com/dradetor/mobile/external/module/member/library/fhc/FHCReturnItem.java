package com.dradetor.mobile.external.module.member.library.fhc;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The FHC answer envelope {"type", "data"}: data is parsed for its type by FHCReturnDataItem.
 * Malformed text throws, which the request tasks count as a failed request.
 */
public class FHCReturnItem {
    private FHCReturnDataItem data;

    public FHCReturnItem(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        this.data = new FHCReturnDataItem(jsonObject.getJSONObject("data").toString(), jsonObject.getString("type"));
    }

    public FHCReturnDataItem getData() {
        return data;
    }
}
