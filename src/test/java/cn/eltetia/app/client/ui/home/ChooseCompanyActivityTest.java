/*
 * Tests the company picker reached from search. open builds the picker from an intent, item reads
 * the list adapter at a position, name turns an entry into text, and pick taps a company by name.
 * Adapter entries are either section header strings or Company objects, and name handles both. The
 * first test checks that a picked company goes back to search, which opens the trace, and then
 * shows under a recent header; the second checks the side index bar and the search filter.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;
import cn.eltetia.app.client.utils.CompanySuggestions;

@RunWith(RobolectricTestRunner.class)
public class ChooseCompanyActivityTest {

    static ChooseCompanyActivity open(Intent intent) {
        return Robolectric.buildActivity(ChooseCompanyActivity.class, intent).setup().get();
    }

    /**
     * Positions count headers as well as companies.
     */
    static Object item(ChooseCompanyActivity a, int position) {
        return ((ListView) a.findViewById(android.R.id.list)).getAdapter().getItem(position);
    }

    static String name(Object item) {
        // Headers are plain Strings; an entry of any other type throws ClassCastException.
        return item instanceof CompanySuggestions.Company ? ((CompanySuggestions.Company) item).name : (String) item;
    }

    /** Taps the company of that name in the full list. */
    public static void pick(ChooseCompanyActivity a, String company) {
        // The loop has no bound: if the name is missing, item() eventually runs past the adapter
        // and throws, which fails the test.
        for (int i = 0; ; i++) {
            if (company.equals(name(item(a, i)))) {
                ((ListView) a.findViewById(android.R.id.list)).performItemClick(null, i, i);
                return;
            }
        }
    }

    @Test
    public void pickedCompanyIsSearchedAndListedAsRecent() {
        SearchActivity search = SearchActivityTest.open();
        SearchActivityTest.type(search, "1901234567890");
        search.findViewById(R.id.choose_company).performClick();
        Intent pick = shadowOf(search).getNextStartedActivity();
        ChooseCompanyActivity a = open(pick);
        // When opened from search, the picker hides its own title bar.
        assertEquals(View.GONE, a.findViewById(R.id.title_layout).getVisibility());
        assertEquals("常用快递", item(a, 0));
        pick(a, "韵达快递");
        assertTrue(a.isFinishing());
        // Hands the picker's result code and intent back to search as onActivityResult would,
        // using the same request intent.
        shadowOf(search).receiveResult(pick, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ExpressProcessDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Reopened with the same intent; the recent section fills in later, so the test waits for
        // its header.
        ChooseCompanyActivity again = open(pick);
        waitFor(() -> "最近使用".equals(item(again, 0)));
        assertEquals("韵达快递", name(item(again, 1)));
        assertEquals("常用快递", item(again, 2));
    }

    @Test
    public void sideBarAndSearchViewFindCompanies() {
        ChooseCompanyActivity a = open(new Intent());
        ListView list = a.findViewById(android.R.id.list);
        View bar = a.findViewById(R.id.sidrbar);
        // "Y" is the 25th of the 27 letters A-Z, #
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 24.5f / 27, 0));
        TextView overlay = a.findViewById(R.id.dialog);
        assertEquals("Y", overlay.getText().toString());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The list jumps to the Y header, so the selected entry is that header String.
        assertEquals("Y", item(a, list.getSelectedItemPosition()));

        SearchView searchView = (SearchView) shadowOf(a).getOptionsMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery("申", false);
        // Filtering by the one character leaves one match; clearing the query brings back the
        // grouped list with its headers.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("申通快递", name(item(a, 0)));
        searchView.setQuery("", false);
        assertEquals("常用快递", item(a, 0));
    }
}
