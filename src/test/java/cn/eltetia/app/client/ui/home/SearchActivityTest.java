/*
 * Robolectric tests of the express search screen. Typing, pasting or scanning a tracking number
 * makes the screen guess a courier company and show it as a suggestion row, and clicking that row
 * runs the query. A known number opens the timeline screen, while an unknown one offers to add it
 * to the user's list, which listed checks through the express query content provider. The static
 * helpers are shared steps: open starts the test server before building the screen, type waits for
 * the suggestion, search clicks it and addNotFound drives the add button. The last test points the
 * query host at a closed port so that the local company table has to answer.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.ui.express.ExpressProcessDetailActivity;
import cn.eltetia.app.client.widget.MyEditText;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static SearchActivity open() {
        // server() is called first so the screen's requests reach the test server; its return
        // value is not used here.
        server();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Types the number and returns the guessed company's row once it shows. */
    static TextView type(SearchActivity a, String number) {
        ((TextView) a.findViewById(R.id.query)).setText(number);
        // The count is polled until it is above zero because the guess can arrive after setText
        // returns.
        ListView suggestions = a.findViewById(R.id.suggestions);
        waitFor(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.choose_company).getVisibility());
        // Row 0 shows the guessed company followed by the number, which is the form the tests
        // compare against.
        return (TextView) suggestions.getAdapter().getView(0, null, suggestions);
    }

    static void search(SearchActivity a) {
        ListView suggestions = a.findViewById(R.id.suggestions);
        // Position 0 is the only suggestion the tests rely on, and clicking it starts the query.
        suggestions.performItemClick(null, 0, 0);
    }

    static void addNotFound(SearchActivity a) {
        TextView add = a.findViewById(R.id.addto_list);
        // The add button only shows once the query has come back with nothing found.
        waitFor(add::isShown);
        assertEquals("没有查到该单号的物流信息", ((TextView) a.findViewById(R.id.message_first)).getText().toString());
        add.performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // After a successful add, the button is relabelled and disabled, so the same number cannot
        // be added again from this screen.
        assertEquals("已添加", add.getText().toString());
        assertFalse(add.isEnabled());
    }

    /** Whether the express list tab's data (the user's stored queries) holds that company and number. */
    static boolean listed(int user, String company, String number) {
        // open() builds a fresh SearchActivity here only to get a ContentResolver;
        // try-with-resources closes the cursor on every return path.
        try (Cursor c = new ExpressQuerySelection().user(user).query(open().getContentResolver())) {
            while (c.moveToNext()) {
                if (c.getString(c.getColumnIndex("company_code")).equals(company) && c.getString(c.getColumnIndex("tracking_number")).equals(number)) {
                    // Returns on the first matching row, and is true only if that row's stage is
                    // the fixed not-found text, so a matching row with a real stage counts as not
                    // listed.
                    return "暂未查到物流信息".equals(c.getString(c.getColumnIndex("stage")));
                }
            }
        }
        return false;
    }

    @Test
    public void knownNumberShowsGuessedCompanyAndOpensTimeline() {
        signIn("13800000611");
        SearchActivity a = open();
        assertEquals("顺丰 123456789012", type(a, "123456789012").getText().toString());
        search(a);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpressProcessDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("form_search", false));
        // the timeline's result OK closes the search
        shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownNumberIsAddedToTheUsersList() {
        // The user id is kept so that listed can filter the stored queries by user.
        int user = signIn("13800000612").getId();
        SearchActivity a = open();
        assertEquals("顺丰 123400000612", type(a, "123400000612").getText().toString());
        search(a);
        addNotFound(a);
        assertTrue(listed(user, "shunfeng", "123400000612"));
    }

    @Test
    public void scannedUnknownNumberIsSearchedAtOnceAndCanBeAdded() {
        int user = signIn("13800000613").getId();
        SearchActivity a = open();
        // The scan button starts the capture screen; the test answers it directly with the barcode
        // extra instead of running the camera.
        a.findViewById(R.id.scan_image).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("PARA_BARCODE_KEY", "1000000000613"));
        assertEquals("1000000000613", ((TextView) a.findViewById(R.id.query)).getText().toString());
        // No suggestion click is needed, because a scanned number is searched straight away.
        addNotFound(a);
        // The thirteen-digit scanned number is stored under a different company code than the
        // twelve-digit typed one.
        assertTrue(listed(user, "yunda", "1000000000613"));
    }

    @Test
    public void pastedCodesFillTheFieldOrAreOffered() {
        SearchActivity a = open();
        MyEditText query = a.findViewById(R.id.query);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // A single number inside surrounding text is extracted and replaces the whole field
        // content.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "您的单号：778899001122。"));
        query.onTextContextMenuItem(android.R.id.paste);
        assertEquals("778899001122", query.getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "顺丰 123456789012，韵达 1901234567890"));
        // A clip with two numbers opens a chooser dialog instead of filling the field.
        query.onTextContextMenuItem(android.R.id.paste);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView codes = dialog.findViewById(R.id.list);
        assertEquals(2, codes.getAdapter().getCount());
        // Position 1 is the second number in the clip; choosing it fills the field and dismisses
        // the dialog.
        codes.performItemClick(null, 1, 1);
        assertEquals("1901234567890", query.getText().toString());
        assertFalse(dialog.isShowing());
        // Typing the chosen number again checks which company is guessed for it.
        assertEquals("韵达 1901234567890", type(a, "1901234567890").getText().toString());
    }

    @Test
    public void guessFallsBackToLocalTableWhenAutoNumberFails() {
        // Port 1 on localhost refuses connections, so the query-host request fails and the guess
        // falls back to the local table.
        System.setProperty(Hosts.QUERY, "http://127.0.0.1:1");
        try {
            // the company table tries 申通 first for twelve digits
            assertEquals("申通 123456789012", type(open(), "123456789012").getText().toString());
        } finally {
            // setHosts restores the hosts in finally, so a failed assertion does not carry the
            // unreachable host into later tests.
            server().setHosts();
        }
    }
}
