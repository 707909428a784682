/*
 * Lets the user pick a company, either from a full list grouped by pinyin initial with recently
 * and commonly used groups on top, or from a prefix-filtered list while a search query is typed.
 * It also lets the user edit or scan a tracking number. Choices and tracking numbers collect in
 * one result Intent, which finish returns as RESULT_OK whenever it holds an extra. Picked codes
 * are saved through SearchRecentSuggestions and read back by a CursorLoader into
 * FullAdapter.swapRecently. The sections list is shared by FullAdapter and the side bar, and
 * headers must be the same String objects in both lists.
 */
package cn.eltetia.app.client.ui.home;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.provider.RecentlyUsedCompanyProvider;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.ui.scan.CaptureActivity;
import cn.eltetia.app.client.utils.CompanySuggestions;
import cn.eltetia.app.client.utils.Logos;
import cn.eltetia.app.client.widget.PinyinSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChooseCompanyActivity extends BaseTitleActivity implements
		SearchView.OnQueryTextListener, LoaderManager.LoaderCallbacks<Cursor>,
		AdapterView.OnItemClickListener {


	private static final int LD_RECENTLY = 0;

	private static final int REQUEST_SCAN = 1;

	public static final String RESULT_COMPANY = "company";

	public static final String TRACKINGNUMBER = "trackingNumber";

	@InjectView(android.R.id.list)
	ListView mListView;

	@InjectView(R.id.sidrbar)
	PinyinSideBar mSidrbar;

	@InjectView(R.id.dialog)
	TextView mDialog;

	@InjectView(R.id.title_layout)
	RelativeLayout mTitle;

	@InjectView(R.id.query)
	EditText mQuery;

	@InjectView(R.id.clear)
	ImageView mClear;

	@InjectView(R.id.scan_image)
	ImageView mScanImage;

	QueryAdapter mQueryAdapter;

	FullAdapter mFullAdapter;

	SearchRecentSuggestions mSearchRecentSuggestions;

	/**
	 * Header strings in display order. FullAdapter looks them up in its row list by reference, so
	 * entries must be the exact objects added to that list.
	 */
	List<Object> sections = new ArrayList<Object>();

	/**
	 * Collects the extras returned to the caller; finish sends it only once it holds at least one
	 * extra.
	 */
	Intent result = new Intent();

	@OnClick(R.id.clear)
	void onClearClick() {
		mQuery.setText(null);
	}

	@OnClick(R.id.scan_image)
	protected void onScanClicked() {
		Intent intent = new Intent(ChooseCompanyActivity.this,
				CaptureActivity.class);
		intent.putExtra("PARA_SCAN_TYPE_KEY", 6);
		startActivityForResult(intent, REQUEST_SCAN);

	}

	private String trackingNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_company);
		setTitleText(R.string.title_activity_choose_company);

		// Without a tracking number extra, the title layout is hidden. With one, it is shown and
		// the number fills the query field, which also fires onTrackingNumberChanged and copies it
		// into result.
		trackingNumber = getIntent().getStringExtra(TRACKINGNUMBER);
		if (TextUtils.isEmpty(trackingNumber)) {
			mTitle.setVisibility(View.GONE);
		} else {
			mTitle.setVisibility(View.VISIBLE);
			mQuery.setText(trackingNumber);
		}

		// FullAdapter's constructor fills sections, so it has to run before initSlidBar makes the
		// side bar use them.
		mFullAdapter = new FullAdapter();
		mQueryAdapter = new QueryAdapter();

		mListView.setAdapter(mFullAdapter);
		mListView.setOnItemClickListener(this);

		// The mode stores only the query line. The company code is saved there and read back by code
		// in swapRecently.
		mSearchRecentSuggestions = new SearchRecentSuggestions(this,
				RecentlyUsedCompanyProvider.AUTHORITY,
				RecentlyUsedCompanyProvider.MODE);

		// Starts the recently used query; the cursor reaches FullAdapter through onLoadFinished.
		getLoaderManager().initLoader(LD_RECENTLY, null, this);

		initSlidBar();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// Only Company rows can be clicked here: FullAdapter disables header rows, and
		// QueryAdapter holds nothing but companies.
		CompanySuggestions.Company c = (CompanySuggestions.Company) parent
				.getItemAtPosition(position);

		// The code is stored in the suggestion's query column, which swapRecently reads back and
		// maps to a Company.
		mSearchRecentSuggestions.saveRecentQuery(c.code, null);
		result.putExtra(RESULT_COMPANY, c);
		finish();
	}

	@OnTextChanged(R.id.query)
	void onTrackingNumberChanged() {
		// Empty text leaves any earlier tracking number in result, so clearing the field does not
		// remove it from the returned data.
		if (!TextUtils.isEmpty(mQuery.getText().toString())) {
			result.putExtra(TRACKINGNUMBER, mQuery.getText().toString());
		}
	}

	@Override
	public void finish() {
		// With no extras (no company picked and no tracking number), no result is set and the
		// caller gets the default canceled result.
		if (result.getExtras() != null) {
			setResult(RESULT_OK, result);
		}
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose_company, menu);
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		searchView.setIconifiedByDefault(false);
		searchView.setQueryHint(getString(R.string.hint_search_company));
		searchView.setOnQueryTextListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-empty barcode replaces the query text. Through the text watcher, it also becomes
		// the returned tracking number.
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("PARA_BARCODE_KEY"))) {
			String barcode = data.getStringExtra("PARA_BARCODE_KEY");
			mQuery.setText(barcode);
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit to the SearchView's default handling; filtering already
		// happens on every change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Adapters are swapped rather than filtered in place, so clearing the search brings back
		// the grouped list with its headers.
		if (TextUtils.isEmpty(newText)) {
			mListView.setAdapter(mFullAdapter);
		} else {
			mQueryAdapter.setQuery(newText);
			mListView.setAdapter(mQueryAdapter);
		}
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Uses the one-line suggestion projection sorted newest first, so the latest pick tops the
		// recently used group.
		CursorLoader loader = new CursorLoader(this);
		loader.setUri(RecentlyUsedCompanyProvider.CONTENT_URI);
		loader.setProjection(SearchRecentSuggestions.QUERIES_PROJECTION_1LINE);
		loader.setSortOrder("date desc");
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		mFullAdapter.swapRecently(data);
	}

	private void initSlidBar() {
		mSidrbar.setTextView(mDialog);
		mSidrbar
				.setOnTouchingLetterChangedListener(new PinyinSideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {

						// Letters are matched with equals. Index 0 is always a group header
						// string, so only later sections scroll; "#" jumps to the top. For
						// example, with sections [recently, commonly, "A", "B"], touching B gives
						// index 3 and scrolls to the B header row.
						if (sections.indexOf(s) > 0) {
							int position = mFullAdapter
									.getPositionForSection(sections.indexOf(s));
							if (position != -1) {
								mListView.setSelection(position);
							}
						}

						else if (s.equals("#")) {
							mListView.setSelection(0);
						}
					}
				});
	}

	class ViewHolder {

		@InjectView(R.id.logo)
		ImageView logoView;

		@InjectView(R.id.name)
		TextView nameView;
	}

	class FullAdapter extends BaseAdapter implements SectionIndexer {

		/**
		 * Display rows: an optional recently used header with its companies, then the commonly
		 * used block, then the grouped list. Strings are headers and Company objects are rows.
		 */
		final List<Object> list = new ArrayList<Object>();

		final List<Object> grouped = new ArrayList<Object>();

		final List<Object> commonly = new ArrayList<Object>();

		FullAdapter() {
			String s = getString(R.string.commonly_used_companies);
			// The same String object goes into sections and commonly, because
			// getPositionForSection compares by reference.
			sections.add(s);
			commonly.add(s);
			commonly.addAll(CompanySuggestions.getCommonlyUsed());

			// sort companies by pinyin and group them by initial letter
			List<CompanySuggestions.Company> sorted = new ArrayList<CompanySuggestions.Company>(
					CompanySuggestions.getCompanies());
			Collections.sort(sorted, new Comparator<CompanySuggestions.Company>() {
				@Override
				public int compare(CompanySuggestions.Company lhs, CompanySuggestions.Company rhs) {
					return lhs.pinyin.compareTo(rhs.pinyin);
				}
			});

			// Starts as '\0' so the first company opens a group. Sorting keeps each initial in one
			// run, so pinyin "anneng", "baishi", "bangbang" yields A, company, B, company,
			// company.
			char letter = '\0';
			for (CompanySuggestions.Company c : sorted) {
				char l = Character.toUpperCase(c.pinyin.charAt(0));
				if (l != letter) {
					String str = Character.toString(l);

					grouped.add(str);

					sections.add(str);
					letter = l;
				}
				grouped.add(c);
			}
			// Builds the first list without a recently used group; the loader adds it later.
			swapRecently(null);
		}


		public void swapRecently(Cursor c) {
			list.clear();
			// Removes the old header by equals before adding a new one, so repeated swaps never
			// stack duplicate headers in sections.
			sections.remove(getString(R.string.recently_used_companies));
			if (c != null && c.getCount() > 0) {
				String s = getString(R.string.recently_used_companies);

				list.add(0, s);
				// The new header goes to index 0 in both lists, ahead of the commonly used block.
				sections.add(0, s);

				// Rewinds to before the first row so every row is read even if the cursor was
				// already moved.
				c.moveToPosition(-1);
				int i = c.getColumnIndex("query");
				while (c.moveToNext()) {
					String code = c.getString(i);

					list.add(CompanySuggestions.getCompanyByCode(code));
				}
			}
			// commonly and grouped are built once in the constructor and appended again on every
			// swap, so only the recently used part changes.
			list.addAll(commonly);
			list.addAll(grouped);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, headers (0) and company rows (1), keep recycled views matched to
			// their layout in getView.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position) instanceof String ? 0 : 1;
		}

		@Override
		public boolean isEnabled(int position) {
			// Disabling header rows keeps onItemClick's cast to Company from receiving a String.
			return getItem(position) instanceof CompanySuggestions.Company;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object item = getItem(position);
			// A recycled view already has the right layout, because getItemViewType keeps headers
			// and rows apart.
			if (convertView == null) {
				if (item instanceof String) {
					convertView = getLayoutInflater().inflate(
							R.layout.company_group_header, parent, false);
				} else {
					convertView = getLayoutInflater().inflate(
							R.layout.list_item_company, parent, false);
					ViewHolder vh = new ViewHolder();
					ButterKnife.inject(vh, convertView);
					convertView.setTag(vh);
				}
			}
			if (item instanceof String) {
				((TextView) convertView).setText((String) item);
			} else {
				bindView((CompanySuggestions.Company) item,
						(ViewHolder) convertView.getTag());
			}
			return convertView;
		}

		void bindView(CompanySuggestions.Company c, ViewHolder vh) {
			// Logos resolves an icon from the company code, with icon_sdy as the fallback passed
			// in.
			vh.logoView.setImageResource(Logos.getLogoResId(
					ChooseCompanyActivity.this, c.code, R.drawable.icon_sdy));
			vh.nameView.setText(c.name);
		}

		@Override
		public Object[] getSections() {
			return sections.toArray();
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			Object item = sections.get(sectionIndex);
			for (int i = 0; i < list.size(); i++) {
				// Reference comparison finds the exact header object; -1 means the section's
				// header is not in the current rows.
				if (item == list.get(i)) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			Object item = list.get(position);
			for (int i = 0; i < sections.size(); i++) {
				if (item == sections.get(i)) {
					return i;
				}
			}
			return -1;
		}
	}

	class QueryAdapter extends BaseAdapter {

		final List<CompanySuggestions.Company> list = new ArrayList<CompanySuggestions.Company>();

		/**
		 * The full, ungrouped company list, scanned on every query change.
		 */
		final List<CompanySuggestions.Company> all = CompanySuggestions
				.getCompanies();

		public void setQuery(String query) {
			list.clear();
			for (CompanySuggestions.Company c : all) {
				// Case-sensitive prefix match on name, short name or code. Entries are kept in the
				// order of the full list.
				if (c.name.startsWith(query) || c.shortName.startsWith(query)
						|| c.code.startsWith(query)) {
					list.add(c);
				}
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CompanySuggestions.Company getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.list_item_company, parent, false);
				ViewHolder vh = new ViewHolder();
				ButterKnife.inject(vh, convertView);
				convertView.setTag(vh);
			}
			ViewHolder vh = (ViewHolder) convertView.getTag();

			CompanySuggestions.Company c = getItem(position);

			vh.logoView.setImageResource(Logos.getLogoResId(
					ChooseCompanyActivity.this, c.code, R.drawable.icon_sdy));

			vh.nameView.setText(c.name);
			return convertView;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// When the loader's data goes away, the list is rebuilt without the recently used group.
		mFullAdapter.swapRecently(null);
	}
}
