/*
 * BaseResponse whose payload UiVerifyInfo carries an errno, a mobile string and a nested GetuiInfo
 * holding a msg and a result. ApiRequest.getUiVerify returns this type inside an Observable.
 */
package com.velvavan.tec.model.data.base;

public class UiVerifyResponse extends BaseResponse<UiVerifyResponse.UiVerifyInfo>{
    public class UiVerifyInfo{
        /**
         * Kept as a String, so callers compare it as text, not as a number.
         */
        private String errno;
        private GetuiInfo data;
        private String mobile;

        public GetuiInfo getData() {
            return data;
        }

        public String getErrno() {
            return errno;
        }

        public String getMobile() {
            return mobile;
        }

        public void setData(GetuiInfo data) {
            this.data = data;
        }

        public void setErrno(String errno) {
            this.errno = errno;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Also a non-static inner class; it is reached through UiVerifyInfo.getData and is null if
     * that field was never set.
     */
    public class GetuiInfo{
        private String msg;
        private String result;

        public String getMsg() {
            return msg;
        }

        public String getResult() {
            return result;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResult(String result) {
            this.result = result;
        }
    }
}
