/*
 * BaseResponse whose payload is PreDispatchInfo, holding a hospital id, a jin_wei_val string, a
 * url and a uuid; ApiRequest.preDispatch returns it wrapped in an Observable.
 */
package com.velvavan.tec.model.data.base;

public class PreDispatchResponse extends BaseResponse<PreDispatchResponse.PreDispatchInfo> {

    /**
     * Non-static inner class, so an instance needs an enclosing PreDispatchResponse.
     */
    public class PreDispatchInfo{
        /**
         * An int, so it reads 0 when never set.
         */
        private int hospital_id;
        private String jin_wei_val;
        private String url;
        private String uuid;

        public int getHospital_id() {
            return hospital_id;
        }

        public String getJin_wei_val() {
            return jin_wei_val;
        }

        public String getUrl() {
            return url;
        }

        public String getUuid() {
            return uuid;
        }

        public void setHospital_id(int hospital_id) {
            this.hospital_id = hospital_id;
        }

        public void setJin_wei_val(String jin_wei_val) {
            this.jin_wei_val = jin_wei_val;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }
}
