/*
 * Binds the views of SearchActivity's layout to its fields and routes their click, text-change and
 * item-click events to the activity's handler methods, using ButterKnife's Finder to look each id
 * up in source. inject first runs the BaseTitleActivity binder so inherited fields are set before
 * these, then for each id calls findRequiredView, casts the result to the field's type and
 * attaches listeners that only forward to target. reset clears the same fields in the same
 * parent-first order. inject needs the layout already present in source, because every lookup here
 * is required and a missing id raises an error that names the description string.
 */
package cn.eltetia.app.client.ui.home;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity$$ViewInjector;
import cn.eltetia.app.client.widget.MyEditText;

public class SearchActivity$$ViewInjector {
    /**
     * target is final so the anonymous listeners below can call back into it after inject returns.
     */
    public static void inject(ButterKnife.Finder finder, final cn.eltetia.app.client.ui.home.SearchActivity target, Object source) {
        BaseTitleActivity$$ViewInjector.inject(finder, target, source);
        View view;
        // One lookup serves three bindings on the query view: the field, a click handler and a
        // text-change handler.
        view = finder.findRequiredView(source, R.id.query, "field 'mEditQuery', method 'onQueryClick', and method 'onTrackingNumberChanged'");
        target.mEditQuery = (MyEditText) view;
        // DebouncingOnClickListener drops rapid repeat clicks and calls doClick for the accepted
        // one.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onQueryClick();
                    }
                }
        );
        ((TextView) view).addTextChangedListener(
                new TextWatcher() {
                    @Override public void onTextChanged(
                            CharSequence p0, 
                            int p1, 
                            int p2, 
                            int p3
                    ) {
                        // Only onTextChanged forwards, passing the whole current text; the before
                        // and after callbacks do nothing.
                        target.onTrackingNumberChanged(p0);
                    }
                    @Override public void beforeTextChanged(
                            CharSequence p0, 
                            int p1, 
                            int p2, 
                            int p3
                    ) {
                    }
                    @Override public void afterTextChanged(
                            Editable p0
                    ) {
                    }
                }
        );
        // The suggestions list gets a field and an item-click handler, but no plain click
        // listener.
        view = finder.findRequiredView(source, R.id.suggestions, "field 'mSuggestionList' and method 'onSuggestionItemClick'");
        target.mSuggestionList = (ListView) view;
        ((AdapterView) view).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override public void onItemClick(
                            AdapterView<?> p0, 
                            View p1, 
                            int p2, 
                            long p3
                    ) {
                        // All four arguments pass through unchanged, so the handler can read the
                        // clicked item from the adapter by position.
                        target.onSuggestionItemClick(p0, p1, p2, p3);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.choose_company, "field 'mChooseCompany' and method 'onChooseCompanyClick'");
        target.mChooseCompany = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onChooseCompanyClick();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.addto_list, "field 'mAddtoList' and method 'onAddtoListClick'");
        target.mAddtoList = (TextView) view;
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onAddtoListClick();
                    }
                }
        );
        // These five views are bound as fields only, with no listeners; the activity toggles them
        // to show the searching and not-found states.
        view = finder.findRequiredView(source, R.id.progress_container, "field 'mProgressContainer'");
        target.mProgressContainer = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.message_second, "field 'mMessageSecond'");
        target.mMessageSecond = (TextView) view;
        view = finder.findRequiredView(source, R.id.empty_title, "field 'mEmptyTitle'");
        target.mEmptyTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.message_first, "field 'mMessageFirst'");
        target.mMessageFirst = (TextView) view;
        // The clear view is bound only for clicks and kept in no field, so reset has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.clear, "method 'onClearClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClearClick();
                    }
                }
        );
        // The scan_image view is likewise click-only.
        view = finder.findRequiredView(source, R.id.scan_image, "method 'onScanClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onScanClicked();
                    }
                }
        );
    }

    /**
     * Clears the parent's fields first, then each view field that inject assigned in this class.
     */
    public static void reset(cn.eltetia.app.client.ui.home.SearchActivity target) {
        BaseTitleActivity$$ViewInjector.reset(target);
        target.mEditQuery = null;
        target.mSuggestionList = null;
        target.mChooseCompany = null;
        target.mAddtoList = null;
        target.mProgressContainer = null;
        target.mProgress = null;
        target.mMessageSecond = null;
        target.mEmptyTitle = null;
        target.mMessageFirst = null;
    }
}
