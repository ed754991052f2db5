/*
 * Builds a sliding dialog that thanks the user for a downloaded app and offers a single Claim Now
 * button that closes it. createContentView assembles the view tree in code: a dimmed full-screen
 * layout holds a centred box split 1:5 between a green title bar and a light body. The body is
 * split 5:2 between the message and the button row. The message is read from messages for
 * appInfo.level, with fallback text when none is stored. appInfo and messages must be set before
 * the content view is built.
 */
package app.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obralin.bubblespinner.MainActivity;

final class RewardDialog extends SlidingDialog implements View.OnClickListener {
    AppPromo appInfo;
    LevelUpdate messages;
    /**
     * When true, message part 7 is used instead of part 6 and the action line is left out.
     */
    boolean useAlternateText;
    MainActivity activity;

    public RewardDialog(Context context) {
        super(context, CacheDirectory.theme);
    }

    /**
     * Passes appInfo to activity before the dialog appears. Without an activity the dialog still
     * shows.
     */
    @Override
    public final void show() {
        if (activity != null) {
            activity.onAdDownloaded(appInfo);
        }
        super.show();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onClick(View v) {
        int viewButtonId = v.getId();
        // Only the button given id 7890 in createContentView closes the dialog, and it does so
        // with the animation.
        if (viewButtonId == 7890) {
            dismissWithAnimation();
        }
    }

    @Override
    public final ViewGroup createContentView() {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(0x8F000000);
        // The same 50 units are converted separately for the x and y axes.
        int padding = (int) GameSettings.instance.toPixelsX(context, 50f);
        int padding2 = (int) GameSettings.instance.toPixelsY(context, 50f);
        layout.setPadding(padding, padding2, padding, padding2);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) GameSettings.instance.toPixelsX(context, 400f),
                (int) GameSettings.instance.toPixelsY(context, 350f));
        LinearLayout layout2 = new LinearLayout(context);
        // The weights 1 and 5 below split this column, giving the title one sixth of the height
        // and the body five sixths.
        layout2.setWeightSum(6);
        layout2.setOrientation(LinearLayout.VERTICAL);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(layout2, layoutParams);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        TextView text = new TextView(context);
        int backgroundColor = 0xFF689F39;
        text.setBackgroundColor(backgroundColor);
        text.setGravity(Gravity.CENTER);
        // The text size is 32 divided by display density and times the font scale, cut to an int;
        // density 2 at scale 1 gives 16.
        text.setTextSize((int) (32F / context.getResources().getDisplayMetrics().density
                * GameSettings.instance.getFontScale(context)));
        text.setText("Reward");
        text.setTypeface(null, Typeface.BOLD);
        text.setTextColor(Color.WHITE);
        layout2.addView(text, params);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params3.weight = 5;
        LinearLayout parentlayout = new LinearLayout(context);
        parentlayout.setBackgroundColor(0xFFEEEEEE);
        // The weights 5 and 2 below give the message five sevenths of the body and the button row
        // two sevenths.
        parentlayout.setWeightSum(7);
        parentlayout.setOrientation(LinearLayout.VERTICAL);
        layout2.addView(parentlayout, params3);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params2.weight = 5;
        TextView textview2 = new TextView(context);
        textview2.setGravity(Gravity.CENTER);
        textview2.setTextSize((int) (24F / context.getResources().getDisplayMetrics().density
                * GameSettings.instance.getFontScale(context)));
        textview2.setTextColor(Color.BLACK);
        int level = appInfo.level;
        String textDesc = null;
        if (useAlternateText == true) {
            textDesc = messages.getLevelPart(level, 7);
        } else {
            textDesc = messages.getLevelPart(level, 6);
        }
        // An empty string or the literal text "null" is treated like a missing message.
        if ((textDesc == null) || textDesc.equals("") || textDesc.equalsIgnoreCase("null")) {
            textDesc = "Thank You for Downloading <BR>" + appInfo.appName + ".";
        }
        // The action line is added only when the app has a valid action and the alternate text is
        // off. It is actionText followed by part 5, after two breaks.
        if ((appInfo.getValidAction() != null) && (useAlternateText == false)) {
            String temp = messages.getLevelPart(level, 5);
            if (temp != null) {
                textDesc += "<BR><BR>" + appInfo.actionText + temp;
            }
        }
        // Html.fromHtml treats plain newlines as spaces, so they become <BR>. Then each APP_NAME
        // placeholder becomes the app name.
        textDesc = textDesc.replace("\n", "<BR>");
        textDesc = textDesc.replace("APP_NAME", appInfo.appName);
        textview2.setText(Html.fromHtml(textDesc));
        parentlayout.addView(textview2, params2);
        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0);
        params4.weight = 2;
        RelativeLayout relativeLayout = new RelativeLayout(context);
        parentlayout.addView(relativeLayout, params4);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        Button buttonClick = new Button(context);
        buttonClick.setOnClickListener(this);
        buttonClick.setId(7890);
        // The corner radius scales with the font scale, so it is 3 at scale 1.
        float radius = 3 * GameSettings.instance.getFontScale(context);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(0xFF689F39);
        backgroundDrawable.setCornerRadius(radius);
        buttonClick.setBackgroundDrawable(backgroundDrawable);
        buttonClick.setGravity(Gravity.CENTER);
        buttonClick.setTextSize((int) (24F / context.getResources().getDisplayMetrics().density
                * GameSettings.instance.getFontScale(context)));
        buttonClick.setText("Claim Now");
        buttonClick.setTextColor(Color.WHITE);
        buttonClick.setTypeface(null, Typeface.BOLD);
        int padding3 = (int) GameSettings.instance.toPixelsX(context, 50f);
        int padding4 = (int) GameSettings.instance.toPixelsY(context, 5f);
        buttonClick.setPadding(padding3, padding4, padding3, padding4);
        relativeLayout.addView(buttonClick, layoutParams2);
        return layout;
    }
}
