/*
 * Extends BaseResponse raw, with no type argument, adding nothing.
 */
package com.velvavan.tec.model.data.base;

public class UpdateWebStateResponse extends BaseResponse {
}
