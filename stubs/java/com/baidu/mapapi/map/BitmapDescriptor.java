// Stand-in for the Baidu Map SDK's BitmapDescriptor: the image of a marker or info window (a drawable id or a view).
package com.baidu.mapapi.map;

import android.view.View;

/**
 * The stand-in map renders nothing, so the descriptor keeps what the image was made from.
 */
public final class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
