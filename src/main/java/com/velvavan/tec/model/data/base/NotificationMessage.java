/*
 * Holds a notification's text and numeric id; msgId reads 0 and content reads null until their
 * setters run.
 */
package com.velvavan.tec.model.data.base;

public class NotificationMessage {
    private String content;
    private long msgId;

    public String getContent() {
        return content;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
