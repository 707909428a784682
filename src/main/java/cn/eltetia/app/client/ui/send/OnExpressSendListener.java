package cn.eltetia.app.client.ui.send;

/**
 * Reports the current item index and whether sending has finished.
 */
public interface OnExpressSendListener {

    public void onShow(int currentItem);

    public void setFinish(boolean isFinish);
}
