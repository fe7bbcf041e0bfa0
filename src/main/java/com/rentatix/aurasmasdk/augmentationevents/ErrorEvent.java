/*
 * Builds JSON log records: the static getJSONData puts a log level, tag and message under the
 * three key constants and returns the object's text.
 */
package com.rentatix.aurasmasdk.augmentationevents;

import android.database.Cursor;

import com.rentatix.aurasmasdk.annotations.JniObject;
import com.rentatix.aurasmasdk.util.LatLong;

import org.json.JSONException;
import org.json.JSONObject;

@JniObject
public class ErrorEvent {
    public ErrorEvent(int logLevel, String tag, String msg, String linkId, LatLong latlong) {}

    public ErrorEvent(Cursor cursor) {}

    private static final String LOG_MESSAGE_KEY = "log";
    private static final String LOG_TAG_KEY = "tag";
    private static final String LOG_LEVEL_KEY = "logLevel";

    public static String getJSONData(String tag, String message, int logLevel) {
        // Kept as the result when any put throws JSONException, so a failure yields an empty JSON
        // object instead of an exception.
        String jsonString = "{}";
        try {
            JSONObject jo = new JSONObject();
            jo.put(LOG_LEVEL_KEY, logLevel);
            // Putting a null value removes the key, so a null tag or message is simply absent from
            // the output.
            jo.put(LOG_TAG_KEY, tag);
            jo.put(LOG_MESSAGE_KEY, message);
            jsonString =  jo.toString();
        } catch (JSONException ignore) { }
        return jsonString;
    }
}
