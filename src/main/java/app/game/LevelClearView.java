/*
 * Full-screen popup shown after a level is cleared. It loads its bitmaps, shows gold or dark stars
 * in three slots by star count, and places seven children at fixed design coordinates scaled
 * through ScreenSize. onMeasure claims the whole screen and sizes each child to its bitmap, which
 * onLayout uses as the child's extent. All four buttons go to onClick, which plays the click sound
 * when enabled and then returns to the menu, replays, advances a level or starts a photo share;
 * the first three also dismiss the brag dialog and resume the game.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.facebook.FacebookShare;
import com.obralin.gameframework.impl.GameActivity;

/**
 * Level clear view incorporates the layout of level-clear-brag-popup...<br>
 * It is shown when a level is cleared..
 */
public final class LevelClearView extends ViewGroup implements View.OnClickListener {
  private GameActivity activity;
  /**
   * Every bitmap field is still null when the constructor passes it to loadBitmap, so each one is
   * loaded fresh rather than reused.
   */
  CachedBitmap newHomeBitmap;
  CachedBitmap nextBitmap;
  CachedBitmap replayBitmap;
  CachedBitmap popupBitmap;
  CachedBitmap bragBitmap;
  CachedBitmap bragBitmapAlt;
  private ImageButton shareButton;

  public LevelClearView(GameActivity activity, int stars) {
    super(activity);

    this.activity = activity;
    BitmapRenderer bitmapLoader = GameActivity.getBitmapRenderer();

    this.popupBitmap =
        loadBitmap(bitmapLoader, this.popupBitmap, "level_clear_brag_poup.png", R.drawable.level_clear_brag_poup);
    this.newHomeBitmap = loadBitmap(bitmapLoader, this.newHomeBitmap, "new_home_btn.png", R.drawable.new_home_btn);
    this.replayBitmap = loadBitmap(bitmapLoader, this.replayBitmap, "replay_btn.png", R.drawable.replay_btn);
    this.nextBitmap = loadBitmap(bitmapLoader, this.nextBitmap, "next_btn.png", R.drawable.next_btn);
    this.bragBitmap = loadBitmap(bitmapLoader, this.bragBitmap, "brag_btn_two.png", R.drawable.brag_btn_two);
    this.bragBitmapAlt = loadBitmap(bitmapLoader, this.bragBitmapAlt, "brag_btn_two.png", R.drawable.brag_btn_two);

    // set background image
    setBackgroundDrawable(new BitmapDrawable(this.popupBitmap.sourceBitmap));

    // child view ids: 111-113 stars, 114 home, 115 replay, 116 next, 117 brag
    ImageView imageView = createImageView(111);
    ImageView imageView2 = createImageView(112);
    ImageView imageView3 = createImageView(113);

    ImageButton homeButton = createButton(114, this.newHomeBitmap);
    ImageButton replayButton = createButton(115, this.replayBitmap);
    ImageButton nextButton = createButton(116, this.nextBitmap);
    this.shareButton = createButton(117, this.bragBitmap);

    // Gold fills slots from the left, so stars = 2 gives gold, gold, dark. Any value other than 1,
    // 2 or 3 leaves all three views without an image, though they keep their gold-star-sized
    // space.
    switch (stars) {
      case 1:
        imageView.setImageDrawable(new BitmapDrawable(FragmentActivity$2.goldStar.sourceBitmap));
        imageView2.setImageDrawable(new BitmapDrawable(FragmentActivity$2.darkStar.sourceBitmap));
        imageView3.setImageDrawable(new BitmapDrawable(FragmentActivity$2.darkStar.sourceBitmap));
        break;
      case 2:
        imageView.setImageDrawable(new BitmapDrawable(FragmentActivity$2.goldStar.sourceBitmap));
        imageView2.setImageDrawable(new BitmapDrawable(FragmentActivity$2.goldStar.sourceBitmap));
        imageView3.setImageDrawable(new BitmapDrawable(FragmentActivity$2.darkStar.sourceBitmap));
        break;
      case 3:
        imageView.setImageDrawable(new BitmapDrawable(FragmentActivity$2.goldStar.sourceBitmap));
        imageView2.setImageDrawable(new BitmapDrawable(FragmentActivity$2.goldStar.sourceBitmap));
        imageView3.setImageDrawable(new BitmapDrawable(FragmentActivity$2.goldStar.sourceBitmap));
        break;
      default:
        break;
    }
    addView(imageView);
    addView(imageView2);
    addView(imageView3);

    addView(this.shareButton);
    addView(homeButton);
    addView(replayButton);
    addView(nextButton);
  }

  /**
   * Null-tolerant helper that recycles a cached bitmap when one is given.
   */
  static void recycle(CachedBitmap cachedBitmap) {
    if (cachedBitmap != null) cachedBitmap.recycle();
  }

  /**
   * Returns cachedBitmap unchanged while it and both of its bitmaps are unrecycled. Otherwise it
   * loads the asset path as RGB565 and falls back to the resource id when that returns null.
   * Callers read sourceBitmap from the result at once, so one of the two loads must succeed.
   */
  private static CachedBitmap loadBitmap(BitmapRenderer bitmapLoader, CachedBitmap cachedBitmap, String assetPath,
      int resource) {
    if (cachedBitmap == null || cachedBitmap.sourceBitmap.isRecycled() || cachedBitmap.displayBitmap.isRecycled()) {
      CachedBitmap texture = bitmapLoader.loadTexture(assetPath, PixelFormat.RGB565);
      if (texture == null) texture = bitmapLoader.loadTextureResource(resource, PixelFormat.RGB565);
      return texture;
    }
    return cachedBitmap;
  }

  /**
   * Ignores the bounds passed in and places each child by id. Example: id 112, the middle star,
   * goes to design (340, 470), 30 units above the side stars at 500, and its right edge is that
   * scaled x plus its measured width. Children with other ids are not laid out.
   */
  @Override
  protected final void onLayout(boolean layoutChanged, int x, int y, int width, int height) {
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      switch (view.getId()) {
        case 111:
          view.layout((int) ScreenSize.scaleWidth(160), (int) ScreenSize.scaleHeight(500),
              (int) (ScreenSize.scaleWidth(160) + view.getMeasuredWidth()),
              (int) (ScreenSize.scaleHeight(500) + view.getMeasuredHeight()));
          break;
        case 112:
          view.layout((int) ScreenSize.scaleWidth(340), (int) ScreenSize.scaleHeight(470),
              (int) (ScreenSize.scaleWidth(340) + view.getMeasuredWidth()),
              (int) (ScreenSize.scaleHeight(470) + view.getMeasuredHeight()));
          break;
        case 113:
          view.layout((int) ScreenSize.scaleWidth(520), (int) ScreenSize.scaleHeight(500),
              (int) (ScreenSize.scaleWidth(520) + view.getMeasuredWidth()),
              (int) (ScreenSize.scaleHeight(500) + view.getMeasuredHeight()));
          break;
        // The home, replay and next buttons share design y 870, at x 100, 330 and 550.
        case 114:
          view.layout((int) ScreenSize.scaleWidth(100), (int) ScreenSize.scaleHeight(870),
              (int) (ScreenSize.scaleWidth(100) + view.getMeasuredWidth()),
              (int) (ScreenSize.scaleHeight(870) + view.getMeasuredHeight()));
          break;
        case 115:
          view.layout((int) ScreenSize.scaleWidth(330), (int) ScreenSize.scaleHeight(870),
              (int) (ScreenSize.scaleWidth(330) + view.getMeasuredWidth()),
              (int) (ScreenSize.scaleHeight(870) + view.getMeasuredHeight()));
          break;
        case 116:
          view.layout((int) ScreenSize.scaleWidth(550), (int) ScreenSize.scaleHeight(870),
              (int) (ScreenSize.scaleWidth(550) + view.getMeasuredWidth()),
              (int) (ScreenSize.scaleHeight(870) + view.getMeasuredHeight()));
          break;
        case 117:
          view.layout((int) ScreenSize.scaleWidth(30), (int) ScreenSize.scaleHeight(580),
              (int) (ScreenSize.scaleWidth(30) + view.getMeasuredWidth()),
              (int) (ScreenSize.scaleHeight(580) + view.getMeasuredHeight()));
          break;
      }
    }
  }

  /**
   * Takes the full screen size whatever the parent's specs. Each child has fixed layout params, so
   * measureChildren gives it exactly its bitmap size.
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    final int width = ScreenSize.getScreenWidth();
    final int height = ScreenSize.getScreenHeight();
    measureChildren(width, height);
    setMeasuredDimension(width, height);
  }

  /**
   * Every click first plays the click sound if the GameSetting preference isSoundOn is true or
   * absent.
   */
  @Override
  public final void onClick(View v) {
    boolean isSoundEnabled = activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE)
        .getBoolean("isSoundOn", true);
    if (isSoundEnabled) {
      SoundHandle soundHandle = FragmentActivity$2.clickSound;
      soundHandle.soundPool.play(soundHandle.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }
    // The cast runs before the id check, so every button, share included, needs a BubbleGameScreen
    // as the current screen. The reference is kept so the old screen's dialogOpen can be cleared
    // after the screen changes.
    BubbleGameScreen playScreen = (BubbleGameScreen) GameActivity.currentScreen;
    switch (v.getId()) {
      // Home: with sound on, both music players are stopped and flagged unprepared under each
      // player's own lock.
      case 114:
        if (activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean
            ("isSoundOn", true)) {
          MusicPlayer musicPlayer = FragmentActivity$2.gameMusic;
          musicPlayer.player.stop();
          synchronized (musicPlayer) {
            musicPlayer.prepared = false;
          }
          musicPlayer = FragmentActivity$2.bubbleEntryMusic;
          musicPlayer.player.stop();
          synchronized (musicPlayer) {
            musicPlayer.prepared = false;
          }
        }
        // The outgoing screen gets releaseListener and onShow and the new menu gets onExit before
        // it becomes currentScreen. The dialog lookup that follows has no null check, so the
        // dialog must still be attached.
        GameConfig.reset();
        GameScreen menuScreen = new MainMenuScene(activity);
        if (GameActivity.currentScreen != null) {
          GameScreen.releaseListener();
          GameActivity.currentScreen.onShow();
        }
        menuScreen.onExit();
        GameActivity.currentScreen = menuScreen;
        ((LevelClearBragDialog) activity.fragmentManager.findFragmentByTag("level_clear_brag_dialog")).dismiss();
        // set dialog open status as closed
        playScreen.dialogOpen = false;
        GameActivity.resumeGame();
        break;
      // Replay keeps the level and zeroes the board's pending balls before closing the dialog.
      case 115:
        playScreen.resetBall();
        LevelScreen levelScreen = (LevelScreen) playScreen.world.screen;
        levelScreen.world.pendingBalls = 0;
        ((LevelClearBragDialog) activity.fragmentManager.findFragmentByTag("level_clear_brag_dialog")).dismiss();
        playScreen.dialogOpen = false; // set dialog open status as closed
        GameActivity.resumeGame();
        break;
      case 116:
        // level and highScore both rise before the checks. Passing 50, the last level's index, ends
        // at the main menu with the finish dialog. A level past the progress list
        // shows that dialog over the current screen.
        playScreen.level++;
        playScreen.highScore++;
        // With 30 saved levels, clearing index 28 loads levels[29]. Clearing 29 gives 30, which
        // fails the length check and shows the finish dialog.
        if (playScreen.level > 50) {
          // game over; all levels successfully cleared.. display congrats dialog
          GameScreen mainMenuScene = new MainMenuScene(playScreen.screenActivity);
          if (GameActivity.currentScreen != null) {
            GameScreen.releaseListener();
            GameActivity.currentScreen.onShow();
          }
          mainMenuScene.onExit();
          GameActivity.currentScreen = mainMenuScene;
          AndroidUtils.showDialog(playScreen.screenActivity.fragmentManager, ThemedDialog.class.getName(),
              "finish_dialog");
        } else if (playScreen.level < playScreen.saveData.levels.length) {
          // Reloads the existing LevelScreen from the saved entry: it parses the asset's JSON and
          // builds a new GameBoardController from the world, mapper, ball count, mode and index.
          // The index is set first because the constructor reads it, and the listener only after
          // the controller exists.
          LevelScreen levelScreen2 = (LevelScreen) playScreen.world.screen;
          String str = playScreen.saveData.levels[playScreen.level].fileName;
          int i = playScreen.saveData.levels[playScreen.level].ballCount;
          levelScreen2.levelIndex = playScreen.level;
          levelScreen2.levelWorld = levelScreen2.jsonParser.parse(levelScreen2.readAsset(str),
              new StringBuilder("Json has been corrupted"));
          levelScreen2.world = new GameBoardController(levelScreen2.levelWorld, levelScreen2.levelMapper, i, levelScreen2
              .gameMode, levelScreen2.levelIndex);
          LevelScreen levelScreen3 = (LevelScreen) playScreen.world.screen;
          levelScreen3.levelWorld.setListener(levelScreen3.world);
        } else {
          // no more levels.. show finish dialog
          AndroidUtils.showDialog(playScreen.screenActivity.fragmentManager, ThemedDialog.class
              .getName(), "finish_dialog");
        }
        // Runs after every branch; in the menu branch playScreen is still the old game screen.
        levelScreen = (LevelScreen) playScreen.world.screen;
        levelScreen.world.pendingBalls = 0;
        ((LevelClearBragDialog) activity.fragmentManager.findFragmentByTag("level_clear_brag_dialog")).dismiss();
        playScreen.dialogOpen = false; // set dialog open status as closed
        GameActivity.resumeGame();
        break;
      // Share leaves the dialog open and returns right after the click sound when
      // AndroidUtils.canShare is false.
      case 117:
        // share
        android.graphics.Bitmap shareBitmap = FragmentActivity$2.shareScreenshot.sourceBitmap;
        String shareMsg = this.activity.getResources().getString(R.string.share_msg);
        if (!AndroidUtils.canShare(this.activity)) {
          break;
        }
        FacebookShare.setListener(null);
        // The screenshot goes in as bytes under picture, with the localized message, action
        // POST_PHOTO, notifications on, and NEW_TASK plus CLEAR_TOP flags.
        Bundle data = new Bundle();
        data.putByteArray("picture", AndroidUtils.toByteArray(shareBitmap));
        data.putString("message", shareMsg);
        Intent facebookShareIntent = AndroidUtils.createIntent(this.activity, FacebookShare.class);
        facebookShareIntent.putExtras(data);
        facebookShareIntent.putExtra("action", FacebookShare.Action.POST_PHOTO);
        facebookShareIntent.putExtra("show_Notifications", true);
        facebookShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(facebookShareIntent);
        break;
    }
  }

  /**
   * Fixes the layout size to the bitmap's width and height, truncated to int, and routes clicks to
   * this view.
   */
  private ImageButton createButton(int id, CachedBitmap bitmap) {
    ImageButton imageButton = new ImageButton(this.activity);
    imageButton.setId(id);
    imageButton.setBackgroundDrawable(new BitmapDrawable(bitmap.sourceBitmap));
    LayoutParams layoutParams = new LayoutParams((int) bitmap.width, (int) bitmap.height);
    imageButton.setLayoutParams(layoutParams);
    imageButton.setOnClickListener(this);
    return imageButton;
  }

  /**
   * Star slots always take the gold star's size, whatever image they get, and have no click
   * listener.
   */
  private ImageView createImageView(int id) {
    ImageView view = new ImageView(getContext());
    view.setId(id);
    LayoutParams layoutParams = new LayoutParams((int) FragmentActivity$2.goldStar.width,
        (int) FragmentActivity$2.goldStar.height);
    view.setLayoutParams(layoutParams);
    return view;
  }

}
