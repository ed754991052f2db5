package app.game;

import com.obralin.gameframework.facebook.FacebookShare$5$1;

/**
 * Holds the share listener supplied at construction.
 */
public final class ShareListenerHolder {

	private FacebookShare$5$1 shareListener;

	public ShareListenerHolder(FacebookShare$5$1 shareListener) {
		this.shareListener = shareListener;
	}
}
