/*
 * Contact screen whose call row opens the phone dialer with the service number taken from a string
 * resource.
 */
package cn.eltetia.app.client.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import cn.eltetia.app.client.R;
import cn.eltetia.app.client.ui.BaseTitleActivity;

/**
 * 联系我们: 客服电话 (点击拨号) 和微信号.
 */
public class ContactUsActivity extends BaseTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setTitleText(R.string.title_activity_contact_us);
        findViewById(R.id.call_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the number in the dialer and leaves the user to place
                // the call, so no call permission is needed.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.community_phone_num))));
            }
        });
    }
}
