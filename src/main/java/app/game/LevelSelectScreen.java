/*
 * Shows the last page of level selection as a three-column GridView placed over the level
 * background and a previous-page arrow. A tap on a grid item plays the click sound, then either
 * shakes a locked level with a toast or hands the item and its level index to the spin animator. A
 * tap on the arrow spins the whole grid toward page four. The grid is attached on the UI thread
 * and has to be detached in exit. Menu music pauses on enter and loops again on exit when sound is
 * on.
 */
package app.game;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obralin.gameframework.impl.GameActivity;

/**
 * The last level page: the three levels 48 to 50, with an arrow back to the previous page only.
 */
public final class LevelSelectScreen extends GameScreen implements OnItemClickListener
{
	private BitmapRenderer renderer;
	private SaveData levelDatabase;
	private GridView levelGridView;
	private ShakeAnimator shakeAnimator;
	private SpinAnimator spinAnimator;

	/** The level offset of the last page. */
	private int levelOffset = 4 * 12;

	public LevelSelectScreen(GameActivity activity)
	{
		super(activity);

		renderer = GameActivity.getBitmapRenderer();
		levelDatabase = SaveData.load(activity);
		spinAnimator = new SpinAnimator(activity);
		shakeAnimator = new ShakeAnimator();

		FragmentActivity$2.previousArrowButton.setLeft(ScreenSize.scaleWidth(100));
		FragmentActivity$2.previousArrowButton.setTop(ScreenSize.scaleHeight(1150));

		levelGridView = new GridView(screenActivity);
		levelGridView.setNumColumns(3);
		// The adapter gets offset 48 and a count of 3, and position p maps to index 48 + p, the
		// same sum that onItemClick uses.
		levelGridView.setAdapter(new GridAdapter(screenActivity, levelOffset, 3));
		levelGridView.setOnItemClickListener(this);
		levelGridView.setSelector(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Views can only be changed on the UI thread, so the padding is set and the grid is added
		// over the activity's content there.
		screenActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				levelGridView.setPadding((int) ScreenSize.scaleWidth(20), (int) ScreenSize.scaleHeight(140),
						(int) ScreenSize.scaleWidth(20), 0);
				screenActivity.addContentView(levelGridView, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			}
		});
	}

	@Override
	protected final void draw()
	{
		renderer.drawInRect(FragmentActivity$2.levelScreenBackground, FragmentActivity$2.levelScreenBackground.bounds, renderer.paint);
		renderer.drawInRect(FragmentActivity$2.previousArrowButton, FragmentActivity$2.previousArrowButton.bounds, renderer.paint);
	}

	@Override
	protected final void exit()
	{
		// The grid sits directly in the activity's content, so it has to be removed here or it
		// would stay on screen over the next scene.
		levelGridView.clearAnimation();
		((ViewGroup) levelGridView.getParent()).removeView(levelGridView);
		GameScreen scene = new PlayScene(screenActivity);
		// The replaced screen gets releaseListener and onShow. After that the new PlayScene gets
		// onExit, which starts the looping menu music, and only then becomes current.
		if (GameActivity.currentScreen != null)
		{
			GameScreen.releaseListener();
			GameActivity.currentScreen.onShow();
		}
		scene.onExit();
		GameActivity.currentScreen = scene;
	}

	@Override
	protected final void onExit()
	{
		super.onExit();
		if (screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true))
		{
			FragmentActivity$2.menuMusic.play();
			FragmentActivity$2.menuMusic.player.setLooping(true);
		}
	}

	@Override
	protected final void onEnter()
	{
		super.onEnter();
		// Pauses only when sound is on and the music is playing, so a muted game never touches the
		// player.
		if (screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true)
				&& FragmentActivity$2.menuMusic.player.isPlaying())
		{
			FragmentActivity$2.menuMusic.player.pause();
		}
	}

	@Override
	protected final void onInput(ScreenEvent event)
	{
		// Only events of type 1 that land inside the arrow's bounds count; every other event is
		// ignored.
		if (event.type == 1 && GameScreen.isInside(event, FragmentActivity$2.previousArrowButton.bounds))
		{
			screenActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					spinAnimator.spinViewBy(levelGridView, -360, GameConstants.ScreenId.LEVEL_SCREEN,
							levelGridView, GameConstants.ScreenId.LEVEL_SCREEN_FOUR);
				}
			});
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if (screenActivity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true))
		{
			FragmentActivity$2.clickSound.play();
		}
		// Positions 0 to 2 plus 48 give indices 48 to 50. A locked level gets the toast and the
		// shake instead of the spin.
		if (levelDatabase.levels[levelOffset + position].locked)
		{
			Toast.makeText(screenActivity, "  Clear previous levels  ", Toast.LENGTH_SHORT).show();
			view.invalidate();
			view.setAnimation(shakeAnimator.shakeAnimation);
		}
		else
		{
			spinAnimator.spinView(view, GameConstants.ScreenId.LEVEL_SCREEN, levelGridView, levelOffset + position);
		}
	}
}
