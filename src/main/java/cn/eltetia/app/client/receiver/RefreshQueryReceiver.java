/*
 * Refreshes stored parcel-tracking queries on a repeating alarm. register schedules the alarm,
 * which broadcasts to this receiver. When a user is logged in, onReceive walks that user's stored
 * queries and calls refresh once per row. refresh sends a GET request to the query endpoint with
 * the company code and tracking number. On a status-200 reply, it records the taken flag and the
 * newest stage with its time. When that time differs from the stored date, it marks the row unread
 * and, if the setting allows, posts a notification for that row. The row matching the company code
 * and tracking number is then updated, or a new row is inserted.
 */
package cn.eltetia.app.client.receiver;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.app.ClientUserInfoManager;
import cn.eltetia.app.client.app.Hosts;
import cn.eltetia.app.client.model.express.ExpressTrace;
import cn.eltetia.app.client.model.express.Stage;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryContentValues;
import cn.eltetia.app.client.provider.expressquery.ExpressQueryCursor;
import cn.eltetia.app.client.provider.expressquery.ExpressQuerySelection;
import cn.eltetia.app.client.ui.home.CenterActivity;
import cn.eltetia.app.client.ui.home.SettingActivity;
import cn.eltetia.lib.http.NormalRequest;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class RefreshQueryReceiver extends BroadcastReceiver {

    /**
     * One shared formatter parses every stage time; a time that doesn't fit this pattern falls
     * back to the current time in refresh.
     */
    private static final DateFormat kFullDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final int REFRESH = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no user logged in, the alarm still fires but no request is sent.
        if (ClientUserInfoManager.getInstance().isLogin()) {
            int userId = ClientUserInfoManager.getInstance().getUserInfo().getId();
            // Each stored row produces its own request, so five saved queries mean five requests
            // per alarm.
            ExpressQueryCursor cur = new ExpressQuerySelection().user(userId).query(context.getContentResolver());
            while (cur.moveToNext()) {
                // last is the stored date and may be null when the row has none.
                refresh(context, cur.getId(), cur.getCompanyCode(), cur.getTrackingNumber(), cur.getDate());
            }
            cur.close();
        }
    }

    private void refresh(final Context context, final long id, final String companyCode, final String trackingNumber, final Long last) {
        // The URL is the resolved "/query" path with type set to the company code and postid set
        // to the tracking number.
        String url = Uri.parse(Hosts.resolveQuery("/query")).buildUpon()
                                        .appendQueryParameter("type", companyCode)
                                        .appendQueryParameter("postid", trackingNumber).toString();
        new NormalRequest
                .Builder<ExpressTrace>(context, new TypeReference<ExpressTrace>() {}, url, Request.Method.GET)
                .setListener(new Response.Listener<ExpressTrace>() {
                    @Override public void onResponse(ExpressTrace result) {
                        // A status other than 200 leaves the stored row untouched; a network error
                        // does the same, because the error listener is empty.
                        if (result.getStatus() == 200) {
                            ExpressQueryContentValues v = new ExpressQueryContentValues()
                                                                  .putCompanyCode(companyCode)
                                                                  .putTrackingNumber(trackingNumber);
                            // A check of 0 doesn't write taken, so the stored value stays as it
                            // was.
                            if (result.getCheck() > 0) {
                                v.putTaken(true);
                            }

                            if (result.getContext() != null && result.getContext().size() > 0) {
                                // The first element of the context list is treated as the current
                                // stage.
                                final Stage s = result.getContext().get(0);
                                v.putStage(s.getContent());
                                long date;
                                try {
                                    date = kFullDateFormat.parse(s.getTime()).getTime();
                                } catch (ParseException e) {
                                    // A parse failure uses the current time, which almost surely
                                    // differs from last, so the row counts as changed.
                                    date = System.currentTimeMillis();
                                }
                                v.putDate(date);

                                // last != date unboxes the Long and compares values. For example,
                                // last 1000 with date 1000 is unchanged: no unread mark and no
                                // notification. A null last always counts as changed.
                                final boolean changed = last == null || last != date;
                                if (changed) {
                                    v.putRead(false);
                                }
                                // The notification is posted only while 快递状态更新提醒 is on.
                                if (changed && PreferenceManager.getDefaultSharedPreferences(context)
                                        .getBoolean(SettingActivity.KEY_UPDATE_REMIND, true)) {

                                    final NotificationManager mgr = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

                                    final Intent intent = new Intent(context, CenterActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The row id, narrowed to int, serves as the notification id
                                    // and as the PendingIntent request code. Each tracked parcel
                                    // therefore keeps its own notification and intent, and an
                                    // update replaces only that parcel's entry.
                                    intent.putExtra("from_notification_id", (int)id);

                                    mgr.notify((int)id, new Notification.Builder(context)
                                                        .setSmallIcon(R.drawable.ic_launcher)
                                                        .setContentTitle(context.getString(R.string.express_notification, companyCode, trackingNumber))
                                                        .setContentIntent(PendingIntent.getActivity(context, (int)id, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                                                        .getNotification());
                                }
                            }


                            // Rows are matched by company code and tracking number rather than by
                            // the row id passed in.
                            ExpressQuerySelection sel = new ExpressQuerySelection()
                                                                .companyCode(companyCode).and().trackingNumber(trackingNumber);
                            ExpressQueryCursor cur = sel.query(context.getContentResolver());
                            if (cur.getCount() > 0) {
                                v.update(context.getContentResolver(), sel);
                            } else {
                                // On insert, the current time replaces any stage date put earlier
                                // in v.
                                v.putDate(System.currentTimeMillis()).insert(context.getContentResolver());
                            }
                            cur.close();
                        }
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError volleyError) {}
                })
                .execute();
    }

    /**
     * window is the repeat interval in milliseconds. The first alarm fires immediately, and
     * ELAPSED_REALTIME does not wake a sleeping device.
     */
    public static void register(Context context, int window) {

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, RefreshQueryReceiver.class);
        // Request code 1 and an identical intent produce the same PendingIntent on every call.
        // Calling register again replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, 0);

        am.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), window, pi);
    }
}
