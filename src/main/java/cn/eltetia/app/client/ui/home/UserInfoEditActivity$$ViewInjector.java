/*
 * Binds the edit screen's single clearable text field onto the activity after the base title
 * screen has bound its views, and clears that field again on reset; no click handlers are wired
 * here.
 */
package cn.eltetia.app.client.ui.home;

import android.view.View;

import butterknife.ButterKnife;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;
import cn.eltetia.lib.widget.ClearableEditText;

public class UserInfoEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, cn.eltetia.app.client.ui.home.UserInfoEditActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.edit, "field 'edit'");
    target.edit = (ClearableEditText) view;
  }

  public static void reset(cn.eltetia.app.client.ui.home.UserInfoEditActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.edit = null;
  }
}
