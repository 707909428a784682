/*
 * Shows a paged list of sent orders filtered by one of three tabs, with pull-to-refresh and
 * load-more when scrolling reaches the end. Every load goes through requestStatus, which sends the
 * current status and page number. Its callback then advances or resets the page counter and either
 * replaces or appends the adapter data. The tab listener, the refresh listener and the return from
 * order details each reset mPageNo to 1 before requesting, while the scroll listener asks for the
 * next page only once mIsMore and mIsbuttom are both set. Tapping a row opens the order details
 * screen, and a RESULT_OK from it reloads the first page.
 */
package cn.eltetia.app.client.ui.send;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnItemClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.adapter.ExpressHistoryAdapter;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.send.ExpressStatus;
import cn.eltetia.app.client.model.send.ExpressStatusListRequestEntity;
import cn.eltetia.app.client.model.send.ExpressStatusListResponseEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;
import cn.eltetia.lib.http.ResponseListener;
import cn.eltetia.lib.http.ResponseRequest;
import cn.eltetia.lib.model.BaseResponseInfo;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 发件历史页面
 */
public class ExpressHistoryListActivity extends BaseTitleActivity {
    /**
     * Request code for the order details screen; onActivityResult checks for it to decide whether
     * to reload.
     */
    public static final int ORDERDETAILS = 0;
    /**
     * Page size sent with every request; a response of exactly this many items is taken to mean
     * another page may exist.
     */
    private final static int PAGESIZE = 10;
    @InjectView(R.id.tab_ing)
    RadioButton tabIng;
    @InjectView(R.id.tab_finish)
    RadioButton tabFinish;
    @InjectView(R.id.tab_end)
    RadioButton tabEnd;
    @InjectView(R.id.tab_group)
    RadioGroup tabGroup;
    @InjectView(R.id.swip_layout)
    SwipeRefreshLayout swipLayout;
    //是否满足分页条件
    private boolean mIsMore = false;
    //是否滚动到底部
    private boolean mIsbuttom = false;
    /**
     * Page to request next, counted from 1; it is reset to 1 before every full reload and bumped
     * after each full page.
     */
    private int mPageNo = 1;
    /**
     * Status filter sent to the server: 1 for the first tab and for any unmatched id, 2 for
     * tab_finish, 3 for tab_end.
     */
    private int mStatus = 1;
    @InjectView(R.id.list)
    ListView list;
    /**
     * Holds only the items of the latest response, not the whole list on screen; the adapter keeps
     * the accumulated rows.
     */
    private List<ExpressStatus> mExpressStatuses;
    /**
     * Null until the first non-empty normal or refresh load creates it, then reused for every
     * later load.
     */
    private ExpressHistoryAdapter mExpressHistoryAdapter;
    /**
     * Load types passed to requestStatus: only REQUEST_MORE appends, and the other two replace the
     * list contents.
     */
    private static final int REQUEST_NORMAL = 0;
    private static final int REQUEST_REFRESH = 1;
    private static final int REQUEST_MORE = 2;
    @InjectView(R.id.no_message)
    TextView noMessage;

    @OnItemClick(R.id.list)
    void goOrderDetails(int i) {
        // Reads from the adapter's own list, so the position matches what is shown even after
        // extra pages were appended.
        ExpressStatus expressStatus = mExpressHistoryAdapter.getmExpressStatuses().get(i);
        Intent intent = new Intent(this, OrderDetailsActivity.class);
        intent.putExtra(OrderDetailsActivity.KEY_ORDER_ID, expressStatus.getId());
        intent.putExtra(OrderDetailsActivity.KEY_STATUSE, expressStatus.getStatus());
        // Opened for a result so that onActivityResult can reload the list when the details screen
        // returns RESULT_OK.
        startActivityForResult(intent, ORDERDETAILS);
        // Sends one analytics event per order status; statuses not listed here, such as 4, send
        // none.
        switch (expressStatus.getStatus()) {
            case 1:
                MobclickAgent.onEvent(this, "Click on the \"in\" into place an order details page");
                break;
            case 2:
                MobclickAgent.onEvent(this, "Click on the \"process\" to be sent details page");
                break;
            case 3:
                MobclickAgent.onEvent(this, "In the \"completed\" click to enter the details page");
                break;
            case 5:
                MobclickAgent.onEvent(this, "In the \"terminated\" click to enter has rejected the details page");
                break;
            case 6:
                MobclickAgent.onEvent(this, "In the \"terminated\" click to enter has canceled the details page");
                break;
            case 7:
                MobclickAgent.onEvent(this, "In the \"terminated\" click to enter not accepted details page");
                break;
            case 8:
                MobclickAgent.onEvent(this, "In the \"terminated\" click to enter the closed details page");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_history_list);
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ORDERDETAILS:
                // Only RESULT_OK triggers a reload from page 1; any other result leaves the list
                // and the paging state as they were.
                if (resultCode == RESULT_OK) {
                    mPageNo = 1;
                    requestStatus(mStatus, REQUEST_NORMAL);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        setTitleText(R.string.title_activity_express_history_list);
        swipLayout.setEnabled(true);
        swipLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull-to-refresh restarts at page 1 and replaces the list rather than appending to it.
        swipLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPageNo = 1;
                requestStatus(mStatus, REQUEST_REFRESH);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when the last load filled a page, the end was reached
                // and scrolling has stopped; clearing both flags at once keeps later idle events
                // from sending duplicate requests before the response arrives.
                if (mIsMore && mIsbuttom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    requestStatus(mStatus, REQUEST_MORE);
                    mIsMore = false;
                    mIsbuttom = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //屏蔽ListView和SwipeRefreshLayout的冲突问题
                if (firstVisibleItem == 0) {
                    // Pull-to-refresh is enabled only while the first row is at the top, so a
                    // downward drag anywhere else scrolls the list instead.
                    swipLayout.setEnabled(true);
                } else {
                    swipLayout.setEnabled(false);
                }
                //下拉到底部
                if (firstVisibleItem >= totalItemCount - visibleItemCount) {
                    // Example: with 10 rows and 6 visible, the end counts as reached once
                    // firstVisibleItem is 4 or more; the count check stops an empty list, where 0
                    // >= 0, from counting as the end.
                    if (totalItemCount > 0)
                        mIsbuttom = true;
                }
            }
        });
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tabs starts over at page 1 and uses a refresh load, so rows for the
                // new filter replace the old ones.
                mPageNo = 1;
                switch (checkedId) {
                    default:
                        mStatus = 1;
                        break;
                    case R.id.tab_finish:
                        mStatus = 2;
                        break;
                    case R.id.tab_end:
                        mStatus = 3;
                        break;
                }
                requestStatus(mStatus, REQUEST_REFRESH);
            }
        });
        // First load when the screen opens: page 1 of the first tab's status.
        requestStatus(mStatus, REQUEST_NORMAL);

    }


    /**
     * 请求接口
     */
    private void requestStatus(int status, final int type) {
        // The spinner is shown for every load type, including load-more, and every callback path
        // below hides it again.
        swipLayout.setRefreshing(true);
        ExpressStatusListRequestEntity requestEntity = new ExpressStatusListRequestEntity();
        requestEntity.setStatus(status);
        // mPageNo is read when the request is built, so callers must set it before calling.
        requestEntity.setPageIndex(mPageNo);
        requestEntity.setPageSize(PAGESIZE);
        new ResponseRequest.Builder<ExpressStatusListResponseEntity>(this, new TypeReference<BaseResponseInfo<ExpressStatusListResponseEntity>>() {
        }, Hosts.resolveSend("/edms/api/orders"), Request.Method.GET).setListener(new ResponseListener<ExpressStatusListResponseEntity>() {
            @Override
            public void onResponse(BaseResponseInfo<ExpressStatusListResponseEntity> result) {
                // A null result or a nonzero code changes no state; only the spinner is stopped
                // below.
                if (result != null && result.getCode() == 0) {
                    mExpressStatuses = result.getData() != null ? result.getData().getExpressStatuses() : null;
                    // Example: page 1 returns 10 items, so mPageNo becomes 2 and load-more is
                    // armed; if page 2 then returns 4, mPageNo falls back to 1 and no further page
                    // is fetched.
                    if (mExpressStatuses != null && mExpressStatuses.size() == PAGESIZE) {
                        mPageNo++;
                        mIsMore = true;
                    } else {
                        mPageNo = 1;
                        mIsMore = false;
                    }
                    switch (type) {
                        case REQUEST_MORE:
                            // An empty extra page leaves the rows already shown untouched.
                            if (mExpressStatuses != null && mExpressStatuses.size() != 0) {
                                mExpressHistoryAdapter.addExpressStatuses(mExpressStatuses);
                            } else {
                                break;
                            }
                            break;
                        default:
                            // For normal and refresh loads the new page replaces the adapter's
                            // contents, and the adapter is created on first use.
                            if (mExpressStatuses != null && mExpressStatuses.size() != 0) {
                                showData();
                                if (mExpressHistoryAdapter == null) {
                                    mExpressHistoryAdapter = new ExpressHistoryAdapter(ExpressHistoryListActivity.this, mExpressStatuses);
                                    list.setAdapter(mExpressHistoryAdapter);
                                } else {
                                    mExpressHistoryAdapter.setmExpressStatuses(mExpressStatuses);
                                }
                            } else {
                                // With no rows, the list container is hidden and the empty message
                                // shown; the early return skips the spinner stop at the end, so it
                                // is stopped here.
                                noData();
                                swipLayout.setRefreshing(false);
                                return;
                            }

                            break;
                    }
                }
                swipLayout.setRefreshing(false);
            }
        }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the spinner is stopped; the page number and flags keep
                // their earlier values.
                swipLayout.setRefreshing(false);
            }
        }).setRequestInfo(requestEntity).
                execute();
    }

    /**
     * This helper and noData toggle the list container and the empty message so that exactly one
     * of them is visible.
     */
    private void showData() {
        swipLayout.setVisibility(View.VISIBLE);
        noMessage.setVisibility(View.GONE);
    }

    private void noData() {
        swipLayout.setVisibility(View.GONE);
        noMessage.setVisibility(View.VISIBLE);
    }
}
