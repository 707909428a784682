/*
 * Robolectric test of the profile screen shown after sign-in: each submit stops at the first
 * failing rule and marks only that field, and the skip button starts CenterActivity.
 */
package cn.eltetia.app.client.ui.home;

import static cn.eltetia.app.client.AppTest.signIn;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.click;
import static cn.eltetia.app.client.ui.home.AccountFragmentTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.eltetia.app.client.R;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /** The first checked rule that fails marks its field and nothing is sent; skipping goes on to CenterActivity. */
    @Test
    public void checksStopSubmitAndSkipGoesOn() {
        signIn("13800000401");
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        click(info, R.id.submit);
        // With the name empty, the error text is the same as the field's hint.
        assertEquals(info.infoName.getHint().toString(), String.valueOf(info.infoName.getError()));
        // Eleven characters, one over the limit; a valid email is set at the same time so that
        // only the name is wrong.
        info.infoName.setText("一二三四五六七八九十一");
        info.infoEmail.setText("a@b.cn");
        click(info, R.id.submit);
        assertEquals("姓名不能超过10个字", String.valueOf(info.infoName.getError()));
        // Ten characters passes, so the email format becomes the rule that fails.
        info.infoName.setText("一二三四五六七八九十");
        info.infoEmail.setText("not-mail");
        click(info, R.id.submit);
        assertEquals("邮箱格式不正确", String.valueOf(info.infoEmail.getError()));
        // Nothing was started, which proves that none of the three submits got through.
        assertNull(shadowOf(info).getNextStartedActivity());
        click(info, R.id.jump_over);
        assertEquals(CenterActivity.class.getName(), started(info));
    }
}
