/*
 * Button listener for dialogs whose onClick runs no code at all.
 */
package app.chat;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
