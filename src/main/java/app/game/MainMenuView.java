/*
 * Settings panel that loads its bitmaps, reads the sound and notification flags from the
 * GameSetting preferences, and builds three image buttons: sound (id 2), notification (id 3) and
 * OK (id 4). It places them at fixed design coordinates scaled to the screen. Clicks on sound or
 * notification only toggle in-memory flags and swap images. OK dismisses the setting_dialog
 * fragment, commits both flags and then pauses or starts the menu music.
 */
package app.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

@SuppressLint("ViewConstructor")
public final class MainMenuView extends ViewGroup implements View.OnClickListener {
    /**
     * These four are filled by loadBitmap in the constructor; notificationOn/Off also supply
     * images when the button toggles.
     */
    CachedBitmap okBitmap;
    CachedBitmap helpBitmap;
    CachedBitmap notificationOffBitmap;
    CachedBitmap notificationOnBitmap;
    /**
     * Pending sound choice shown by the button; only OK writes it to preferences.
     */
    private boolean soundOn;
    private ImageButton soundButton;
    /**
     * Pending notification choice; like soundOn, it is saved only by OK.
     */
    private boolean notificationOn;
    private ImageButton notificationButton;
    private GameActivity activity;

    public MainMenuView(GameActivity gameActivity) {
        super(gameActivity);
        activity = gameActivity;
        BitmapRenderer bitmapLoader = GameActivity.getBitmapRenderer();
        // The fields are still null here, so each call loads fresh: first the named file, then the
        // drawable resource if the file yields null.
        okBitmap = loadBitmap(bitmapLoader, okBitmap, "ok_btn.png", R.drawable.ok_btn);
        helpBitmap = loadBitmap(bitmapLoader, helpBitmap, "new_help.jpg",
                R.drawable.settings_bg);
        notificationOffBitmap = loadBitmap(bitmapLoader, notificationOffBitmap,
                "notification_off.png", R.drawable.notification_off);
        notificationOnBitmap = loadBitmap(bitmapLoader, notificationOnBitmap,
                "notification_on.png", R.drawable.notification_on);
        // The help/settings image becomes the panel's full background.
        setBackgroundDrawable(new BitmapDrawable(helpBitmap.sourceBitmap));
        final SharedPreferences sharedPreferences = activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
        // A missing key counts as on, so a fresh install starts with sound enabled.
        boolean soundOnBool = sharedPreferences.getBoolean("isSoundOn", true);
        if (soundOnBool) {
            soundOn = true;
            soundButton = createButton(2, FragmentActivity$2.soundOnButton);
        } else {
            soundOn = false;
            soundButton = createButton(2, FragmentActivity$2.soundOffButton);
        }
        boolean notificationOnBool = activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("notification", true);
        if (notificationOnBool) {
            notificationOn = true;
            notificationButton = createButton(3, notificationOnBitmap);
        } else {
            notificationOn = false;
            notificationButton = createButton(3, notificationOffBitmap);
        }
        ImageButton okButton = createButton(4, okBitmap);
        addView(soundButton);
        addView(notificationButton);
        addView(okButton);
    }

    /**
     * Returns the given bitmap unchanged while both its source and display bitmaps are unrecycled.
     * Otherwise it loads the file as RGB565 and falls back to the resource id. If both loads give
     * null, the result is null.
     */
    private static CachedBitmap loadBitmap(BitmapRenderer bitmapLoader, CachedBitmap bitmap, String fileName, int resId) {
        if (bitmap == null
                || (bitmap.sourceBitmap.isRecycled())
                || (bitmap.displayBitmap.isRecycled())) {
            bitmap = bitmapLoader.loadTexture(fileName,PixelFormat.RGB565);
            if(bitmap == null)
                bitmap = bitmapLoader.loadTextureResource(resId,PixelFormat.RGB565);
        }
        return bitmap;
    }

    /**
     * Recycles the bitmap unless it is null.
     */
    static void recycleBitmap(CachedBitmap bitmap) {
        if (bitmap != null) bitmap.recycle();
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the full screen size, whatever specs the parent passes.
        int width = ScreenSize.getScreenWidth();
        int height = ScreenSize.getScreenHeight();
        measureChildren(width, height);
        setMeasuredDimension(width, height);
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Each child keeps its measured size and is placed by id at a design coordinate scaled
        // through ScreenSize. For example, OK (id 4) spans from (scaleWidth(300),
        // scaleHeight(800)) to that point plus its measured width and height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            switch (child.getId()) {
                case 1:
                    child.layout((int) ScreenSize.scaleWidth(0),(int) ScreenSize.scaleHeight(0),
                            (int) (ScreenSize.scaleWidth(0) + child.getMeasuredWidth()),(int) (ScreenSize.scaleHeight(0) + child.getMeasuredHeight()));
                    break;
                case 2:
                    child.layout((int) ScreenSize.scaleWidth(580),(int) ScreenSize.scaleHeight(450),
                            (int) (ScreenSize.scaleWidth(580) + child.getMeasuredWidth()),(int) (ScreenSize.scaleHeight(450) + child.getMeasuredHeight()));
                    break;
                case 3:
                    child.layout((int) ScreenSize.scaleWidth(570),(int) ScreenSize.scaleHeight(600),
                            (int) (ScreenSize.scaleWidth(570) + child.getMeasuredWidth()),(int) (ScreenSize.scaleHeight(600) + child.getMeasuredHeight()));
                    break;
                case 4:
                    child.layout((int) ScreenSize.scaleWidth(300),(int) ScreenSize.scaleHeight(800),
                            (int) (ScreenSize.scaleWidth(300) + child.getMeasuredWidth()),(int) (ScreenSize.scaleHeight(800) + child.getMeasuredHeight()));
                    break;
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // The click sound follows the saved preference rather than the pending toggle, so clicks
        // keep sounding after sound is toggled off until OK saves the change.
        boolean soundOnBool = activity.getSharedPreferences("GameSetting", Context.MODE_PRIVATE).getBoolean("isSoundOn", true);
        if (soundOnBool) {
            SoundHandle sound = FragmentActivity$2.clickSound;
            sound.soundPool.play(sound.soundId,1.0f,1.0f,0,0,1.0f);
        }
        switch (view.getId()) {
            case 1:
                MenuDialogFragment dialog = (MenuDialogFragment) activity.fragmentManager.findFragmentByTag("setting_dialog");
                dialog.dismiss();
                break;
            case 2:
                // Flips the pending flag and swaps the background to the matching shared sound
                // image.
                if (!soundOn) {
                    soundButton.setBackgroundDrawable(new BitmapDrawable(FragmentActivity$2.soundOnButton.sourceBitmap));
                    soundOn = true;
                } else {
                    soundOn = false;
                    soundButton.setBackgroundDrawable(new BitmapDrawable(FragmentActivity$2.soundOffButton.sourceBitmap));
                }
                soundButton.setLayoutParams(new ViewGroup.LayoutParams((int) FragmentActivity$2.soundOnButton.width, (int) FragmentActivity$2.soundOffButton.height));
                soundButton.invalidate();
                break;
            case 3:
                // Same toggle pattern for notifications, using this view's own on/off bitmaps.
                if (!notificationOn) {
                    notificationOn = true;
                    notificationButton.setBackgroundDrawable(new BitmapDrawable(notificationOnBitmap.sourceBitmap));
                } else {
                    notificationOn = false;
                    notificationButton.setBackgroundDrawable(new BitmapDrawable(notificationOffBitmap.sourceBitmap));
                }
                notificationButton.setLayoutParams(new ViewGroup.LayoutParams((int) notificationOnBitmap.width, (int) notificationOnBitmap.height));
                notificationButton.invalidate();
                break;
            case 4:
                // The dialog is dismissed before saving. Each flag is then written in its own
                // editor with a synchronous commit.
                MenuDialogFragment dialogFragment = (MenuDialogFragment) activity.fragmentManager.findFragmentByTag("setting_dialog");
                dialogFragment.dismiss();
                // save the chosen settings
                Context context = activity;
                boolean is_sound_on = soundOn;
                SharedPreferences sharedPreferences = context.getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isSoundOn", is_sound_on);
                editor.commit();

                Context context2 = activity;
                boolean is_notification_on = notificationOn;
                SharedPreferences sharedPreferences2 = context2.getSharedPreferences("GameSetting", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = sharedPreferences2.edit();
                editor2.putBoolean("notification", is_notification_on);
                editor2.commit();
                // With sound off, music that is playing gets paused and the method returns early.
                // With sound on, the menu music is started and set to loop.
                if (!soundOn) {
                    MusicPlayer music = FragmentActivity$2.menuMusic;
                    if(music.player.isPlaying()) {
                        music.player.pause();
                        return;
                    }
                } else {
                    FragmentActivity$2.menuMusic.play();
                    FragmentActivity$2.menuMusic.player.setLooping(true);
                }
                break;
        }
    }

    /**
     * Builds a button with the given id, the bitmap's source image as background and the bitmap's
     * width and height as layout size. Its clicks go to this view's onClick, which dispatches on
     * that id.
     */
    private ImageButton createButton(int buttonId, CachedBitmap buttonBitmap) {
        ImageButton button = new ImageButton(activity);
        button.setId(buttonId);
        button.setBackgroundDrawable(new BitmapDrawable(buttonBitmap.sourceBitmap));
        button.setLayoutParams(new ViewGroup.LayoutParams((int) buttonBitmap.width, (int) buttonBitmap.height));
        button.setOnClickListener(this);
        return button;
    }
}
