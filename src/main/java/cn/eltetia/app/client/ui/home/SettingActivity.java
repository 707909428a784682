package cn.eltetia.app.client.ui.home;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity;

public class SettingActivity extends BaseTitleActivity {

    @InjectView(R.id.switch_update)
    ImageView switchUpdate;
    @InjectView(R.id.switch_get)
    ImageView switchGet;

    /**
     * The reminders the user chose, read by the receivers; nothing stored yet counts as on.
     */
    public static final String KEY_UPDATE_REMIND = "update_remind";
    public static final String KEY_GET_REMIND = "get_remind";

    /**
     * Toggles the selected state and stores it, so the switch opens as it was left.
     */
    @OnClick(R.id.switch_update)
    void switchUpdate() {
        if (switchUpdate.isSelected()) {
            switchUpdate.setSelected(false);
        } else {
            switchUpdate.setSelected(true);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_UPDATE_REMIND, switchUpdate.isSelected()).commit();
    }

    /**
     * Same toggle for the second switch, stored the same way.
     */
    @OnClick(R.id.switch_get)
    void switchGet() {
        if (switchGet.isSelected()) {
            switchGet.setSelected(false);
        } else {
            switchGet.setSelected(true);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(KEY_GET_REMIND, switchGet.isSelected()).commit();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Injection must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        setTitleText(R.string.title_activity_setting);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        switchUpdate.setSelected(sp.getBoolean(KEY_UPDATE_REMIND, true));
        switchGet.setSelected(sp.getBoolean(KEY_GET_REMIND, true));
    }
}
