/*
 * Drives the parcel detail screen through the express list tab under Robolectric. Each test opens
 * the list through the shared ExpressListFragmentTest fixture, clicks a parcel's row, and builds
 * the detail activity from the intent that click started. The tests then read the detail's text
 * views, check the read record stored for the parcel and user, and inspect the intents fired by
 * the title button and by the forward share sheet. Because open() works on the fixture's list view
 * and host activity, the fixture's own open() must run first in every test.
 */
package cn.eltetia.app.client.ui.express;

import static cn.eltetia.app.client.ui.express.ExpressListFragmentTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.express.Express;
import cn.eltetia.app.client.provider.expressread.ExpressReadCursor;
import cn.eltetia.app.client.provider.expressread.ExpressReadSelection;
import cn.eltetia.app.client.ui.home.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class ExpressSdyDetailActivityTest {
    /**
     * One list fixture per test instance; open() below uses its list view and its center activity,
     * so list.open() must already have run.
     */
    ExpressListFragmentTest list = new ExpressListFragmentTest();

    /** Opens the parcel's row in the express list tab (all pages loaded) and returns the detail it starts. */
    ExpressSdyDetailActivity open(String barCode) {
        // Finds the on-screen row for the bar code; the item click needs both that view and its
        // adapter position, which the list itself supplies.
        View row = list.row(barCode);
        // The trailing 0 is the item id handed to the click listener; the resulting detail intent
        // is recorded on the list's host activity.
        list.list.performItemClick(row, list.list.getPositionForView(row), 0);
        // The detail is built from the exact intent the click started, so its extras are what the
        // list really sent. getNextStartedActivity also consumes that intent, so a second open()
        // reads the next click's intent.
        return Robolectric.buildActivity(ExpressSdyDetailActivity.class,
                shadowOf(list.center).getNextStartedActivity()).setup().get();
    }

    /**
     * Casts the view to TextView, so an id of any other kind of view throws ClassCastException.
     */
    static String text(ExpressSdyDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** J13: the parcel's open code, branch and deadline; opened twice it keeps one read mark for this user; 查物流 searches its bar code. */
    @Test
    public void showsParcelAndMarksItRead() {
        list.open();
        // Loads the remaining pages so that the row for 880011223344 exists before open() looks
        // for it.
        list.allPages();
        ExpressSdyDetailActivity a = open("880011223344");
        assertEquals("879009", text(a, R.id.open_code));
        assertEquals("高新天府三街", text(a, R.id.express_branch));
        assertEquals("天府三街19号南门", text(a, R.id.express_address));
        assertEquals("柜号：CD-0017", text(a, R.id.express_code));
        assertEquals("申通快递 880011223344", text(a, R.id.express_company_mobile));
        assertEquals("快递员：陈师傅 13688880004", text(a, R.id.courier));
        assertEquals("待收货", text(a, R.id.express_status));
        // Only the fixed parts of the deadline are pinned: a day from 10 to 19 of November 2015
        // and a whole hour, such as 2015-11-14 18:00.
        assertTrue(text(a, R.id.express_get_before_time).matches("请于2015-11-1\\d \\d\\d:00前取件"));
        // The second detail is discarded; only its effect on the read table matters.
        open("880011223344");
        // Reads the read table by parcel id 111, the id the test expects for this bar code.
        ExpressReadCursor read = new ExpressReadSelection().expressId(111L).query(a.getContentResolver());
        assertEquals(1, read.getCount());
        // moveToFirst runs first so the getters read a real row, and the row's user must be the
        // fixture's signed-in user.
        assertTrue(read.moveToFirst() && read.getRead() && read.getUserId() == list.user);
        read.close();

        // With no stored query for this bar code, the title button goes to SearchActivity and
        // passes the bar code and the isFromSDY flag.
        a.findViewById(R.id.title_right).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("880011223344", search.getStringExtra("tracking_number"));
        assertTrue(search.getBooleanExtra("isFromSDY", false));
    }

    /** J13: forwarding shares the pickup text by SMS, QQ or WeChat and closes the share sheet. */
    @Test
    public void forwardsBySmsQqAndWechat() {
        list.open();
        // No allPages() call here, so the D123456789 row must already be there after the first
        // load.
        ExpressSdyDetailActivity a = open("D123456789");
        // The same text is expected on every channel: bar code, open code, then the branch and the
        // address joined with no separator.
        String body = "帮我取个快递：单号D123456789，开箱码886928，地址：科华北路科华北路65号大堂";
        // Index-aligned with buttons: SMS leaves the package unset (null), and the other two
        // target fixed app packages.
        String[] targets = {null, "com.tencent.mobileqq", "com.tencent.mm"};
        int[] buttons = {R.id.share_sms, R.id.share_qq, R.id.share_weixin};
        for (int i = 0; i < 3; i++) {
            // Each pass reopens the sheet, because choosing a target closes it.
            click(a.findViewById(R.id.forward));
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(buttons[i]).performClick();
            assertFalse(sheet.isShowing());
            Intent share = shadowOf(a).getNextStartedActivity();
            assertEquals(targets[i], share.getPackage());
            // SMS uses ACTION_SENDTO with an empty smsto: address and the text in sms_body, while
            // the apps get ACTION_SEND with EXTRA_TEXT.
            if (i == 0) {
                assertEquals(Intent.ACTION_SENDTO, share.getAction());
                assertEquals("smsto:", share.getDataString());
                assertEquals(body, share.getStringExtra("sms_body"));
            } else {
                assertEquals(Intent.ACTION_SEND, share.getAction());
                assertEquals(body, share.getStringExtra(Intent.EXTRA_TEXT));
            }
        }
    }

    /** J13: a parcel the courier took back says so and offers no open code or forward; one with a stored query of
     * its bar code opens that trace from 查物流. */
    @Test
    public void receivedParcelAndStoredQuery() {
        // The three arguments set up the stored query that 123456789012 later finds: its company
        // code, its bar code and a status.
        list.open("shunfeng", "123456789012", "已签收");
        list.allPages();
        ExpressSdyDetailActivity back = open("330099887766");
        assertEquals("快递员取回", text(back, R.id.express_status));
        assertEquals(View.VISIBLE, back.findViewById(R.id.express_status_describe).getVisibility());
        assertEquals(View.GONE, back.findViewById(R.id.open_code_layout).getVisibility());
        assertEquals(View.GONE, back.findViewById(R.id.forward).getVisibility());

        // Opened from the same list; the first open() already consumed its own intent, so this one
        // reads the new click.
        ExpressSdyDetailActivity taken = open("123456789012");
        assertEquals("已收货", text(taken, R.id.express_status));
        assertEquals(View.VISIBLE, taken.findViewById(R.id.express_sdy_status).getVisibility());
        // With a stored query, the title button skips search and opens the trace directly.
        taken.findViewById(R.id.title_right).performClick();
        Intent trace = shadowOf(taken).getNextStartedActivity();
        assertEquals(ExpressProcessDetailActivity.class.getName(), trace.getComponent().getClassName());
        // The trace receives the whole Express as a serializable extra, and the query inside it
        // keeps the company code set up above.
        Express e = (Express) trace.getSerializableExtra("express_query");
        assertEquals("shunfeng", e.expressQuery.companyCode);
    }
}
