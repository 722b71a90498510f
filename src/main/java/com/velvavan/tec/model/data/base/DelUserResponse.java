/*
 * Response typed with DelUserInfo, a payload class with no fields.
 */
package com.velvavan.tec.model.data.base;

public class DelUserResponse extends BaseResponse<DelUserResponse.DelUserInfo> {

    public class DelUserInfo {
    }
}
