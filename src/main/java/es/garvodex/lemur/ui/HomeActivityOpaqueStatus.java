/*
 * A home screen variant using the opaque status bar layout, which also clears the padding around
 * the navigation header.
 */
package es.garvodex.lemur.ui;

import android.view.View;

import es.garvodex.lemur.informa.R;

public class HomeActivityOpaqueStatus extends HomeActivity
{
    @Override
    protected void onCreated()
    {
        View headerView = mNavigationView.getHeaderView(0);

        View container = headerView.findViewById(R.id.navigationHeader);

        container.setPadding(0, 0, 0, 0);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_home_opaque_status;
    }
}
