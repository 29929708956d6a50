// Stand-in for the Baidu Map SDK's SDKInitializer: nothing to load, no key to check, so initialize does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * The stand-in map, searches and location need no native library, key or context: no-op.
     */
    public static void initialize(Context context) {
        // no native engine to start in the stand-in
    }
}
