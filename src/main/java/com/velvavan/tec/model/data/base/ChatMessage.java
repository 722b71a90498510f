/*
 * One row of a chat message list: ids, type, text and time, plus msgType, which getItemType hands
 * to the BaseRecyclerViewAdapterHelper multi-type adapter to choose the row layout.
 */
package com.velvavan.tec.model.data.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatMessage implements MultiItemEntity {
    //消息 id
    private long msgid;

    //用户 id
    private long userid;

    //消息类型
    private String type;

    //消息
    private String msg;

    private String time;

    //列表项类型
    private int msgType;

    /**
     * Returns the same value as getMsgType; call setMsgType before adding the item to an adapter,
     * since 0 is returned otherwise.
     */
    @Override
    public int getItemType() {
        return msgType;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getMsgid() {
        return msgid;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    /**
     * long here, while ChatResponse.ChatMessageInfo stores userid as int, so copying from it
     * widens without loss.
     */
    public long getUserid() {
        return userid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setMsgid(long msgid) {
        this.msgid = msgid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
