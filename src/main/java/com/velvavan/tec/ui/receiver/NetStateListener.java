package com.velvavan.tec.ui.receiver;

public interface NetStateListener {
    void onNetConnected();

    void onNetDisconnected();
}
