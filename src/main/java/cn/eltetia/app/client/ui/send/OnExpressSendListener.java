package cn.eltetia.app.client.ui.send;

/**
 * Asks the host to show a screen (ExpressSendActivity.FRAGMENTSEND or FRAGMENTFINISH) and
 * reports whether sending has finished.
 */
public interface OnExpressSendListener {

    public void onShow(int id);

    public void setFinish(boolean isFinish);
}
