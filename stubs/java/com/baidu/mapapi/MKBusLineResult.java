/*
 * Stand-in for the old Baidu map SDK's MKBusLineResult (com.baidu.mapapi): the bus line search result type that
 * MKSearchListener names; this stand-in runs no such search, so it holds nothing.
 */
package com.baidu.mapapi;

public class MKBusLineResult {
}
