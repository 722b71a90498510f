/*
 * Stand-in for the old Baidu map SDK's MKDrivingRouteResult (com.baidu.mapapi): the driving route search result type that
 * MKSearchListener names; this stand-in runs no such search, so it holds nothing.
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
