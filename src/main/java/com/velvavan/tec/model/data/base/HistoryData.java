/*
 * Adds a chat id to the inherited Data fields; it reads 0 until set.
 */
package com.velvavan.tec.model.data.base;

public class HistoryData extends Data {
    private long chat_id;

    public long getChat_id() {
        return chat_id;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }
}
