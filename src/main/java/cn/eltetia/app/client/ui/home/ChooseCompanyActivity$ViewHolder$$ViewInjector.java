/*
 * Fills a company row holder's logo and name views from an inflated row layout, and nulls them on
 * reset. Unlike the activity injectors, it has no base bindings to run first.
 */
package cn.eltetia.app.client.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.eltetia.app.client.R;

public class ChooseCompanyActivity$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseCompanyActivity.ViewHolder target, Object source) {
    View view;
    // Both ids must exist in the row layout, or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
    target.logoView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = (TextView) view;
  }

  public static void reset(ChooseCompanyActivity.ViewHolder target) {
    target.logoView = null;
    target.nameView = null;
  }
}
