package com.velvavan.tec.model.data.base;

/**
 * Request body of a web chat's state report (update-status) and of its exception login
 * (client-login): the chat, its state and what happened.
 */
public class ClientLoginData extends Data {
    private long chat_id;
    private String state;
    private LogContent log_content;

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLog_content(LogContent log_content) {
        this.log_content = log_content;
    }

    /**
     * What the page showed (text), where it was seen (method) and details (description).
     */
    public static class LogContent {
        private String state;
        private String text;
        private String method;
        private String description;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return "LogContent{state=" + state + ", text=" + text + ", method=" + method + ", description=" + description + "}";
        }
    }
}
