/*
 * Shows a rotating ad banner in an ImageSwitcher. At construction it parses the ads XML asset and
 * keeps only ads whose image asset opens and whose package is not installed. For each kept ad it
 * builds a store link and an HTML caption, held in lists that share an index with imageNames and
 * currentIndex. A SwitchTimer runs while the window has focus and posts a step every
 * switchDelayMs. A fling moves back or forward with wraparound, and a click opens the current
 * link. Every change tells the optional BannerChangeListener the new index and caption.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class BannerSwitcher extends ImageSwitcher implements ViewSwitcher.ViewFactory, GestureDetector.OnGestureListener, View.OnTouchListener, View.OnClickListener {
    private AdsXmlParser adsParser;
    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    private GestureDetector gestureDetector;
    private BannerLoader bannerLoader;
    /**
     * Starts as the parser's own list, then is replaced by the filtered list so it lines up by
     * index with links and captions.
     */
    private ArrayList<String> imageNames;
    private String imageFolder = "banners";
    private int currentIndex;
    private BannerChangeListener changeListener;
    ArrayList<String> links = new ArrayList<>();
    private ArrayList<Spanned> captions = new ArrayList();
    private SwitchTimer timer;
    /**
     * Used as both the first delay and the period when the timer is scheduled, so a new value
     * applies only from the next start.
     */
    private long switchDelayMs = 6000;
    private String adsFileName = "ads.xml";

    public BannerSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layout-editor previews skip initialize, which casts the context to Activity and opens
        // assets.
        if (!isInEditMode()) {
            initialize();
        }
    }

    /**
     * Setting the listener and folder before initialize lets the listener receive the first
     * caption. The XML constructor keeps the folder "banners" and has no listener during
     * initialize.
     */
    public BannerSwitcher(Context context, String imageFolder, MessageBanner listener) {
        super(context);
        this.changeListener = listener;
        this.imageFolder = imageFolder;
        initialize();
    }

    /**
     * The timer is created before the early returns, so focus changes can use it even with no
     * banners. If no ad survives, the factory and listeners are never set and the view stays
     * blank.
     */
    private void initialize() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.gestureDetector = new GestureDetector(getContext(), this);
        this.adsParser = new AdsXmlParser(getContext(), this.adsFileName);
        this.timer = new SwitchTimer();
        if (this.adsParser.images.size() <= 0) {
            return;
        }
        initAnimations();
        loadBanners();
        if (this.links.isEmpty()) {
            return;
        }
        setFactory(this);
        setOnTouchListener(this);
        setOnClickListener(this);
        if (this.changeListener != null) {
            this.changeListener.onBannerChanged(this.currentIndex, this.captions.get(this.currentIndex));
        }
        if (this.links.size() > 0) {
            // Images are drawn from bannerLoader.cache, keyed by image file name.
            setImageDrawable((Drawable) this.bannerLoader.cache.get(this.imageNames.get(this.currentIndex)));
        }
        ((Drawable) this.bannerLoader.cache.get(this.imageNames.get(this.currentIndex))).getMinimumHeight();
        ((Drawable) this.bannerLoader.cache.get(this.imageNames.get(this.currentIndex))).getMinimumWidth();
    }

    private void initAnimations() {
        // Slide-in starts one parent width to the right and ends in place. Slide-out moves one
        // width to the left. Both take 200 ms.
        this.slideInAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        this.slideInAnim.setDuration(200);
        this.slideOutAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        this.slideOutAnim.setDuration(200);
    }

    /**
     * Requires the parser's package, id and caption lists to be at least as long as its image
     * list; otherwise get(i) throws. Each kept ad is appended to tmpImages, captions and links
     * together, which keeps the three lists aligned.
     */
    private void loadBanners() {
        this.bannerLoader = new BannerLoader(getContext(), this.imageFolder);
        final Resources res = getResources();
        this.imageNames = this.adsParser.images;
        // Only package names are read from the result.
        List<ApplicationInfo> infoPackages = getContext().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        ArrayList<String> installedPackages = new ArrayList<>();
        for (int i = 0; i < infoPackages.size(); i++) {
            installedPackages.add(infoPackages.get(i).packageName);
        }
        ArrayList<String> packages = this.adsParser.packages;
        ArrayList<String> ids = this.adsParser.ids;
        ArrayList<String> captions = this.adsParser.captionTexts;
        ArrayList<String> tmpImages = new ArrayList<>();
        int imageCount = this.imageNames.size();
        // One buffer is reused for every link and cleared before each one.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < imageCount; i++) {
            InputStream stream = null;
            try {
                // A missing or unreadable asset leaves stream null, and that banner is dropped. The
                // stream only tells that the asset opens, so it is closed at once.
                stream = res.getAssets().open(String.valueOf(this.imageFolder) + File.separator + this.imageNames.get(i));
                stream.close();
            } catch (Exception ignored) {
            }
            if (stream != null && !installedPackages.contains(packages.get(i))) {
                tmpImages.add(this.imageNames.get(i));
                sb.delete(0, sb.length());
                // AndroidUtils.isMarket picks the link form: a store details link built from the
                // package name, or a web store page built from the id.
                if (AndroidUtils.isMarket) {
                    sb.append("market://details?id=").append(packages.get(i));
                } else {
                    sb.append("http://appworld.blackberry.com/webstore/content/").append(ids.get(i));
                }
                // fromHtml turns the caption markup into a Spanned for the listener.
                this.captions.add(Html.fromHtml(captions.get(i)));
                this.links.add(sb.toString());
            }
        }
        this.imageNames = tmpImages;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        // start does nothing if a task is already pending or there are no links. Losing focus
        // cancels the task and sets it to null so a later start can schedule again. The Timer
        // thread itself is not stopped.
        if (hasWindowFocus) {
            this.timer.start();
        } else {
            SwitchTimer switchTimer = this.timer;
            if (switchTimer.task != null) {
                switchTimer.task.cancel();
                switchTimer.task = null;
            }
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public final View makeView() {
        // ImageSwitcher calls this factory for the two child views it alternates between.
        ImageView i = new ImageView(getContext());
        i.setScaleType(ImageView.ScaleType.FIT_XY);
        // FIT_XY stretches each image to fill.
        i.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return i;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Every touch goes to the gesture detector. Only onFling returns true, so other touches
        // return false and normal click handling still runs.
        return this.gestureDetector.onTouchEvent(event);
    }

    @Override
    public final void onClick(View v) {
        try {
            // An empty link list or a bad index throws here, and the catch only logs it.
            String url = this.links.get(this.currentIndex);
            getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            Log.d("Launch App World", e.getMessage());
        }
    }

    /**
     * Steps back one image with wraparound, then notifies the listener and shows the cached
     * drawable. The timer, setImage and a leftward fling all use it.
     */
    protected final void showPreviousBanner() {
        setInAnimation(this.slideInAnim);
        setOutAnimation(this.slideOutAnim);
        // For example, with 3 images, index 0 becomes 2 and index 2 becomes 1.
        this.currentIndex = this.currentIndex <= 0 ? this.imageNames.size() - 1 : this.currentIndex - 1;
        if (this.changeListener != null) {
            this.changeListener.onBannerChanged(this.currentIndex, this.captions.get(this.currentIndex));
        } else {
            System.out.println("Listener null");
        }
        setImageDrawable((Drawable) this.bannerLoader.cache.get(this.imageNames.get(this.currentIndex)));
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Restarting the timer means automatic switching waits a full delay after each swipe.
        SwitchTimer switchTimer = this.timer;
        if (switchTimer.task != null) {
            switchTimer.task.cancel();
            switchTimer.task = null;
        }
        switchTimer.start();
        // e1.x greater than e2.x means the finger moved left, which steps back. A move to the
        // right steps forward with the platform slide animations; for example, with 3 images,
        // index 2 becomes 0.
        if (e1.getX() > e2.getX()) {
            showPreviousBanner();
        } else {
            setInAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left));
            setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right));
            this.currentIndex = this.currentIndex < this.imageNames.size() - 1 ? this.currentIndex + 1 : 0;
            if (this.changeListener != null) {
                this.changeListener.onBannerChanged(this.currentIndex, this.captions.get(this.currentIndex));
            }
            setImageDrawable((Drawable) this.bannerLoader.cache.get(this.imageNames.get(this.currentIndex)));
        }
        return true;
    }

    /**
     * Banners are loaded only in initialize, so changing the folder afterwards does not reload
     * them.
     */
    public final void setImageFolder(String newFolder) {
        this.imageFolder = newFolder;
    }

    public final void setSwitchingTimeDelay(long delayMs) {
        this.switchDelayMs = delayMs;
    }

    public final void setBannerChangeListener(BannerChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Stores the index and then steps back one, so the image shown is the one before imageIndex.
     * For example, setImage(0) with 3 images shows index 2.
     */
    public final void setImage(int imageIndex) {
        this.currentIndex = imageIndex;
        showPreviousBanner();
    }

    public interface BannerChangeListener {
        void onBannerChanged(int i, Spanned spanned);
    }


    /**
     * Holds at most one pending task, and a null task means stopped.
     */
    final class SwitchTimer extends Timer {
        // the enclosing switcher, reached from SwitchTask
        final BannerSwitcher switcher = BannerSwitcher.this;
        SwitchTask task;

        public SwitchTimer() {
        }

        public final void start() {
            if (this.task == null && !BannerSwitcher.this.links.isEmpty()) {
                this.task = new SwitchTask(this);
                // The first run comes after switchDelayMs, and then every switchDelayMs after
                // that.
                schedule(this.task, BannerSwitcher.this.switchDelayMs, BannerSwitcher.this.switchDelayMs);
            }
        }
    }
}
