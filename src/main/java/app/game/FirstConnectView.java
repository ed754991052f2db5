/*
 * Shows a full-screen popup inviting the player to connect to Facebook, with a connect button and
 * a no-thanks button laid over a background image. The constructor loads the three bitmaps, makes
 * the buttons with fixed ids and adds them as children. onMeasure sizes the view to the screen,
 * and onLayout places the buttons by those ids. onClick plays a click sound, runs the connect flow
 * for the connect button and then dismisses the dialog fragment tagged first_connect_dialog that
 * hosts this view.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;
import com.obralin.bubblespinner.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

public final class FirstConnectView extends ViewGroup implements View.OnClickListener
{
	private GameActivity activity;
	/**
	 * Ids given to the two buttons; onLayout and onClick tell the children apart only by these
	 * values.
	 */
	private final int CONNECT_BUTTON=124,NO_THANKS_BUTTON=125;
	/**
	 * Loaded in the constructor; the connect and no-thanks images also fix each button's size in
	 * createButton.
	 */
	CachedBitmap imageBitmap, connectButtonBitmap, noThanksBitmap;
	public FirstConnectView(GameActivity gameActivity) 
	{
		super(gameActivity);
	
		activity = gameActivity;
		BitmapRenderer bitmapLoader = GameActivity.getBitmapRenderer();
		// The fields are still null at this point, so each call loads a fresh bitmap instead of
		// reusing one.
		imageBitmap = loadBitmap(bitmapLoader,imageBitmap,"first_connect_popup.png",R.drawable.first_connect_popup);
		connectButtonBitmap = loadBitmap(bitmapLoader,connectButtonBitmap,"connect_btn.png",R.drawable.connect_btn);
		noThanksBitmap = loadBitmap(bitmapLoader,noThanksBitmap,"no_thanx_btn.png",R.drawable.no_thanx_btn);
		setBackgroundDrawable(new BitmapDrawable(imageBitmap.sourceBitmap));
		
		
		//create con and nocon button 
		ImageButton connectButton = createButton(CONNECT_BUTTON,connectButtonBitmap);
		ImageButton noThansksButton = createButton(NO_THANKS_BUTTON,noThanksBitmap);
		
		//add to the view
		addView(connectButton);
		addView(noThansksButton);
	}
	/**
	 * Returns the given bitmap when neither its source nor its display bitmap has been recycled.
	 * Otherwise it loads the named file and, if that yields null, falls back to the resource id,
	 * both as RGB565.
	 */
	private static  CachedBitmap loadBitmap(BitmapRenderer bitmapLoader,CachedBitmap bitmap,final String fileName,int resId)
	{
		if(bitmap != null && !bitmap.sourceBitmap.isRecycled() && !bitmap.displayBitmap.isRecycled())return bitmap;
		bitmap =  bitmapLoader.loadTexture(fileName,PixelFormat.RGB565);
		return bitmap != null ? bitmap : bitmapLoader.loadTextureResource(resId,PixelFormat.RGB565);
	}
	static void recycleBitmap(CachedBitmap bitmap)
	{
		if(bitmap != null)bitmap.recycle();
	}
	@Override
	protected final void onLayout(boolean arg0, int arg1, int arg2, int arg3,int arg4)
	{
		for(int i = 0; i < getChildCount();i++)
		{
			View view = getChildAt(i);
			// Positions are design coordinates scaled to the screen: the connect button's top-left
			// corner is (110, 800) and the no-thanks button's is (410, 800). Each button is as
			// large as it measured.
			switch(view.getId())
			{
			
			case CONNECT_BUTTON:
				view.layout((int)(ScreenSize.scaleWidth(110)), (int)(ScreenSize.scaleHeight(800)), (int)(ScreenSize.scaleWidth(110) + view.getMeasuredWidth()), (int) (ScreenSize.scaleHeight(800) + view.getMeasuredHeight()));
				break;
			case NO_THANKS_BUTTON:
				view.layout((int)(ScreenSize.scaleWidth(410)), (int)(ScreenSize.scaleHeight(800)), (int)(ScreenSize.scaleWidth(410) + view.getMeasuredWidth()), (int) (ScreenSize.scaleHeight(800) + view.getMeasuredHeight()));
				break;
			}
		}
	}
	@Override
	protected final void onMeasure(int width, int height)
	{
	
		// Ignores the parent's constraints and always takes the full screen size, passing the same
		// values on to measureChildren.
		int screenWidth = ScreenSize.getScreenWidth();
		int screenHeight = ScreenSize.getScreenHeight();
		measureChildren(screenWidth,screenHeight);
		setMeasuredDimension(screenWidth,screenHeight);
	}
	private ImageButton createButton(int buttonId,CachedBitmap cachedBitmap)
	{
		ImageButton button = new ImageButton(activity);
		button.setId(buttonId);
		button.setBackgroundDrawable(new BitmapDrawable(cachedBitmap.sourceBitmap));
		// The button is given the cached bitmap's width and height, truncated to int.
		button.setLayoutParams(new ViewGroup.LayoutParams((int)cachedBitmap.width,(int)cachedBitmap.height));
		button.setOnClickListener(this);
		return button;
	}
	@Override
	public final void onClick(View v)
	{
		// Sound counts as on when the setting has never been stored.
		boolean isSoundOn = activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
		if(isSoundOn)
		{
			SoundHandle sound = FragmentActivity$2.clickSound;
			sound.soundPool.play(sound.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
		}
		//dialog fragment controller
		FirstConnectDialog fcd=(FirstConnectDialog) activity.fragmentManager.findFragmentByTag("first_connect_dialog");
		switch(v.getId())
		{
		//connect to facebook 
			case CONNECT_BUTTON:
			{
				// Kept because inside the anonymous callbacks below, this refers to the callback,
				// not the view.
				final FirstConnectView self = this;
				//without a connection just close the dialog
				if(!AndroidUtils.isNetworkAvailable(activity))
				{
					fcd.dismiss();
					return;
				}
					// The like step starts only when the feed callback completes. The break below
					// dismisses the dialog as soon as postFeed returns.
					InterstitialPresenter.postFeed(activity,
						activity.getResources().getString(R.string.feed_name),
						"https://fbcdn-photos-d-a.akamaihd.net/hphotos-ak-prn1/t39.2081-0/p128x128/851565_518227828288391_1713081187_n.png",
						activity.getResources().getString(R.string.feed_url),
						activity.getResources().getString(R.string.first_popup_caption),
						activity.getResources().getString(R.string.feed_description),
						new ActionCallback()
						//action callback when finished 
							{
								@Override
								public final void onComplete()
								{
									//ask the user to like the page
									GameActivity gameActivity = self.activity;
									String pageToLike = self.activity.getResources().getString(R.string.page_to_like);
									ActionCallback afterLike = new ActionCallback()
									{
										@Override
										public final void onComplete()
										{
											//log flurry
											FlurryAgent.logEvent("CONNECTED_TO_FB");
											
										}
											
									};
									// The network is checked again at completion time, since the
									// callback runs after the earlier check.
									if(AndroidUtils.isNetworkAvailable(gameActivity))
									{
										// The callback goes through a static setter, so it is set
										// before the FacebookShare activity is started; afterLike
										// only logs the event.
										FacebookShare.setActionCallback(afterLike);
										System.out.println(gameActivity);
										Intent intent = AndroidUtils.createIntent(gameActivity, FacebookShare.class);
										intent.putExtra("app_url_to_like", pageToLike);
										intent.putExtra("action", FacebookShare.Action.LIKE_APP);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
										gameActivity.startActivity(intent);
									}
								}
							});
					
					break;
			}
			//not connect to facebook 
			case NO_THANKS_BUTTON:
			{
				activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
				break;
			}
		}
		// Reached by both buttons, so either choice closes the popup.
		fcd.dismiss();
	}

}
