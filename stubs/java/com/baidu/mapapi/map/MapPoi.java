// Stand-in for the Baidu Map SDK's MapPoi: a base-map label tapped by the user (the stand-in map has none).
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
