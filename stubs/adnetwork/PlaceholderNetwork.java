// Stand-in for the interstitial ad network behind GameScreenLauncher.sharedState, which can't be had here.
// For any location it serves one placeholder interstitial: a coloured panel with the word "Ad" that opens
// a store link, and a close button.
package adnetwork;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import org.json.JSONObject;

import app.game.AdSlot;
import app.game.Impression;

public final class PlaceholderNetwork {
	public static final String LINK = "market://details?id=com.example.placeholder";

	public static Impression fetch(String location) {
		final Impression impression = new Impression(Impression.ImpressionType.CBImpressionTypeInterstitial,
				new JSONObject(Map.of("location", location, "link", LINK, "animation", 1)));
		AdSlot slot = new AdSlot(impression) {
			@Override
			public AdView createView(final Activity activity) {
				return new AdView(activity) {
					private final TextView panel = new TextView(activity);
					private final Button close = new Button(activity);

					{
						panel.setId(1);
						panel.setText("Ad");
						panel.setTextSize(48);
						panel.setTextColor(Color.WHITE);
						panel.setBackgroundColor(0xFF3F51B5);
						panel.setGravity(Gravity.CENTER);
						panel.setOnClickListener(v -> linkHandler.openLink(null, null));
						addView(panel);
						close.setText("X");
						close.setOnClickListener(v -> impression.close());
						addView(close);
					}

					// Called while the view is laid out: the new sizes apply in the next pass.
					@Override
					public void layoutChild(final int w, final int h) {
						post(() -> {
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w * 4 / 5, h / 2);
							params.addRule(RelativeLayout.CENTER_IN_PARENT);
							panel.setLayoutParams(params);
							params = new RelativeLayout.LayoutParams(-2, -2);
							params.addRule(RelativeLayout.ALIGN_TOP, 1);
							params.addRule(RelativeLayout.ALIGN_RIGHT, 1);
							close.setLayoutParams(params);
						});
					}
				};
			}
		};
		impression.adUnit = new Impression.AdUnit(slot);
		slot.linkHandler = new AdSlot.DeepLinkRouter(impression, impression);
		return impression;
	}
}
