package cn.eltetia.app.client.ui.home;

import android.os.Bundle;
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
     * Toggles only the selected state. Nothing is stored here, so the switch starts unselected
     * each time the activity is created.
     */
    @OnClick(R.id.switch_update)
    void switchUpdate() {
        if (switchUpdate.isSelected()) {
            switchUpdate.setSelected(false);
        } else {
            switchUpdate.setSelected(true);
        }
    }

    /**
     * Same toggle for the second switch, also kept only in the view.
     */
    @OnClick(R.id.switch_get)
    void switchGet() {
        if (switchGet.isSelected()) {
            switchGet.setSelected(false);
        } else {
            switchGet.setSelected(true);
        }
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
    }
}
