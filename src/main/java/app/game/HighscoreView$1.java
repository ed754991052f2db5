package app.game;

import android.content.Context;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Builds the WebView layer over the game and adds it to the activity. Margins are in design units
 * scaled by ScreenSize.scaleFit.
 */
final class HighscoreView$1 implements Runnable
{
	private HighscoreView owner;
	private final int marginLeft;
	private final int marginTop;
	private final int marginRight;
	private final int marginBottom;
	HighscoreView$1(HighscoreView owner)
	{
		this.owner=owner;
		marginLeft=60;
		marginTop=600;
		marginRight=60;
		marginBottom=120;
	}
	@Override
	public final void run()
	{
		RelativeLayout layout = new RelativeLayout(owner.activity);
		RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		owner.webView = new WebView(owner.activity);
		// Colour 0 is fully transparent, so the game stays visible behind the scores.
		owner.webView.setBackgroundColor(0);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		param.setMargins((int)ScreenSize.scaleFit(marginLeft),(int)ScreenSize.scaleFit(marginTop),(int)ScreenSize.scaleFit(marginRight),(int)ScreenSize.scaleFit(marginBottom));
		layout.addView(owner.webView,param);
		((GameActivity)owner.activity).addContentView(layout, rootParam);
		//if the scores are not ready, show a status message
		if(!owner.ready)
		{
			// Offline shows no_internet_connection, prefixed by the beaten and share messages on a
			// new best. Online with a token shows trying_for_connection. Online without a token
			// shows beaten plus share on a new best, otherwise updating_timeline once 48 h have
			// passed, otherwise nothing.
			owner.webView.loadDataWithBaseURL("",new StringBuffer().append(owner.htmlHeader).append(new StringBuffer()
				.append(owner.isNetworkAvailable()?
						InterstitialPresenter.hasValidAccessToken(owner.activity)?owner.activity.getResources().getString(R.string.trying_for_connection)
								:(owner.currentScore>owner.bestScore?
										new StringBuffer()
										.append(owner.activity.getResources().getString(R.string.msg_highscore_beaten))
										.append(owner.activity.getResources().getString(R.string.msg_share_with_friend)).toString()
								:(System.currentTimeMillis()-owner.activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getLong("time",0))/(24*60*60*1000*2)>=1?
										//if 2 days pass
										owner.activity.getResources().getString(R.string.updating_timeline):"")
								:(owner.currentScore>owner.bestScore?
										new StringBuffer()
											.append(owner.activity.getResources().getString(R.string.msg_highscore_beaten))
											.append(owner.activity.getResources().getString(R.string.msg_share_with_friend))
											.append(owner.activity.getResources().getString(R.string.no_internet_connection)).toString()
											:owner.activity.getResources().getString(R.string.no_internet_connection)))
											.append("</body></html>")).toString(),"text/html", "UTF-8", "");
		}
		
	}

}
