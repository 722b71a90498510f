package chat;

import android.content.DialogInterface;

/**
 * Dialog click listener that does nothing.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Ignores both the dialog and the button index.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
