/*
 * Builds the consultation entry page from one display-status request, which bindListeners sends
 * for the user and enterprise. consultCallback reads the comma-separated display codes by
 * position, in the order qingliao, serious, doctor, VIP, EAP, and uses them to set the visibility,
 * dimming and brief text of five service rows; the EAP code may be absent. The same response also
 * sets the badge on the qingliao row. Its isenpay value is kept in the public static enpayStatus,
 * where any class can read it. Row taps open the matching screen, most of them after an analytics
 * event.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.EnterpriseServiceConfigBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DisplayStatusRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

import cn.trinea.android.common.util.CollectionUtil;

/**
 * 心理咨询主页面
 */
public class XinliConsulatsActivity extends BaseActivity implements AppTitle.OnLeftClickListener {
    private AppTitle appTitle;
    private LinearLayout emptyView;
    private TextView emptyTip;
    private RelativeLayout qingliaoLayout, seriousLayout, vipLayout, doctorLayout, eapLayout;
    private TextView qingliaoBrief, qingliaoNum, seriousBrief, vipBrief, doctorBrief, eapBrief;
    /**
     * Starts at -10001 and is overwritten only on a successful status response; being static, it
     * is shared by all instances and keeps its last value after this page closes.
     */
    public static int enpayStatus = -10001;
    private ImageView payIcon;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_xinliconsult);
        appTitle = (AppTitle) findViewById(R.id.mAppTitle);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        emptyTip = (TextView) findViewById(R.id.tv_empty_tip);

        qingliaoLayout = (RelativeLayout) findViewById(R.id.rl_qingliao);
        qingliaoBrief = (TextView) findViewById(R.id.tv_qingliao_brief);
        qingliaoNum = (TextView) findViewById(R.id.tv_qingliao_num);
        payIcon = (ImageView) findViewById(R.id.iv_qingliao_pay);

        seriousLayout = (RelativeLayout) findViewById(R.id.rl_serious);
        seriousBrief = (TextView) findViewById(R.id.tv_serious_brief);

        doctorLayout = (RelativeLayout) findViewById(R.id.rl_doctor);
        doctorBrief = (TextView) findViewById(R.id.tv_doctor_brief);

        vipLayout = (RelativeLayout) findViewById(R.id.rl_VIP);
        vipBrief = (TextView) findViewById(R.id.tv_vip_brief);

        // Unlike the other four rows, the EAP row gets no setOnClickListener call in initData; it
        // is looked up through ViewUtils.findViewBindActivity instead.
        eapLayout = (RelativeLayout) ViewUtils.findViewBindActivity(this, R.id.rl_EAP);
        eapBrief = (TextView) ViewUtils.findView(this, R.id.tv_EAP_brief);
    }

    @Override
    protected void bindListeners() {
        // Needs a logged-in user with a non-null enterpriseId, since intValue() is called on it;
        // the response lands in consultCallback.
        sendRequest(new DisplayStatusRequest(database.getUserId(), database.getLoginUser().enterpriseId.intValue()).setCallback(consultCallback));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog while the status request is current also closes the page,
        // because every row's state comes from that response; cancelling any other request only
        // runs the default handling.
        if (getCurrentRequest() instanceof DisplayStatusRequest) {
            super.onCancel(dialog);
            finish();
        } else {
            super.onCancel(dialog);
        }
    }

    @Override
    protected void initData() {
        appTitle.setOnTitleLeftClickListener(this);
        vipLayout.setOnClickListener(this);
        doctorLayout.setOnClickListener(this);
        qingliaoLayout.setOnClickListener(this);
        seriousLayout.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_qingliao:
                AnalyticsEvents.trackConsultOnlineClick(this);
                LightweightQuestionBriefActivity.start(XinliConsulatsActivity.this);
                break;
            case R.id.rl_serious:
                QuestionTypeActivity.start(XinliConsulatsActivity.this);
                AnalyticsEvents.trackConsultOfflineClick(this);
                break;
            case R.id.rl_doctor:
                AnalyticsEvents.trackConsultDoctorTreatment(this);
                // The doctor and VIP rows open pages in MyWebViewActivity instead of native
                // screens; only the VIP call passes the page address twice and fills in the two
                // text arguments.
                MyWebViewActivity.start(this, "http://service.example:9600/v3_3/getDoctors", null, true, null, null, null, 0, true, null);
                break;
            case R.id.rl_VIP:
                AnalyticsEvents.trackConsultVipService(this);
                MyWebViewActivity.start(this, "http://service.example:9600/vipMain", "http://service.example:9600/vipMain", true, null, "安和尊享服务，属于您的VIP", "高端人群稀缺资源定制化服务，为您的心灵保驾护航", 0, true, null);
                break;
            case R.id.rl_EAP:
                // The EAP row opens its booking screen with no analytics event, unlike the other
                // rows.
                EAPBookActivity.start(this);
                break;
        }
    }

    @Override
    public void onLeftClick() {
        AnalyticsEvents.trackConsultBack(this);
        finish();
    }


    private JsonRequest.ResultListener<DisplayStatusRequest.DisplayStatusResponse> consultCallback = new JsonRequest.ResultListener<DisplayStatusRequest.DisplayStatusResponse>() {
        @Override
        public void onResult(boolean success, DisplayStatusRequest.DisplayStatusResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                EnterpriseServiceConfigBean config = response.serviceConfig;
                // display must hold at least four comma-separated integers; a fifth, when present,
                // is the EAP code, and EAP is treated as 0 without it. For example, "2,1,0,2"
                // enables qingliao and VIP, dims serious, and hides doctor and EAP. A non-number
                // throws from parseInt, and fewer than four parts throw on the array index.
                String[] timesType = config.display.split(",");
                // enpayStatus is written before the codes are parsed, so it is updated even when a
                // malformed display string throws below.
                enpayStatus = config.isenpay;
                int qingliao = Integer.parseInt(timesType[0]);
                int serious = Integer.parseInt(timesType[1]);
                int doctor = Integer.parseInt(timesType[2]);
                int vip = Integer.parseInt(timesType[3]);
                int eap = CollectionUtil.length(timesType) > 4 ? Integer.parseInt(timesType[4]) : 0;

                // 0: hidden, 1: shown but disabled, 2: shown and enabled
                switch (qingliao) {
                    case 1:
                        qingliaoLayout.setVisibility(View.VISIBLE);
                        // The remaining-count label is made visible only when num is positive;
                        // with zero it keeps whatever visibility the layout gives it.
                        if (0 < config.data.num) {
                            qingliaoNum.setVisibility(View.VISIBLE);
                            qingliaoNum.setText("(剩余" + config.data.num + "次)");
                        }
                        // A disabled row stays on screen at 40% opacity and stops taking clicks,
                        // so its tap does not reach onClickEvent.
                        qingliaoLayout.setAlpha(0.4f);
                        qingliaoLayout.setClickable(false);
                        qingliaoBrief.setText(config.data.QuestionDes);
                        break;
                    case 2:
                        qingliaoLayout.setVisibility(View.VISIBLE);
                        if (0 < config.data.num) {
                            qingliaoNum.setVisibility(View.VISIBLE);
                            qingliaoNum.setText("(剩余" + config.data.num + "次)");
                        }
                        qingliaoBrief.setText(config.data.QuestionDes);
                        break;
                    // Codes other than 0, 1 and 2 match no case and leave the row as the layout
                    // defines it; the same holds for the four switches below.
                    case 0:
                        qingliaoLayout.setVisibility(View.GONE);
                }
                // The serious, doctor, VIP and EAP rows follow the same three codes but have no
                // count label; each takes its brief text from its own field of config.data.
                switch (serious) {
                    case 1:
                        seriousLayout.setVisibility(View.VISIBLE);
                        seriousLayout.setAlpha(0.4f);
                        seriousLayout.setClickable(false);
                        seriousBrief.setText(config.data.CounselorDes);
                        break;
                    case 2:
                        seriousLayout.setVisibility(View.VISIBLE);
                        seriousBrief.setText(config.data.CounselorDes);
                        break;
                    case 0:
                        seriousLayout.setVisibility(View.GONE);
                }
                switch (doctor) {
                    case 1:
                        doctorLayout.setVisibility(View.VISIBLE);
                        doctorLayout.setAlpha(0.4f);
                        doctorLayout.setClickable(false);
                        doctorBrief.setText(config.data.DoctorDes);
                        break;
                    case 2:
                        doctorLayout.setVisibility(View.VISIBLE);
                        doctorBrief.setText(config.data.DoctorDes);
                        break;
                    case 0:
                        doctorLayout.setVisibility(View.GONE);
                }
                switch (vip) {
                    case 1:
                        vipLayout.setVisibility(View.VISIBLE);
                        vipLayout.setAlpha(0.4f);
                        vipLayout.setClickable(false);
                        vipBrief.setText(config.data.VIPDes);
                        break;
                    case 2:
                        vipLayout.setVisibility(View.VISIBLE);
                        vipBrief.setText(config.data.VIPDes);
                        break;
                    case 0:
                        vipLayout.setVisibility(View.GONE);
                }

                // eap is 0 when the display string had only four parts, so the EAP row is then
                // hidden.
                switch (eap) {
                    case 1:
                        eapLayout.setVisibility(View.VISIBLE);
                        eapLayout.setAlpha(0.4f);
                        eapLayout.setClickable(false);
                        eapBrief.setText(config.data.EapDes);
                        break;
                    case 2:
                        eapLayout.setVisibility(View.VISIBLE);
                        eapBrief.setText(config.data.EapDes);
                        break;
                    case 0:
                        eapLayout.setVisibility(View.GONE);
                }

                // free sets the qingliao badge: 1 shows the pay drawable, 0 shows the free
                // drawable and -10 hides it; any other value leaves the badge unchanged.
                switch (config.data.free) {
                    case 1:
                        payIcon.setVisibility(View.VISIBLE);
                        payIcon.setImageResource(R.drawable.pay);
                        break;
                    case 0:
                        payIcon.setVisibility(View.VISIBLE);
                        payIcon.setImageResource(R.drawable.free);
                        break;
                    case -10:
                        payIcon.setVisibility(View.GONE);
                        break;
                }
                // The empty view's tip is shared with the failure branch, so its success text is
                // set again here before visibility is decided.
                emptyTip.setText("此业务暂未开通");
                // The placeholder appears only when all five codes are 0, e.g. display "0,0,0,0"
                // with EAP defaulted to 0.
                if (0 == qingliao && 0 == serious && 0 == vip && 0 == doctor && 0 == eap) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                // Any failure shows the response message and reveals the empty view with the
                // network-error tip.
                showToast(response.message);
                emptyTip.setText("网络连接错误，请稍后重试");
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    };
}
