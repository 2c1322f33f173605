/*
 * Binds PlashActivity's plashImg field to the view with id splash_image, failing if it is absent,
 * and clears the field again on unbind.
 */
package nordabex.cn.activity.start;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import nordabex.cn.R;

public class PlashActivity$$ViewBinder<T extends nordabex.cn.activity.start.PlashActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_image, "field 'plashImg'");
    target.plashImg = finder.castView(view, R.id.splash_image, "field 'plashImg'");
  }

  @Override
  public void unbind(T target) {
    // Drops the reference so the view is not held after unbinding.
    target.plashImg = null;
  }
}
