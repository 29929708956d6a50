// Stand-in for the Baidu Map SDK's RouteLine: one route between a starting and a terminal node.
package com.baidu.mapapi.search.core;

/**
 * The replacement route search plans straight lines, so a route is just its two end nodes.
 */
public class RouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;

    protected RouteLine(RouteNode starting, RouteNode terminal) {
        this.starting = starting;
        this.terminal = terminal;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }
}
