/*
 * Shows the user's parcels in one list that merges server expresses, fetched page by page over
 * HTTP, with locally stored user-entered tracking queries loaded through a CursorLoader. Both
 * sources feed the inner Adapter. Its invalidateData rebuilds a flat list of section-header
 * strings and rows whenever either source changes or a row is deleted. A full pull-down calls
 * onRefresh, and binding the last row pages in more through requestPage using minId. Local read
 * and deleted flags hide deleted server rows and drive unread dots, while the Eltetia and
 * UserAdded holders bind and act on the two row kinds.
 */
package cn.eltetia.app.client.ui.express;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.express.Express;
import cn.eltetia.app.client.model.express.ExpressListRequestEntity;
import cn.eltetia.app.client.model.express.ExpressListResponseEntity;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryCursor;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.provider.expressread.ExpressReadColumns;
import cn.eltetia.app.client.provider.expressread.ExpressReadContentValues;
import cn.eltetia.app.client.provider.expressread.ExpressReadCursor;
import cn.eltetia.app.client.provider.expressread.ExpressReadSelection;
import cn.eltetia.app.client.ui.home.SearchActivity;
import cn.eltetia.app.client.utils.CompanySuggestions;
import cn.eltetia.app.client.utils.Logos;
import cn.eltetia.app.client.widget.LoadingIndicator;
import cn.eltetia.app.client.widget.OverdragListView;
import cn.eltetia.lib.base.BaseFragment;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.DateUtil;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.StringUtil;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The loader callbacks serve only the local query cursor; server data arrives through requestPage.
 */
public class ExpressListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {


	@InjectView(R.id.list)
	OverdragListView mListView;
	@InjectView(R.id.empty)
	View mEmptyView;
	@InjectView(R.id.current_section)
	TextView mCurrentSection;
	@InjectView(R.id.loading_indicator)
	LoadingIndicator mLoadingIndicator;
	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.back)
	LinearLayout back;
	private Adapter adapter;
	private ActionMode actionMode;
	/**
	 * Paging cursor for the next request. Refresh sends 0 instead. After a response it holds the
	 * smallest express id of a full page, or -1 when no more pages are expected, and 0 while a page
	 * is in flight. getView only asks for more while it is above 0.
	 */
	private long minId;
	private static final String EVENT_NEW_EXPRESS = "express#new";
	private static final int LD_EXPRESS_SEARCH = 0;
	private TextView actionModeTextView;
	private ContentObserver mReadObserver;
	/**
	 * These timestamps are used only to log request-to-response and response-to-render durations.
	 */
	long requestStartTime;
	long responseTime;
	long renderTime;

	// fragment_express_list.xml Scan响应事件
	@OnClick(R.id.scan_image)
	protected void onScanClicked() {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		intent.putExtra("scan", true);
		startActivity(intent);
		MobclickAgent.onEvent(getActivity(), "click_scan_btn");
	}

	@OnClick(R.id.search)
	void onSearchClick() {
		startActivity(new Intent(getActivity(), SearchActivity.class));
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_express_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Injection must come first, because every listener set up below reads the injected
		// fields.
		ButterKnife.inject(this, view);
		// 给标题赋值
		title.setText(getString(R.string.get_express));
		back.setVisibility(View.GONE);
		// The list reports the pull scale while overdragged; a release at scale 1 or more counts
		// as a full pull.
		mListView.setOverdragListener(new OverdragListView.OverdragListener() {
			float scale;

			@Override
			public void onOverdrag(float s) {
				mLoadingIndicator.setStatus(LoadingIndicator.STATUS_PULLING);
				scale = s;
				mLoadingIndicator.setPullingScale(s);
			}

			@Override
			public void onOverdragRelease() {
				// A short pull resets the indicator at once and ends any open action mode. A full
				// pull starts a refresh, and its completion resets the indicator after a delay.
				if (scale >= 1) {
					onRefresh();
				} else {
					mLoadingIndicator.setPullingScale(0);
					mLoadingIndicator.setStatus(LoadingIndicator.STATUS_FINISHED);
					if (actionMode != null) {
						actionMode.finish();
						actionModeTextView = null;
					}
				}
			}
		});

		// isEnabled disables section headers, so clicks reach here only for Express rows and
		// ExpressQuery rows.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Server rows open the detail screen. The analytics event depends on whether the
				// parcel is received and, if not, whether invalidateData attached a local query to
				// it by tracking number.
				if (item instanceof Express) {
					final Intent intent = new Intent(getActivity(), ExpressSdyDetailActivity.class);

					intent.putExtra(ExpressSdyDetailActivity.EXTRA_EXPRESS, (Serializable) item);
					startActivity(intent);
					if (isReceived((Express) item)) {
						MobclickAgent.onEvent(getActivity(),
								"investment_has_been_receiving_express_courier_to_click_into_the_details_page");
					} else {
						if (((Express) item).expressQuery != null)
							MobclickAgent.onEvent(getActivity(),
									"manually_add_express_courier_easy_to_input_taking_express_click_enter_details_page");
						else
							MobclickAgent.onEvent(getActivity(),
									"direct_input_to_be_taking_express_courier_to_click_into_the_details_page");
					}
				} else {
					// Rows that are not Express are the local ExpressQuery objects. Their event
					// tells apart not-found, not-yet-taken and taken queries.
					Intent intent = new Intent(getActivity(), ExpressProcessDetailActivity.class);
					intent.putExtra(ExpressProcessDetailActivity.EXPRESS_QUERY, (Serializable) item);
					startActivity(intent);
					ExpressQuery mExpressQuery;
					if (item instanceof Express) {
						Express mExpress = (Express) item;
						mExpressQuery = mExpress.expressQuery;
					} else {
						mExpressQuery = (ExpressQuery) item;
					}
					if (getString(R.string.express_not_found_result).equals(mExpressQuery.stage)) {
						MobclickAgent
								.onEvent(getActivity(),
										"query_without_result_to_be_receiving_express_click_enter_details_page");
					} else if (!mExpressQuery.taken) {
						MobclickAgent
								.onEvent(getActivity(),
										"query_has_to_accept_the_goods_logistics_express_click_enter_details_page");
					} else {
						MobclickAgent
								.onEvent(getActivity(),
										"no_input_has_been_receiving_express_courier_to_click_into_the_details_page");
					}
				}
			}
		});

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The adapter is assigned only after this listener is set, so scroll callbacks
				// before setAdapter do nothing.
				if (adapter != null) {
					updateCurrentSection();

					// When the row after the first visible one is a header, the pinned label is
					// shifted up by the overlap, so the next header appears to push it off.
					// Example: a label 40 px tall with the first child's bottom at 25 px gets a
					// translation of -15. A bottom at 41 or more leaves the translation unchanged.
					if (firstVisibleItem >= 0 && adapter.getCount() > firstVisibleItem + 1 && adapter
							.getItemViewType(firstVisibleItem + 1) == Adapter.SECTION_HEADER) {
						final View firstChild = view.getChildAt(0);
						int bottom = firstChild.getBottom();
						if (bottom <= mCurrentSection.getHeight()) {
							mCurrentSection.setTranslationY(bottom - mCurrentSection.getHeight());
						}
					} else {
						mCurrentSection.setTranslationY(0);
					}

					if (firstVisibleItem >= 0) {
						mCurrentSection.setVisibility(View.VISIBLE);
					} else {
						mCurrentSection.setVisibility(View.GONE);
					}
				}
			}

			private View getViewAtPosition(AbsListView listView, int pos) {
				final int firstListItemPosition = listView.getFirstVisiblePosition();
				final int lastListItemPosition = firstListItemPosition + listView.getChildCount();
				View v;
				if (pos < firstListItemPosition || pos > lastListItemPosition) {
					v = listView.getAdapter().getView(pos, null, listView);
				} else {
					final int childIndex = pos - firstListItemPosition;
					v = listView.getChildAt(childIndex);
				}

				return v;
			}
		});

		// The new adapter starts with no items, so the empty view shows until the first page or
		// cursor arrives.
		mListView.setAdapter(adapter = new Adapter());
		mListView.setEmptyView(mEmptyView);
	}

	/**
	 * Sets the pinned label to the text of the last header at or before the first visible
	 * position, scanning from 0, and blanks it when the list has no rows. Example: headers at 0
	 * and 4 with first visible position 6 give the text of the header at 4.
	 */
	private void updateCurrentSection() {
		if (adapter != null && mCurrentSection != null) {
			final int firstVisibleItem = mListView.getFirstVisiblePosition();
			if (mListView.getCount() == 0) {
				mCurrentSection.setText("");
			} else if (firstVisibleItem >= 0) {
				for (int i = 0; i <= firstVisibleItem; ++i) {
					if (adapter.getCount() > i && adapter.getItemViewType(i) == Adapter.SECTION_HEADER) {
						mCurrentSection.setText(String.valueOf(adapter.getItem(i)));
					}
				}
			}
		}
	}

	/**
	 * onRefreshComplete posts this with a 500 ms delay. requestPage removes any pending run, so an
	 * earlier completion cannot mark the indicator finished while a newer request is loading.
	 */
	private Runnable mLoadingCompleteTask = new Runnable() {
		@Override
		public void run() {
			mLoadingIndicator.setStatus(LoadingIndicator.STATUS_FINISHED);
			mLoadingIndicator.setPullingScale(0f);
		}
	};

	private void onRefresh() {
		mLoadingIndicator.setStatus(LoadingIndicator.STATUS_LOADING);
		requestPage(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posting defers the first refresh to the list view's message queue rather than running it
		// inside onActivityCreated.
		mListView.post(new Runnable() {

			@Override
			public void run() {
				mLoadingIndicator.setStatus(LoadingIndicator.STATUS_LOADING);
				requestPage(true);
			}
		});

		// Starts loading the local queries; onLoadFinished passes each resulting cursor to the
		// adapter.
		getLoaderManager().initLoader(LD_EXPRESS_SEARCH, null, this);

		// Read and deleted flags live under this URI, so a change there rebinds the visible rows
		// and their unread dots. Hidden rows are only filtered again when invalidateData runs. The
		// observer goes with the view in onDestroyView.
		getActivity().getContentResolver().registerContentObserver(ExpressReadColumns.CONTENT_URI, true,
				mReadObserver = new ContentObserver(new Handler()) {

					@Override
					public void onChange(boolean selfChange) {
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	/**
	 * Sends a GET for the user's expresses with minId 0 on refresh, or the stored paging cursor
	 * otherwise. Paging sets minId to 0 before sending, which stops getView from issuing a second
	 * request while this one is pending.
	 */
	void requestPage(final boolean refresh) {
		requestStartTime = System.currentTimeMillis();
		mListView.removeCallbacks(mLoadingCompleteTask);
		ExpressListRequestEntity req = new ExpressListRequestEntity();
		req.setMobile(ClientUserInfoManager.getInstance().getUserInfo().getMobile());
		req.setMinId(refresh ? 0L : minId);
		if (!refresh) {
			minId = 0L;
		}

		new ResponseRequest.Builder<>(this,
				new TypeReference<BaseResponseInfo<ExpressListResponseEntity>>() {
				}, Hosts.resolve("/yzapp/my_express"), Request.Method.GET)
				.setListener(new ResponseListener<ExpressListResponseEntity>() {
					@Override
					public void onResponse(BaseResponseInfo<ExpressListResponseEntity> result) {
						responseTime = System.currentTimeMillis();
						LogUtil.i("---1--- : " + (responseTime - requestStartTime));
						onRefreshComplete();
						final ExpressListResponseEntity data = result.getData();
						// A non-empty page replaces the list on refresh and is appended otherwise.
						// A page of 10 or more sets the next minId to its smallest express id; for
						// example, ids 57 down to 48 give 48. A shorter page means no more pages,
						// so minId becomes -1.
						if (data != null && data.getExpresses() != null && data.getExpresses().size() > 0) {
							if (refresh) {
								adapter.swapExpresses(data.getExpresses());
							} else {
								adapter.appendExpresses(data.getExpresses());
							}

							if (data.getExpresses().size() >= 10) {
								minId = Long.MAX_VALUE;
								for (Express e : data.getExpresses()) {
									if (minId > e.getExpressId()) {
										minId = e.getExpressId();
									}
								}
							} else {
								minId = -1L;
							}
						} else {
							// A refresh without expresses clears the ones shown before.
							if (refresh) {
								adapter.swapExpresses(new ArrayList<Express>());
							}
							minId = -1L;
						}
					}
				}).setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A failed request still ends the pull-to-refresh state. A failed page puts
						// its minId back, so the next bind of the last row asks for the same page
						// again.
						if (!refresh) {
							minId = req.getMinId();
						}
						onRefreshComplete();
					}
				}).setRequestInfo(req).execute();
	}

	/**
	 * Runs on both success and failure: it ends any open action mode and schedules the indicator
	 * reset.
	 */
	private void onRefreshComplete() {
		if (actionMode != null) {
			actionMode.finish();
			actionModeTextView = null;
		}
		mListView.postDelayed(mLoadingCompleteTask, 500);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This pairs with the registration made in onActivityCreated.
		getActivity().getContentResolver().unregisterContentObserver(mReadObserver);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Selects local query rows for the logged-in user's id, or user 0 when logged out.
		// invalidateData and the delete handlers use the same 0 fallback.
		final CursorLoader loader = new CursorLoader(getActivity());
		int user = 0;
		if (ClientUserInfoManager.getInstance().isLogin()) {
			user = ClientUserInfoManager.getInstance().getUserInfo().getId();
		}
		ExpressQuerySelection sel = new ExpressQuerySelection().user(user);
		loader.setUri(sel.uri());
		loader.setSelection(sel.sel());
		loader.setSelectionArgs(sel.args());
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Every new cursor triggers a full rebuild of the items.
		adapter.swapExpressQueries(data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// A null cursor drops the local queries, so only server expresses remain after the
		// rebuild.
		adapter.swapExpressQueries(null);
	}

	// Statuses 4 to 11 count as received
	private boolean isReceived(Express e) {
		switch (e.getStatus()) {
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			return true;
		}

		return false;
	}

	/**
	 * items holds CharSequence headers, Express rows and ExpressQuery rows. getItemViewType tells
	 * them apart by runtime type and casts anything else to ExpressQuery, so no other type may be
	 * added.
	 */
	class Adapter extends BaseAdapter {

		final LayoutInflater inflater;
		/**
		 * Holds the accumulated server expresses in page order. swapExpresses and appendExpresses
		 * both change this one list.
		 */
		final List<Express> expresses;
		private List<Object> items;
		private static final int SECTION_HEADER = 0;
		private static final int USER_ADDED = 1;
		private static final int USER_ADDED_TAKEN = 2;
		private static final int ELTETIA = 3;
		private static final int ELTETIA_TAKEN = 4;
		private ExpressQueryCursor expressQueries;

		Adapter() {
			inflater = LayoutInflater.from(ExpressListFragment.this.getActivity());
			expresses = new ArrayList<Express>();
		}

		/**
		 * The entries are copied into the held list, so the caller's list object is not kept.
		 */
		public void swapExpresses(List<Express> expresses) {
			this.expresses.clear();
			this.expresses.addAll(expresses);
			invalidateData();
		}

		public void swapExpressQueries(Cursor data) {
			if (data != null) {
				expressQueries = new ExpressQueryCursor(data);
			} else {
				expressQueries = null;
			}

			invalidateData();
		}

		public void appendExpresses(List<Express> expresses) {
			this.expresses.addAll(expresses);
			invalidateData();
		}

		/**
		 * Rebuilds items in two sections. A local query whose tracking number equals an express's
		 * bar code is attached to that express and not listed on its own. Section one holds
		 * unreceived, undeleted expresses and then untaken queries, under a header with their
		 * count. Section two holds received expresses and then taken queries. Example: 3
		 * unreceived expresses and 1 untaken query give a header at 0 counting 4, so position is
		 * 5. Two received expresses then get a header inserted at 5 counting 2, giving 8 items.
		 */
		private void invalidateData() {
			final List<Object> items = new ArrayList<Object>();
			// process user added express
			int userId = 0;
			if (ClientUserInfoManager.getInstance().isLogin()) {
				userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
			}
			// This cursor covers this user's read-state rows flagged deleted. isDeleted rescans it
			// for every express, and it is closed at the end of the rebuild.
			ExpressReadCursor cur =
					new ExpressReadSelection().userId(userId).and().deleted(true)
							.query(ExpressListFragment.this.getActivity().getContentResolver());
			List<ExpressQuery> queries = null;
			if (expressQueries != null && expressQueries.getCount() > 0) {
				queries = new ArrayList<ExpressQuery>();
				final ExpressQueryCursor c = expressQueries;
				// Rewinds first, because the cursor kept from the loader may have been left at any
				// position by an earlier rebuild.
				c.moveToPosition(-1);
				while (c.moveToNext()) {
					final ExpressQuery q =
							new ExpressQuery(c.getId(), c.getCompanyCode(), c.getTrackingNumber(), c.getStage(),
									c.getDate(), c.getRemark(), formalize(c.getTaken()), formalize(c.getRead()));

					boolean match = false;
					// The first express with a matching bar code takes the query, and the scan
					// stops there.
					for (Express e : expresses) {
						if (StringUtil.equal(q.trackingNumber, e.getBarCode())) {
							e.expressQuery = q;
							match = true;
							break;
						}
					}

					if (!match) {
						queries.add(q);
					}
				}
			}

			// item is not received
			for (Express e : expresses) {
				if (!isReceived(e)) {
					if (!isDeleted(e, cur)) {
						items.add(e);
					}
				}
			}

			if (queries != null) {
				for (ExpressQuery q : queries) {
					if (!q.taken) {
						items.add(q);
					}
				}
			}

			if (items.size() > 0) {
				items.add(0, getString(R.string.non_received_expresses, items.size()));
			}

			// item is received
			// items.size is a marker indicates where to put the section header
			final int position = items.size();
			for (Express e : expresses) {
				if (isReceived(e)) {

					if (!isDeleted(e, cur)) {
						items.add(e);
					}
				}
			}
			if (queries != null) {
				for (ExpressQuery q : queries) {
					if (q.taken) {
						items.add(q);
					}
				}
			}
			// The received header is inserted only when rows were added after position, so an
			// empty section gets no header.
			if (items.size() > position) {
				items.add(position, getString(R.string.received_expresses, items.size() - position));
			}
			cur.close();
			// The finished list replaces the old one in a single assignment before notifying, so
			// getView never sees a partly built list.
			this.items = items;
			notifyDataSetChanged();
			updateCurrentSection();

			renderTime = System.currentTimeMillis();
			LogUtil.i("---2--- : " + (renderTime - responseTime));
		}

		/**
		 * Compares each deleted row's express id with the express; an empty cursor means nothing
		 * is deleted.
		 */
		private boolean isDeleted(Express e, ExpressReadCursor cur) {
			cur.moveToPosition(-1);
			while (cur.moveToNext()) {
				if (cur.getExpressId().longValue() == e.getExpressId()) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Treats a missing Boolean column value as false.
		 */
		private boolean formalize(Boolean value) {
			return value == null ? false : value.booleanValue();
		}

		@Override
		public int getViewTypeCount() {
			// ListView requires every value returned by getItemViewType to be below this count;
			// the five type constants run from 0 to 4.
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			final Object item = getItem(position);
			if (item instanceof CharSequence) {
				return SECTION_HEADER;
			} else if (item instanceof Express) {
				return isReceived((Express) item) ? ELTETIA_TAKEN : ELTETIA;
			} else {
				return ((ExpressQuery) item).taken ? USER_ADDED_TAKEN : USER_ADDED;
			}
		}

		@Override
		public boolean isEnabled(int position) {
			// Headers are not clickable, which also keeps them out of onItemClick.
			return getItemViewType(position) != SECTION_HEADER;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change each time items is rebuilt.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// ListView passes a recycled view only for the same view type, so a non-null
			// convertView already has the matching layout and holder tag.
			if (convertView == null) {
				convertView = newView(getItemViewType(position), parent);
			}

			bindView(position, convertView);

			// Binding the last row triggers loading the next page. It stops once minId is -1.
			// Repeated binds of that row before the response arrives start no more requests, as
			// minId is 0 while the page is in flight.
			if (position == getCount() - 1 && minId > 0) {
				requestPage(false);
			}

			return convertView;
		}

		/**
		 * Inflates the layout for a type and tags row views with a holder that binds their
		 * subviews once. Header views get no tag, so the header layout's root must be a TextView,
		 * because bindView casts it to one.
		 */
		public View newView(int viewType, ViewGroup parent) {
			View v = null;
			switch (viewType) {
			case SECTION_HEADER:
				v = inflater.inflate(R.layout.list_item_express_section_header, parent, false);
				break;
			case USER_ADDED:
				v = inflater.inflate(R.layout.list_item_express_user_added, parent, false);
				v.setTag(new UserAdded(v));
				break;
			case ELTETIA:
				v = inflater.inflate(R.layout.list_item_express, parent, false);
				v.setTag(new Eltetia(v));
				break;
			case USER_ADDED_TAKEN:
				v = inflater.inflate(R.layout.list_item_express_user_added_taken, parent, false);
				v.setTag(new UserAdded(v));
				break;
			case ELTETIA_TAKEN:
				v = inflater.inflate(R.layout.list_item_express_taken, parent, false);
				v.setTag(new Eltetia(v));
				break;

			}

			return v;
		}

		/**
		 * Dispatches on the same type as newView, so each tag cast matches the holder created for
		 * that layout.
		 */
		public void bindView(int position, View view) {
			switch (getItemViewType(position)) {
			case SECTION_HEADER:
				((TextView) view).setText((String) getItem(position));
				break;
			case USER_ADDED:
				((UserAdded) view.getTag()).setExpressQuery((ExpressQuery) getItem(position));
				break;
			case USER_ADDED_TAKEN:
				((UserAdded) view.getTag()).setExpressQuery((ExpressQuery) getItem(position));
				break;
			case ELTETIA:
				((Eltetia) view.getTag()).setExpress((Express) getItem(position));
				break;
			case ELTETIA_TAKEN:
				((Eltetia) view.getTag()).setExpress((Express) getItem(position));
				break;
			}
		}
	}

	/**
	 * Binds a server express row, for both the unreceived and received layouts, and handles its
	 * delete action.
	 */
	class Eltetia {

		final Context context;

		private static final int HOUR = 60 * 60 * 1000;
		final DateFormat kDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		@InjectView(R.id.dot)
		ImageView dotView;
		@InjectView(R.id.logo)
		ImageView logoView;
		@InjectView(R.id.title)
		TextView titleView;
		@InjectView(R.id.message)
		TextView messageView;
		@InjectView(R.id.time)
		TextView timeView;
		@InjectView(R.id.small_icon)
		ImageView iconView;
		@InjectView(R.id.lay_parent)
		@Optional
		LinearLayout parentView;
		private Express e;

		public Eltetia(View itemView) {
			context = itemView.getContext();
			ButterKnife.inject(this, itemView);
		}

		/**
		 * The title comes from the attached local query when there is one: the company short name
		 * plus the tracking number, replaced by the remark when it is non-empty. Otherwise the
		 * title is the app name plus the bar code. Server times are in seconds and are multiplied
		 * by 1000 for the millisecond formatters, so 90 becomes 90000.
		 */
		public void setExpress(Express e) {
			this.e = e;

			if (e.expressQuery != null) {
				logoView.setImageResource(Logos.getLogoResId(getActivity(), e.expressQuery.companyCode, R.drawable.icon_sdy));
				CompanySuggestions.Company com = CompanySuggestions.getCompanyByCode(e.expressQuery.companyCode);
				if (com != null) {
					titleView.setText(com.shortName + " " + e.expressQuery.trackingNumber);
				} else {
					titleView.setText(e.expressQuery.trackingNumber);
				}

				if (e.expressQuery.remark != null && e.expressQuery.remark.length() != 0) {
					titleView.setText(e.expressQuery.remark);
				}
			} else {
				titleView.setText(context.getString(R.string.eltetia) + " " + e.getBarCode());
				logoView.setImageResource(R.drawable.icon_sdy);
			}

			// Received rows show a relative and an absolute take time, with a string chosen by
			// status: 4, 5, 8 and 11 use the taken-by-user text, 6 and 7 the courier text, and 9
			// and 10 one string each.
			if (isReceived(e)) {
				switch (e.getStatus()) {
				case 4:
				case 5:
				case 8:
				case 11:
					messageView.setText(DateUtil.formatHumanly(getActivity(), e.getTakeTime() * 1000L) + "   "
							+ context.getString(R.string.express_taken_by_user, kDateFormat.format(e.getTakeTime() * 1000L)));
					break;
				case 6:
				case 7:
					messageView.setText(DateUtil.formatHumanly(getActivity(), e.getTakeTime() * 1000L) + "   "
							+ context.getString(R.string.express_taken_by_courier, kDateFormat.format(e.getTakeTime() * 1000L)));
					break;
				case 9:
					messageView.setText(DateUtil.formatHumanly(getActivity(), e.getTakeTime() * 1000L) + "   "
							+ context.getString(R.string.express_taken_by_zhishou_keep, kDateFormat.format(e.getTakeTime() * 1000L)));
					break;
				case 10:
					messageView.setText(DateUtil.formatHumanly(getActivity(), e.getTakeTime() * 1000L) + "   "
							+ context.getString(R.string.express_taken_by_zhishou_wuye, kDateFormat.format(e.getTakeTime() * 1000L)));
					break;
				default:
					messageView.setText(context.getString(R.string.express_item_message_noaddr, e.getOpenCode()));
					break;
				}

				// Received rows are grayed out, and their separate time view is hidden because the
				// message already carries the time.
				messageView.setTextColor(context.getResources().getColor(R.color.TextColorGray));

				iconView.setImageResource(R.drawable.icon_eltetia_small_gray);

				timeView.setVisibility(View.GONE);

				parentView.setBackgroundResource(R.color.bg_gray_new);
			} else {
				timeView.setText(DateUtil.formatHumanly(getActivity(), e.getSendTime() * 1000L));
				messageView.setText(context.getString(R.string.express_item_message_noaddr, e.getOpenCode()));
				iconView.setImageResource(R.drawable.icon_eltetia_small_color);
				timeView.setVisibility(View.VISIBLE);
			}

			// The read flag is looked up by express id alone. The dot is hidden once the express
			// is read or when the parcel is received.
			if (dotView != null) {
				boolean read = false;
				final ExpressReadCursor cur =
						new ExpressReadSelection().expressId(e.getExpressId()).query(
								getActivity().getContentResolver());
				if (cur.moveToFirst()) {
					read = cur.getRead() != null && cur.getRead().booleanValue();
				}

				cur.close();

				dotView.setVisibility(read || isReceived(e) ? View.GONE : View.VISIBLE);
			}
		}

		/**
		 * Marks this express deleted for the user, updating the read-state row when one exists for
		 * this user and express and inserting one otherwise. The rebuild that follows drops the
		 * row, because invalidateData skips expresses with a deleted row.
		 */
		@OnClick(R.id.delete)
		@Optional
		void onDeleteClick() {
			int userId = 0;
			if (ClientUserInfoManager.getInstance().isLogin()) {
				userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
			}

			final ExpressReadContentValues values =
					new ExpressReadContentValues().putExpressId(e.getExpressId()).putUserId(userId).putDeleted(true);
			final ExpressReadSelection sel = new ExpressReadSelection().userId(userId).and().expressId(e.getExpressId());
			final ExpressReadCursor cur = sel.query(getActivity().getContentResolver());
			if (cur.getCount() > 0) {
				values.update(getActivity().getContentResolver(), sel);
			} else {
				values.insert(getActivity().getContentResolver());
			}
			cur.close();
			if (isReceived(e)) {
				MobclickAgent.onEvent(getActivity(), "investment_has_been_receiving_express_courier_easy_sliding_delete");
			}
			adapter.invalidateData();
		}
	}

	/**
	 * Binds a local user-entered query row, for both the untaken and taken layouts, and handles
	 * its delete and mark-taken actions.
	 */
	class UserAdded {

		@InjectView(R.id.dot)
		@Optional
		ImageView dotView;
		@InjectView(R.id.logo)
		ImageView logoView;
		@InjectView(R.id.title)
		TextView titleView;
		@InjectView(R.id.message)
		TextView messageView;
		@InjectView(R.id.time)
		TextView timeView;

		private ExpressQuery q;

		public UserAdded(View itemView) {
			ButterKnife.inject(this, itemView);
		}

		/**
		 * The title follows the same company, tracking number and remark rules as server rows.
		 * Taken rows put the time into the message and hide timeView, while untaken rows show the
		 * stage text. The dot is made INVISIBLE rather than GONE, so it keeps its space.
		 */
		public void setExpressQuery(ExpressQuery q) {
			this.q = q;
			logoView.setImageResource(Logos.getLogoResId(ExpressListFragment.this.getActivity(), q.companyCode, R.drawable.icon_sdy));
			final CompanySuggestions.Company com = CompanySuggestions.getCompanyByCode(q.companyCode);
			if (com != null) {
				titleView.setText(com.shortName + " " + q.trackingNumber);
			} else {
				titleView.setText(q.trackingNumber);
			}
			if (q.remark != null && q.remark.length() != 0) {
				titleView.setText(q.remark);
			}
			timeView.setText(DateUtil.formatHumanly(ExpressListFragment.this.getActivity(), q.time));

			if (q.taken) {
				timeView.setVisibility(View.GONE);
				messageView.setText(DateUtil.formatHumanly(ExpressListFragment.this.getActivity(), q.time) + "   "
						+ getString(R.string.express_taken_by_user));
			} else {
				timeView.setVisibility(View.VISIBLE);
				messageView.setText(q.stage);
			}

			if (dotView != null) {
				dotView.setVisibility(q.read || q.taken ? View.INVISIBLE : View.VISIBLE);
			}
		}

		/**
		 * Deletes the matching local query rows by user, company and tracking number. The adapter
		 * is not touched here; the row goes away only when onLoadFinished hands the adapter a new
		 * cursor.
		 */
		@OnClick(R.id.delete)
		@Optional
		void onDeleteClick() {
			int userId = 0;
			if (ClientUserInfoManager.getInstance().isLogin()) {
				userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
			}

			new ExpressQuerySelection().user(userId).and().companyCode(q.companyCode).and()
					.trackingNumber(q.trackingNumber).delete(ExpressListFragment.this.getActivity().getContentResolver());
			if (getString(R.string.express_not_found_result).equals(q.stage)) {
				MobclickAgent.onEvent(getActivity(), "query_without_result_to_be_receiving_express_sliding_delete");
			} else if (!q.taken) {
				MobclickAgent.onEvent(getActivity(), "query_has_to_be_receiving_express_logistics_sliding_delete");
			} else {
				MobclickAgent.onEvent(getActivity(), "no_input_has_been_receiving_express_courier_easy_sliding_delete");
			}
		}

		/**
		 * Sets taken on the matching local rows. The row moves to the received section once the
		 * loader delivers the updated cursor and the items are rebuilt.
		 */
		@OnClick(R.id.mark_taken)
		@Optional
		void onMarkTakenClick() {
			int userId = 0;
			if (ClientUserInfoManager.getInstance().isLogin()) {
				userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
			}
			final ExpressQuerySelection sel =
					new ExpressQuerySelection().user(userId).and().companyCode(q.companyCode).and()
							.trackingNumber(q.trackingNumber);

			new ExpressQueryContentValues().putTaken(true).update(getActivity().getContentResolver(), sel);
			MobclickAgent.onEvent(getActivity(), "query_has_to_be_receiving_express_logistics_sliding_is classified_to_the_receipt_of_goods");
		}
	}
}
