/*
 * Robolectric tests for the community services flow that starts from the account tab of
 * CenterActivity: picking a community, saving it as the default, listing its stores and switching
 * to another community. servicesRow signs in, builds CenterActivity, moves to its third tab,
 * clicks the services row and returns the Intent that click started. open builds a screen from
 * such an Intent and waits for its list to get an adapter, because the list loads asynchronously.
 * The preferences file opened in setUp is the one the screens read and write default_id and
 * default_name in, so tests can seed a default before the click and can check what was saved.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.eltetia.app.client.R;

@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Holds the default community; tests seed it before a click or read default_id and
     * default_name after one.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Mode 0 is Context.MODE_PRIVATE; the file name has to match the one the screens use, or
        // seeded defaults would not be seen.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SHAREDPREFERENCES_MESSAGE_ID", 0);
    }

    /** Signs in, opens the account tab and taps its services row; returns the screen it starts. */
    private Intent servicesRow(String phone) {
        signIn(phone);
        CenterActivity center = Robolectric.buildActivity(CenterActivity.class).setup().get();
        ((TabHost) center.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Index 2 is the account tab; idling the main looper lets the tab switch and its fragment
        // setup run before the row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        center.findViewById(R.id.account_services_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife take clicks again
        // This is null if the click started nothing, and callers that call getComponent on it
        // would then fail.
        return shadowOf(center).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        // Waiting for the adapter lets callers assert on counts as soon as open returns, instead
        // of each test polling on its own.
        waitFor(() -> list(a).getAdapter() != null);
        return a;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** First use: the picker lists the communities, the choice is stored as default and its stores open; later the row opens them directly. */
    @Test
    public void firstUsePicksCommunityAndShowsItsStores() {
        Intent pick = servicesRow("13900002201");
        assertEquals(ChooseCommunityActivity.class.getName(), pick.getComponent().getClassName());
        ChooseCommunityActivity picker = open(ChooseCommunityActivity.class, pick);
        // The server lists four communities; position 1 is the second one, and its id turns out to
        // be 2.
        assertEquals(4, picker.listView.getAdapter().getCount());
        assertEquals("阳光城", ((TextView) picker.listView.getAdapter().getView(1, null, picker.listView)).getText().toString());
        // The arguments are view, position and id; position 1 saves a default_id of 2, so the
        // stored value is the community's own id and not the list position.
        picker.listView.performItemClick(null, 1, 1);
        assertTrue(picker.isFinishing());
        assertEquals(2L, prefs.getLong("default_id", 0));

        // On first use the picker starts the stores screen itself and then finishes, so the next
        // Intent is read from the picker and not from CenterActivity.
        ChooseServicesActivity stores = open(ChooseServicesActivity.class, shadowOf(picker).getNextStartedActivity());
        assertEquals("阳光城", text(stores, R.id.title));
        assertEquals(1, stores.listView.getAdapter().getCount());
        View row = stores.listView.getAdapter().getView(0, null, stores.listView);
        assertEquals("阳光生鲜", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("02885552101", ((TextView) row.findViewById(R.id.phone_num)).getText().toString());

        // A second pass through the same row, now that a default is stored, skips the picker and
        // passes the id as an extra.
        Intent again = servicesRow("13900002201");
        assertEquals(ChooseServicesActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(2L, again.getLongExtra(ChooseServicesActivity.ID, 0));
    }

    /** The stores' title picks another community and reloads; picking the current one changes nothing; the right title shows the tips. */
    @Test
    public void titleChangesCommunity() {
        // Seeds a default so the row goes straight to the stores screen; commit writes
        // synchronously, before the click reads it.
        prefs.edit().putLong("default_id", 1L).putString("default_name", "锦绣花园").commit();
        ChooseServicesActivity stores = open(ChooseServicesActivity.class, servicesRow("13900002202"));
        assertEquals(2, stores.listView.getAdapter().getCount());
        stores.findViewById(R.id.title_right).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Tapping the title starts the picker; pick is kept so the picker's result can be
        // delivered back to the stores screen with it.
        stores.findViewById(R.id.title).performClick();
        Intent pick = shadowOf(stores).getNextStartedActivity();
        ChooseCommunityActivity picker = open(ChooseCommunityActivity.class, pick);
        picker.listView.performItemClick(null, 2, 2);
        // When the picker is opened from the stores screen, choosing a community starts nothing
        // and only sets a result.
        assertNull(shadowOf(picker).getNextStartedActivity());
        // Robolectric does not route results between activities, so the picker's result code and
        // Intent are handed to the stores screen by hand.
        shadowOf(stores).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three stores, where the seeded community had two, shows that the reload used the
        // community just chosen.
        waitFor(() -> stores.listView.getAdapter().getCount() == 3);
        assertEquals("翠苑小区", text(stores, R.id.title));
        assertEquals("翠苑小区", prefs.getString("default_name", ""));

        // Reopening with the same Intent and choosing position 2 again picks the community that is
        // now current, which cancels instead of reloading.
        picker = open(ChooseCommunityActivity.class, pick);
        picker.listView.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    /** A stored community the server no longer has: the stores screen keeps its name and says why, with no list. */
    @Test
    public void missingCommunityShowsServerMessage() {
        prefs.edit().putLong("default_id", 99L).putString("default_name", "旧小区").commit();
        // Built directly instead of with open, because this screen never gets an adapter and
        // open's wait would never be met.
        ChooseServicesActivity stores = Robolectric.buildActivity(ChooseServicesActivity.class, servicesRow("13900002203")).setup().get();
        // The toast carries the server's reply, so the test waits for it to appear after the
        // request returns.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("小区不存在", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("旧小区", text(stores, R.id.title));
        assertNull(stores.listView.getAdapter());
    }
}
