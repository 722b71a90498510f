package listener;

/**
 * Actions of the chat input bar: 0 send tapped with no text, 1 send, 2 text taken for sending,
 * 3 finger lifted on the input, 5 input touched, 7 retry.
 */
public interface InputActionListener {
    void onAction(int action);
}
