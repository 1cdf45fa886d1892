/*
 * Cancels a dialog on click and first tags the given view "close", which NewsDialog checks before
 * it opens its dialog again. Both actionType branches do the same thing.
 */
package app.screens;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener
{
	public final int actionType;
	public final View tagView;
	public final Dialog dialog;

	public DialogCloseListener(View tagView, Dialog dialog, int actionType)
	{
		this.actionType = actionType;

		switch (actionType)
		{
			case 0:
				this.tagView = tagView;
				this.dialog = dialog;
				break;
			default:
				this.tagView = tagView;
				this.dialog = dialog;
		}
	}

	@Override
	public final void onClick(View view)
	{
		switch (actionType)
		{
			case 0:
			{
				tagView.setTag("close");
				// cancel() also runs the dialog's cancel and dismiss listeners, so in NewsDialog
				// the database listener is removed here as well.
				dialog.cancel();
				break;
			}
			default:
				tagView.setTag("close");
				dialog.cancel();
		}
	}
}
