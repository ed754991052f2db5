/*
 * Lays out the rate-us popup over the full screen, with two image buttons built from static
 * bitmaps on FragmentActivity$2: "rate" (id 122) and "later" (id 123), side by side at fixed
 * scaled positions. Rate opens the Play Store page, stores "review_status" as true, then dismisses
 * the "rate_us_dialog" fragment and resumes the game. Later only dismisses and resumes. Both paths
 * need that fragment to be present under its tag, and resumeGame pairs with the pauseGame call in
 * the fragment's onResume.
 */
package app.game;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity$2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.obralin.gameframework.impl.GameActivity;

public final class RateUsView extends ViewGroup implements View.OnClickListener {
    private GameActivity activity;

    public RateUsView(GameActivity activity) {
        super(activity);
        ImageButton button;
        ImageButton button2;
        this.activity = activity;
        // The popup and button bitmaps are shared statics that must already be loaded; this view
        // only wraps them and never recycles them.
        BitmapDrawable b = new BitmapDrawable(FragmentActivity$2.rateUsPopup.sourceBitmap);
        setBackgroundDrawable(b);
        button = createButton(122, FragmentActivity$2.rateUsButton);
        button2 = createButton(123, FragmentActivity$2.laterButton);
        addView(button);
        addView(button2);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            switch (v.getId()) {
                case 122:
                    // Both buttons share the scaled row at y = 800, rate at x = 140 and later at x
                    // = 460; the right and bottom edges are summed in float, then truncated.
                    v.layout((int) ScreenSize.scaleWidth(140.0f), (int) ScreenSize.scaleHeight(800.0f), (int) (ScreenSize.scaleWidth(140.0f) + v.getMeasuredWidth()), (int) (ScreenSize.scaleHeight(800.0f) + v.getMeasuredHeight()));
                    break;
                case 123:
                    v.layout((int) ScreenSize.scaleWidth(460.0f), (int) ScreenSize.scaleHeight(800.0f), (int) (ScreenSize.scaleWidth(460.0f) + v.getMeasuredWidth()), (int) (ScreenSize.scaleHeight(800.0f) + v.getMeasuredHeight()));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        // Always full screen, whatever the parent's specs.
        int width = ScreenSize.getScreenWidth();
        int height = ScreenSize.getScreenHeight();
        measureChildren(width, height);
        setMeasuredDimension(width, height);
    }

    /**
     * Button size is its bitmap's width and height truncated to int, and clicks come back to this
     * view.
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
        switch (source.getId()) {
            case 122: {
                this.activity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true);
                AndroidUtils.openPlayStore(this.activity, "com.example.bubblespinner");
                // commit writes synchronously before the dialog closes; only the rate path records
                // "review_status".
                SharedPreferences.Editor editor = this.activity.getSharedPreferences("GameSetting", 0).edit();
                editor.putBoolean("review_status", true);
                editor.commit();
                ((RateUsDialogFragment) this.activity.fragmentManager.findFragmentByTag("rate_us_dialog")).dismiss();
                // Resumes after dismissing, matching the pause made when the dialog resumed.
                GameActivity.resumeGame();
                return;
            }
            case 123: {
                this.activity.getSharedPreferences("GameSetting", 0).getBoolean("isSoundOn", true);
                ((RateUsDialogFragment) this.activity.fragmentManager.findFragmentByTag("rate_us_dialog")).dismiss();
                GameActivity.resumeGame();
                break;
            }
            default:
                break;
        }
    }
}
