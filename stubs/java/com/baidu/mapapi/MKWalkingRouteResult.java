/*
 * Stand-in for the old Baidu map SDK's MKWalkingRouteResult (com.baidu.mapapi): the walking route search result type that
 * MKSearchListener names; this stand-in runs no such search, so it holds nothing.
 */
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
