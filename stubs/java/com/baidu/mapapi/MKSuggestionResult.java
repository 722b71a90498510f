/*
 * Stand-in for the old Baidu map SDK's MKSuggestionResult (com.baidu.mapapi): the keyword suggestion result type that
 * MKSearchListener names; this stand-in runs no such search, so it holds nothing.
 */
package com.baidu.mapapi;

public class MKSuggestionResult {
}
