package com.velvavan.tec.model.data.base;

/**
 * 调试渠道: name and whether its switch is on.
 */
public class WebChannelData {
    private String name;
    private boolean status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
