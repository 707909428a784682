/*
 * Exercises the app's Volley request layer, partly against the local test server and partly by
 * inspecting what a Builder's create() produces without sending it. Each test builds a request
 * through a Builder and either executes it or reads its URL, body or parsed response. Both the
 * success and the error listeners append to the shared answers list. answer() blocks until that
 * list is non-empty and pops the oldest entry, so answers are consumed in arrival order. setUp
 * calls server() and builds a fresh BaseActivity before every test, and most requests use that
 * activity as their context.
 */
package cn.eltetia.lib.http;

import static cn.eltetia.app.client.AppTest.server;
import static cn.eltetia.app.client.AppTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.eltetia.lib.base.BaseActivity;
import cn.eltetia.lib.model.BaseResponseInfo;
import cn.eltetia.lib.qiniu.utils.MD5;
import cn.eltetia.lib.utils.VolleyUtil;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    /**
     * Type token that makes the response builders parse the envelope with a JSONObject payload;
     * the anonymous subclass keeps the generic argument that erasure would otherwise drop.
     */
    private static final TypeReference<BaseResponseInfo<JSONObject>> JSON_DATA =
            new TypeReference<BaseResponseInfo<JSONObject>>() {
            };
    private BaseActivity activity;
    /**
     * A copy-on-write list, so appends from listener callbacks can interleave with the test
     * thread's isEmpty polling and remove(0) without a ConcurrentModificationException.
     */
    private final List<Object> answers = new CopyOnWriteArrayList<>();
    /**
     * Failures are recorded as their message String, so a test tells an error from data by the
     * type and value it pops.
     */
    private final Response.ErrorListener errors = e -> answers.add(e.getMessage());
    /**
     * Success records only the envelope's data payload; code and message are dropped.
     */
    private final ResponseListener<JSONObject> data = r -> answers.add(r.getData());

    @Before
    public void setUp() {
        server();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * captcha is left out of the map when null rather than mapped to null, so the signed JSON for
     * a number-only request is exactly {"mobile":"..."}, which signingAndEncoding compares
     * against.
     */
    private static HashMap<String, String> info(String mobile, String captcha) {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        if (captcha != null) {
            map.put("captcha", captcha);
        }
        return map;
    }

    /**
     * waitFor polls until the list is non-empty; remove(0) then takes the oldest entry, so a
     * leftover answer would surface in the next check.
     */
    private Object answer() {
        waitFor(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    /** J32, as the login screen calls it: a signed GET for the captcha, then the encoded POST that signs in. */
    @Test
    public void captchaThenSignIn() {
        // The captcha request carries no payload, so its listener records the envelope code; 0 is
        // the success code asserted next.
        new NoResponseRequest.Builder(activity, server().base() + "/yzapp/signin/captcha", Request.Method.GET)
                .setRequestInfo(info("13900000001", null))
                .setListener(r -> answers.add(r.getCode())).setErrorListener(errors).execute();
        assertEquals(0, answer());
        // codeFor reads back the code the test server issued for this number, which is what the
        // user would type on the login screen.
        String code = server().codeFor("13900000001");
        assertNotNull(code);
        new ResponseRequest.Builder<>(activity, JSON_DATA, server().base() + "/yzapp/signin_with_captcha")
                .setNeedEncode(true).setListener(data).setErrorListener(errors)
                .setRequestInfo(info("13900000001", code)).execute();
        assertEquals("13900000001", ((JSONObject) answer()).getString("mobile"));
    }

    /** Another code fails with the server's message, toasted (also without a message); 10001 also logs the screen out to the launcher. */
    @Test
    public void envelopeCodes() {
        // Seeds a stored user so the logout check at the end has data to clear.
        activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putString("data", "{}").commit();
        new ResponseRequest.Builder<>(activity, JSON_DATA, server().base() + "/yzapp/signin_with_captcha")
                .setNeedEncode(true).setListener(data).setErrorListener(errors)
                .setRequestInfo(info("13900000002", "000000")).execute();
        // The wrong captcha must reach the error listener with the server's message, show that
        // same text as a toast, and start no activity; only the logout code navigates.
        assertEquals("验证码错误", answer());
        assertEquals("验证码错误", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The test expects the server to answer this number with code 10001, the logout case.
        new ResponseRequest.Builder<>(activity, JSON_DATA, server().base() + "/yzapp/my_express", Request.Method.GET)
                .setListener(data).setErrorListener(errors).setRequestInfo(info("13900000099", null)).execute();
        assertEquals("登录已失效，请重新登录", answer());
        // The logout finishes the activity asynchronously, so the test waits for that before
        // reading the started intent.
        waitFor(() -> activity.isFinishing());
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(),
                launcher.getComponent());
        // The FLAG_ACTIVITY_CLEAR_TASK bit must be set, so the launcher replaces the old back
        // stack.
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("data", ""));

        // Parsed directly with no server: code 10002 with an empty message must still produce an
        // unsuccessful Response.
        byte[] noMessage = "{\"code\":10002,\"message\":\"\"}".getBytes();
        assertFalse(new ResponseRequest.Builder<>(activity, JSON_DATA, "http://h/p").create()
                .parseNetworkResponse(new NetworkResponse(noMessage)).isSuccess());
    }

    /** GET: business_type, sign = MD5(data + salt) and data in the query; POST: the same in the body, data encoded with needEncode, filtered by a property filter, not resent on a timeout. */
    @Test
    public void signingAndEncoding() throws Exception {
        String json = "{\"mobile\":\"13900000003\"}";
        // Uri.parse decodes the query, so the data parameter can be compared with the raw JSON.
        Uri get = Uri.parse(new ResponseRequest.Builder<>(activity, JSON_DATA, "http://h/p", Request.Method.GET)
                .setRequestInfo(info("13900000003", null)).create().getUrl());
        assertEquals("102", get.getQueryParameter("business_type"));
        // The GET sign is checked against a literal salt, while the POST at the next signed string
        // uses BaseRequest.MD5_KEY, so both checks hold only while that constant equals this
        // literal.
        assertEquals(MD5.decode(json + "YOUR_SIGN_SALT"), get.getQueryParameter("sign"));
        assertEquals(json, get.getQueryParameter("data"));
        // With setNeedMD5(false) and no request info, the URL must come back exactly as given,
        // with nothing appended.
        assertEquals("http://h/p", new ResponseRequest.Builder<>(activity, JSON_DATA, "http://h/p", Request.Method.GET)
                .setNeedMD5(false).create().getUrl());

        ResponseRequest<JSONObject> post = new ResponseRequest.Builder<>(activity, JSON_DATA, "http://h/p")
                .setRequestInfo(info("13900000003", null)).create();
        String signed = "business_type=102&sign=" + MD5.decode(json + BaseRequest.MD5_KEY) + "&data=";
        // For a POST the URL is left untouched; the parameters go into the body in the order
        // business_type, sign, data.
        assertEquals("http://h/p", post.getUrl());
        // Without needEncode the JSON is appended to the body raw, with its braces and quotes
        // unescaped.
        assertEquals(signed + json, new String(post.getBody(), "utf-8"));
        byte[] encoded = new UrlencodedRequest.Builder<>(activity, JSON_DATA, "http://h/p", Request.Method.POST)
                .setRequestInfo(info("13900000003", null)).create().getBody();
        // UrlencodedRequest percent-encodes the data value: { becomes %7B, " becomes %22, :
        // becomes %3A and } becomes %7D.
        assertEquals(signed + "%7B%22mobile%22%3A%2213900000003%22%7D", new String(encoded, "utf-8"));

        // The filter keeps only mobile, so captcha is dropped, and the body, sign included, equals
        // the one for the number alone.
        byte[] filtered = new NormalRequest.Builder<>(activity, JSON_DATA, "http://h/p")
                .setRequestInfo(info("13900000003", "123456")).setPropertyFilter(new SimplePropertyPreFilter("mobile"))
                .create().getBody();
        assertEquals(signed + json, new String(filtered, "utf-8"));
        // retry() rethrowing the TimeoutError means the policy allows no second attempt.
        assertThrows(TimeoutError.class, () -> post.getRetryPolicy().retry(new TimeoutError()));
    }

    /** A plain body (the tracking service) is parsed as it comes: no envelope, no code check. */
    @Test
    public void normalRequestParsesPlainBody() {
        // A TypeReference of plain JSONObject, so the whole body is the answer, with no envelope
        // unwrapped.
        new NormalRequest.Builder<>(activity, new TypeReference<JSONObject>() {
        }, server().base() + "/query?type=shunfeng&postid=123456789012", Request.Method.GET)
                .setListener(answers::add).setErrorListener(errors).execute();
        JSONObject trace = (JSONObject) answer();
        assertEquals("200", trace.getString("status"));
        assertEquals("已签收，签收人是：速递易", trace.getJSONArray("data").getJSONObject(0).getString("context"));
    }

    /** Requests are tagged with their screen: once that screen's requests are cancelled, their answers never arrive. */
    @Test
    public void cancelledScreenGetsNoAnswer() {
        // A second screen, so its request carries a different tag from the one cancelled below.
        BaseActivity other = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new NoResponseRequest.Builder(activity, server().base() + "/yzapp/signin/captcha", Request.Method.GET)
                .setRequestInfo(info("13900000004", null)).setListener(answers::add).setErrorListener(errors).execute();
        // Cancels right after enqueueing, before any response can be delivered.
        VolleyUtil.cancelPendingRequests(activity);
        new NoResponseRequest.Builder(other, server().base() + "/yzapp/signin/captcha", Request.Method.GET)
                .setRequestInfo(info("13900000005", null)).setListener(r -> answers.add(r.getCode()))
                .setErrorListener(errors).execute();
        assertEquals(0, answer());
        // Only the other screen's code 0 arrived, and nothing is left for the cancelled request.
        assertTrue(answers.isEmpty());
    }

    /** J33: an OSS-style PUT of a file's bytes, with progress per chunk; a failed upload reaches the error listener. */
    @Test
    public void imageUploadPutsFileWithProgress() throws Exception {
        // With a fixed seed and 10000 bytes, chunks of 4096 give the progress steps 4096, 8192 and
        // 10000 asserted below.
        byte[] bytes = new byte[10000];
        new Random(1).nextBytes(bytes);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), bytes);
        List<String> progress = new CopyOnWriteArrayList<>();
        new ImageUploadRequest.Builder<String>(activity, null, server().base() + "/upload/photo.jpg", errors)
                .setHeader("{\"Authorization\":\"OSS key:sign\"}").setRequestInfo(file.getPath())
                .setListener(answers::add).setProcessListener((done, total) -> progress.add(done + "/" + total))
                .execute();
        // A successful upload is recorded as an empty string.
        assertEquals("", answer());
        assertArrayEquals(bytes, server().upload("photo.jpg"));
        assertEquals(Arrays.asList("4096/10000", "8192/10000", "10000/10000"), progress);

        Files.write(file.toPath(), "jpeg".getBytes());
        // This builder takes the File itself rather than its path; the unknown path is expected to
        // fail with a message containing "no such path".
        new ImageUploadRequest.Builder<String>(activity, null, server().base() + "/nowhere/photo.jpg", errors)
                .setHeader("{}").setRequestInfo(file).setListener(answers::add).execute();
        assertTrue(((String) answer()).contains("no such path"));
    }
}
