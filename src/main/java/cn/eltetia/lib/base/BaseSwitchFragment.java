/*
 * Abstract BaseFragment whose subclasses implement switchToNext(int) with a passed flag; an
 * outside caller supplies an OnFragmentSwitchListener through the setter, which stays null until
 * set and is only stored and returned here.
 */
package cn.eltetia.lib.base;

import cn.eltetia.lib.listener.OnFragmentSwitchListener;

public abstract class BaseSwitchFragment extends BaseFragment {

    /**
     * Fragment切换的监听
     */
    private OnFragmentSwitchListener mOnFragmentSwitchListener;

    /**
     * 切换到下一个Fragment
     *
     * @param responseField 切换时传递的标识
     */
    protected abstract void switchToNext(int responseField);

    public OnFragmentSwitchListener getOnFragmentSwitchListener() {
        return mOnFragmentSwitchListener;
    }

    public void setOnFragmentSwitchListener(OnFragmentSwitchListener onFragmentSwitchListener) {
        mOnFragmentSwitchListener = onFragmentSwitchListener;
    }

}
