package com.velvavan.tec.model.data.base;

/**
 * The answer to a feedback or an appraisal; only its envelope is read.
 */
public class FeedBackResponse extends BaseResponse<Object> {
}
