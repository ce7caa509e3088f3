// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib), which no registry serves:
// a frame holding the screen's content and a behind view (the side menu) that toggle() shows and hides
// beside the content. Only the members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    private final FrameLayout content;
    private final FrameLayout behind;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
        content = new FrameLayout(context);
        behind = new FrameLayout(context);
        behind.setVisibility(View.GONE);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(int layoutId) {
        content.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, content, true);
    }

    public void setMenu(int layoutId) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, behind, true);
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ((LayoutParams) behind.getLayoutParams()).rightMargin = offset;
        behind.requestLayout();
    }

    public void toggle() {
        boolean show = !isMenuShowing();
        behind.setVisibility(show ? View.VISIBLE : View.GONE);
        content.setTranslationX(show ? getWidth() - behindOffset : 0);
    }

    public boolean isMenuShowing() {
        return behind.getVisibility() == View.VISIBLE;
    }
}
