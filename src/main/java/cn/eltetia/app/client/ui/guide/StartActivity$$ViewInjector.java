/*
 * Binds the start_view ImageView to StartActivity's mStartView field, and clears that field on
 * reset.
 */
package cn.eltetia.app.client.ui.guide;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.eltetia.app.client.R;

public class StartActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.guide.StartActivity target, Object source) {
    View view;
    // The description names the field in ButterKnife's error when no view has this id.
    view = finder.findRequiredView(source, R.id.start_view, "field 'mStartView'");
    target.mStartView = (ImageView) view;
  }

  public static void reset(cn.eltetia.app.client.ui.guide.StartActivity target) {
    target.mStartView = null;
  }
}
