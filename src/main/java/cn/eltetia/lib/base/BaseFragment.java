/*
 * Gives fragments the same logout and login-failure handling as BaseActivity by forwarding to its
 * package-level statics with the host activity.
 */
package cn.eltetia.lib.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.eltetia.lib.listener.OnAuthErrorListener;

public class BaseFragment extends Fragment implements OnAuthErrorListener {

    /**
     * 清空任务栈，打开登录界面
     */
    public void logout(Class<?> loginActivity) {
        BaseActivity.logout(getActivity(), new Intent(getActivity(), loginActivity));
    }

    /**
     * 登录失效：交给所在的Activity处理，同BaseActivity.onAuthError
     */
    @Override
    public void onAuthError() {
        // Once the fragment is detached, getActivity is null and authError returns without doing
        // anything.
        BaseActivity.authError(getActivity());
    }
}
