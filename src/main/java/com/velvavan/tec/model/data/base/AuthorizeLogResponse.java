/*
 * Response typed with AuthorizeLogInfo, a payload class that declares no fields.
 */
package com.velvavan.tec.model.data.base;

public class AuthorizeLogResponse extends BaseResponse<AuthorizeLogResponse.AuthorizeLogInfo> {

    public class AuthorizeLogInfo {
    }
}
