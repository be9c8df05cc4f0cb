/*
 * Builds the implicit intent for the push landing screen: a fixed action, the default category, an
 * isPush flag, the given map serialized by Gson under "options", and FLAG_ACTIVITY_NEW_TASK.
 */
package com.rentedex.push.utiles;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.Map;

public class NotifierIntentUtils {


    public static Map<String, Object> mapOptions=null;

    public static Intent createNotifierIntent(Map<String, Object> maps, Context context) {
        Intent intent = new Intent();
        intent.setAction("com.rentedex.m5.action.push");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("isPush", true);
        try {
            Gson gson = new Gson();
            intent.putExtra("options", gson.toJson(maps));
        } catch (Exception e) {
        }
        // Callers start this intent from a receiver Context rather than an Activity, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

}
