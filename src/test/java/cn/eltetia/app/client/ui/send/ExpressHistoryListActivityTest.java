/*
 * Robolectric tests of the send-order history screen, which lists orders by status tab in pages of
 * ten. Orders are created with the order and api helpers from ExpressSendListFragmentTest before
 * the screen opens. Every step then waits until the SwipeRefreshLayout stops refreshing, which the
 * tests treat as the sign that a load has finished. scrollToBottom selects the last row and sends
 * SCROLL_STATE_IDLE straight to the list's scroll listener, which is what asks for the next page.
 */
package cn.eltetia.app.client.ui.send;

import static cn.eltetia.app.client.ui.send.ExpressSendListFragmentTest.api;
import static cn.eltetia.app.client.ui.send.ExpressSendListFragmentTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import cn.eltetia.app.client.AppTest;
import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.send.ExpressStatus;

/** J27 send history: three status tabs, ten a page, load more at the bottom. */
@RunWith(RobolectricTestRunner.class)
public class ExpressHistoryListActivityTest {
    /**
     * Set by open and used by every helper, so open has to run first.
     */
    ExpressHistoryListActivity history;
    ListView list;

    void open() {
        history = Robolectric.buildActivity(ExpressHistoryListActivity.class).setup().get();
        list = history.findViewById(R.id.list);
        // The initial load has finished once refreshing stops.
        AppTest.waitFor(() -> !refreshing());
    }

    boolean refreshing() {
        return ((SwipeRefreshLayout) history.findViewById(R.id.swip_layout)).isRefreshing();
    }

    void tab(int id) {
        ((RadioButton) history.findViewById(id)).setChecked(true);
        // Checking a tab reloads the list for that status, so the wait has to follow each switch.
        AppTest.waitFor(() -> !refreshing());
    }

    /** Scrolls to the last row and lets go. */
    void scrollToBottom() {
        list.setSelection(list.getCount() - 1);
        // Idling lets the selection settle before the scroll state is reported.
        ExpressSendListFragmentTest.idle();
        // Robolectric does not scroll by itself, so the idle scroll state is delivered to the
        // registered listener directly.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        AppTest.waitFor(() -> !refreshing());
    }

    String status(int row) {
        return ((ExpressStatus) list.getItemAtPosition(row)).getDisplayStatus();
    }

    @Test
    public void tabsListOrdersByStatusAndLoadMoreAppendsTheNextPage() throws IOException {
        AppTest.signIn("13800090011");
        // Twelve orders make one full page of ten plus two rows on the next page.
        for (int i = 0; i < 12; i++) {
            order(1);
        }
        // A thirteenth order, which is cancelled straight away through a status update so that it
        // moves to the end tab.
        String first = order(4);
        api("POST", "/edms/api/orders/" + first, new JSONObject().fluentPut("status", "6").fluentPut("reason", "不寄了"));
        open();
        // The first tab shows only the first page: ten of its twelve orders.
        assertEquals(10, list.getCount());
        scrollToBottom();
        // Load more appended the second page's two rows at positions 10 and 11.
        assertEquals(12, list.getCount());
        assertEquals("待受理", status(11));
        list.performItemClick(null, 11, 0);
        android.content.Intent details = shadowOf(history).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(((ExpressStatus) list.getItemAtPosition(11)).getId(), details.getStringExtra("orderId"));

        tab(R.id.tab_end);
        assertEquals(1, list.getCount());
        assertEquals("已取消", status(0));
        list.performItemClick(null, 0, 0); // the details screen answers RESULT_OK: this tab reloads
        shadowOf(history).receiveResult(shadowOf(history).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        AppTest.waitFor(() -> !refreshing());
        // The count and status are unchanged after the reload, because nothing changed the order.
        assertEquals(1, list.getCount());
        assertEquals("已取消", status(0));
        tab(R.id.tab_finish);
        // An empty tab hides the list and shows the no-message view instead.
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_message).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.swip_layout).getVisibility());
    }

    @Test
    public void loadMoreAfterAnExactlyFullPageStopsTheSpinner() throws IOException {
        AppTest.signIn("13800090012");
        for (int i = 0; i < 10; i++) {
            order(2);
        }
        open();
        assertEquals(10, list.getCount());
        // Ten orders fill exactly one page, so load more finds nothing new and still has to stop
        // the spinner.
        scrollToBottom();
        assertEquals(10, list.getCount());
        assertFalse(refreshing());
    }
}
