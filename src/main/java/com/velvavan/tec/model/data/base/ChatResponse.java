/*
 * Response for a chat session: ChatInfo carries the chat id, cookie, refer, url, welcome text and
 * message list, and ChatMessageInfo is one message. ChatHistoryResponse reuses this
 * ChatMessageInfo for its message list, so changing it changes both responses.
 */
package com.velvavan.tec.model.data.base;

import java.util.List;

public class ChatResponse extends BaseResponse<ChatResponse.ChatInfo> {

    /**
     * Static nested, so instances exist without a ChatResponse; chat_id is long here, unlike the
     * String chat_id in ChatHistoryResponse.
     */
    public static class ChatInfo {
        //id
        private long chat_id;

        private String cookie;

        //信息列表
        private List<ChatMessageInfo> messages;

        //refer
        private String refer;

        private String url;

        //欢迎语
        private String welcome_msg;

        public long getChat_id() {
            return chat_id;
        }

        public String getCookie() {
            return cookie;
        }

        /**
         * Returns the stored list itself, so callers that add or remove items change this payload.
         */
        public List<ChatMessageInfo> getMessages() {
            return messages;
        }

        public String getRefer() {
            return refer;
        }

        public String getUrl() {
            return url;
        }

        public String getWelcome_msg() {
            return welcome_msg;
        }

        public void setChat_id(long chat_id) {
            this.chat_id = chat_id;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public void setMessages(List<ChatMessageInfo> messages) {
            this.messages = messages;
        }

        public void setRefer(String refer) {
            this.refer = refer;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWelcome_msg(String welcome_msg) {
            this.welcome_msg = welcome_msg;
        }
    }

    /**
     * Holds id, sender, type, text and time; unlike ChatPullResponse.ChatMessageInfo it overrides
     * toString.
     */
    public static class ChatMessageInfo {
        //消息 id
        private long msgid;

        //用户 id
        private int userid;

        //消息类型
        private String type;

        //消息
        private String msg;

        //时间
        private String time;

        /**
         * Builds a one-line debug form with the strings in single quotes; for msgid 5, userid 7,
         * type "text", msg "hi" and time "t" it gives ChatMessageInfo{msgid=5, userid=7,
         * type='text', msg='hi', time='t'}, and a null msg prints as msg='null'.
         */
        @Override
        public String toString() {
            return "ChatMessageInfo{" +
                    "msgid=" + msgid +
                    ", userid=" + userid +
                    ", type='" + type + '\'' +
                    ", msg='" + msg + '\'' +
                    ", time='" + time + '\'' +
                    '}';
        }

        public String getMsg() {
            return msg;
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

        public int getUserid() {
            return userid;
        }

        public void setMsg(String msg) {
            this.msg = msg;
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

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
