/*
 * Keeps the menu's ad pieces in static fields: the constructor points the shared LayoutUtil at the
 * activity and builds one BannerDialog with the two text styles. BannerDialog builds a
 * MessageBanner inside a themed Dialog, counts its secondary text down once a second from 5, then
 * hides the count and shows the close button, which dismisses the fragment.
 */
package app.game;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;

import com.obralin.gameframework.impl.GameActivity;

/**
 * The menu's ads: the house-ad banner dialog (the banners of assets/ads.xml) and the shared
 * interstitial session.
 */
public final class GameScreenLauncher {
	public static BannerDialog dialog;
	public static LayoutUtil sharedState;
	public final GameActivity activity;

	public GameScreenLauncher(GameActivity activity, TextStyle messageStyle, TextStyle secondaryStyle) {
		this.activity = activity;
		sharedState = LayoutUtil.get();
		// The fields are static, so each new launcher replaces the shared context and the dialog.
		sharedState.context = activity;
		dialog = new BannerDialog();
		dialog.setFont(messageStyle, secondaryStyle);
	}

	/**
	 * A MessageBanner over the game. Its corner counts down 5 seconds, then shows the close button.
	 */
	public static final class BannerDialog extends DialogFragment implements MessageBanner.ButtonClickListener {
		private TextStyle messageStyle, secondaryStyle;

		/**
		 * The styles are only read in onCreateDialog, so they must be set before the dialog is
		 * shown.
		 */
		public void setFont(TextStyle messageStyle, TextStyle secondaryStyle) {
			this.messageStyle = messageStyle;
			this.secondaryStyle = secondaryStyle;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			MessageBanner banner = new MessageBanner(getActivity());
			banner.setFont(messageStyle, secondaryStyle);
			banner.setButtonClickListener(this);
			countDown(banner, 5);
			Dialog dialog = new Dialog(getActivity(), CacheDirectory.theme);
			dialog.setContentView(banner);
			return dialog;
		}

		/**
		 * Each call shows the number and schedules the next call one second later. For 5 the text
		 * reads 5, 4, 3, 2, 1, and the tick after 1 swaps it for the close button, 5 seconds in
		 * all.
		 */
		private static void countDown(final MessageBanner banner, final int seconds) {
			banner.secondaryText.setText(String.valueOf(seconds));
			banner.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (seconds > 1) {
						countDown(banner, seconds - 1);
					} else {
						banner.secondaryText.setVisibility(View.GONE);
						banner.closeButton.setVisibility(View.VISIBLE);
					}
				}
			}, 1000);
		}

		@Override
		public void onButtonClicked() {
			dismiss();
		}
	}
}
