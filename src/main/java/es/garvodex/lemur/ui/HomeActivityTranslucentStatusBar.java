/*
 * A home screen variant using the translucent status bar layout, with no extra setup after
 * creation.
 */
package es.garvodex.lemur.ui;

import es.garvodex.lemur.informa.R;

public class HomeActivityTranslucentStatusBar extends HomeActivity
{
    @Override
    protected void onCreated()
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_home_translucent_status_bar;
    }
}
