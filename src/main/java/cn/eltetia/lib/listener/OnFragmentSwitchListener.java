package cn.eltetia.lib.listener;

/**
 * Fragment切换的回调
 */
public interface OnFragmentSwitchListener {

    /**
     * @param responseField 切换时传递的标识
     */
    void onFragmentSwitch(int responseField);
}
