package com.velvavan.tec.model.data.base;

/**
 * The GPS info answer; only its envelope is read.
 */
public class GpsInfoResponse extends BaseResponse<Object> {
}
