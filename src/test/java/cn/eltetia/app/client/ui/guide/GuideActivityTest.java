/*
 * Walks the first-run slides. showLastSlide builds the guide and checks that it starts with three
 * slides and a hidden go button. It then checks the third indicator and idles the main looper so
 * that the pager, the button and the indicator scale can catch up. goOnLastSlide uses it twice,
 * once with no signed-in user and once after sign-in, to check where go leads.
 */
package cn.eltetia.app.client.ui.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.eltetia.app.client.AppTest;
import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.ui.account.LoginActivity;
import cn.eltetia.app.client.ui.home.CenterActivity;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private GuideActivity showLastSlide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager slides = (ViewPager) guide.findViewById(R.id.slides);
        View go = guide.findViewById(R.id.go);
        // Three pages, so the last index is 2, and go stays hidden until that page is shown.
        assertEquals(3, slides.getAdapter().getCount());
        assertEquals(View.GONE, go.getVisibility());
        ((RadioButton) guide.findViewById(R.id.slide_3)).setChecked(true);
        // Runs what checking the indicator posted to the main looper before the asserts read the
        // pager, the button and the scale.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, slides.getCurrentItem());
        assertEquals(View.VISIBLE, go.getVisibility());
        // The chosen indicator is scaled to 1.5, compared within 0.01.
        assertEquals(1.5f, guide.findViewById(R.id.slide_3).getScaleX(), 0.01f);
        return guide;
    }

    /** The indicator leads to the last slide, whose "go" stores first_launch=false and opens login (no user) or the tabs. */
    @Test
    public void goOnLastSlide() {
        // Clears the in-memory user so that go must fall back to login.
        ClientUserInfoManager.getInstance().clearUserInfo();
        GuideActivity guide = showLastSlide();
        guide.findViewById(R.id.go).performClick();
        // The default passed is true, so reading false proves that go wrote the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("first_launch", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // After signing in, the second pass expects the tabs instead of login.
        AppTest.signIn("13900000021");
        guide = showLastSlide();
        guide.findViewById(R.id.go).performClick();
        assertEquals(CenterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle(); // lets ButterKnife's click debouncing enable clicks again
    }
}
