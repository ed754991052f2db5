package app.game;

import android.content.Intent;
import android.os.Bundle;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

/**
 * After a page post completes, scores are read again with HighscoreView as callback, so onResult
 * recaches and redraws them.
 */
final class HighscoreView$5 implements ActionCallback
{
	final HighscoreView highscores;
	
	HighscoreView$5(HighscoreView highscores)
	{
		this.highscores =  highscores;
	}
	
	@Override
	public final void onComplete()
	{
		GameActivity gameActivity=highscores.activity;
		final String pageName = gameActivity.getString(R.string.obralin_page_name);
		final String MESSAGE = gameActivity.getString(R.string.feed_msg);
		final String URL = gameActivity.getString(R.string.feed_url);
		final String NAME = gameActivity.getString(R.string.feed_name);
		final String DESCRIPTION = gameActivity.getString(R.string.feed_description);
		final GameActivity activity=gameActivity;
		
		ActionCallback afterThread = new ActionCallback() 
		{
			public final void onComplete()
			{

				InterstitialPresenter.requestReadScores(highscores.activity,highscores.activity.getString(R.string.facebookId), highscores);
			}
		};
		if(AndroidUtils.isNetworkAvailable(activity))
		{
			// Set before launching FacebookShare so the re-read runs after the post. When offline
			// nothing is posted and no re-read happens.
			FacebookShare.setActionCallback(afterThread);
			Bundle bundle = new Bundle();
			bundle.putString("message", MESSAGE);
			bundle.putString("picture", "https://fbcdn-photos-d-a.akamaihd.net/hphotos-ak-prn1/t39.2081-0/p128x128/851565_518227828288391_1713081187_n.png");
			bundle.putString("link", URL);
			bundle.putString("name", NAME);
			bundle.putString("caption", "Caption ");
			bundle.putString("description", DESCRIPTION);
			Intent intent = AndroidUtils.createIntent(activity, FacebookShare.class);
			intent.putExtras(bundle);
			intent.putExtra("page_name", pageName);
			intent.putExtra("action", FacebookShare.Action.POST_ON_PAGE);
			intent.putExtra("show_Notifications", false);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		
	}
}
