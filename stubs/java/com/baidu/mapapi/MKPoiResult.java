/*
 * Stand-in for the old Baidu map SDK's MKPoiResult (com.baidu.mapapi): the point-of-interest search result type that
 * MKSearchListener names; this stand-in runs no such search, so it holds nothing.
 */
package com.baidu.mapapi;

public class MKPoiResult {
}
