/*
 * Request payload carrying one chat id, 0 if unset, plus the inherited address detail.
 */
package com.velvavan.tec.model.data.base;

public class ChatPullData extends Data {

    // id
    private long chat_id;

    public long getChat_id() {
        return chat_id;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }
}
