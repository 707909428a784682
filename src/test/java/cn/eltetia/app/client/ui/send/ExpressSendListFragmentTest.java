/*
 * Robolectric tests of the send tab of CenterActivity, a branch's info screen and the send-order
 * form. openTab grants the location permissions, enables only the network provider as requested
 * and shows tab 1. fix then simulates a network location; the Geo shadow answers its geocoding,
 * and that result drives the nearby-branches request. The static helpers api, order and orders
 * talk to the test server over HttpURLConnection in the same data-as-JSON form the app uses, and
 * ExpressHistoryListActivityTest reuses them. openSendForm chains these steps up to
 * ExpressSendActivity and keeps the branch screen and its for-result Intent in fields, so a test
 * can deliver the form's result back.
 */
package cn.eltetia.app.client.ui.send;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.eltetia.app.client.AppTest;
import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.send.ExpressSendListEntity;
import cn.eltetia.app.client.ui.home.CenterActivity;

/** J24 send tab, J25 branch info, J26 place a send order: from CenterActivity's second tab, with a network fix in Chengdu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExpressSendListFragmentTest.Geo.class)
public class ExpressSendListFragmentTest {
    /**
     * The address every geocode answer carries; tests compare the screen's address fields and the
     * created orders with it.
     */
    static final String HERE = "成都市武侯区科华北路65号";

    /** The platform geocoder for this fix (ShadowGeocoder's answers belong to one instance; the location stand-in makes its own). */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Static and mutable so that a test can clear it to get a fix with no area code; being
         * static, it outlives a test, so whoever changes it must restore it.
         */
        static String postalCode = "510041";

        @Implementation
        protected static boolean isPresent() {
            // Always true, so any code that checks Geocoder.isPresent goes on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, HERE);
            a.setLocality("成都市");
            a.setPostalCode(postalCode);
            return Collections.singletonList(a);
        }
    }

    /** The system contacts: contact 7 has a home and a mobile number. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A path under contacts gets the contact row; any other URI, such as the phone data
            // one, gets the phone rows.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                // One contact with id 7 and HAS_PHONE_NUMBER set to 1, so the form goes on to
                // query its numbers.
                c.addRow(new Object[]{7, 1});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER, Phone.TYPE});
            // The mobile row comes first and contains spaces; the order test expects the form to
            // end up with this mobile number with its spaces removed, not the home number.
            c.addRow(new Object[]{"139 1111 2222", Phone.TYPE_MOBILE});
            c.addRow(new Object[]{"028 8555 0009", Phone.TYPE_HOME});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The contact pick only needs query, so the other operations just return empty values.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Set by openTab and read by branches and openBranch, so openTab has to come first.
     */
    CenterActivity center;

    /** Calls the stand-in server as the app does (data as JSON), for the signed-in user. */
    static JSONObject api(String method, String path, JSONObject data) throws IOException {
        // The JSON is URL-encoded as one data form parameter; for GET it goes in the query string,
        // and for POST it goes in the request body.
        String q = "data=" + URLEncoder.encode(data.toJSONString(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server().base() + path
                + (method.equals("GET") ? "?" + q : "")).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            // setDoOutput must be called before getOutputStream, or HttpURLConnection refuses to
            // write the body.
            c.setDoOutput(true);
            c.getOutputStream().write(q.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream completes the request; a reply status of 400 or above makes
        // getInputStream throw IOException, which the tests pass on.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    static String order(long companyId) throws IOException {
        // Returns the new order's id, which the server puts in data; the sender and description
        // are fixed, so only the company differs between orders.
        return api("POST", "/edms/api/orders", new JSONObject().fluentPut("company_id", companyId)
                .fluentPut("sender_address", HERE).fluentPut("sender_mobile", "13800000000").fluentPut("sender_name", "张三")
                .fluentPut("receiver_mobile", "13912345678").fluentPut("description", "书")).getString("data");
    }

    static JSONArray orders(int tab) throws IOException {
        // page_size 100 reads every order of one status tab in a single call, which is enough for
        // these tests.
        return api("GET", "/edms/api/orders", new JSONObject().fluentPut("status", tab).fluentPut("page_index", 1)
                .fluentPut("page_size", 100)).getJSONObject("data").getJSONArray("orders");
    }

    static void idle() {
        // Runs the tasks posted to the main looper that are due now, such as listener callbacks
        // and view posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle(); // ButterKnife takes the next click only after its re-enable post has run
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static void fix() {
        Location l = new Location(LocationManager.NETWORK_PROVIDER);
        // A network-provider fix; the Geo shadow ignores its coordinates, so only the address it
        // returns matters.
        l.setLatitude(30.64);
        l.setLongitude(104.07);
        l.setTime(System.currentTimeMillis());
        shadowOf(locations()).simulateLocation(l);
        // Idling delivers the location to the listeners before the test reads the screen.
        idle();
    }

    /** Opens the send tab as the app does; it asks for a location when it shows. */
    void openTab(boolean locationOn) {
        // Both location permissions are granted so the tab can request updates without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // GPS is always off, so the network provider alone decides whether location counts as on.
        shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, locationOn);
        center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ((TabHost) center.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Tab 1 is the send tab; idling lets it show and ask for a location.
        idle();
    }

    ListView branches() {
        ListView list = ((PullToRefreshListView) center.findViewById(R.id.list_message)).getRefreshableView();
        // The count must be above two because the adapter also counts a header and one last
        // non-branch row, as names shows.
        AppTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Positions 1 to count minus 2 skip the header at 0 and the last row; with four branches
        // the count is 6, so the loop reads positions 1 to 4.
        for (int i = 1; i <= list.getAdapter().getCount() - 2; i++) { // the list's header takes position 0
            ExpressSendListEntity e = (ExpressSendListEntity) list.getItemAtPosition(i);
            // Brand and name are joined, which is the form used in the expected lists.
            names.add(e.getBrand() + e.getName());
        }
        return names;
    }

    Intent openBranch(String name) {
        ListView list = branches();
        // indexOf gives the index among branches only, so one is added to skip the header; an
        // unknown name gives -1 + 1 = 0, the header row.
        list.performItemClick(null, names(list).indexOf(name) + 1, 0);
        return shadowOf(center).getNextStartedActivity();
    }

    ExpressBrandInfoActivity brand;
    ShadowActivity.IntentForResult sendForm;

    ExpressSendActivity openSendForm() {
        openTab(true);
        fix();
        // The form is always opened from this branch, so orders placed through it carry this
        // branch's company.
        brand = Robolectric.buildActivity(ExpressBrandInfoActivity.class, openBranch("顺丰成都武侯营业部")).setup().get();
        click(brand.findViewById(R.id.submit));
        // Kept so that the order test can return the form's result to brand with this same Intent.
        sendForm = shadowOf(brand).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ExpressSendActivity.class, sendForm.intent).setup().get();
    }

    @Test
    public void tabListsNearbyBranchesOfTheCityAndClosesTheBanner() {
        AppTest.signIn("13800090001");
        openTab(true);
        fix();
        // Four branches of the fix's city, and their order is part of the assertion.
        assertEquals(Arrays.asList("顺丰成都武侯营业部", "中通快递成都锦江分部", "圆通快递成都青羊分部", "韵达快递成都高新网点"),
                names(branches()));
        assertEquals(HERE, text(center, R.id.tv_address));

        // Closing the banner hides it and stores MESSAGE as 1 in its preferences file.
        click(center.findViewById(R.id.btn_clear));
        assertEquals(View.GONE, center.findViewById(R.id.layout_message).getVisibility());
        assertEquals(1, center.getSharedPreferences("SHAREDPREFERENCES_MESSAGE", Context.MODE_PRIVATE).getInt("MESSAGE", 0));
        TabHost tabs = center.findViewById(android.R.id.tabhost);
        // Leaving the tab and returning to it checks that a dismissed banner stays hidden.
        tabs.setCurrentTab(0);
        idle();
        tabs.setCurrentTab(1);
        idle();
        assertEquals(View.GONE, center.findViewById(R.id.layout_message).getVisibility());
        // The title's right button opens the send history.
        click(center.findViewById(R.id.title_right));
        assertEquals(ExpressHistoryListActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void locationOffWithoutNetworkShowsTheErrorUntilRelocated() {
        AppTest.signIn("13800090002");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The original network info is kept for restoring later; with no active network and the
        // network provider off, the tab shows the locating error.
        shadowOf(cm).setActiveNetworkInfo(null);
        openTab(false);
        assertEquals(View.VISIBLE, center.findViewById(R.id.no_message).getVisibility());
        assertEquals("定位失败，请点击重新定位", text(center, R.id.no_message));

        // The network is restored before relocating so that the next fix can load branches.
        shadowOf(cm).setActiveNetworkInfo(network);
        shadowOf(locations()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        click(center.findViewById(R.id.btn_relocation));
        TabHost tabs = center.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(0); // leaving the tab before a fix stops the updates, coming back asks again
        idle();
        // No pending requests on the network provider show that the updates stopped when the tab
        // was left.
        assertTrue(shadowOf(locations()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        tabs.setCurrentTab(1);
        idle();
        assertFalse(shadowOf(locations()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        fix();
        // Four branches and a hidden error view show that the new fix loaded the list.
        assertEquals(4, names(branches()).size());
        assertEquals(View.GONE, center.findViewById(R.id.no_message).getVisibility());

        Geo.postalCode = ""; // a fix with no area code has no city to ask for
        try {
            click(center.findViewById(R.id.btn_relocation));
            // The screen then shows its no-data string rather than the locating error, as the
            // asserts below check.
            fix();
        } finally {
            // Restored in finally because Geo is static and later tests share it.
            Geo.postalCode = "510041";
        }
        assertEquals(View.VISIBLE, center.findViewById(R.id.no_message).getVisibility());
        assertEquals(center.getString(R.string.express_send_no_data), text(center, R.id.no_message));
    }

    @Test
    public void branchInfoShowsItsCountsCallsAndStartsASend() throws IOException {
        AppTest.signIn("13800090003");
        // Two orders by this user for company 2 give a personal count of 2; the total comes from
        // the branch entity and is expected to be at least three.
        order(2);
        order(2);
        openTab(true);
        fix();
        Intent info = openBranch("中通快递成都锦江分部");
        // The total is read from the entity passed in the Intent, so the count the screen shows
        // has to match it.
        int total = ((ExpressSendListEntity) info.getSerializableExtra("expresssend")).getTotalOrderCount();
        // paused and resumed under a dialog while counting
        ExpressBrandInfoActivity brand = Robolectric.buildActivity(ExpressBrandInfoActivity.class, info).setup().pause().resume().get();
        // Both counts are waited for because they arrive from the server after setup.
        AppTest.waitFor(() -> text(brand, R.id.me_count).equals("2") && text(brand, R.id.total_count).equals(String.valueOf(total)));
        assertTrue(total >= 3);
        assertEquals("中通快递成都锦江分部", text(brand, R.id.brand));
        assertEquals("09:00", text(brand, R.id.from_time));
        assertEquals(View.VISIBLE, brand.findViewById(R.id.send_express_layout).getVisibility());

        click(brand.findViewById(R.id.top_layout));
        Intent call = shadowOf(brand).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02885550002", call.getDataString());
        click(brand.findViewById(R.id.submit));
        Intent send = shadowOf(brand).getNextStartedActivity();
        assertEquals(ExpressSendActivity.class.getName(), send.getComponent().getClassName());
        // The extra keys differ in case: expresssend into the info screen, ExpressSend into the
        // form.
        assertEquals(2, ((ExpressSendListEntity) send.getSerializableExtra("ExpressSend")).getId());

        // a branch with no scope takes no orders through the app
        ExpressBrandInfoActivity none = Robolectric.buildActivity(ExpressBrandInfoActivity.class,
                openBranch("圆通快递成都青羊分部")).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.no_express_layout).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.send_express_layout).getVisibility());
    }

    @Test
    public void anEmptyOrTooLongFieldShowsItsErrorAndSendsNothing() throws IOException {
        AppTest.signIn("13800090004");
        // openSendForm prefilled the sender address from the fix and the mobile from the signed-in
        // user.
        ExpressSendActivity send = openSendForm();
        assertEquals(HERE, text(send, R.id.send_address));
        assertEquals("13800090004", text(send, R.id.send_mobile));
        ((EditText) send.findViewById(R.id.receiver_mobile)).setText("13911112222");
        // The sender name is still empty, so it is the first rule to fail, and its error text is
        // the field's label.
        click(send.findViewById(R.id.submit));
        assertEquals("寄件人姓名", String.valueOf(((EditText) send.findViewById(R.id.send_name)).getError()));

        ((EditText) send.findViewById(R.id.send_name)).setText("李四");
        ((EditText) send.findViewById(R.id.receiver_description)).setText("一箱书和两件衣服还有茶叶");
        // Twelve characters, two over the ten-character limit for the description.
        click(send.findViewById(R.id.submit));
        assertEquals("物品描述不能超过10个字", String.valueOf(((EditText) send.findViewById(R.id.receiver_description)).getError()));
        ((EditText) send.findViewById(R.id.receiver_description)).setText("书");
        ((EditText) send.findViewById(R.id.send_address)).setText("");
        click(send.findViewById(R.id.submit));
        // Clearing the prefilled address shows that the checks cover prefilled fields too.
        assertEquals("寄件地址", String.valueOf(((EditText) send.findViewById(R.id.send_address)).getError()));
        // orders(1) lists the first status tab; empty means none of the three submits reached the
        // server.
        assertTrue(orders(1).isEmpty());
        // The submit button stays clickable after a refused check, so the form can be sent again
        // once it is corrected.
        assertTrue(send.findViewById(R.id.submit).isClickable());
    }

    @Test
    public void aCompleteOrderReachesTheServerAndTheFinishScreenOpensHistory() throws IOException {
        AppTest.signIn("13800090005");
        // Registers Contacts under the system contacts authority, so the picked contact URI
        // resolves to it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ExpressSendActivity send = openSendForm();
        click(send.findViewById(R.id.contacts));
        ShadowActivity.IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The data URI ends in contact id 7, the only contact Contacts knows.
        shadowOf(send).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        // Shows that the mobile number was chosen over the home number and its spaces were
        // removed.
        assertEquals("13911112222", text(send, R.id.receiver_mobile));
        ((EditText) send.findViewById(R.id.send_name)).setText("李四");
        ((EditText) send.findViewById(R.id.receiver_description)).setText("书");
        ((EditText) send.findViewById(R.id.receiver_remark)).setText("下午来取");
        click(send.findViewById(R.id.submit));
        // The finish screen replaces the form's layout, so the name field disappearing marks a
        // successful submit.
        AppTest.waitFor(() -> send.findViewById(R.id.send_name) == null);

        JSONArray placed = orders(1);
        assertEquals(1, placed.size());
        String id = placed.getJSONObject(0).getString("id");
        JSONObject o = api("GET", "/edms/api/orders/" + id, new JSONObject()).getJSONObject("data");
        // Status 1 is the first tab's status; the company name comes from the branch chosen in
        // openSendForm.
        assertEquals(Arrays.asList(1, "顺丰成都武侯营业部", HERE, "13800090005", "李四", "书", "下午来取"),
                Arrays.asList(o.getInteger("status"), o.getString("company_name"), o.getString("sender_address"),
                        o.getString("sender_mobile"), o.getString("sender_name"), o.getString("description"), o.getString("remark")));

        // After the order is placed, the same submit button opens the history.
        assertEquals("查看寄件记录", text(send, R.id.submit));
        click(send.findViewById(R.id.submit));
        Intent history = shadowOf(send).getNextStartedActivity();
        assertEquals(ExpressHistoryListActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(send.isFinishing());
        // The form's result code is passed back to brand with the saved Intent, and brand then
        // finishes too.
        shadowOf(brand).receiveResult(sendForm.intent, shadowOf(send).getResultCode(), null);
        assertTrue(brand.isFinishing());
        ExpressHistoryListActivity list = Robolectric.buildActivity(ExpressHistoryListActivity.class, history).setup().get();
        ListView rows = list.findViewById(R.id.list);
        AppTest.waitFor(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("顺丰成都武侯营业部", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("待受理", ((TextView) row.findViewById(R.id.status)).getText().toString());
        // The history opens on tab_ing, where the new order is listed.
        assertTrue(((android.widget.RadioButton) list.findViewById(R.id.tab_ing)).isChecked());
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) list.findViewById(R.id.swip_layout)).isRefreshing());
    }
}
