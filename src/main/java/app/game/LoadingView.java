/*
 * Stacks a progress indicator, built around a bold white "Loading..." label, and a spinner inside
 * a centered LinearLayout. onFinished, which the constructor also calls, removes both views and
 * adds them back. It picks their order and orientation from a cached table that maps each
 * Orientation.Angle to a case number. With the angle set to ANGLE_0, it takes the vertical layout
 * with the indicator above the spinner.
 */
package app.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class LoadingView extends LinearLayout implements AdSlot.Callback {

    private TextView label;
    private ProgressIndicator indicator;
    private Spinner spinner;
    /**
     * Cached angle-to-case table, filled on first use by getAngleIndices.
     */
    private static int[] angleIndices;

    // Maps each angle to its layout case
    private static int[] getAngleIndices() {
        int[] indices = angleIndices;
        if (indices != null) {
            return indices;
        }
        // The table is sized to every angle, so any ordinal indexes it; an entry left at 0 matches
        // no case and so takes the default layout.
        int[] indices1 = new int[Orientation.Angle.values().length];
        try {
            indices1[Orientation.Angle.ANGLE_0.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            indices1[Orientation.Angle.ANGLE_180.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            indices1[Orientation.Angle.ANGLE_270.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            indices1[Orientation.Angle.ANGLE_90.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        angleIndices = indices1;
        return indices1;
    }

    public LoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        label = new TextView(getContext());
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        label.setTypeface(null, Typeface.BOLD);
        label.setText("Loading...");
        label.setGravity(Gravity.CENTER);
        indicator = new ProgressIndicator(context, label);
        spinner = new Spinner(getContext());
        addView(indicator);
        addView(spinner);
        // onFinished removes the plain additions above and adds both views back with margins and
        // sizes.
        onFinished();
    }

    @Override
    public final void onFinished() {
        LinearLayout.LayoutParams params;
        removeView(indicator);
        removeView(spinner);
        float density = getContext().getResources().getDisplayMetrics().density;
        // This converts a 20 dp margin to pixels: with density 2.0 it is 40, and the 32 dp spinner
        // thickness becomes 64.
        int margin = Math.round(density * 20F);
        LayoutUtil.getRotation();
        Orientation.Angle angle = Orientation.Angle.ANGLE_0;
        // ANGLE_0 maps to 1, which no case names, so the default branch runs.
        switch (getAngleIndices()[angle.ordinal()]) {
            default:
                setOrientation(1);
                params = new LinearLayout.LayoutParams(-1, -2);
                // The first view has no bottom margin, so one margin, not two, separates it from
                // the view below.
                params.setMargins(margin, margin, margin, 0);
                addView(indicator, params);
                params = new LinearLayout.LayoutParams(-1, Math.round(density * 32F));
                params.setMargins(margin, margin, margin, margin);
                addView(spinner, params);
                return;

            // Case 2 (ANGLE_90) lays the views side by side, with the spinner 32 dp wide on the
            // left and the indicator after it, both filling the height.
            case 2:
                setOrientation(0);
                params = new LinearLayout.LayoutParams(Math.round(density * 32F), -1);
                params.setMargins(margin, margin, 0, margin);
                addView(spinner, params);
                params = new LinearLayout.LayoutParams(-2, -1);
                params.setMargins(margin, margin, margin, margin);
                addView(indicator, params);
                return;

            // Case 3 (ANGLE_180) is vertical like the default, but puts the spinner above the
            // indicator.
            case 3:
                setOrientation(1);
                params = new LinearLayout.LayoutParams(-1, Math.round(density * 32F));
                params.setMargins(margin, margin, margin, 0);
                addView(spinner, params);
                params = new LinearLayout.LayoutParams(-1, -2);
                params.setMargins(margin, margin, margin, margin);
                addView(indicator, params);
                return;

            // Case 4 (ANGLE_270) lays the views side by side, with the indicator first and the
            // spinner on the right.
            case 4:
                setOrientation(0);
                params = new LinearLayout.LayoutParams(-2, -1);
                params.setMargins(margin, margin, 0, margin);
                addView(indicator, params);
                params = new LinearLayout.LayoutParams(Math.round(density * 32F), -1);
                params.setMargins(margin, margin, margin, margin);
                addView(spinner, params);
                break;
        }
    }
}
