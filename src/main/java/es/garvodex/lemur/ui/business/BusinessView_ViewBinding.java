/*
 * Binds the ten image and text views of a BusinessView into its fields by id, searching under
 * either the view itself or a given root. Every lookup is required, so a layout that lacks one of
 * these ids, or uses another view type for one, fails at construction. unbind nulls all ten fields
 * and throws if the bindings were already cleared.
 */
package es.garvodex.lemur.ui.business;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.garvodex.lemur.informa.R;

public class BusinessView_ViewBinding implements Unbinder {
  private BusinessView target;

  @UiThread
  public BusinessView_ViewBinding(BusinessView target) {
    // Uses the view itself as the search root, so the ids are found in the layout inflated into
    // it.
    this(target, target);
  }

  @UiThread
  public BusinessView_ViewBinding(BusinessView target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.businessImage, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.businessName, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.businessAddress, "field 'address'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.businessDescription, "field 'description'", TextView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.businessWeb, "field 'web'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.businessPhone, "field 'phone'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.businessEmail, "field 'email'", TextView.class);
    target.facebook = Utils.findRequiredViewAsType(source, R.id.businessFacebook, "field 'facebook'", TextView.class);
    target.twitter = Utils.findRequiredViewAsType(source, R.id.businessTwitter, "field 'twitter'", TextView.class);
    target.hours = Utils.findRequiredViewAsType(source, R.id.businessHours, "field 'hours'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind hit the check above.
    this.target = null;

    target.image = null;
    target.name = null;
    target.address = null;
    target.description = null;
    target.web = null;
    target.phone = null;
    target.email = null;
    target.facebook = null;
    target.twitter = null;
    target.hours = null;
  }
}
