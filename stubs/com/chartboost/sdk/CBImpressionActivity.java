package com.chartboost.sdk;

import android.app.Activity;

/**
 * Stands in for the ad SDK's impression activity, which can't be had here. The overlay code only
 * asks whether its activity is one; the game shows its interstitials over its own activity.
 */
public class CBImpressionActivity extends Activity {
}
