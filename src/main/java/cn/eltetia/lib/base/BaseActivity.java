/*
 * A base screen that subclasses extend to get view injection right after setContentView and a
 * single reusable blocking progress dialog. It also provides two ways to leave for a fresh task.
 * logout opens a given screen on a cleared back stack. onAuthError wipes the saved login and
 * restarts the app from its launcher entry. The package-level static logout and authError are
 * shared with BaseFragment, so both kinds of screen react to a login failure the same way.
 */
package cn.eltetia.lib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

import cn.eltetia.lib.app.GlobalKeys;
import cn.eltetia.lib.cache.FileCache;
import cn.eltetia.lib.listener.OnAuthErrorListener;

public class BaseActivity extends FragmentActivity implements OnAuthErrorListener {

    /**
     * 应用保存登录用户的SharedPreferences
     */
    private static final String USER_INFO_PREFERENCES = "user_info";

    /**
     * Created lazily on first show and reused afterwards; the same instance is shown again with a
     * new message.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 设置布局后注入视图，子类不必再调用ButterKnife.inject
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection must come after super.setContentView, because the views only exist once the
        // layout has been inflated.
        ButterKnife.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.inject(this);
    }

    public void showProgressDialog() {
        showProgressDialog(null);
    }

    public void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            // Not cancelable, so the user cannot dismiss it with back; callers must pair each show
            // with hideProgressDialog.
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity is destroyed keeps a showing dialog from outliving its
        // window.
        hideProgressDialog();
        super.onDestroy();
    }

    /**
     * 清空任务栈，打开登录界面
     */
    public void logout(Class<?> loginActivity) {
        logout(this, new Intent(this, loginActivity));
    }

    /**
     * 登录失效：在主线程清除保存的用户，回到应用入口（没有用户时入口转到登录界面）
     */
    @Override
    public void onAuthError() {
        authError(this);
    }

    static void logout(Activity activity, Intent intent) {
        // NEW_TASK together with CLEAR_TASK discards every activity in the current task, so back
        // from the new screen cannot return to a signed-in page.
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    static void authError(final Activity activity) {
        // A fragment that is no longer attached passes a null activity here; the failure is then
        // ignored.
        if (activity == null) {
            return;
        }
        // The listener is called from the network thread, so the preference, cache and activity
        // work is moved to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.getSharedPreferences(USER_INFO_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
                FileCache.getsInstance().remove(GlobalKeys.USER_INFO_CACHE_KEY);
                // Restarts at whatever activity the package's launcher intent names, with the task
                // cleared by logout.
                logout(activity, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
            }
        });
    }
}
