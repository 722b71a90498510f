package chath5;

/**
 * The H5 chat screen: told how syncing a page message to the server went.
 */
public interface ChatH5View extends base.BaseView {
    void chatSendMsgSuccess();

    void chatSendMsgFail();
}
