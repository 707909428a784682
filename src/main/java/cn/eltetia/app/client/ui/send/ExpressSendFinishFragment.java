/*
 * Final screen of the send flow. Once its host activity is created, it marks the host as finished
 * through OnExpressSendListener, so the host's back handling returns RESULT_OK. Its submit button
 * logs an analytics event, opens the send history list and closes the host with RESULT_OK.
 */
package cn.eltetia.app.client.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.lib.base.BaseFragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 发件已完成页面
 */
public class ExpressSendFinishFragment extends BaseFragment {
    @OnClick(R.id.submit)
    void submitToList() {
        MobclickAgent.onEvent(getActivity(), "Place an order page click \"send a successful record\"");
        Intent intent = new Intent(getActivity(), ExpressHistoryListActivity.class);
        startActivity(intent);
        // The result is set before finish so that the screen which launched the send flow receives
        // RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private static final String FINISH = "finish";
    private OnExpressSendListener onExpressSendListener;

    /**
     * Stores the flag in the fragment arguments under FINISH, which the framework keeps when it
     * recreates the fragment.
     */
    public static ExpressSendFinishFragment getInstance(boolean isFinish) {
        ExpressSendFinishFragment expressSendFinishFragment = new ExpressSendFinishFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(FINISH, isFinish);
        expressSendFinishFragment.setArguments(bundle);
        return expressSendFinishFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnExpressSendListener; otherwise the cast fails and the
            // exception is rethrown, aborting the attach.
            onExpressSendListener = (OnExpressSendListener) activity;
        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to a host that is going away.
        onExpressSendListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_express_send_finish, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding runs after inflation so the submit listener attaches to this fragment's own
        // view.
        ButterKnife.inject(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach, so the listener is already set; this call puts the host into its
        // finished state.
        onExpressSendListener.setFinish(true);
    }
}
