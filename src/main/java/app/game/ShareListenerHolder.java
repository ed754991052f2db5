/*
 * Wraps a single share listener that is given at construction and kept in a private field.
 */
package app.game;

import com.obralin.gameframework.facebook.FacebookShare.ShareListener;

public final class ShareListenerHolder {

	private ShareListener shareListener;

	public ShareListenerHolder(ShareListener shareListener) {
		this.shareListener = shareListener;
	}
}
