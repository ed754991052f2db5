/*
 * Builds the full-screen pause menu: the pause-dialog bitmap as background and three image buttons
 * for quit (id 777), retry (778) and resume (779), stacked on one centred column. onClick plays
 * the click sound, finds the hosting dialog by tag and acts only when the current screen is a
 * BubbleGameScreen. Quit stops the music, may spend a life and start the life timer, and switches
 * to the main menu scene. Retry may spend a life, saves a new high score and resets the ball.
 * Resume does nothing extra. All three then resume the game and dismiss the dialog. The ids tie
 * createButton, onLayout and onClick together.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obralin.bubblespinner.R;
import com.obralin.bubblespinner.util.AlarmService;
import com.obralin.gameframework.impl.GameActivity;

@SuppressLint("ViewConstructor")
public final class PauseMenuView extends ViewGroup implements View.OnClickListener {
    private GameActivity activity;
    CachedBitmap pauseImage;
    CachedBitmap quitImage;
    CachedBitmap resumeImage;
    CachedBitmap retryImage;

    public PauseMenuView(GameActivity activity) {
        super(activity);
        ImageButton button;
        ImageButton button2;
        ImageButton button3;
        this.activity = activity;
        // Images come from the activity's shared renderer, not a new one as in LifeTimerView.
        BitmapRenderer bitmapLoader = GameActivity.getBitmapRenderer();
        this.resumeImage = loadBitmapOrDefault(bitmapLoader, this.resumeImage, "resume_game_btn.png", R.drawable.resume_game_btn);
        this.quitImage = loadBitmapOrDefault(bitmapLoader, this.quitImage, "quit_game_btn.png", R.drawable.quit_game_btn);
        this.retryImage = loadBitmapOrDefault(bitmapLoader, this.retryImage, "retry_game_btn.png", R.drawable.retry_game_btn);
        this.pauseImage = loadBitmapOrDefault(bitmapLoader, this.pauseImage, "pause_dialog.png", R.drawable.pause_dialog);
        // The pause-dialog image becomes the whole view's background, stretched to the full-screen
        // size set in onMeasure.
        BitmapDrawable b = new BitmapDrawable(this.pauseImage.sourceBitmap);
        setBackgroundDrawable(b);
        // The ids given here are the keys used by the switches in onLayout and onClick, so all
        // three places must change together.
        button = createButton(777, this.quitImage);
        button2 = createButton(778, this.retryImage);
        button3 = createButton(779, this.resumeImage);
        addView(button);
        addView(button2);
        addView(button3);
    }

    // Reuses the cached bitmap while it is still alive, otherwise loads the texture file or falls back to the resource.
    private static CachedBitmap loadBitmapOrDefault(BitmapRenderer loader, CachedBitmap cached, String textureName, int fallbackTextureResource) {
        if (cached != null && !cached.sourceBitmap.isRecycled() && !cached.displayBitmap.isRecycled()) {
            return cached;
        }
        CachedBitmap bitmap = loader.loadTexture(textureName, PixelFormat.RGB565);
        return bitmap != null ? bitmap : loader.loadTextureResource(fallbackTextureResource, PixelFormat.RGB565);
    }

    /**
     * Null-tolerant recycle helper for the bitmap fields.
     */
    static void recycleBitmap(CachedBitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        // Incoming specs are ignored; the view always takes the full screen size and passes those
        // raw sizes on to measureChildren.
        int width = ScreenSize.getScreenWidth();
        int height = ScreenSize.getScreenHeight();
        measureChildren(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // All three buttons share the left edge centred on the quit image's width; e.g. a 720 px
        // screen and a 400 px image give x = 160.
        int centerX = (int) ((ScreenSize.getScreenWidth() - this.quitImage.width) / 2.0f);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            switch (v.getId()) {
                case 777:
                    // Tops are scaled 650 (resume), 780 (retry) and 900 (quit), so resume sits
                    // highest; each button keeps its measured size from its bitmap.
                    v.layout(centerX, (int) ScreenSize.scaleHeight(900.0f), v.getMeasuredWidth() + centerX, ((int) ScreenSize.scaleHeight(900.0f)) + v.getMeasuredHeight());
                    break;
                case 778:
                    v.layout(centerX, (int) ScreenSize.scaleHeight(780.0f), v.getMeasuredWidth() + centerX, ((int) ScreenSize.scaleHeight(780.0f)) + v.getMeasuredHeight());
                    break;
                case 779:
                    v.layout(centerX, (int) ScreenSize.scaleHeight(650.0f), v.getMeasuredWidth() + centerX, ((int) ScreenSize.scaleHeight(650.0f)) + v.getMeasuredHeight());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each button is sized exactly to its bitmap's width and height (truncated to int) and reports
     * clicks to this view.
     */
    private ImageButton createButton(int m, CachedBitmap buttonImg) {
        ImageButton button = new ImageButton(this.activity);
        button.setId(m);
        BitmapDrawable backg = new BitmapDrawable(buttonImg.sourceBitmap);
        button.setBackgroundDrawable(backg);
        button.setLayoutParams(new ViewGroup.LayoutParams((int) buttonImg.width, (int) buttonImg.height));
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public final void onClick(View source) {
        // The click sound plays for any button, including unknown ids, when "isSoundOn" is true; a
        // missing key counts as true.
        if (this.activity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true)) {
            SoundHandle sound = FragmentActivity$2.clickSound;
            sound.soundPool.play(sound.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
        }
        // The same view serves the pause dialog and the level-fail dialog, so the lookup tries
        // "pause_dialog" first and then "level_fail_dialog"; one of them must be found for the
        // dismiss at the end.
        BaseDialog dialog = (BaseDialog) this.activity.fragmentManager.findFragmentByTag("pause_dialog");
        if (dialog == null) {
            dialog = (BaseDialog) this.activity.fragmentManager.findFragmentByTag("level_fail_dialog");
        }
        // Outside a BubbleGameScreen only the sound plays, and the dialog stays open.
        if (!(GameActivity.currentScreen instanceof BubbleGameScreen)) {
            return;
        }
        BubbleGameScreen gameScreen = (BubbleGameScreen) GameActivity.currentScreen;
        switch (source.getId()) {
            case 777:
                // Quit stops both music players only when sound is on; "prepared" is cleared under
                // each player's own lock.
                if (this.activity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true)) {
                    MusicPlayer musicPlayer = FragmentActivity$2.gameMusic;
                    musicPlayer.player.stop();
                    synchronized (musicPlayer) {
                        musicPlayer.prepared = false;
                    }
                    MusicPlayer musicPlayer2 = FragmentActivity$2.bubbleEntryMusic;
                    musicPlayer2.player.stop();
                    synchronized (musicPlayer2) {
                        musicPlayer2.prepared = false;
                    }
                }
                // Unpaid players lose a life, with a stored default of 3. When the count reaches 0
                // or below, e.g. 1 - 1 = 0, the finish time is recorded, the life timer starts and
                // AlarmService is started.
                if (!this.activity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false)) {
                    GameSettings gameSettings = GameSettings.instance;
                    Context context = this.activity;
                    int d = this.activity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3) - 1;
                    gameSettings.setLives(context, d);
                    System.out.println(this.activity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3));
                    if (this.activity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3) <= 0) {
                        GameSettings gameSettings2 = GameSettings.instance;
                        long currentTimeMillis = System.currentTimeMillis();
                        gameSettings2.setLifeFinishTime(this.activity, currentTimeMillis);
                        GameSettings.instance.startLifeTimer(this.activity);
                        Intent intent = new Intent(this.activity, AlarmService.class);
                        this.activity.startService(intent);
                    }
                }
                // Scene switch: the old screen's listener is released and onShow is called on it,
                // onExit is called on the new scene, and only then does currentScreen point to the
                // main menu scene.
                GameConfig.reset();
                GameScreen scene = new MainMenuScene(this.activity);
                if (GameActivity.currentScreen != null) {
                    GameScreen.releaseListener();
                    GameActivity.currentScreen.onShow();
                }
                scene.onExit();
                GameActivity.currentScreen = scene;
                GameSettings.instance.setScore(this.activity, 0);
                break;
            case 778:
                // Retry also costs an unpaid player a life, but it never records a finish time or
                // starts the timer, even at zero lives.
                if (!this.activity.getSharedPreferences("GameSetting", 0).getBoolean("paidStatus", false)) {
                    GameSettings gameSettings3 = GameSettings.instance;
                    Context context2 = this.activity;
                    int d = this.activity.getSharedPreferences("GameSetting", 0).getInt("no_of_lifes_avilable23", 3) - 1;
                    gameSettings3.setLives(context2, d);
                }
                // A new high score is saved only when it is strictly greater; e.g. score 1200
                // against highscore 1000 stores 1200.
                if (this.activity.getSharedPreferences("GameSetting", 0).getInt("score", 0) > this.activity.getSharedPreferences("GameSetting", 0).getInt("highscore", 0)) {
                    GameSettings gameSettings4 = GameSettings.instance;
                    Context context3 = this.activity;
                    int i = this.activity.getSharedPreferences("GameSetting", 0).getInt("score", 0);
                    gameSettings4.saveHighScore(context3, i);
                }
                gameScreen.resetBall();
                GameSettings.instance.setScore(this.activity, 0);
                break;
            case 779:
                // Resume needs nothing beyond the shared resume-and-dismiss below.
                break;
            default:
                // An unknown id returns before resuming, so the game stays paused and the dialog
                // stays open.
                return;
        }
        // Reached by quit, retry and resume alike.
        GameActivity.resumeGame();
        dialog.dismiss();
    }
}
