/*
 * Response for a chat's history: one ChatHistoryInfo with counters, timestamps kept as strings, a
 * URL and the message list. The messages reuse ChatResponse.ChatMessageInfo, so a history entry
 * and a live chat reply share one message type.
 */
package com.velvavan.tec.model.data.base;

import java.util.List;

public class ChatHistoryResponse extends BaseResponse<ChatHistoryResponse.ChatHistoryInfo> {

    /**
     * Non-static inner class, so building one by hand needs an enclosing ChatHistoryResponse
     * instance, as in outer.new ChatHistoryInfo().
     */
    public class ChatHistoryInfo {
        //id
        private String chat_id;

        //创建时间
        private String created_at;

        //医生回复
        private int doctor_msgcnt;

        private String hospital_type;

        //最后消息时间
        private String lastmsg_at;

        //消息数
        private int message_count;

        //信息列表
        private List<ChatResponse.ChatMessageInfo> messages;

        //url
        private String url;

        //用户消息数
        private int user_msgcnt;

        /**
         * Kept as a String here, while ChatResponse and ChatListResponse use long for the chat id,
         * so moving between them needs Long.parseLong or String.valueOf.
         */
        public String getChat_id() {
            return chat_id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public int getDoctor_msgcnt() {
            return doctor_msgcnt;
        }

        public String getHospital_type() {
            return hospital_type;
        }

        public String getLastmsg_at() {
            return lastmsg_at;
        }

        /**
         * Counts are ints starting at 0; nothing here keeps message_count equal to doctor_msgcnt
         * plus user_msgcnt.
         */
        public int getMessage_count() {
            return message_count;
        }

        /**
         * Returns the stored list itself, so changes made by the caller show up in this object;
         * null until set.
         */
        public List<ChatResponse.ChatMessageInfo> getMessages() {
            return messages;
        }

        public String getUrl() {
            return url;
        }

        public int getUser_msgcnt() {
            return user_msgcnt;
        }

        public void setChat_id(String chat_id) {
            this.chat_id = chat_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDoctor_msgcnt(int doctor_msgcnt) {
            this.doctor_msgcnt = doctor_msgcnt;
        }

        public void setHospital_type(String hospital_type) {
            this.hospital_type = hospital_type;
        }

        public void setLastmsg_at(String lastmsg_at) {
            this.lastmsg_at = lastmsg_at;
        }

        public void setMessage_count(int message_count) {
            this.message_count = message_count;
        }

        public void setMessages(List<ChatResponse.ChatMessageInfo> messages) {
            this.messages = messages;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser_msgcnt(int user_msgcnt) {
            this.user_msgcnt = user_msgcnt;
        }
    }
}
