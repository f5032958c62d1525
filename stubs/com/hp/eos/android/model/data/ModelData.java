// Stand-in for the EOS container framework's model data: a widget's settings as a JSON object.
package com.hp.eos.android.model.data;

import org.json.JSONObject;

public class ModelData {
    private final JSONObject json;

    public ModelData(JSONObject json) {
        this.json = json;
    }

    public boolean has(String key) {
        return json.has(key);
    }

    public String getString(String key) {
        return json.optString(key, null);
    }

    public boolean getBoolean(String key) {
        return json.optBoolean(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return json.optBoolean(key, defaultValue);
    }
}
