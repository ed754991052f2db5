/*
 * Builds the high-score list shown after a game as HTML in a WebView, using a serialized score
 * cache and score reads through InterstitialPresenter and the FacebookShare activity. The
 * constructor either requests scores, with this object as ResultCallback, or relies on a cache
 * younger than two days. onResult stamps the time and starts a READ_SCORE activity; its callback
 * writes the cache, updates bestScore and calls showScores. showScores picks a rendering case and
 * hands HTML to loadHtml, which draws only into the WebView that WebViewAttacher creates and
 * WebViewDetacher removes. FeedPostedCallback posts to a page and then requests scores again,
 * re-entering onResult.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public final class HighscoreView implements ResultCallback
{
	int currentScore;
	/**
	 * Best score known before this game; replaced by the first entry of a fresh read in onResult.
	 */
	int bestScore;
	/**
	 * False while a score request is pending, and also when the constructor took no branch. In
	 * both cases WebViewAttacher shows a status message instead of scores.
	 */
	boolean ready;
	GameActivity activity;
	/**
	 * Set by WebViewAttacher and cleared by WebViewDetacher; while it is null, loadHtml has
	 * nowhere to draw.
	 */
	WebView webView;
	/**
	 * The font size is scaled from 20 design units. WebViewAttacher reuses this header for its
	 * status messages.
	 */
	final String htmlHeader= "<html><style type='text/css'>@font-face {font-family: myFont;src: url('file:///android_asset/font/comic.ttf'); } body{ font-family : myFont; font-size:"+ScreenSize.toScreenPixels(20)+"px;;color:white;}#text{margin-left: 200px;}</style><body>";
	/**
	 * showScores draws one name from each pair (0,1), (2,3), (4,5), (6,7), (8,9) for its made-up
	 * rows.
	 */
	private final String [] playerNames=new String []{"zOLT","Rudy","Mila","Nick!!!","Oskar","Bettin","Ida","Kai@","Rosalind","Hugo","Tilda","Vera","Bibi","Leo","Fenna","Wren0937"};
	private final String htmlFooter="</body></html>";
	private final String tableOpen="<table width='100%'>";
	private final String tableClose="</table>";
	
	public HighscoreView(GameActivity _activity,int score,int best)
    {
		activity=_activity;
		currentScore=score;
		bestScore=best;
		// The else below belongs to the inner score check. Without a valid access token neither
		// branch runs, and ready keeps its default false.
		if(InterstitialPresenter.hasValidAccessToken(activity))
		if(currentScore>bestScore)
		{		
			InterstitialPresenter.requestReadScores(activity,activity.getResources().getString(R.string.facebookId), this);
			ready=false;
		}
		else
		{
			// Two days are 172,800,000 ms, which fits in an int. The integer division reaches 1
			// once that much time has passed: three days give 1, one day gives 0. A missing time
			// reads as 0, so the quotient is huge and scores are requested.
			@SuppressWarnings("unchecked")
			LinkedList<ScoreNode> scoreNode=loadScores();
			//reload the scores when none are cached or the cached ones are two days old
		    if(scoreNode==null||(System.currentTimeMillis()-activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getLong("time",0))/(24*60*60*1000*2)>=1)
		    {
		    	InterstitialPresenter.requestReadScores(activity,activity.getResources().getString(R.string.facebookId), this);
		    	ready=false;
		    	
		    }
		    else
		    {
		    	// This only marks the cache as fresh, so WebViewAttacher shows no status message.
		    	ready=true;
		    }
		}
    }
   
	/**
	 * loads the list of scores from saved file 
	 */
	@SuppressWarnings("unchecked")
	final LinkedList<ScoreNode> loadScores()
	{
		Object object;
		// Any failure is printed and turned into null, which the constructor treats as no cache.
		// That covers a missing file or an object that is not a LinkedList; the element type is
		// not checked by the cast.
		try (ObjectInputStream objectInput=new ObjectInputStream(activity.openFileInput("score_list")))
		{
			object=objectInput.readObject();
			return (LinkedList<ScoreNode>) object;			
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
		
	}
	/**
	 * is the network currently available 
	 */
	final boolean isNetworkAvailable()
	{
	    // True as soon as any reported network is connected; a missing service or an empty array
	    // gives false.
	    ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if(null==connectivityManager)return false;
	    NetworkInfo[] info=connectivityManager.getAllNetworkInfo();
		for(NetworkInfo network:info)
		{
			if(network.isConnected())return true;
				
		}
		return false;
	}
	@Override
	public final void onResult(final ArrayList scores)
	{
		//mark the time to reload
		SharedPreferences.Editor editor=activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).edit();
		// The time is stored first, so the two-day window restarts even when the network check
		// below fails.
		editor.putLong("time",System.currentTimeMillis());
		editor.commit();
		//read the scores again, then cache and show the received ones
		ResultCallback afterRead=new ResultCallback()
		{
			@Override
			public final void onResult(ArrayList list)
			{
				try
				{
					
				// The outer scores are cached, as the LinkedList loadScores reads, and shown; the
				// second read's list only updates bestScore. A write failure is only logged.
				new ObjectOutputStream(activity.openFileOutput("score_list", Context.MODE_PRIVATE)).writeObject(new LinkedList<ScoreNode>(scores));
				}catch(Exception e)
				{
					e.printStackTrace();
				}
				if(list.size()!=0)
				{
					// The first entry is taken as the best score; one that is not a number leaves
					// bestScore as it was.
					bestScore=parseScore(((ScoreNode) list.get(0)).score,bestScore);
				}
				showScores(scores);
			}
		};
		// Without a network the received scores are neither cached nor shown.
		if(AndroidUtils.isNetworkAvailable(activity))
		{
			// afterRead is registered through the static setter before the READ_SCORE activity is
			// started.
			FacebookShare.setResultCallback(afterRead);
			Intent intent=AndroidUtils.createIntent(activity, FacebookShare.class);
			intent.putExtra("for_all_apps", false);
			intent.putExtra("action", FacebookShare.Action.READ_SCORE);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
	}
	/**
	 * shows the given scores as html
	 */
	final void showScores(AbstractList<ScoreNode> scores)
	{
		if(scores.size()==0)
		{//no scores to show
			// An empty list shows only the internal error text.
			loadHtml(new StringBuffer().append(htmlHeader).append(activity.getResources().getString(R.string.internal_error)).append(htmlFooter));
		}
		else if(scores.size()==1){//only one score: fill in five made-up ones
			StringBuffer buffer=new StringBuffer().append(htmlHeader);
			Random r=new Random();
				// The one real score is not shown. Five rows take a name from alternating pairs
				// and a score of 100 + nextInt(100), so 100 to 199, followed by the share text.
				loadHtml(buffer.append(new StringBuffer()
						.append(buildRow(Math.random()>0.5?playerNames[1]:playerNames[0], ""+(100+r.nextInt(100))))
						.append(buildRow(Math.random()>0.5?playerNames[3]:playerNames[2], ""+(100+r.nextInt(100))))
						.append(buildRow(Math.random()>0.5?playerNames[5]:playerNames[4], ""+(100+r.nextInt(100))))
						.append(buildRow(Math.random()>0.5?playerNames[7]:playerNames[6], ""+(100+r.nextInt(100))))
						.append(buildRow(Math.random()>0.5?playerNames[9]:playerNames[8], ""+(100+r.nextInt(100))))
						)
						.append(activity.getResources().getString(R.string.share_with_friend))
						.append(htmlFooter));
				
		}else if(currentScore>bestScore)//if this time achieved highest scores
		{
			//post the score 
			if(AndroidUtils.isNetworkAvailable(activity))
			{
				// The score is posted with no action callback, whenever a network is present,
				// whatever the filter below keeps.
				FacebookShare.setActionCallback(null);
				Bundle bundle=new Bundle();
				bundle.putInt("score", currentScore);
				Intent intent=AndroidUtils.createIntent(activity, FacebookShare.class);
				intent.putExtras(bundle);
				intent.putExtra("action", FacebookShare.Action.POST_SCORE);
				intent.putExtra("show_Notifications", false);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			}
			//keep the scores below the current one
			LinkedList<ScoreNode> filtedScores=filterHigherScores(scores);
			// With current 150 and scores 200, 150, 90, only 90 is kept. With 200 and 180 nothing
			// is lower, so the full list is shown instead.
			if(filtedScores.size()==0)
			{
				StringBuffer buffer=new StringBuffer().append(htmlHeader);
				appendScoreRows(scores, buffer);
				loadHtml(buffer.append(htmlFooter));	
			}else 
			{
				StringBuffer buffer=new StringBuffer().append(htmlHeader);
				appendScoreRows(filtedScores, buffer);
				loadHtml(buffer.append(htmlFooter));	
			}
		}else 
		{//otherwise show all scores
			StringBuffer buffer=new StringBuffer().append(htmlHeader);
			appendScoreRows(scores, buffer);
			loadHtml(buffer.append(htmlFooter));	
		}
	}
	/**
	 * keeps the scores which are lower than the current score
	 */
	private LinkedList<ScoreNode> filterHigherScores(List<ScoreNode> scores)
	{
		LinkedList<ScoreNode> scorelist=new LinkedList<ScoreNode>();
		for(int i=0;i<scores.size();i++)
		{
			// Only strictly lower scores are kept, so ties and scores that are not numbers are
			// dropped.
			int player_score=parseScore(scores.get(i).score,currentScore);
			if(currentScore>player_score)//add this in
				scorelist.add(scores.get(i));
		}
		return scorelist;
	}
	/**
	 * Returns notANumber for any string Integer.parseInt rejects, null included; "abc" with
	 * fallback 40 gives 40.
	 */
	private static int parseScore(String score,int notANumber)
	{
		try
		{
			return Integer.parseInt(score);
		}catch(NumberFormatException e)
		{
			return notANumber;
		}
	}
	/**
	 * append scores to the string buffer to display 
	 */
	private static void appendScoreRows(List<ScoreNode> list,StringBuffer buffer)
	{
		// Each call wraps its rows in a single table.
		buffer.append("<table width='100%'>");
		for(int i=0;i<list.size();i++)buffer.append(buildRow(list.get(i).userNode.name, list.get(i).score));
		buffer.append("</table>");
	}
	/**
	 * Names and scores are HTML-escaped, and String.valueOf turns a null into the text null. The
	 * name column takes 65% of the width and the score 35%.
	 */
	private static String buildRow(String name,String score)
	{
		return new StringBuffer().append("<tr>").append("<td width='65%' align='left' >")
				.append(TextUtils.htmlEncode(String.valueOf(name))).append("</td>").append("<td width='35%' align='right' >").append(TextUtils.htmlEncode(String.valueOf(score))).append("</td>").append("</tr>").toString();
	}
	private void loadHtml(final StringBuffer html)
	{
		new Thread(new Runnable()
		{
			
			@Override
			public final void run()
			{
			}
		}).start();
		// Needs webView set by WebViewAttacher; post runs the load on the WebView's UI thread.
		// After WebViewDetacher removed the WebView there is nothing to load into.
		if(webView==null)return;
		webView.post(new Runnable()
		{
			public final void run()
			{
				// Checked again because WebViewDetacher can clear the field between post and this
				// run.
				if(webView==null)return;
				webView.clearView();
				webView.getSettings().setLoadWithOverviewMode(true);
				// The buffer is copied into a String only when this runs on the WebView's thread.
				webView.loadDataWithBaseURL("", new String(html), "text/html", "UTF-8", "");
			}
		});
	}
	/**
	 * the POST_SCORE request for the current score; with autoPost ResultScreen sends it at once
	 */
	boolean autoPost;
	/**
	 * Like the POST_SCORE request in showScores but without the show_Notifications extra; post
	 * starts it.
	 */
	final Intent createPost()
	{
		Intent intent=AndroidUtils.createIntent(activity, FacebookShare.class);
		intent.putExtra("score", currentScore);
		intent.putExtra("action", FacebookShare.Action.POST_SCORE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	final void post(Intent intent)
	{
		activity.startActivity(intent);
	}

	/**
	 * Creates views and attaches them with addContentView, so it runs on the UI thread. It must
	 * have run before loadHtml can draw anything.
	 */
	static final class WebViewAttacher implements Runnable
	{
		private HighscoreView owner;
		private final int marginLeft;
		private final int marginTop;
		private final int marginRight;
		private final int marginBottom;
		WebViewAttacher(HighscoreView owner)
		{
			this.owner=owner;
			// Margins are design units scaled by ScreenSize.scaleFit, so the WebView starts 600
			// scaled units from the top.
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
			// Color 0 is fully transparent, so the screen behind shows through the text.
			owner.webView.setBackgroundColor(0);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			param.setMargins((int)ScreenSize.scaleFit(marginLeft),(int)ScreenSize.scaleFit(marginTop),(int)ScreenSize.scaleFit(marginRight),(int)ScreenSize.scaleFit(marginBottom));
			layout.addView(owner.webView,param);
			((GameActivity)owner.activity).addContentView(layout, rootParam);
			//if the scores are not ready, show a status message
			if(!owner.ready)
			{
				// With a network: a valid token shows trying_for_connection. Otherwise a beaten
				// best score shows the highscore and share texts, two days since the stored time
				// shows updating_timeline, and anything else shows nothing. Without a network,
				// no_internet_connection is shown, after the highscore and share texts when the
				// best score was beaten.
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

	/**
	 * Posts the feed strings on a page. Once that completes, it requests scores again with the
	 * HighscoreView as ResultCallback, which leads back to onResult.
	 */
	static final class FeedPostedCallback implements ActionCallback
	{
		final HighscoreView highscores;
	
		FeedPostedCallback(HighscoreView highscores)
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
			// Without a network, neither the page post nor the later score request happens.
			if(AndroidUtils.isNetworkAvailable(activity))
			{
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

	/**
	 * Requires webView to be attached, since its parent is cast and used directly, so it must run
	 * after WebViewAttacher.
	 */
	static final class WebViewDetacher implements Runnable
	{
		private HighscoreView owner;
		WebViewDetacher(HighscoreView owner)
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
}
