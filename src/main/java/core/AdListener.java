package core;

import app.game.AppPromo;

/**
 * What the ad library asks of the game: whether ads may show (true = they may), and the news of a
 * reward's days and of a promo shown, clicked and installed.
 */
public interface AdListener {
	boolean isAdFree();

	boolean isAdDisabled();

	boolean isAdSuppressed();

	void onAdConfigLoaded(String[] configData);

	void onAdClicked(AppPromo promo);

	void onAdShown(AppPromo promo);

	void onAdDownloaded(AppPromo promo);
}
