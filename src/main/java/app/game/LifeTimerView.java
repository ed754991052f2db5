/*
 * Draws a fixed-size popup that counts down the wait for a new life. The constructor sets a white
 * scaled text paint, loads the popup and "time left" bitmaps, and positions the shared OK, buy-pro
 * and timer-box bitmaps held as static fields of FragmentActivity$2. onMeasure fixes the view size
 * and stretches the popup bounds over it, so measuring must happen before the first onDraw. onDraw
 * paints the bitmaps and then, on every frame, rereads the stored time the lives ran out and draws
 * the minutes and seconds still to wait.
 */
package app.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity$2;
import android.view.MotionEvent;
import android.view.View;

import com.obralin.bubblespinner.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public final class LifeTimerView extends View {
    private Context context;
    private long elapsedSeconds;
    private long lifeFinishTime;
    private Paint paint;
    private long remainingMinutes;
    CachedBitmap popupImage = null;
    CachedBitmap timeLeftImage = null;

    public LifeTimerView(Context context) {
        super(context);
        this.context = context;
        this.paint = new Paint();
        Paint paint = this.paint;
        paint.setTypeface(FragmentActivity$2.font);
        // -1 is 0xFFFFFFFF, opaque white.
        this.paint.setColor(-1);
        this.paint.setTextSize(ScreenSize.scaleHeight(45.0f));
        BitmapRenderer bitmapLoader = new BitmapRenderer(context);
        this.popupImage = loadBitmapOrDefault(bitmapLoader, this.popupImage, "life_finish_popup.png", R.drawable.life_finish_popup);
        this.timeLeftImage = loadBitmapOrDefault(bitmapLoader, this.timeLeftImage, "time_left.png", R.drawable.time_left);
        // These bitmaps are static and shared, so the positions set here hold for every other user
        // of the same objects.
        FragmentActivity$2.okButton.setLeft(ScreenSize.scaleWidth(80.0f));
        FragmentActivity$2.okButton.setTop(ScreenSize.scaleHeight(660.0f));
        FragmentActivity$2.buyProButton.setLeft(ScreenSize.scaleWidth(350.0f));
        FragmentActivity$2.buyProButton.setTop(ScreenSize.scaleHeight(660.0f));
        FragmentActivity$2.timerBox.setLeft(ScreenSize.scaleWidth(340.0f));
        FragmentActivity$2.timerBox.setTop(ScreenSize.scaleHeight(560.0f));
        this.timeLeftImage.setLeft(ScreenSize.scaleWidth(50.0f));
        this.timeLeftImage.setTop(ScreenSize.scaleHeight(570.0f));
    }

    /**
     * Returns the cached bitmap only while both its source and display bitmaps are unrecycled.
     * Otherwise it loads the named texture as RGB565 and, if that yields null, loads the packaged
     * resource instead. The constructor passes fields that are still null, so both images are
     * always loaded fresh there.
     */
    private static CachedBitmap loadBitmapOrDefault(BitmapRenderer loader, CachedBitmap cached, String textureName, int fallbackTextureResource) {
        if (cached != null && !cached.sourceBitmap.isRecycled() && !cached.displayBitmap.isRecycled()) {
            return cached;
        }
        CachedBitmap bitmap = loader.loadTexture(textureName, PixelFormat.RGB565);
        return bitmap != null ? bitmap : loader.loadTextureResource(fallbackTextureResource, PixelFormat.RGB565);
    }

    /**
     * Null-tolerant recycle, so callers can pass fields that were never loaded.
     */
    static void recycleBitmap(CachedBitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected final void onMeasure(int i, int i2) {
        // Ignores the parent's measure specs: the size is always 650 x 900 design units scaled to
        // the screen.
        setMeasuredDimension((int) ScreenSize.scaleWidth(650.0f), (int) ScreenSize.scaleHeight(900.0f));
        this.popupImage.bounds.set(0.0f, 0.0f, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Drawing order sets the stacking: popup background first, then buttons, timer box and
        // label on top. The OK button is drawn from its sourceBitmap, the others from
        // displayBitmap.
        canvas.drawBitmap(this.popupImage.sourceBitmap, null, this.popupImage.bounds, this.paint);
        canvas.drawBitmap(FragmentActivity$2.okButton.sourceBitmap, null, FragmentActivity$2.okButton.bounds, this.paint);
        canvas.drawBitmap(FragmentActivity$2.buyProButton.displayBitmap, null, FragmentActivity$2.buyProButton.bounds, this.paint);
        canvas.drawBitmap(FragmentActivity$2.timerBox.displayBitmap, null, FragmentActivity$2.timerBox.bounds, this.paint);
        canvas.drawBitmap(this.timeLeftImage.displayBitmap, null, this.timeLeftImage.bounds, this.paint);
        // Countdown until a new life is available, measured from the stored time the lives ran out
        this.lifeFinishTime = this.context.getSharedPreferences("GameSetting", 0).getLong("time_of_life_finish", 0L);
        // If the key is missing, lifeFinishTime is 0, the elapsed time is the whole epoch, the
        // minutes come out negative and no text is drawn.
        this.elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(Calendar.getInstance().getTimeInMillis() - this.lifeFinishTime);
        // A 30-minute wait shown as whole minutes plus a seconds part. For example, 90 s elapsed
        // gives 30 - 2 = 28 minutes and 60 - 30 = 30 seconds, drawn as "28 : 30"; 60 s elapsed
        // gives "29 : 00".
        this.remainingMinutes = 30;
        this.remainingMinutes -= (this.elapsedSeconds + 59) / 60;
        this.elapsedSeconds = (60 - this.elapsedSeconds % 60) % 60;
        // Past the 30 minutes nothing is drawn; 1800 s elapsed still gives (1800+59)/60 = 30, so 0
        // minutes and "00 : 00", while 1801 s gives -1 and returns.
        if (this.remainingMinutes < 0) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Pads each part to two digits, e.g. 5 minutes becomes "05"; the ternary mixes String and
        // Long, and both append as text.
        sb.append(this.remainingMinutes < 10 ? "0" + this.remainingMinutes : Long.valueOf(this.remainingMinutes)).append(" : ");
        sb.append(this.elapsedSeconds < 10 ? "0" + this.elapsedSeconds : Long.valueOf(this.elapsedSeconds));
        String timerString = sb.toString();
        // Baseline at scaled (390, 610), to the right of the timer box's scaled left edge at 340
        // and below its top at 560.
        canvas.drawText(timerString, (int) ScreenSize.scaleWidth(390.0f), (int) ScreenSize.scaleHeight(610.0f), this.paint);
    }
}
