/*
 * Robolectric tests cover the courier trace screen. Each builds an intent whose express_query
 * extra is either an ExpressQuery or a locker Express holding one, opens the activity, waits for
 * the trace list and compares it with the stored provider row. stages polls until the list is
 * visible with an adapter and then renders each row's description, row copies the stored query of
 * a user, company and number into ContentValues, and click idles the main looper after each tap.
 * The cases are a delivered parcel opened from search, a not-found number that gets a remark and a
 * refresh, a locker parcel whose company is changed, and an empty trace.
 */
package cn.eltetia.app.client.ui.express;

import static cn.eltetia.app.client.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.express.Express;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.ui.home.ChooseCompanyActivity;
import cn.eltetia.app.client.ui.home.ChooseCompanyActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ExpressProcessDetailActivityTest {

    static ExpressProcessDetailActivity open(Intent intent) {
        return Robolectric.buildActivity(ExpressProcessDetailActivity.class, intent).setup().get();
    }

    static Intent query(long id, String company, String number) {
        return new Intent().putExtra("express_query", new ExpressQuery(id, company, number, null, 0, "", false, false));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The timeline rows as the user reads them. */
    static List<String> stages(Activity a) {
        ListView list = a.findViewById(R.id.express_list);
        // The list appears only after the trace has loaded, so visibility and adapter are both
        // polled before rows are read.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates each row fresh, so rows outside the screen
            // are read as well.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.express_describe)).getText().toString());
        }
        return rows;
    }

    /** The stored query of that user, company and number. */
    static ContentValues row(int user, String company, String number) {
        ContentValues v = new ContentValues();
        // User, company and number are matched together, since one number can be stored under
        // several companies; assertTrue fails the test when no row exists.
        try (Cursor c = new ExpressQuerySelection().user(user).and().companyCode(company).and().trackingNumber(number)
                .query(RuntimeEnvironment.getApplication().getContentResolver())) {
            assertTrue(c.moveToFirst());
            // Columns are copied as stored, so a boolean such as taken reads back as the string
            // "1".
            DatabaseUtils.cursorRowToContentValues(c, v);
        }
        return v;
    }

    /** A tap, then the main looper runs as it does between a user's taps. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A locker parcel (waiting, open code 246810) with the stored query of its number. */
    static Intent locker(long id, String company, String number) {
        Express e = new Express();
        e.setStatus(1);
        // The open code shows up as the first timeline row in the locker tests.
        e.setOpenCode("246810");
        e.setSendTime(1447900000);
        e.expressQuery = new ExpressQuery(id, company, number, null, 0, "", false, false);
        // The Express itself goes under the express_query key, and the screen takes its query from
        // the Express.
        return new Intent().putExtra("express_query", e);
    }

    static void notFound(Activity a) {
        // The refresh button is shown in the not-found state, so its visibility signals that the
        // lookup ended empty.
        waitFor(() -> a.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
        assertEquals("没有查到物流信息", text(a, R.id.message));
    }

    @Test
    public void deliveredParcelFromSearchAsksIfTakenAndListsNewestFirst() {
        int user = signIn("13800000601").getId();
        // form_search marks an opening from the search screen; there, a delivered trace prompts
        // whether to mark the parcel taken.
        ExpressProcessDetailActivity a = open(query(0, "shunfeng", "123456789012").putExtra("form_search", true));
        assertEquals("顺丰速运 123456789012", text(a, R.id.express_company));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现您的快件已经送达，是否归为已收货？", shadowOf(dialog).getMessage());
        // Confirming stores the query as taken with its newest stage and sets RESULT_OK.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Steps are listed newest first.
        assertEquals(Arrays.asList("已签收，签收人是：速递易", "正在派送途中，派件员：李师傅，电话：13688880001",
                "快件到达【成都武侯营业部】", "快件在【深圳集散中心】已装车，准备发往【成都集散中心】", "顺丰速运 已收取快件"), stages(a));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ContentValues v = row(user, "shunfeng", "123456789012");
        assertEquals("1", v.getAsString("taken"));
        assertEquals("已签收，签收人是：速递易", v.getAsString("stage"));
    }

    @Test
    public void notFoundNumberKeepsItsRemarkAndRefreshes() {
        int user = signIn("13800000603").getId();
        // as "add to list" on the search screen stores it
        new ExpressQueryContentValues().putUser(user).putCompanyCode("shentong").putTrackingNumber("668800000603")
                .putStage("暂未查到物流信息").insert(RuntimeEnvironment.getApplication().getContentResolver());
        ExpressProcessDetailActivity a = open(query(0, "shentong", "668800000603"));
        notFound(a);
        click(a, R.id.add_remark);
        TextView input = a.findViewById(R.id.input_remark);
        input.setText("放在门卫室请帮忙签收谢谢");
        // The input is capped at ten characters, so the longer text is cut and a toast states the
        // limit.
        assertEquals("放在门卫室请帮忙签收", input.getText().toString());
        assertEquals("字数不能超过10字", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        click(a, R.id.submit);
        // Submitting shows the remark in place of the add button and writes it to the stored row.
        assertEquals("放在门卫室请帮忙签收", text(a, R.id.add_remark));
        assertEquals("放在门卫室请帮忙签收", row(user, "shentong", "668800000603").getAsString("remark"));

        // Once the server has a step for this number, refresh replaces the not-found state and
        // updates the stored stage.
        server().addStage("shentong", "668800000603", "【广州】申通快递 已收件");
        click(a, R.id.refresh);
        assertEquals(Arrays.asList("【广州】申通快递 已收件"), stages(a));
        assertEquals("【广州】申通快递 已收件", row(user, "shentong", "668800000603").getAsString("stage"));
        // A fresh instance reads the remark back from the stored row.
        ExpressProcessDetailActivity again = open(query(0, "shentong", "668800000603"));
        stages(again);
        assertEquals("放在门卫室请帮忙签收", text(again, R.id.add_remark));
    }

    @Test
    public void lockerParcelWithWrongCompanyCanChangeIt() {
        int user = signIn("13800000604").getId();
        Uri uri = new ExpressQueryContentValues().putUser(user).putCompanyCode("zhongtong").putTrackingNumber("1901234567890")
                .putStage("暂未查到物流信息").insert(RuntimeEnvironment.getApplication().getContentResolver());
        // The locker query carries the inserted row's id, parsed from the returned URI, so the
        // company change applies to that row.
        ExpressProcessDetailActivity a = open(locker(Long.parseLong(uri.getLastPathSegment()), "zhongtong", "1901234567890"));
        notFound(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.arrow).getVisibility());

        click(a, R.id.express_query);
        Intent pick = shadowOf(a).getNextStartedActivity();
        ChooseCompanyActivity picker = Robolectric.buildActivity(ChooseCompanyActivity.class, pick).setup().get();
        assertEquals("1901234567890", text(picker, R.id.query));
        ChooseCompanyActivityTest.pick(picker, "韵达快递");
        // The picker's result is passed back by hand, because activities built separately by
        // Robolectric do not exchange results.
        shadowOf(a).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("韵达快递 1901234567890", text(a, R.id.express_company));
        // The locker's own steps come first, followed by the trace under the newly picked company.
        assertEquals(Arrays.asList("已到达速递易，开箱码：246810", "快件已被速递易【高新天府三街】代收",
                "到达【成都高新网点】，正在派件", "【上海】韵达快递 已收件"), stages(a));
        // The stored row now holds the new company code and counts as taken.
        assertEquals("1", row(user, "yunda", "1901234567890").getAsString("taken"));
    }

    /** A locker parcel whose courier trace has no step yet shows its own stage. */
    @Test
    public void lockerParcelWithEmptyTraceShowsItsOwnStage() {
        signIn("13800000605");
        // addTrace registers the number with a trace that has no step yet.
        server().addTrace("zhongtong", "1901234560605");
        assertEquals(Arrays.asList("已到达速递易，开箱码：246810"), stages(open(locker(0, "zhongtong", "1901234560605"))));
    }
}
