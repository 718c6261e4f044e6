/*
 * Maps push target names to fully qualified activity class names and resolves a target to its
 * Class by reflection. setTargetActivityMap merges in the given map and binds "main" to the
 * default activity. getActivityClass falls back to that "main" entry when the target is unknown or
 * its class cannot be loaded.
 */
package com.talrafen.restaurant.push;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class TargetActivity {

    public static final String TAG = TargetActivity.class.getSimpleName();

    private Map<String, String> targetActivityMap = new HashMap<>();

    public Map<String, String> getTargetActivityMap() {
        return targetActivityMap;
    }

    public void setTargetActivityMap(Map<String, String> pushNewsTargetMap, String defaultActivity) {
        this.targetActivityMap.putAll(pushNewsTargetMap);
        // This is written after putAll, so a "main" key in the given map is overwritten by
        // defaultActivity.
        this.targetActivityMap.put("main", defaultActivity);

    }

    public Class<?> getActivityClass(String target) {
        Class clazz = null;
        Log.v(TAG, "From getActivityClass: target=" + target);
        if (targetActivityMap != null) {
            String clazzName = targetActivityMap.get(target);
            Log.v(TAG, "CLAZZ: " + clazzName);
            try {
                Log.v(TAG, "Pre class for name");
                // An unknown target gives a null name, and Class.forName(null) throws
                // NullPointerException, which the catch turns into the "main" fallback.
                clazz = Class.forName(clazzName);
                Log.v(TAG, "Post class for name");
            } catch (ClassNotFoundException | NullPointerException e) {
                e.printStackTrace();
                try {
                    clazz = Class.forName(targetActivityMap.get("main"));
                } catch (ClassNotFoundException | NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // This is null if both the target and the "main" fallback fail to resolve.
        return clazz;
    }

}
