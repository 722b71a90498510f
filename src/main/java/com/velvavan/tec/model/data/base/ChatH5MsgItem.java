/*
 * LitePal-backed copy of ChatH5MsgData's five message fields plus an id, so a message can be saved
 * to and read from the local database through LitePalSupport.
 */
package com.velvavan.tec.model.data.base;

import org.litepal.crud.LitePalSupport;

public class ChatH5MsgItem extends LitePalSupport {

    /**
     * Has a getter but no setter; LitePal fills it as the row key when the record is saved.
     */
    private long id;
    private long chat_id;

    //内容
    private String msg;

    //消息类型
    private String msg_type;

    //消息所属人员
    private long msg_user_id;

    /**
     * Stored as text alongside msg with no check that the two agree.
     */
    private String all_msg;

    public long getId() {
        return id;
    }

    public String getAll_msg() {
        return all_msg;
    }

    public long getChat_id() {
        return chat_id;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public long getMsg_user_id() {
        return msg_user_id;
    }

    public void setAll_msg(String all_msg) {
        this.all_msg = all_msg;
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

    public void setMsg_user_id(long msg_user_id) {
        this.msg_user_id = msg_user_id;
    }
}
