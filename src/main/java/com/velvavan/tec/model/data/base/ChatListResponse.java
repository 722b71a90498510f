/*
 * List response whose items are ChatItemInfo rows summarising each chat: id, last sender and
 * message, two last-message time strings, creation time and three counters. ChatItem repeats these
 * fields as a Parcelable with a selection flag, so turning a row into a ChatItem means copying
 * each field through the setters.
 */
package com.velvavan.tec.model.data.base;

public class ChatListResponse extends BaseListResponse<ChatListResponse.ChatItemInfo> {

    /**
     * Non-static inner class: an instance made outside the response needs an enclosing
     * ChatListResponse, as in response.new ChatItemInfo().
     */
    public class ChatItemInfo {
        //id
        private long id;

        //last sender
        private String last_sender;

        //最后回复的消息
        private String last_message;

        //最后回复的时间
        private String lastmsg_time;

        //最后记录的时间
        private String lastmsg_at;

        //创建的时间
        private String created_at;

        //总的消息数
        private int message_count;

        //医生回复数
        private int doctor_msgcnt;

        //用户回复数
        private int user_msgcnt;

        public String getCreated_at() {
            return created_at;
        }

        public int getDoctor_msgcnt() {
            return doctor_msgcnt;
        }

        public long getId() {
            return id;
        }

        public String getLast_message() {
            return last_message;
        }

        public String getLast_sender() {
            return last_sender;
        }

        /**
         * lastmsg_at and lastmsg_time are separate strings; neither is parsed or derived from the
         * other here.
         */
        public String getLastmsg_at() {
            return lastmsg_at;
        }

        public String getLastmsg_time() {
            return lastmsg_time;
        }

        /**
         * Counters are plain ints starting at 0; no code here keeps message_count in step with
         * doctor_msgcnt and user_msgcnt.
         */
        public int getMessage_count() {
            return message_count;
        }

        public int getUser_msgcnt() {
            return user_msgcnt;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setDoctor_msgcnt(int doctor_msgcnt) {
            this.doctor_msgcnt = doctor_msgcnt;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setLast_message(String last_message) {
            this.last_message = last_message;
        }

        public void setLast_sender(String last_sender) {
            this.last_sender = last_sender;
        }

        public void setLastmsg_at(String lastmsg_at) {
            this.lastmsg_at = lastmsg_at;
        }

        public void setLastmsg_time(String lastmsg_time) {
            this.lastmsg_time = lastmsg_time;
        }

        public void setMessage_count(int message_count) {
            this.message_count = message_count;
        }

        public void setUser_msgcnt(int user_msgcnt) {
            this.user_msgcnt = user_msgcnt;
        }
    }
}
