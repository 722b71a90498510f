/*
 * Response whose payload is an ActivateInfo carrying one user id, reachable both as a public field
 * and through its getter and setter.
 */
package com.velvavan.tec.model.data.base;

public class ActivateResponse extends BaseResponse<ActivateResponse.ActivateInfo> {

    public class ActivateInfo {
        //user id
        public long user_id;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }
    }
}
