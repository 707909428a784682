/*
 * Binds the company picker's views after the base title bindings and wires their listeners. It
 * assigns seven fields from the source. It forwards text changes in the query field to
 * onTrackingNumberChanged, and it forwards clicks on the clear and scan images to onClearClick and
 * onScanClicked through debouncing listeners. reset clears the base bindings and then nulls every
 * field it set. Because the listeners call methods on the target, inject must run after the target
 * exists and before any of these views can receive input.
 */
package cn.eltetia.app.client.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;
import cn.eltetia.app.client.widget.PinyinSideBar;

public class ChooseCompanyActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChooseCompanyActivity target, Object source) {
    BaseTitleActivity$$ViewInjector.inject(finder,target, source);
    View view;
    // The list is looked up by the platform id android.R.id.list, not an app id.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSidrbar'");
    target.mSidrbar = (PinyinSideBar) view;
    view = finder.findRequiredView(source, R.id.dialog, "field 'mDialog'");
    target.mDialog = (TextView) view;
    view = finder.findRequiredView(source, R.id.query, "field 'mQuery' and method 'onTrackingNumberChanged'");
    target.mQuery = (EditText) view;
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        @Override
        public void afterTextChanged(Editable p0) {
        }

        @Override
        public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
        }

        @Override
        public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3
        ) {
          target.onTrackingNumberChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClearClick'");
    target.mClear = (ImageView) view;
    ((ImageView) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClearClick();
        }
      });
    view = finder.findRequiredView(source, R.id.scan_image, "field 'mScanImage' and method 'onScanClicked'");
    target.mScanImage = (ImageView) view;
    ((ImageView) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onScanClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitle'");
    target.mTitle = (RelativeLayout) view;
  }

  public static void reset(ChooseCompanyActivity target) {
    BaseTitleActivity$$ViewInjector.reset(target);
    target.mListView = null;
    target.mSidrbar = null;
    target.mDialog = null;
    target.mQuery = null;
    target.mClear = null;
    target.mScanImage = null;
    target.mTitle = null;
  }
}
