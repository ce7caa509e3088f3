/*
 * A home screen variant whose content slides sideways with the drawer instead of being dimmed. It
 * removes the navigation header padding, makes the scrim transparent, and adds a drawer toggle
 * that shifts flContent as the drawer moves.
 */
package es.garvodex.lemur.ui;

import android.graphics.Color;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import es.garvodex.lemur.informa.R;

public class HomeActivityMoveContentBelowToolbar extends HomeActivity {

    @Override
    protected void onCreated()
    {
        View headerView = mNavigationView.getHeaderView(0);

        View container = headerView.findViewById(R.id.navigationHeader);

        container.setPadding(0, 0, 0, 0);

        mDrawerLayout.setScrimColor(Color.TRANSPARENT);

        //Container of the content, it gets translated when opening the drawer
        final View content = findViewById(R.id.flContent);
        mDrawerToggle = new ActionBarDrawerToggle(
                this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // The shift is the drawer width times the slide offset. For example, a 300 px
                // drawer half open, at offset 0.5, moves the content 150 px right; closed, at
                // offset 0, it moves 0.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                content.setTranslationX(moveFactor);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_home_below_toolbar_move_content;
    }
}
