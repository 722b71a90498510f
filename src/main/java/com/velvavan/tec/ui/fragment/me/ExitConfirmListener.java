package com.velvavan.tec.ui.fragment.me;

import android.content.DialogInterface;

public final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
    {
		// Ends the whole process, not just the current activity, whichever button was pressed.
		System.exit(0);
	}
}
