package app.game;

import android.view.ViewGroup;

final class HighscoreView$6 implements Runnable
{
	private HighscoreView owner;
	HighscoreView$6(HighscoreView owner)
	{
		this.owner=owner;
	}
	/**
	 * Detaches the WebView; a later loadHtml call then loads nothing.
	 */
	@Override
	public final void run()
	{
		((ViewGroup)owner.webView.getParent()).removeView(owner.webView);
		owner.webView=null;
	}
}
