/*
 * Stand-in for the old Baidu map SDK's MKTransitRouteResult (com.baidu.mapapi): the transit route search result type that
 * MKSearchListener names; this stand-in runs no such search, so it holds nothing.
 */
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
