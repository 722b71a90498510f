package com.velvavan.tec.model.data.base;

/**
 * 举报信息: one title with its contact text.
 */
public class ReportInformationData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
