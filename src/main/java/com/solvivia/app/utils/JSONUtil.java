/*
 * Unwraps server responses shaped as an object with a "data" member. The methods return the "info"
 * object, the "info" array or a named array inside "data". They return null when the input is
 * null, or when "data" or the target is missing or of another type.
 */
package com.solvivia.app.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtil {

    public static JSONObject optDefaultJSONObject(JSONObject object) {
        if (object != null) {
            JSONObject jsonObject = object.optJSONObject("data");
            if (jsonObject != null) {
                return jsonObject.optJSONObject("info");
            }
        }
        return null;
    }

    public static JSONArray optDefaultJSONArray(JSONObject object) {
        if (object != null) {
            JSONObject jsonObject = object.optJSONObject("data");
            if (jsonObject != null) {
                return jsonObject.optJSONArray("info");
            }
        }
        return null;
    }

    /**
     * Same as optDefaultJSONArray but reads the array under the given key instead of "info".
     */
    public static JSONArray optDefaultJSONArrayByName(JSONObject object, String name) {
        if (object != null) {
            JSONObject jsonObject = object.optJSONObject("data");
            if (jsonObject != null) {
                return jsonObject.optJSONArray(name);
            }
        }
        return null;
    }

}
