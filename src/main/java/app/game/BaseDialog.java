package app.game;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Base of the game's dialogs. Subclasses reach the dialog and the cancelable flag through these
 * fields.
 */
public class BaseDialog extends DialogFragment {
	protected Dialog dialog;
	protected boolean cancelable = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(cancelable);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return dialog = super.onCreateDialog(savedInstanceState);
	}

	public void stopAnimating() {
		dismiss();
	}
}
