/*
 * Request payload for sending one message: the chat id, the text and its type string, plus the
 * inherited address detail; no field is checked here, so an unset chat id reads back as 0 and
 * unset strings as null.
 */
package com.velvavan.tec.model.data.base;

public class ChatSendMsgData extends Data {
    // id
    private long chat_id;

    //消息
    private String msg;

    //消息类型
    private String msg_type;

    public long getChat_id() {
        return chat_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }
}
