/*
 * Looks up the activity's toolbar, progress bar, drawer, navigation view and title text view by id
 * and stores them in the activity's fields, then wires the debug notification text view to call
 * onDebugClicked. unbind undoes this by nulling the activity's fields and removing the click
 * listener. It works once per binding: a second call finds target already null and throws.
 */
package es.garvodex.lemur.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Holds the debug notification view so unbind can remove the listener set on it.
   */
  private View view2131296388;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The window's decor view is the search root, so the activity's content must already be set,
    // or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textViewDebugNotification, "method 'onDebugClicked'");
    view2131296388 = view;
    // The debouncing listener ignores a tap that arrives while a previous tap is still being
    // dispatched, so rapid taps do not call onDebugClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing fields makes any later unbind call fail at the check above
    // instead of clearing twice.
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.mDrawerLayout = null;
    target.mNavigationView = null;
    target.toolbarTitle = null;

    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
