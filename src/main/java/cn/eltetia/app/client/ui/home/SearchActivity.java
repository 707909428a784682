/*
 * Lets the user type, paste or scan a parcel tracking number, asks a server which carriers match
 * it, and looks up the trace for the chosen carrier. Each text change in mEditQuery calls guess,
 * which cancels any earlier suggestion request and fetches carrier codes; the first known carrier
 * becomes the single suggestion row. Picking that row, or a carrier returned from
 * ChooseCompanyActivity, runs requestExpressTrace, which opens ExpressProcessDetailActivity on
 * status 200 and shows the not-found panel otherwise. A scanned number whose suggestions arrive
 * within a second is searched without a tap. When launched from an order detail with a sendId,
 * picking the row instead posts the number to that order and returns it to the caller.
 */
package cn.eltetia.app.client.ui.home;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.adapter.DialogBarcodeAdapter;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.express.ExpressTrace;
import cn.eltetia.app.client.model.express.Stage;
import cn.eltetia.app.client.model.send.ExpressSendAddTradeRequestEntity;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryCursor;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;
import cn.eltetia.app.client.ui.express.ExpressQuery;
import cn.eltetia.app.client.ui.scan.CaptureActivity;
import cn.eltetia.app.client.ui.send.OrderDetailsActivity;
import cn.eltetia.app.client.utils.CompanySuggestions;
import cn.eltetia.app.client.utils.StringUtil;
import cn.eltetia.app.client.widget.MyEditText;
import cn.eltetia.app.client.widget.MyEditTextListener;
import cn.eltetia.lib.http.NormalRequest;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.UrlencodedRequest;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.utils.ToastUtil;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseTitleActivity implements MyEditTextListener {

	/**
	 * Intent extra whose string is put into the query field in onCreate.
	 */
	public static final String EXTRA_TRACKING_NUMBER = "tracking_number";
	/**
	 * With a non-empty sendId, this flag sends suggestion clicks to addTrade instead of a search;
	 * it also makes showNoData just hide the status panel.
	 */
	private boolean isFromDetail;

	public static final String EXTRA_ISFROM_SDY = "isFromSDY";
	/**
	 * Set from EXTRA_ISFROM_SDY; blocks focusing the query field and switches the not-found panel
	 * to its shorter message.
	 */
	private boolean isFromSDY;

	/**
	 * When this extra is true, onCreate opens the scanner at once.
	 */
	public static final String EXTRA_SCAN = "scan";


	@InjectView(R.id.query)
	MyEditText mEditQuery;

	@InjectView(R.id.suggestions)
	ListView mSuggestionList;

	@InjectView(R.id.choose_company)
	TextView mChooseCompany;

	@InjectView(R.id.addto_list)
	TextView mAddtoList;

	@InjectView(R.id.progress_container)
	LinearLayout mProgressContainer;
	@InjectView(R.id.progress)
	ProgressBar mProgress;
	@InjectView(R.id.message_second)
	TextView mMessageSecond;
	@InjectView(R.id.empty_title)
	TextView mEmptyTitle;
	@InjectView(R.id.message_first)
	TextView mMessageFirst;


	private SuggestionAdapter mSuggestionAdapter;
	/**
	 * Last carrier chosen, set by a suggestion click, the chooser result or an auto-search;
	 * onAddtoListClick saves the number under it.
	 */
	private CompanySuggestions.Company mCompany;

	/**
	 * Uptime at which the latest guess started; each new guess overwrites it, so the one-second
	 * auto-search window counts from the newest text change.
	 */
	public long mGuessingStartTime;
	/**
	 * Created in onCreate and stopped in onDestroy; carries only the suggestion requests made by
	 * guess.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Set just before a scanned barcode is written into the field; the resulting text change
	 * passes it to guess as autoSearch and then clears it, so only that change can auto-search.
	 */
	private boolean mFromScanning;
	private ClipboardManager mClipboard;
	private String sendId;

	/**
	 * Shared tag so cancelAll drops only suggestion requests.
	 */
	private static final Object SUGGUSTION_QUERY_TAG = new Object();

	/**
	 * Request codes that onActivityResult uses to tell the chooser, scanner and detail-page
	 * results apart.
	 */
	private static final int REQUEST_CHOOSE_COMPANY = 0x0;
	private static final int REQUEST_SCAN = 0x01;
	private static final int SEARCH = 0x2;
	private static final DateFormat kFullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before the setText below, since that text change can start a guess
		// that adds to this queue.
		mRequestQueue = Volley.newRequestQueue(this);


		setContentView(R.layout.activity_search);
		setTitleText(R.string.title_activity_search);
		// The adapter is set before the query text so guess's callbacks always have an adapter to
		// fill.
		mSuggestionList.setAdapter(mSuggestionAdapter = new SuggestionAdapter());
		mEditQuery.setText(getIntent().getStringExtra(EXTRA_TRACKING_NUMBER));
		mEditQuery.setMyEditTextListener(this);
		sendId = getIntent().getStringExtra("sendId");
		isFromDetail = getIntent().getBooleanExtra("isFromDetail",false);

		isFromSDY = getIntent().getBooleanExtra(EXTRA_ISFROM_SDY,false);

		//扫描
		if (getIntent().getBooleanExtra(EXTRA_SCAN,false)){
			// The scan result comes back through onActivityResult under REQUEST_SCAN.
			onScanClicked();
		}

		if(isFromSDY) {
			// Only keyboard editing is blocked; the field can still change through setText after a
			// scan.
			mEditQuery.setFocusable(false);
			mEditQuery.setFocusableInTouchMode(false);
		}
	}


	@OnTextChanged(R.id.query)
	void onTrackingNumberChanged(CharSequence trackingNumber) {
		// Any edit re-enables the add-to-list button that onSearchResult disables, since the new
		// number has not been saved yet.
		mAddtoList.setText(R.string.action_addto_list);
		mAddtoList.setEnabled(true);
		if (!TextUtils.isEmpty(trackingNumber)) {
			// mFromScanning is consumed by this one change, then reset.
			guess(trackingNumber, mFromScanning);
			mFromScanning = false;

		} else {
			// Empty text hides the carrier chooser and the status panel.
			mChooseCompany.setVisibility(View.GONE);
			showData();

		}

	}

	@OnClick(R.id.clear)
	void onClearClick() {
		mEditQuery.setText(null);
	}

	private void guess(final CharSequence trackingNumber, final boolean autoSearch) {
		mGuessingStartTime = SystemClock.uptimeMillis();
		// Cancelling first keeps a slower response for older text from replacing the suggestions
		// for the current text.
		mRequestQueue.cancelAll(SUGGUSTION_QUERY_TAG);
		// The number is appended as the num query parameter, e.g. 1234 gives
		// .../autonumber/auto?num=1234.
		mRequestQueue.add(new JsonArrayRequest(
				Uri.parse(Hosts.resolveQuery("/autonumber/auto"))
						.buildUpon()
						.appendQueryParameter("num", trackingNumber.toString())
						.toString(), new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {

				// Elements lacking comCode or naming a carrier that CompanySuggestions does not
				// know are dropped; order is kept, so list.get(0) is the server's first known
				// match.
				List<CompanySuggestions.Company> list = new ArrayList<CompanySuggestions.Company>(response.length());
				for (int i = 0; i < response.length(); i++) {
					JSONObject companyJson = response.optJSONObject(i);

					if (companyJson != null && companyJson.has("comCode")) {
						CompanySuggestions.Company company = CompanySuggestions.getCompanyByCode(companyJson.optString("comCode"));
						if (company != null) {
							list.add(company);
						}
					}
				}
				showData();
				mSuggestionAdapter.swapData(list);
				mChooseCompany.setVisibility(View.VISIBLE);
				// Example: guess starts at uptime 5000 and the response lands at 5800, so the
				// first carrier is searched; landing at 6200 only shows the suggestion.
				if (autoSearch && list.size() > 0 &&
						SystemClock.uptimeMillis() < mGuessingStartTime + 1000) {
					performSearch(mCompany = list.get(0), trackingNumber.toString());
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// On a network or parse error, falls back to local suggestions computed from the
				// number.
				mSuggestionAdapter.swapData(CompanySuggestions.suggestAll(String.valueOf(trackingNumber)));
				mChooseCompany.setVisibility(View.VISIBLE);
			}
		})).setTag(SUGGUSTION_QUERY_TAG);
	}

	@Override
	protected void onDestroy() {
		// Cancelling before stopping keeps queued suggestion callbacks from touching views after
		// the activity is gone.
		mRequestQueue.cancelAll(SUGGUSTION_QUERY_TAG);
		mRequestQueue.stop();
		super.onDestroy();
	}

	@OnItemClick(R.id.suggestions)
	public void onSuggestionItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The adapter shows at most one row, so this is the first suggestion.
		mCompany = (CompanySuggestions.Company) parent.getItemAtPosition(position);
		// From an order detail with a sendId, the number is attached to that order instead of
		// searched; mCompany is still recorded.
		if (!TextUtils.isEmpty(sendId)&&isFromDetail){
			addTrade(sendId,mEditQuery.getText().toString());
		}else{
			performSearch(mCompany,mEditQuery.getText().toString());
		}

	}

	private void performSearch(CompanySuggestions.Company c, String trackingNumber) {
		requestExpressTrace(trackingNumber, c.code);
	}

	@OnClick(R.id.choose_company)
	void onChooseCompanyClick() {
		Intent intent = new Intent(this, ChooseCompanyActivity.class);
		// The chooser is given an empty tracking number rather than the current query.
		intent.putExtra(ChooseCompanyActivity.TRACKINGNUMBER, "");
		startActivityForResult(intent, REQUEST_CHOOSE_COMPANY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {

			// An empty or missing barcode leaves the field unchanged.
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("PARA_BARCODE_KEY"))) {
				// The flag must be set before setText, because setText runs the text watcher
				// immediately, and that is where the flag is read.
				mFromScanning = true;
				String barcode = data.getStringExtra("PARA_BARCODE_KEY");
				mEditQuery.setText(barcode);

			}
		} else if (requestCode == REQUEST_CHOOSE_COMPANY && resultCode == RESULT_OK) {

			// The chosen carrier replaces the suggestion list as its only item and is searched
			// right away.
			mSuggestionAdapter.swapData(Arrays.asList(mCompany = (CompanySuggestions.Company) data.getSerializableExtra(ChooseCompanyActivity.RESULT_COMPANY)));
			performSearch(mCompany,mEditQuery.getText().toString());
		} else if (requestCode == SEARCH && resultCode == RESULT_OK) {
			// When the detail page returns OK, this screen closes too, with no transition
			// animation.
			finish();
			overridePendingTransition(0, 0);
		}
	}

	/**
	 * Shows at most one carrier row.
	 */
	class SuggestionAdapter extends BaseAdapter {
		List<CompanySuggestions.Company> list;

		@Override
		public int getCount() {
			// Example: three suggestions give a count of 1; a null list gives 0.
			return list == null ? 0 : Math.min(1, list.size());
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
				convertView = getLayoutInflater().inflate(R.layout.list_item_company_suggestion, parent, false);
			}
			CompanySuggestions.Company c = getItem(position);
			((TextView) convertView).setText(c.shortName + " " + mEditQuery.getText());
			return convertView;
		}

		/**
		 * Keeps the given list reference and redraws the rows.
		 */
		public void swapData(List<CompanySuggestions.Company> suggestions) {
			this.list = suggestions;
			notifyDataSetChanged();
		}
	}

	@OnClick(R.id.scan_image)
	protected void onScanClicked() {
		Intent intent = new Intent(this, CaptureActivity.class);
		// Scan type passed to CaptureActivity; the barcode comes back under PARA_BARCODE_KEY.
		intent.putExtra("PARA_SCAN_TYPE_KEY", 0x006);
		startActivityForResult(intent, REQUEST_SCAN);
		MobclickAgent.onEvent(this, "click_scan_btn");
	}

	void onSearchGo() {
		if (!TextUtils.isEmpty(mEditQuery.getText())) {

			if (mChooseCompany.getTag() == null) {
				ToastUtil.show(this, R.string.please_choose_company);

			} else {
				performSearch((CompanySuggestions.Company) mChooseCompany.getTag(), mEditQuery.getText().toString());
			}

		}
	}


	@OnClick(R.id.addto_list)
	void onAddtoListClick() {
		// Saves the current number under the last chosen carrier, then logs an analytics event.
		onSearchResult(mCompany, mEditQuery.getText().toString());
		MobclickAgent.onEvent(this, "query_results_without_express_information_and_click_the_add_express_to_track_list");
	}

	@OnClick(R.id.query)
	void onQueryClick() {
		// Logs an analytics event only when the field is clicked while the not-found panel is
		// showing.
		if (mEmptyTitle.getVisibility() == View.VISIBLE) {
			MobclickAgent.onEvent(this, "direct_investment_express_easily_details_page_hits_out_of_the_box_code");

		}
	}


	@Override
	public void onPasteClip(String clipText) {
		// A single code goes straight into the field, which starts a guess; several codes open a
		// picker; null or empty input does nothing.
		List<String> codes = StringUtil.formatBarcode(clipText);
		if (codes != null && codes.size() > 0) {
			if (codes.size() == 1) {
				mEditQuery.setText(codes.get(0));

			} else {
				showClipDialog(codes);
			}
		}

	}

	private void showNoData() {
		// Opened from an order detail, a failed lookup just hides the status panel.
		if (isFromDetail){
			mProgressContainer.setVisibility(View.GONE);
		}else {
			// Hides the keyboard so the not-found panel is visible.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditQuery.getWindowToken(), 0);
		mProgressContainer.setVisibility(View.VISIBLE);
		mMessageSecond.setVisibility(View.VISIBLE);
		mEmptyTitle.setVisibility(View.VISIBLE);
		mMessageFirst.setVisibility(View.VISIBLE);
		mMessageFirst.setText(R.string.express_not_found_first);
		mAddtoList.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.GONE);

			// This variant replaces the first message and hides the add-to-list button and the
			// second line.
			if (isFromSDY) {
				mMessageFirst.setText("请检查快递公司是否选择正确");
				mAddtoList.setVisibility(View.GONE);
				mMessageSecond.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows the spinner with a searching message and hides the not-found parts, including the
	 * add-to-list button.
	 */
	private void showSearching() {
		mProgressContainer.setVisibility(View.VISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mMessageSecond.setVisibility(View.GONE);
		mEmptyTitle.setVisibility(View.GONE);
		mMessageFirst.setVisibility(View.VISIBLE);
		mMessageFirst.setText(R.string.searching);
		mAddtoList.setVisibility(View.GONE);
	}

	private void showData() {
		mProgressContainer.setVisibility(View.GONE);
	}


	private void requestExpressTrace(final String trackingNumber, final String companyCode) {
		showSearching();
		// The carrier code and number go in as type and postid, e.g. ?type=<code>&postid=1234.
		String url = Uri.parse(Hosts.resolveQuery("/query"))
				.buildUpon()
				.appendQueryParameter("type", companyCode)
				.appendQueryParameter("postid", trackingNumber)
				.toString();

		new NormalRequest.Builder<ExpressTrace>(this, new TypeReference<ExpressTrace>() {
		},
				url, Request.Method.GET).setListener(new Response.Listener<ExpressTrace>() {
			@Override
			public void onResponse(ExpressTrace response) {
				// The status tested is the field in the parsed body, not the HTTP status.
				if (response.getStatus() == 200) {
					Intent intent = new Intent(SearchActivity.this,
							ExpressProcessDetailActivity.class);
					intent.putExtra(ExpressProcessDetailActivity.EXPRESS_QUERY, new ExpressQuery(0, companyCode, trackingNumber, null, System.currentTimeMillis(), "", false, false));
					intent.putExtra(ExpressProcessDetailActivity.ISFROMSEARCH, true);
					// Started with SEARCH so an OK result from the detail page also finishes this
					// screen.
					startActivityForResult(intent, SEARCH);
					showData();
				} else {
					showNoData();
				}


			}
		}).setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any request failure is shown the same way as a non-200 status.
				showNoData();

			}
		}).execute();


	}

	private void onSearchResult(CompanySuggestions.Company company, String trackingNumber) {

		// Does nothing unless a user is logged in.
		if (ClientUserInfoManager.getInstance().isLogin()) {
			int user = ClientUserInfoManager.getInstance().getUserInfo().getId();
			// Builds a local trace holding one stage with the not-found text, which becomes the
			// stage saved with the number.
			ExpressTrace expressTrace = new ExpressTrace();
			Stage stage = new Stage();
			stage.setContent(getString(R.string.express_not_found_result));
			List<Stage> lastPost  = new ArrayList<Stage>();
			lastPost.add(stage);
			expressTrace.setContext(lastPost);
			ExpressQueryContentValues values = new ExpressQueryContentValues()
					.putUser(user)
					.putCompanyCode(company.code)
					.putTrackingNumber(trackingNumber)
					.putRead(true);

			if (expressTrace.getCheck() > 0) {
				values.putTaken(true);
			}

			if (expressTrace.getContext() != null && expressTrace.getContext().size() > 0) {

				Stage tempStage = expressTrace.getContext().get(0);
				values.putStage(tempStage.getContent());

				long date = System.currentTimeMillis();
				values.putDate(date);

			}
			// Rows are keyed by user, carrier code and tracking number together.
			ExpressQuerySelection where = new ExpressQuerySelection().user(user).and().companyCode(company.code)
					.and().trackingNumber(trackingNumber);

			// Updates the matching row if one exists, otherwise inserts a new one.
			ExpressQueryCursor existing = where.query(getContentResolver());
			if (existing.getCount() > 0) {
				values.update(getContentResolver(), where);
			} else {
				values.putDate(System.currentTimeMillis()).insert(getContentResolver());
			}
			existing.close();

			Toast.makeText(this, getString(R.string.express_add_success), Toast.LENGTH_LONG).show();
			// The button stays disabled with the done text until the next text change resets it.
			mAddtoList.setEnabled(false);
			mAddtoList.setText(R.string.action_addto_list_done);
		}
	}


	private void showClipDialog(List<String> codes) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_barcode, null);

		builder.setView(view);
		builder.setTitle("您想粘贴哪个单号?");
		ListView lv = (ListView) view.findViewById(R.id.list);

		// The dialog is created before the item listener is set, so the listener can dismiss it.
		final AlertDialog alertDialog = builder.create();
		final DialogBarcodeAdapter dialogBarcodeAdapter = new DialogBarcodeAdapter(this, codes);
		lv.setAdapter(dialogBarcodeAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Writing the chosen code triggers a guess like any other edit.
				mEditQuery.setText(dialogBarcodeAdapter.getItem(position).toString());
				// Moves the cursor to the end of the pasted code.
				mEditQuery.setSelection(mEditQuery.length());

				alertDialog.dismiss();
			}
		});

		alertDialog.show();
	}

	private void addTrade(String id,String trackingNumber){

		ExpressSendAddTradeRequestEntity requestEntity = new ExpressSendAddTradeRequestEntity();
		requestEntity.setId(id);
		requestEntity.setBarcode(trackingNumber);

		// POSTs the request entity, url-encoded, to the order's barcode endpoint, with the order
		// id in the path.
		new UrlencodedRequest.Builder<>(this, new TypeReference<BaseResponseInfo<String>>(){}, Hosts.resolveSend("/edms/api/orders/"+id+"/barcode"), Request.Method.POST)
				.setListener(new ResponseListener<String>() {
					@Override
					public void onResponse(BaseResponseInfo<String> stringBaseResponseInfo) {
						// Only a message of exactly "success" counts; any other message leaves the
						// screen open with no feedback.
						if(stringBaseResponseInfo.getMessage().equals("success")){
							Toast.makeText(SearchActivity.this, "您已成功添加运单", Toast.LENGTH_LONG).show();
							Intent intent = new Intent();
							intent.putExtra("track",mEditQuery.getText().toString());
							// Returns the number to the caller under "track" with
							// OrderDetailsActivity.RESULT_TRAK before closing.
							setResult(OrderDetailsActivity.RESULT_TRAK,intent);
							finish();
						}
					}


				})
				.setErrorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {

						// A network failure shows a fixed toast and keeps the screen open, so the
						// user can try again.
						Toast.makeText(SearchActivity.this, "网络连接故障，请重试", Toast.LENGTH_LONG).show();

					}
				})
				.setRequestInfo(requestEntity)
				.execute();

	}

}
