// Stand-in for the Baidu Location SDK's BDLocationListener: receives each fix a LocationClient reports.
package com.baidu.location;

/**
 * Called on the main thread with every fix, failed fixes included (see {@link BDLocation}).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
