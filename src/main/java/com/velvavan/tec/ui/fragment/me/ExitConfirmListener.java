package com.velvavan.tec.ui.fragment.me;

import android.content.DialogInterface;

public final class ExitConfirmListener implements DialogInterface.OnClickListener
{
	@Override
	public final void onClick(DialogInterface dialogInterface, int i)
    {
		// Ends the whole process, not just the current activity, whichever button index i holds.
		System.exit(0);
	}
}
