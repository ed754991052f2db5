/*
 * Builds a banner view with a BannerSwitcher image area under a centred message line, plus a close
 * button and a secondary text pinned at the image's top right. The switcher reports each change
 * through onBannerChanged, which shows the new text and records the image id in a static field, so
 * the next banner constructed starts on that image. Close-button clicks go to an optional
 * ButtonClickListener, and setFont styles the two text views.
 */
package app.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralin.bubblespinner.R;
import com.obralin.gameframework.impl.GameActivity;

public final class MessageBanner extends RelativeLayout implements View.OnClickListener, BannerSwitcher.BannerChangeListener {
    /**
     * Shared by all instances; -1 means no image was shown yet, so the switcher keeps its own
     * starting image.
     */
    private static int lastImageId = -1;
    private DialogFlags.FlagSet cancelListener;
    private TextView messageView;
    BannerSwitcher imageView;
    private MessageBanner.ButtonClickListener buttonListener;
    ImageButton closeButton;
    TextView secondaryText;

    public MessageBanner(Context context) {
        super(context);
        this.messageView = new TextView(context);
        this.messageView.setGravity(17);
        // Ids 1 to 4 let the RelativeLayout rules below place views relative to one another.
        this.messageView.setId(2);
        int imageId = lastImageId;
        this.imageView = new BannerSwitcher(context, "banners", this);
        if(imageId != -1) {
            this.imageView.setImage(imageId);
        }

        this.imageView.setId(1);
        this.closeButton = new ImageButton(context);
        this.closeButton.setBackgroundDrawable(new ColorDrawable(0));
        Bitmap loadedBitmap = null;
        // The close bitmap comes from the GameActivity texture loader when hosted there, falling
        // back to decoding the drawable directly when that gives no bitmap.
        if(context instanceof GameActivity) {
            loadedBitmap = GameActivity.getBitmapRenderer().loadTextureResource(R.drawable.com_facebook_close, PixelFormat.RGB565).sourceBitmap;
        }

        Bitmap closeBitmap = loadedBitmap;
        if(loadedBitmap == null) {
            closeBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.close);
        }

        this.closeButton.setImageBitmap(closeBitmap);
        this.closeButton.setOnClickListener(this);
        // The close button starts invisible but still takes up its space in the layout.
        this.closeButton.setVisibility(4);
        this.closeButton.setId(3);
        this.secondaryText = new TextView(context);
        this.secondaryText.setGravity(3);
        this.setId(4);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        int margin = (int)ScreenSize.scaleWidth(50.0F);
        params.setMargins(margin, 0, margin, margin);
        // The image fills the parent below the message view, with 50 scaled units of margin on the
        // left, right and bottom.
        params.addRule(3, 2);
        this.addView(this.imageView, params);
        params = new RelativeLayout.LayoutParams(-2, -2);
        // The close button and the secondary text share the same rules, aligned to the image's top
        // and the parent's right, so they overlap.
        params.addRule(6, 1);
        params.addRule(11);
        this.addView(this.closeButton, params);
        params = new RelativeLayout.LayoutParams(-2, -2);
        params.addRule(6, 1);
        params.addRule(11);
        this.addView(this.secondaryText, params);
        params = new RelativeLayout.LayoutParams(-1, -2);
        params.addRule(10);
        params.addRule(5);
        params.setMargins((int)ScreenSize.scaleWidth(10.0F), 0, (int)ScreenSize.scaleWidth(10.0F), 0);
        this.addView(this.messageView, params);
    }

    public final void setButtonClickListener(MessageBanner.ButtonClickListener listener) {
        this.buttonListener = listener;
    }

    @Override
    public final void onClick(View view) {
        if(this.buttonListener != null) {
            this.buttonListener.onButtonClicked();
        }

    }

    @Override
    public final void onBannerChanged(int imageId, Spanned text) {
        // The image id is stored so a banner created later resumes on this image, and invalidate
        // requests a redraw with the new text.
        lastImageId = imageId;
        this.messageView.setText(text);
        this.invalidate();
    }

    /**
     * A null typeface leaves the view's current typeface in place, while size and colour are
     * always set.
     */
    private static void applyStyle(TextStyle style, TextView view) {
        view.setTextSize(style.textSize);
        if(style.typeface != null) {
            view.setTypeface(style.typeface);
        }
        view.setTextColor(style.textColor);
    }

    /**
     * Either style may be null, which leaves that text view unchanged.
     */
    public final void setFont(TextStyle messageStyle, TextStyle secondaryStyle) {
        if(messageStyle != null) {
            applyStyle(messageStyle, this.messageView);
        }
        if(secondaryStyle != null) {
            applyStyle(secondaryStyle, this.secondaryText);
        }
    }

    public final void setCancelListener(DialogFlags.FlagSet listener) {
        this.cancelListener = listener;
    }

    /**
     * Only one listener is held, so setting another replaces the first, and clicks with no
     * listener set do nothing.
     */
    public interface ButtonClickListener {
        void onButtonClicked();
    }
}
