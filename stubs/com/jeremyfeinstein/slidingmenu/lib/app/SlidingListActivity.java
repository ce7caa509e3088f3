// Stand-in for the SlidingMenu library's SlidingListActivity: a ListActivity whose content and side menu live in one SlidingMenu.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.app.ListActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingListActivity extends ListActivity {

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
