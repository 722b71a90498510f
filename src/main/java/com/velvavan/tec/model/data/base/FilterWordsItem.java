/*
 * Stores one filter keyword and its creation time as a LitePal model, so instances can be saved
 * and queried through inherited LitePalSupport methods; FilterWordsListResponse uses it as its
 * list item type.
 */
package com.velvavan.tec.model.data.base;

import org.litepal.crud.LitePalSupport;

public class FilterWordsItem extends LitePalSupport {
    private long id;
    private String key_word;
    /**
     * Kept as plain text; nothing here parses or checks the time format.
     */
    private String createtime;

    public String getCreatetime() {
        return createtime;
    }

    public long getId() {
        return id;
    }

    public String getKey_word() {
        return key_word;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setKey_word(String key_word) {
        this.key_word = key_word;
    }
}
