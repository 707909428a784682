package cn.eltetia.app.client.ui.express;

import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.express.Express;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryCursor;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.provider.expressread.ExpressReadColumns;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.ui.home.SearchActivity;
import cn.eltetia.app.client.widget.LoadingIndicator;

@RunWith(RobolectricTestRunner.class)
public class ExpressListFragmentTest {
    static final String MOBILE = "13800138000"; // holds 12 parcels in the stand-in's lockers

    CenterActivity center;
    ListView list;
    int user;

    /** Stores a tracking query for the signed-in user as SearchActivity does ("add to list"). */
    void store(String company, String number, String stage) {
        new ExpressQueryContentValues().putUser(user).putCompanyCode(company).putTrackingNumber(number).putRead(true)
                .putStage(stage).putDate(System.currentTimeMillis())
                .insert(RuntimeEnvironment.getApplication().getContentResolver());
    }

    /** Signs in, stores the given queries (company, number, stage) and opens the first tab the way the app does. */
    void open(String... queries) {
        user = signIn(MOBILE).getId();
        for (int i = 0; i < queries.length; i += 3) {
            store(queries[i], queries[i + 1], queries[i + 2]);
        }
        center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        list = center.findViewById(R.id.list);
        waitFor(() -> parcels().size() == 10);
    }

    /** Row i as the list binds it (without getView, whose last row asks for the next page). */
    View render(int i) {
        ExpressListFragment.Adapter a = (ExpressListFragment.Adapter) list.getAdapter();
        View v = a.newView(a.getItemViewType(i), list);
        a.bindView(i, v);
        return v;
    }

    /** The list as the user reads it: headers as they are, rows as "title / message". */
    List<String> rows() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = render(i);
            out.add(v instanceof TextView ? ((TextView) v).getText().toString()
                    : text(v, R.id.title) + " / " + text(v, R.id.message));
        }
        return out;
    }

    List<String> parcels() {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) instanceof Express) {
                out.add(((Express) a.getItem(i)).getBarCode());
            }
        }
        return out;
    }

    /** Clicks and idles: ButterKnife's click listeners take no further click until the main looper has run. */
    static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Scrolls the row whose title ends with the text into view and returns it. */
    View row(String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = render(i);
            if (!(v instanceof TextView) && text(v, R.id.title).endsWith(title)) {
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError(title + " not in " + rows());
    }

    /** Scrolls to the end, where the last row (bound twice) loads the next page once, and back to the top. */
    void allPages() {
        list.setSelection(list.getAdapter().getCount() - 1);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        waitFor(() -> parcels().size() >= 12);
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, parcels().size());
    }

    /** J12: my parcels from the server and my stored queries, in two sections; the next page below the smallest id
     * comes with the last row and takes over the stored query of its bar code; a row's dot; scan and search. */
    @Test
    public void showsParcelsAndStoredQueriesInSections() {
        open("zhongtong", "555000111", "已到达成都", "shunfeng", "123456789012", "已签收");
        List<String> rows = rows();
        assertEquals("待收货（9）", rows.get(0));
        assertEquals("速递易 D123456789 / 开箱码：886928", rows.get(1));
        assertEquals("中通 555000111 / 已到达成都", rows.get(8));
        assertEquals("顺丰 123456789012 / 已签收", rows.get(9));
        assertEquals("已收货（3）", rows.get(10));
        assertTrue(rows.get(12), rows.get(12).matches("速递易 330099887766 / .*快递员已于.*取回"));

        allPages();
        rows = rows();
        assertEquals("待收货（9）", rows.get(0));
        assertEquals("速递易 778899001122 / 开箱码：807738", rows.get(8));
        assertEquals("已收货（4）", rows.get(10));
        assertTrue(rows.get(14), rows.get(14).matches("顺丰 123456789012 / .*您已取件"));
        assertEquals(15, rows.size());
        assertEquals(View.VISIBLE, row("D123456789").findViewById(R.id.dot).getVisibility());

        click(center.findViewById(R.id.scan_image));
        Intent scan = shadowOf(center).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("scan", false));
        click(center.findViewById(R.id.search));
        assertFalse(shadowOf(center).getNextStartedActivity().hasExtra("scan"));
    }

    /** A pull-down past the threshold. */
    void pull() {
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
    }

    /** J12: a pull-down past the threshold reloads the first page (only at the top of the list), and the indicator is
     * reset half a second later; a reload that finds no parcel any more clears them. */
    @Test
    public void pullsToRefresh() {
        open();
        allPages();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        LoadingIndicator indicator = center.findViewById(R.id.loading_indicator);
        assertEquals(LoadingIndicator.STATUS_FINISHED, indicator.getStatus());
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull();
        assertEquals(LoadingIndicator.STATUS_FINISHED, indicator.getStatus());
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull();
        assertEquals(LoadingIndicator.STATUS_LOADING, indicator.getStatus());
        waitFor(() -> parcels().size() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoadingIndicator.STATUS_FINISHED, indicator.getStatus());

        signIn("13800000699"); // nothing in the lockers for this number
        pull();
        waitFor(() -> list.getAdapter().getCount() == 0);
        // one made in code, without the loadingColors attribute
        assertEquals(LoadingIndicator.STATUS_FINISHED, new LoadingIndicator(center).getStatus());
    }

    /** J12: a parcel row is hidden (locally; the server keeps it); a stored query is deleted; mark taken moves the query to the received section. */
    @Test
    public void deletesAndMarksTaken() {
        open("zhongtong", "555000111", "已到达成都", "yunda", "3100000002", "派送中");
        allPages();
        click(row("D123456789").findViewById(R.id.delete));
        assertFalse(parcels().contains("D123456789"));
        assertEquals("待收货（9）", rows().get(0));

        click(row("555000111").findViewById(R.id.delete));
        waitFor(() -> !rows().contains("中通 555000111 / 已到达成都"));
        assertEquals(0, new ExpressQuerySelection().trackingNumber("555000111").query(center.getContentResolver()).getCount());

        click(row("3100000002").findViewById(R.id.mark_taken));
        waitFor(() -> rows().contains("已收货（5）"));
        List<String> rows = rows();
        assertEquals("韵达 3100000002", rows.get(rows.size() - 1).split(" / ")[0]);
        assertTrue(rows.get(rows.size() - 1).endsWith("您已取件"));
        ExpressQueryCursor c = new ExpressQuerySelection().trackingNumber("3100000002").query(center.getContentResolver());
        assertTrue(c.moveToFirst() && c.getTaken());
        c.close();
    }

    /** J12 -> J13: a parcel row opens its detail, which marks it read so its dot goes; a stored query opens its trace,
     * also one stored without a stage; leaving the tab and coming back keeps one observer of the read marks. */
    @Test
    public void openingAParcelMarksItRead() {
        open("zhongtong", "555000111", "已到达成都", "yunda", "3100000004", null);
        allPages();
        View parcel = row("880011223344");
        list.performItemClick(parcel, list.getPositionForView(parcel), 0);
        Intent detail = shadowOf(center).getNextStartedActivity();
        assertEquals("880011223344", ((Express) detail.getSerializableExtra("express")).getBarCode());
        Robolectric.buildActivity(ExpressSdyDetailActivity.class, detail).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row("880011223344").findViewById(R.id.dot).getVisibility());
        assertEquals(View.VISIBLE, row("D123456789").findViewById(R.id.dot).getVisibility());

        View query = row("555000111");
        list.performItemClick(query, list.getPositionForView(query), 0);
        Intent trace = shadowOf(center).getNextStartedActivity();
        assertEquals(ExpressProcessDetailActivity.class.getName(), trace.getComponent().getClassName());
        assertEquals("555000111", ((ExpressQuery) trace.getSerializableExtra("express_query")).trackingNumber);
        View blank = row("3100000004");
        list.performItemClick(blank, list.getPositionForView(blank), 0);
        assertEquals(ExpressProcessDetailActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());

        TabHost tabs = center.findViewById(android.R.id.tabhost);
        for (int tab : new int[]{2, 0}) {
            tabs.setCurrentTab(tab);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, shadowOf(center.getContentResolver()).getContentObservers(ExpressReadColumns.CONTENT_URI).size());
    }
}
