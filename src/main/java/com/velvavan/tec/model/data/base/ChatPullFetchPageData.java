/*
 * Request payload with a chat id and a nested ChildData holding a body string and a cookie list,
 * plus the inherited address detail.
 */
package com.velvavan.tec.model.data.base;

import java.util.List;

public class ChatPullFetchPageData extends Data {

    // id
    private long chat_id;

    /**
     * null until setData is called.
     */
    private ChildData data;

    public long getChat_id() {
        return chat_id;
    }

    public ChildData getData() {
        return data;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public void setData(ChildData data) {
        this.data = data;
    }


    public static class ChildData {
        private String body;

        /**
         * Raw List, so element types are unchecked and callers cast what they read.
         */
        private List cookie;

        public String getBody() {
            return body;
        }

        public List getCookie() {
            return cookie;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCookie(List cookie) {
            this.cookie = cookie;
        }
    }

}
