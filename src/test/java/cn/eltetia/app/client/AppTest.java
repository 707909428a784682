package cn.eltetia.app.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.model.account.UserInfo;
import cn.eltetia.stub.StubServer;

/** What the tests share: the stand-in server, waiting for Volley's answers, a signed-in user. */
public final class AppTest {

    private AppTest() {
    }

    public static StubServer server() {
        try {
            return StubServer.shared();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds: Volley answers from its own threads. */
    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs the phone in on the stand-in and keeps the user as the login screen does. */
    public static UserInfo signIn(String phone) {
        JSONObject json = server().signIn(phone);
        UserInfo user = JSON.toJavaObject(json, UserInfo.class);
        ClientUserInfoManager.getInstance().setUserInfo(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .edit().putString("data", JSON.toJSONString(user)).commit();
        return user;
    }
}
