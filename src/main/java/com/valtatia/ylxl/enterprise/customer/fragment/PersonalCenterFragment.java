/*
 * Shows the personal center: the user's avatar and display name, a message entry whose icon flags
 * stored notices, and rows that open the user's other screens. initView only finds views and
 * routes each clickable row to onClick. onResume reads the logged-in user from database every
 * time, fills in the avatar and name, and refreshes the message icon, so edits made in other
 * screens show up on return. onClick sends an analytics event for most rows before starting the
 * matching activity.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.AboutActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MessageActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyPersonInformationActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyAttentionActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyCollectActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyMoodRecordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyOrderActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SettingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.TestHistoryActivity;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.PersonalCenterTop;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {
    private ImageView avatarView;
    private TextView mobileText;

    private PersonalCenterTop topView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_center, container, false);
    }

    @Override
    protected void initView(View view) {
        View bt_logout = view.findViewById(R.id.personalcenter_bt_logout);
        bt_logout.setSelected(true);
        bt_logout.setOnClickListener(this);

        // topView is the same view that is registered below as the message row. Both onClick and
        // refreshMessageIcon change its left icon.
        topView = (PersonalCenterTop) view.findViewById(R.id.personalcenter_mymessage);
        avatarView = (ImageView) view.findViewById(R.id.iv_personCenter_iv_picture);
        view.findViewById(R.id.personalcenter_item_myAttention).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_item_myCollection).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_item_about).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_item_seeting).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_item_myorder).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_item_user).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_mymood).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_tv_editer).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_mymessage).setOnClickListener(this);
        view.findViewById(R.id.personalcenter_history).setOnClickListener(this);

        mobileText = (TextView) view.findViewById(R.id.personalCenter_tv_mobileNo);
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsEvents.trackPersonalCenterClick(getActivity());

        // getLoginUser is dereferenced directly, so a logged-in user is expected whenever this
        // fragment resumes.
        LoginBean.UserInfoBean userinfo = database.getLoginUser().userInfo;
        String url = userinfo.logo;
        // A null or empty logo falls back to a default drawable set as the background. Otherwise
        // the image loader draws the logo using its tint options.
        if (TextUtils.isEmpty(url)) {
            avatarView.setBackgroundResource(R.drawable.doc_logo_default);
        } else {
            String tintAvatar = url;
            ImageLoaderManager.getInstance(getActivity()).getImageLoader().displayImage(tintAvatar,
                    avatarView,
                    ImageLoaderManager.getInstance(getActivity()).getTintOptions());
        }
        String name = userinfo.name;

        // The name is shown when present; with no name, the mobile number goes into the same
        // TextView.
        if (TextUtils.isEmpty(name)) {
            String mobile = userinfo.mobile;
            //此处是填写的手机号
            this.mobileText.setText(mobile);
        } else {
            this.mobileText.setText(name);
        }

        // Runs on every resume, so the icon is up to date after returning from another screen.
        refreshMessageIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personalcenter_item_about: //关于
                AnalyticsEvents.trackPersonalCenterAbout(getActivity());
                startActivity(new Intent(getBaseActivity(), AboutActivity.class));
                break;

            case R.id.personalcenter_tv_editer: //编辑
                AnalyticsEvents.trackPersonalCenterEdit(getActivity());
                ModifyPersonInformationActivity.start(getBaseActivity(), 0);
                break;

            case R.id.personalcenter_mymessage: //我的消息
                startActivity(new Intent(getContext(), MessageActivity.class));
                // Opening the message screen resets the icon to the plain one and deletes all
                // stored notify messages. As a result, refreshMessageIcon on the next resume also
                // finds none.
                topView.setLeftDrawableImg(R.drawable.icon_message);
                UserDatabase.getInstance().deleteAllNotifyMessages();
                break;

            case R.id.personalcenter_item_myorder: //我的订单
                AnalyticsEvents.trackPersonalCenterMyOrder(getActivity());
                startActivity(new Intent(getBaseActivity(), MyOrderActivity.class));
                break;

            case R.id.personalcenter_item_myAttention: //我的关注
                AnalyticsEvents.trackPersonalCenterMyFocus(getActivity());
                startActivity(new Intent(getBaseActivity(), MyAttentionActivity.class));
                break;

            case R.id.personalcenter_item_myCollection: //我的收藏
                AnalyticsEvents.trackPersonalCenterMyCollect(getActivity());
                MyCollectActivity.start(getBaseActivity(), false);
                break;

            case R.id.personalcenter_mymood: //我的情绪日志（心境日志）
                AnalyticsEvents.trackPersonalCenterMyMood(getActivity());
                startActivity(new Intent(getBaseActivity(), MyMoodRecordActivity.class));
                break;

            case R.id.personalcenter_history: //我的测评
                AnalyticsEvents.trackPersonalCenterScaleHistory(getActivity());
                startActivity(new Intent(getBaseActivity(), TestHistoryActivity.class));
                break;

            case R.id.personalcenter_item_seeting: //设置
                AnalyticsEvents.trackPersonalCenterSettings(getActivity());
                startActivity(new Intent(getBaseActivity(), SettingActivity.class));
                break;

            // Opens the user service agreement page in MyWebViewActivity and sends no analytics
            // event. This case has no break, so it continues into default, which does nothing.
            case R.id.personalcenter_item_user://用户服务协议
                MyWebViewActivity.start(getActivity(), "http://file.example/test/userNotice/userNotice.html", null,
                        true, null, null, null, 0, true, null);

            default:
                break;
        }
    }

    /**
     * Shows the new-message icon while UserDatabase holds any notify messages, and the plain icon
     * otherwise.
     */
    public void refreshMessageIcon() {
        if (UserDatabase.getInstance().hasNotifyMessages()) {
            topView.setLeftDrawableImg(R.drawable.icon_message_new1);
        } else {
            topView.setLeftDrawableImg(R.drawable.icon_message);
        }
    }
}
