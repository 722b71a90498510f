/*
 * Request payload with a chat id and maxid, the largest message id, both reading 0 when never set.
 */
package com.velvavan.tec.model.data.base;

public class ChatPullRecvMessageData extends Data {

    // id
    private long chat_id;

    //最大消息 id
    private long maxid;

    public long getChat_id() {
        return chat_id;
    }

    public long getMaxid() {
        return maxid;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public void setMaxid(long maxid) {
        this.maxid = maxid;
    }
}
