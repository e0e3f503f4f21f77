// Stand-in for the design library's Snackbar: a bar with its text and action at the bottom of the activity's content view.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {

    public static final int LENGTH_LONG = 0;

    private final ViewGroup content;
    private final LinearLayout bar;

    private Snackbar(View view, CharSequence text) {
        content = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        bar = new LinearLayout(view.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setPadding(24, 24, 24, 24);
        TextView tv = new TextView(view.getContext());
        tv.setText(text);
        bar.addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * The duration is ignored here, and show always removes the bar after 2.75 s, unlike the
     * design library, which times the bar by the duration given.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text);
    }

    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        TextView action = new TextView(bar.getContext());
        action.setText(text);
        action.setTextColor(0xFFFF4081);
        action.setOnClickListener(v -> {
            content.removeView(bar);
            listener.onClick(v);
        });
        bar.addView(action);
        return this;
    }

    /** Shows the bar for LENGTH_LONG (2.75 s). */
    public void show() {
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bar.postDelayed(() -> content.removeView(bar), 2750);
    }
}
