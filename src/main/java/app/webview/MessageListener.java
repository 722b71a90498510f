package app.webview;

/**
 * Receives the messages a web chat page shows: WebViewManager hands them to the listener's chat
 * view.
 */
public interface MessageListener {
}
