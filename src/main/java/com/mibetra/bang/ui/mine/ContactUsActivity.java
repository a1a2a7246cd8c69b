/*
 * Contact screen that shows the number from the contact_num string resource and opens the dialer
 * with that number when it is tapped.
 */
package com.mibetra.bang.ui.mine;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mibetra.bang.R;
import com.mibetra.bang.base.BaseActivity;

public class ContactUsActivity extends BaseActivity {

    public View headView;
    public TextView tv_contactNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_us;
    }


    @Override
    public void initViews() {
        tv_contactNo = findViewById(R.id.tv_contactNo);
        headView = findViewById(R.id.ll_head);
        headView.findViewById(R.id.rl_titleBack).setOnClickListener(v -> finish());
        TextView tv_title = headView.findViewById(R.id.tv_title);
        tv_title.setText("联系我们");

        tv_contactNo.setText(getResources().getString(R.string.contact_num));


        // 点击号码打开拨号界面
        tv_contactNo.setOnClickListener(v -> {
            // The number is read from the TextView at tap time, so whatever text is shown gets
            // dialed; ACTION_DIAL only pre-fills the dialer and needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tv_contactNo.getText()));
            startActivity(intent);
        });
    }


}
