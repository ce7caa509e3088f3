// Stand-in for the SlidingMenu library's SlidingActivity: an Activity whose content and side menu live in one SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.Activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingActivity extends Activity {

    private SlidingMenu slidingMenu;

    @Override
    public void setContentView(int layoutResID) {
        getSlidingMenu().setContent(layoutResID);
        super.setContentView(slidingMenu);
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(layoutResID);
    }

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }
}
