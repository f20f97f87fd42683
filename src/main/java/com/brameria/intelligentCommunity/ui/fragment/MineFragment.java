/*
 * Shows the "mine" tab: a header with avatar, user name and status line, plus rows for profile,
 * address, settings and suggestions. Every resume while the tab is shown fetches user details, but
 * only when the stored login flag says logged in. A click on any row first reads that flag again;
 * when logged out it shows a dialog offering to go to login ("请先登录", please log in first) and
 * opens nothing. The profile screen is opened for a result, which onActivityResult matches against
 * request and result codes kept as string resources.
 */
package com.brameria.intelligentCommunity.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brameria.intelligentCommunity.R;
import com.brameria.intelligentCommunity.base.BaseLazyFragment;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.bean.UserDetailBean;
import com.brameria.intelligentCommunity.interfaces.OnSubscribeListener;
import com.brameria.intelligentCommunity.ui.activity.AddressActivity;
import com.brameria.intelligentCommunity.ui.activity.LoginActivity;
import com.brameria.intelligentCommunity.ui.activity.SettingActivity;
import com.brameria.intelligentCommunity.ui.activity.SuggestActivity;
import com.brameria.intelligentCommunity.ui.activity.UserInfoActivity;
import com.brameria.intelligentCommunity.utils.ActivitySkipUtil;
import com.brameria.intelligentCommunity.utils.RequestOptionsUtils;
import com.brameria.intelligentCommunity.utils.SpUtil;
import com.brameria.intelligentCommunity.utils.ToastUtils;
import com.brameria.intelligentCommunity.widget.BaseDialog;
import com.brameria.intelligentCommunity.widget.TextViewTopAndBottomLayout;
import com.brameria.intelligentCommunity.widget.TwoTitleLayout;

public class MineFragment extends BaseLazyFragment {
    /**
     * Preference store that supplies the login flag and the image URL prefix.
     */
    private SpUtil instance;


    //我的
    private TextView tvStatus;
    private TextView tvUserName;

    /**
     * Re-read on every row click.
     */
    private boolean loginStatus;
    private ImageView icom;

    private TextViewTopAndBottomLayout todayNum;

    @Override
    public void initView(View view) {
        instance = SpUtil.getInstance(mContext);
        icom = view.findViewById(R.id.icom);
        tvStatus = view.findViewById(R.id.tv_status);
        tvUserName = view.findViewById(R.id.tv_userName);
        TwoTitleLayout order = view.findViewById(R.id.order_title_layout);
        // All four rows share the same click logic, each with its own listener instance.
        view.findViewById(R.id.rl_userinfo).setOnClickListener(new MyClickListener());
        view.findViewById(R.id.tv_setting).setOnClickListener(new MyClickListener());
        view.findViewById(R.id.tv_address).setOnClickListener(new MyClickListener());
        view.findViewById(R.id.tv_suggest).setOnClickListener(new MyClickListener());
        // The order header's right-hand action only shows a toast.
        order.setRightOnclikListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showShort("order");
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while the tab is shown, so the header reflects the server data
        // after returning from another screen.
        if (!isHidden) {
            loadData();
        }
    }

    @Override
    protected void loadData() {
        getUserDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes are stored as string resources and parsed with Integer.parseInt, which throws
        // NumberFormatException if a resource is not numeric.
        if (requestCode == Integer.parseInt(mContext.getResources().getString(R.string.requestCode))) {
            if (resultCode == Integer.parseInt(mContext.getResources().getString(R.string.resultCode))) {
            }
        }
    }


    @Override
    public int setContentView() {
        return R.layout.fragment_mine;
    }


    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The login check comes before the switch, so no row opens its screen while logged
            // out.
            loginStatus = instance.getLoginStatus();
            if (!loginStatus) {
                BaseDialog.Builder builder = new BaseDialog.Builder(getActivity());
                builder.setMessage("请先登录");
                builder.setPositiveButton("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivitySkipUtil.skip(mContext, LoginActivity.class);
                        builder.create().dismiss();
                    }
                });
                builder.setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.create().dismiss();
                    }
                });
                builder.create().show();
                return;
            }
            switch (v.getId()) {
                case R.id.rl_userinfo://个人资料
                    Intent my = new Intent(mContext, UserInfoActivity.class);
                    // Uses the same request code that onActivityResult checks.
                    startActivityForResult(my, Integer.parseInt(mContext.getResources().getString(R.string.requestCode)));
                    break;
                case R.id.tv_address:
                    ActivitySkipUtil.skip(mContext, AddressActivity.class);
                    break;
                case R.id.tv_setting:
                    ActivitySkipUtil.skip(mContext, SettingActivity.class);
                    break;
                case R.id.tv_suggest:
                    ActivitySkipUtil.skip(mContext, SuggestActivity.class);
                    break;

            }

        }
    }


    private void getUserDetail() {
        boolean loginStatus = instance.getLoginStatus();
        // When logged out no request is made, and the header keeps whatever it already shows.
        if (!loginStatus) return;
        apiManager.getUserDrtail(new OnSubscribeListener() {
            @Override
            public void onSucceedListener(BaseResponse response) {
                UserDetailBean data = (UserDetailBean) response.data;
                UserDetailBean.UserBean user = data.getUser();
                String imgUrlPrefix = instance.getImgUrlPrefix();
                if (!TextUtils.isEmpty(user.getAvatar()) || instance.getLoginStatus()) {
                    // The avatar URL is the stored prefix joined directly to the avatar path and
                    // drawn as a 120-pixel circle.
                    Glide.with(mContext).load(imgUrlPrefix + user.getAvatar()).apply(RequestOptionsUtils.circle(120)).into(icom);
                }
                // The login flag is checked again here, so a logout while the request was in
                // flight shows the logged-out texts instead of the name.
                if (!TextUtils.isEmpty(user.getUserName()) && instance.getLoginStatus()) {
                    tvUserName.setText(user.getUserName());
                    tvStatus.setText("个人资料");
                } else {
                    tvUserName.setText("未登录");
                    tvStatus.setText("登录/注册");
                }


            }

            @Override
            public void onErrorListener() {

            }
        });
    }

}
