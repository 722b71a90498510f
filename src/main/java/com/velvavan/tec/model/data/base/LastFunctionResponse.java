/*
 * BaseResponse whose payload type is LastFunctionInfo, a body string plus a cookie list.
 */
package com.velvavan.tec.model.data.base;

import java.util.List;

public class LastFunctionResponse extends BaseResponse<LastFunctionResponse.LastFunctionInfo> {
    /**
     * Non-static inner class, so creating one needs an enclosing LastFunctionResponse; cookie
     * elements are untyped Objects that callers must cast.
     */
    public class LastFunctionInfo{
        private String body;
        private List<Object> cookie;

        public String getBody() {
            return body;
        }

        public List<Object> getCookie() {
            return cookie;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCookie(List<Object> cookie) {
            this.cookie = cookie;
        }
    }
}
