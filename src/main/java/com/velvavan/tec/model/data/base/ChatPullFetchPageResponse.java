/*
 * Extends BaseResponse without a type argument and declares no members of its own.
 */
package com.velvavan.tec.model.data.base;

public class ChatPullFetchPageResponse extends BaseResponse {
}
