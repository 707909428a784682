/*
 * Shows the tracking history of one parcel and lets the user attach a short remark to it. A screen
 * opened from an order only has a tracking number, so guess first asks a lookup endpoint for the
 * company code. Otherwise the company code comes from the passed query record. Either way
 * requestExpressTrace fetches the trace: a found trace goes to onSearchResult, which fills the
 * list and, for a signed-in user, inserts or updates the matching row in the express-query content
 * provider. A miss goes to showNotFound, from which the user may pick another company and retry
 * through onActivityResult. The remark flows (addProcessRemark, editRemark, saveRemark,
 * showRemark) read and write the remark column of that same row, keyed by user, company code and
 * tracking number.
 */
package cn.eltetia.app.client.ui.express;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.adapter.ExpressProcessAdapter;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.express.Express;
import cn.eltetia.app.client.model.express.ExpressTrace;
import cn.eltetia.app.client.model.express.Stage;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryColumns;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryCursor;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.app.client.ui.home.ChooseCompanyActivity;
import cn.eltetia.app.client.utils.CompanySuggestions;
import cn.eltetia.app.client.utils.Logos;
import cn.eltetia.lib.http.NormalRequest;
import cn.eltetia.lib.utils.LogUtil;
import cn.eltetia.lib.utils.ToastUtil;
import cn.eltetia.lib.utils.VolleyUtil;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpressProcessDetailActivity extends BaseTitleActivity {

    /**
     * Flag of the stages that initView prepends.
     */
    public static final int FLAG_SDY = 1;

    /**
     * Request code that onActivityResult checks before it reads the chosen company.
     */
    private static final int REQUEST_CHOOSE_COMPANY = 1;

    @InjectView(R.id.express_icon)
    ImageView mExpressIcon;

    @InjectView(R.id.express_company)
    TextView mExpressCompanyView;

    @InjectView(R.id.express_list)
    ListView mExpressList;

    @InjectView(R.id.progress_container)
    ViewGroup mProgressContainer;

    @InjectView(R.id.progress)
    ProgressBar mProgressBar;

    @InjectView(R.id.message)
    TextView mMessageView;

    @InjectView(R.id.express_query)
    View mQueryView;

    @InjectView(R.id.empty_title)
    TextView mEmptyTitleView;

    @InjectView(R.id.refresh)
    TextView mRefresh;

    @InjectView(R.id.add_remark)
    TextView mAddRemark;

    @InjectView(R.id.input_remark)
    EditText mInputRemark;

    @InjectView(R.id.submit)
    TextView mSubmit;

    @InjectView(R.id.edit_layout)
    LinearLayout mEditLayout;

    @InjectView(R.id.arrow)
    ImageView mArrow;

    /**
     * Intent extra key, also reused as the saved-instance-state key for mExpressQuery.
     */
    public static final String EXPRESS_QUERY = "express_query";

    /**
     * When true, a delivered trace first asks the user whether to mark the parcel as received.
     */
    public static final String ISFROMSEARCH = "form_search";

    private RequestQueue mRequestQueue;

    /**
     * The query record shown on screen; its id selects the content row that onActivityResult
     * rewrites.
     */
    private ExpressQuery mExpressQuery;

    /**
     * Set only when the extra is an Express; it enables the prepended locker stages in initView
     * and the change-company arrow.
     */
    private Express mExpress;

    /**
     * Rows behind the list adapter; initView replaces it on every successful trace.
     */
    private List<Stage> stages;

    /**
     * Re-queries the last requested pair.
     */
    @OnClick(R.id.refresh)
    void refresh() {
        requestExpressTrace(mTrackingNumber, mCompanyCode);
    }

    @OnClick(R.id.add_remark)
    void addRemark() {
        addProcessRemark();
        // A visible empty title means the trace was not found, so the analytics event names the
        // not-found page instead of the details page.
        if (mEmptyTitleView.getVisibility() == View.VISIBLE) {
            MobclickAgent.onEvent(ExpressProcessDetailActivity.this, "query_results_without_express_details_page_click_on_add_remarks");
        } else {
            MobclickAgent.onEvent(ExpressProcessDetailActivity.this, "query_logistics_shipment_details_page_click_on_add_remarks");
        }
    }

    @OnClick(R.id.submit)
    void submit() {
        editRemark();
    }

    private InputMethodManager mInputMethodManager;

    private TextWatcher mRemarkWatcher;

    /**
     * Holds the last number and company passed to requestExpressTrace, or the number and guessed
     * code in the order path.
     */
    String mTrackingNumber;

    String mCompanyCode;

    boolean isFromSearch;

    /**
     * Stored into the content row's taken column by onSearchResult; true when the trace is checked
     * and, from search, the user confirmed.
     */
    boolean isTaken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_process_detail);

        setTitleText(R.string.title_activity_express_process_detail);

        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mRequestQueue = VolleyUtil.getRequestQueue(this, null);
        // The query area stays unclickable until showNotFound enables it, so picking another
        // company is only offered after a failed lookup.
        mQueryView.setClickable(false);

        Serializable extra = getIntent().getSerializableExtra(EXPRESS_QUERY);
        isFromSearch = getIntent().getBooleanExtra(ISFROMSEARCH, false);
        // Order entry path: only a number is known, so the company is guessed and the trace
        // request starts from guess's response.
        if (getIntent().getBooleanExtra("isFromOrder", false)) {
            mTrackingNumber = getIntent().getStringExtra("trakingNumber");
            guess(mTrackingNumber);
        } else {

            // An Express extra carries its query record inside it; any other extra is cast to
            // ExpressQuery directly.
            if (extra instanceof Express) {
                mExpress = (Express) extra;
                mExpressQuery = mExpress.expressQuery;
            } else {
                mExpressQuery = (ExpressQuery) extra;
            }

            // After a restore the saved query wins over the intent, keeping a company changed in
            // onActivityResult.
            if (savedInstanceState != null) {
                mExpressQuery = (ExpressQuery) savedInstanceState.getSerializable(EXPRESS_QUERY);
            }

            mExpressIcon.setImageResource(Logos.getLogoResId(this, mExpressQuery.companyCode, R.drawable.icon_sdy));
            CompanySuggestions.Company c = CompanySuggestions.getCompanyByCode(mExpressQuery.companyCode);
            // An unknown company leaves the name empty, so the label becomes a space followed by
            // the number.
            mExpressCompanyView.setText((c == null ? "" : c.name) + " " + mExpressQuery.trackingNumber);
            requestExpressTrace(mExpressQuery.trackingNumber, mExpressQuery.companyCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXPRESS_QUERY, mExpressQuery);
    }


    @OnClick(R.id.express_query)
    void onQueryClick() {
        // Same condition that showNotFound uses to show the arrow, so taps only open the chooser
        // when the arrow is visible.
        if (mExpressQuery != null && mExpress != null) {
            Intent intent = new Intent(ExpressProcessDetailActivity.this, ChooseCompanyActivity.class);
            intent.putExtra(ChooseCompanyActivity.TRACKINGNUMBER, mTrackingNumber);
            startActivityForResult(intent, REQUEST_CHOOSE_COMPANY);
            MobclickAgent.onEvent(ExpressProcessDetailActivity.this, "query_results_without_express_details_page_click_on_the_right_arrow");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_COMPANY && resultCode == RESULT_OK) {
            // The chooser returns the possibly edited number; an empty one still overwrites this
            // field, but not the stored query below.
            mTrackingNumber=data.getStringExtra(ChooseCompanyActivity.TRACKINGNUMBER);


            MobclickAgent.onEvent(ExpressProcessDetailActivity.this, "query_results_without_express_details_page_operation_in_modified_express_information_page");

            if (!TextUtils.isEmpty(mTrackingNumber)) {
                mExpressQuery.trackingNumber = mTrackingNumber;
            }
            CompanySuggestions.Company c = (CompanySuggestions.Company) data.getSerializableExtra(ChooseCompanyActivity.RESULT_COMPANY);
            // No company chosen: keep the current code and look up its display name; otherwise the
            // chosen code replaces the stored one.
            if (c == null) {
                c = CompanySuggestions.getCompanyByCode(mExpressQuery.companyCode);
            } else {
                mExpressQuery.companyCode = c.code;
            }

            ExpressQueryContentValues values = new ExpressQueryContentValues();
            if (c != null) {
                mExpressIcon.setImageResource(Logos.getLogoResId(this, c == null ? mExpressQuery.companyCode : c.code, R.drawable.icon_sdy));
                mExpressCompanyView.setText(c.name + " " + mExpressQuery.trackingNumber);
                values.putCompanyCode(c.code);
            }

            values.putTrackingNumber(mExpressQuery.trackingNumber);
            // Only the row with this query's id is updated; the company column is left untouched
            // when no company could be resolved.
            values.update(getContentResolver(), new ExpressQuerySelection().id(mExpressQuery.id));
            showProgressBar();
            // Requests with the resolved code, so a choice made here is what refresh and the
            // remark code use next.
            requestExpressTrace(mExpressQuery.trackingNumber, c == null ? mExpressQuery.companyCode : c.code);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Loading state: hides the arrow and not-found texts and disables the query area until the
     * request ends.
     */
    private void showProgressBar() {
        mQueryView.setClickable(false);
        mArrow.setVisibility(View.GONE);
        mProgressContainer.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyTitleView.setVisibility(View.GONE);
        mRefresh.setVisibility(View.GONE);
        mMessageView.setText(R.string.searching);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the progress
        // message is shown.
        mExpressList.setVisibility(View.INVISIBLE);
    }

    /**
     * Not-found state: re-enables the query area and shows the refresh action; the list stays
     * hidden.
     */
    private void showNotFound() {
        mQueryView.setClickable(true);
        if (mExpressQuery == null || mExpress == null) {
            mArrow.setVisibility(View.GONE);
        } else {
            mArrow.setVisibility(View.VISIBLE);
        }
        mProgressContainer.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mRefresh.setVisibility(View.VISIBLE);
        mEmptyTitleView.setVisibility(View.VISIBLE);
        mMessageView.setText(R.string.express_not_found);
        mExpressList.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the progress state, then queries the tracking endpoint. The requested number and
     * company are the ones that refresh and the remark code use.
     */
    private void requestExpressTrace(final String trackingNumber, final String companyCode) {
        this.showProgressBar();
        mTrackingNumber = trackingNumber;
        mCompanyCode = companyCode;
        // Builds the query URL with type set to the company code and postid set to the number,
        // both URL-encoded by the builder.
        String url = Uri.parse(Hosts.resolveQuery("/query")).buildUpon()
                .appendQueryParameter("type", companyCode)
                .appendQueryParameter("postid", trackingNumber)
                .toString();

        new NormalRequest.Builder<>(this, new TypeReference<ExpressTrace>() {
        }, url, Request.Method.GET).setListener(new Response.Listener<ExpressTrace>() {

            @Override
            public void onResponse(ExpressTrace result) {
                // Only a 200 status counts as found; any other status is treated like a miss, but
                // still shows the stored remark.
                if (result.getStatus() == 200) {
                    mArrow.setVisibility(View.GONE);
                    // A positive check value marks the parcel as delivered.
                    if (result.getCheck() > 0) {
                        if (isFromSearch) {
                            // From search, the dialog decides isTaken and calls onSearchResult
                            // itself, so the normal path is skipped here.
                            showDialog(result);
                            return;
                        } else {
                            isTaken = true;
                        }

                    } else {
                        isTaken = false;
                    }
                    onSearchResult(result);

                } else {
                    ExpressProcessDetailActivity.this.showNotFound();
                    showRemark(trackingNumber, companyCode);
                }
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                // A network or parse error shows the not-found state without loading the stored
                // remark.
                ExpressProcessDetailActivity.this.showNotFound();
            }
        }).execute();
    }

    private void onSearchResult(ExpressTrace result) {
        // Tells the caller that a trace was found, whether or not the user is signed in.
        setResult(RESULT_OK);

        mProgressContainer.setVisibility(View.INVISIBLE);
        initView(result);

        // Only signed-in users get a content row, because the row is keyed by user id.
        if (ClientUserInfoManager.getInstance().isLogin()) {

            int userId = ClientUserInfoManager.getInstance().getUserInfo().getId();

            ExpressQueryContentValues v = new ExpressQueryContentValues()
                    .putCompanyCode(mCompanyCode)
                    .putUser(userId)
                    .putTrackingNumber(mTrackingNumber)
                    .putRead(true);
            v.putTaken(isTaken);

            // The first trace entry supplies the stored stage text and date; a trace with no
            // entries stores neither.
            if (result.getContext() != null && result.getContext().size() > 0) {
                Stage s = result.getContext().get(0);
                v.putStage(s.getContent());

                long date;
                try {
                    // A time that does not match the seconds pattern falls back to the current
                    // time instead of failing the save.
                    date = kFullDateFormat.parse(s.getTime()).getTime();
                } catch (ParseException e) {
                    date = System.currentTimeMillis();
                }
                v.putDate(date);
            }

            // The same user, company and number key is used by saveRemark and showRemark, so they
            // all address this row.
            ExpressQuerySelection sel = new ExpressQuerySelection().user(userId).and().companyCode(mCompanyCode).and().trackingNumber(mTrackingNumber);

            ExpressQueryCursor cursor = sel.query(getContentResolver());
            // An existing row's remark replaces the add-remark label; an empty remark restores the
            // placeholder text and colour.
            if (cursor.moveToFirst()) {
                if (TextUtils.isEmpty(cursor.getRemark())) {
                    mAddRemark.setText(getString(R.string.express_process_add_remark));
                    mAddRemark.setTextColor(getResources().getColor(R.color.slid_text));
                } else {
                    mAddRemark.setText(cursor.getRemark());
                    mAddRemark.setTextColor(getResources().getColor(R.color.bg_green_light));
                }
            }

            // A new row keeps the stage date put above; a trace without stages is dated now.
            if (cursor.getCount() > 0) {
                v.update(getContentResolver(), sel);
            } else {
                if (!v.values().containsKey(ExpressQueryColumns.DATE)) {
                    v.putDate(System.currentTimeMillis());
                }
                v.insert(getContentResolver());
            }
            cursor.close();

        }


    }

    /**
     * Minute-precision format for the locker stages built in initView.
     */
    private static final DateFormat kDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Second-precision format used to parse trace entry times.
     */
    private static final DateFormat kFullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Fills the list from the trace. If an Express is known, its own stages are placed ahead of
     * the trace entries in a list of its own; the trace stays as received, as onSearchResult
     * stores its first entry.
     */
    private void initView(ExpressTrace trace) {

        if (trace != null) {
            CompanySuggestions.getCompanyByCode(trace.getCompanyCode());
            // A null trace context becomes an empty list, so the code below never has to
            // null-check stages.
            stages = trace.getContext() == null ? new ArrayList<Stage>() : new ArrayList<Stage>(trace.getContext());
            // With an Express known, the adapter is created even for an empty trace, so
            // notifyDataSetChanged below always has an adapter bound to this list.
            if (stages.size() > 0 || mExpress != null) {
                mExpressProcessAdapter = new ExpressProcessAdapter(this, stages);
                mExpressList.setAdapter(mExpressProcessAdapter);
            }
            mExpressList.setVisibility(View.VISIBLE);

            Express e = mExpress;
            if (e != null) {
                // Prepend the locker's own stages to the courier trace
                List<Stage> list = new ArrayList<Stage>();
                Stage s;
                // Statuses 4 and 5 add a picked-up-by-user stage, 6 and 7 a taken-back-by-courier
                // stage; any other status adds none.
                if (e.getStatus() == 4 || e.getStatus() == 5) {
                    s = new Stage();
                    s.setFlag(FLAG_SDY);
                    // Times are in seconds; the L suffix makes the product long, so 3,000,000 s
                    // becomes 3,000,000,000 ms without int overflow.
                    s.setTime(kDateFormat.format(e.getTakeTime() * 1000L));
                    s.setContent("已从速递易取件");
                    list.add(s);
                } else if (e.getStatus() == 6 || e.getStatus() == 7) {
                    s = new Stage();
                    s.setFlag(FLAG_SDY);
                    s.setTime(kDateFormat.format(e.getTakeTime() * 1000L));
                    s.setContent("快递员已取回快件");
                    list.add(s);
                }

                s = new Stage();
                s.setFlag(FLAG_SDY);
                s.setTime(kDateFormat.format(e.getSendTime() * 1000L));

                // For statuses 4 to 7 the arrival text omits the open code; any other status shows
                // it.
                if (e.getStatus() == 4 || e.getStatus() == 5 || e.getStatus() == 6 || e.getStatus() == 7) {
                    s.setContent("已到达速递易");
                } else {
                    s.setContent("已到达速递易，开箱码：" + e.getOpenCode());
                }
                list.add(s);

                // Inserted at index 0 in build order: for status 5 the list reads pick-up,
                // arrival, then the trace entries.
                stages.addAll(0, list);
                mExpressProcessAdapter.notifyDataSetChanged();
            }
        }
    }

    private void addProcessRemark() {
        mAddRemark.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
        // The label holds either the placeholder or a saved remark; only a real remark is copied
        // into the input with the cursor at the end.
        if (!mAddRemark.getText().toString().equals(getString(R.string.express_process_add_remark))) {
            mInputRemark.setText(mAddRemark.getText().toString());
            mInputRemark.setSelection(mAddRemark.getText().length());
        }

        mInputRemark.setFocusable(true);
        mInputRemark.setFocusableInTouchMode(true);
        mInputRemark.requestFocus();
        mInputMethodManager.showSoftInput(mInputRemark, 0);
        // One watcher at a time, however often add-remark is tapped.
        mInputRemark.removeTextChangedListener(mRemarkWatcher);
        // The watcher is kept in the field so the next call can remove it before adding a new one.
        mInputRemark.addTextChangedListener(mRemarkWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Pasting 12 characters keeps the first 10 and moves the cursor to the end. The
                // setText call fires this method again, but at length 10 the check fails, so it
                // does not loop.
                if (s.length() > 10) {
                    ToastUtil.show(
                            ExpressProcessDetailActivity.this,
                            "字数不能超过10字");
                    mInputRemark.setText(mInputRemark.getText().subSequence(0, 10));
                    mInputRemark.setSelection(mInputRemark.getText().length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mInputRemark.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action saves the remark. Returning false still lets the
                // default editor action run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    editRemark();
                }
                return false;
            }
        });

    }

    /**
     * Applies the typed remark to the label, saves it, then closes the editor and hides the
     * keyboard.
     */
    private void editRemark() {
        String remark = mInputRemark.getText().toString();

        // Input longer than 10 characters keeps the editor open and saves nothing.
        if (remark.length() > 10) {
            ToastUtil.show(
                    ExpressProcessDetailActivity.this,
                    "字数不能超过10字");
            return;
        }

        // An empty remark puts the placeholder back on the label, and saveRemark turns the
        // placeholder back into an empty string.
        if (TextUtils.isEmpty(remark)) {
            mAddRemark.setTextColor(getResources().getColor(R.color.slid_text));
            mAddRemark.setText(getString(R.string.express_process_add_remark));
        } else {
            mAddRemark.setText(remark);
            mAddRemark.setTextColor(getResources().getColor(R.color.bg_green_light));
        }
        // The typed text is saved while the editor is visible; otherwise the label text is saved.
        if (mEditLayout.isShown()) {
            saveRemark(mInputRemark.getText().toString(), mTrackingNumber, mCompanyCode);
        } else {
            saveRemark(mAddRemark.getText().toString(), mTrackingNumber, mCompanyCode);
        }
        mAddRemark.setVisibility(View.VISIBLE);
        mEditLayout.setVisibility(View.GONE);
        mInputMethodManager.hideSoftInputFromWindow(mInputRemark.getWindowToken(), 0);
    }

    private void saveRemark(String remark, String trackingNumber, String companyCode) {
        // The placeholder text must never be stored as a remark, so it is mapped to an empty
        // string.
        if (remark.equals(getString(R.string.express_process_add_remark))) {
            remark = "";
        }
        int userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
        ExpressQueryContentValues expressQueryContentValues = new ExpressQueryContentValues().putRemark(remark);
        // Only the remark column is updated; if no row matches this key, nothing is written.
        ExpressQuerySelection sel = new ExpressQuerySelection().user(userId).and().companyCode(companyCode).and().trackingNumber(trackingNumber);
        sel.query(getContentResolver()).close();
        expressQueryContentValues.update(getContentResolver(), sel);
    }

    /**
     * Loads the stored remark onto the label for a not-found trace, using the same user, company
     * and number key.
     */
    private void showRemark(String trackingNumber, String companyCode) {
        int userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
        ExpressQuerySelection sel = new ExpressQuerySelection().user(userId).and().companyCode(companyCode).and().trackingNumber(trackingNumber);
        ExpressQueryCursor cursor = sel.query(getContentResolver());
        LogUtil.i("take :" + mTrackingNumber);
        LogUtil.i("take :" + mCompanyCode);
        if (cursor.moveToFirst()) {
            if (TextUtils.isEmpty(cursor.getRemark())) {
                mAddRemark.setTextColor(getResources().getColor(R.color.slid_text));
                mAddRemark.setText(getString(R.string.express_process_add_remark));
            } else {
                mAddRemark.setText(cursor.getRemark());
                mAddRemark.setTextColor(getResources().getColor(R.color.bg_green_light));
            }
        }
        cursor.close();
    }

    /**
     * Asks the lookup endpoint which company codes fit the number and queries the trace with the
     * first one returned.
     */
    private void guess(final CharSequence trackingNumber) {

        String url = Uri.parse(Hosts.resolveQuery("/autonumber/auto")).buildUpon()
                .appendQueryParameter("num", trackingNumber.toString())
                .toString();

        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                // The first object that has a comCode wins and the loop breaks; an empty array or
                // no comCode leaves the screen as it is, with no request.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    if (json != null && json.has("comCode")) {
                        mCompanyCode = json.optString("comCode");
                        mExpressIcon.setImageResource(Logos.getLogoResId(ExpressProcessDetailActivity.this, mCompanyCode, R.drawable.icon_sdy));
                        CompanySuggestions.Company c = CompanySuggestions.getCompanyByCode(mCompanyCode);
                        mExpressCompanyView.setText((c == null ? "" : c.name) + " " + trackingNumber);
                        requestExpressTrace(trackingNumber.toString(), mCompanyCode);
                        break;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtil.e("----errro companycode----");
                showNotFound();
            }
        });
        // The tag groups these lookup requests in the queue.
        request.setTag(SUGGUSTION_QUERY_TAG);

        mRequestQueue.add(request);
    }

    private static final Object SUGGUSTION_QUERY_TAG = new Object();

    private ExpressProcessAdapter mExpressProcessAdapter;


    /**
     * Lets the user decide whether a delivered parcel counts as received; both buttons set isTaken
     * and then save through onSearchResult.
     */
    public void showDialog(final ExpressTrace result) {
        // The dialog cannot be dismissed by tapping outside it, so a tap outside cannot skip the
        // choice.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("发现您的快件已经送达，是否归为已收货？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isTaken = true;
                        onSearchResult(result);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        isTaken = false;
                        onSearchResult(result);
                    }
                })
                .show().setCanceledOnTouchOutside(false);

    }


}
