package com.velvavan.tec.model.data.base;

/**
 * The answer to a feedback or an appraisal: the envelope and whether it was taken (result).
 */
public class FeedBackResponse extends BaseResponse<Object> {
    public boolean result;

    public boolean isResult() {
        return result;
    }
}
