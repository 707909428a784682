/*
 * Hosts the send flow: it shows the send form fragment and swaps it for the finished fragment when
 * asked through onShow. The order entity passed in the launching intent under EXPRESSSEND goes to
 * the form fragment. Fragments report completion through setFinish, and both back paths then
 * return RESULT_OK so the calling screen can react to a finished send.
 */
package cn.eltetia.app.client.ui.send;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.model.send.ExpressSendListEntity;
import cn.eltetia.app.client.ui.BaseTitleActivity;

/**
 * 发件页面
 */
public class ExpressSendActivity extends BaseTitleActivity implements OnExpressSendListener {
    public static final String EXPRESSSEND = "ExpressSend";
    private ExpressSendFragment mExpressSendFragment;
    private ExpressSendFinishFragment mExpressSendFinishFragment;
    private boolean mIsFinish = false;
    private ExpressSendListEntity mExpressSendListEntity;
    public static final int FRAGMENTSEND = 0;
    public static final int FRAGMENTFINISH = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_send);
        initView();
    }

    @Override
    protected void onBackListener() {
        // After a finished send, the title-bar back button returns RESULT_OK; otherwise the base
        // class handles it.
        if (mIsFinish) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackListener();
        }

    }

    private void initView() {
        setTitleText(R.string.title_activity_express_send);
        // Null if the launching intent has no such extra; the value is passed to the form fragment
        // as read.
        mExpressSendListEntity = (ExpressSendListEntity) getIntent().getSerializableExtra(EXPRESSSEND);
        onShow(FRAGMENTSEND);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key always closes the screen, adding RESULT_OK only after a finished
        // send.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsFinish) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShow(int id) {
        // Each switch replaces the container's fragment with a fade; an id other than the two
        // constants commits an empty transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out);
        switch (id) {
            case FRAGMENTSEND:
                transaction.replace(R.id.container, ExpressSendFragment.getInstance(mExpressSendListEntity));
                break;
            case FRAGMENTFINISH:
                transaction.replace(R.id.container, ExpressSendFinishFragment.getInstance(true));
                break;

        }
        transaction.commit();
    }

    @Override
    public void setFinish(boolean isFinish) {
        // Set by the fragments and read only by the two back handlers above.
        this.mIsFinish = isFinish;
    }
}
