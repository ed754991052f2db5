// Stand-in for the ad SDK's impression activity (com.chartboost.sdk.CBImpressionActivity), which can't be
// had here. The overlay code only asks whether its activity is one; the game shows its interstitials over
// its own activity.
package com.chartboost.sdk;

import android.app.Activity;

public class CBImpressionActivity extends Activity {
}
