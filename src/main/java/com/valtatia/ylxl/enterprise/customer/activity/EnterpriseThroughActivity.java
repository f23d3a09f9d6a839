/*
 * Offers two consultation entries whose availability, text and price come from a display status
 * loaded for the login user and enterprise. initLayout sets the layout and requests the status,
 * and initViews injects the annotated views with xUtils. onStatusLoaded fills in the descriptions,
 * remaining count and price icon, and disables or hides entries by the "display" code. A click on
 * either entry opens the matching screen only while that entry's flag is still true, and a load
 * error closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.DisplayStatusEntity;
import com.valtatia.ylxl.enterprise.customer.presenter.StatusService;
import com.valtatia.ylxl.enterprise.customer.presenter.StatusView;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

public class EnterpriseThroughActivity extends BaseActivity implements  StatusView {

    @ViewInject(R.id.activity_entreprise_head)
    private AppTitle headWidget;
    @ViewInject(R.id.ll_entripse)
    private LinearLayout ll_entripse;
    @ViewInject(R.id.ll_consultion)
    private LinearLayout ll_consultion;
    @ViewInject(R.id.iv_isFree)
    private ImageView iv_isfree;
    @ViewInject(R.id.tv_consulats)
    private TextView tv_consulats;
    @ViewInject(R.id.tv_entriprise)
    private TextView tv_entriprise;
    @ViewInject(R.id.tv_num)
    private TextView tv_num;

    private Intent intent;
    @ViewInject(R.id.rl_consulats)
    private RelativeLayout rl_consulats;

    private StatusService presenter;
    private String enId;
    private DisplayStatusEntity statusEntity;
    /**
     * Both flags start true and are cleared only by onStatusLoaded.
     */
    private boolean isConsultEnabled = true;
    private boolean isEnpriseEnabled = true;

    /**
     * The older hook order: layout (which starts the status load), data, then the views.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initLayout();
        initData();
        initViews();
        setupViews();
    }

    public void initLayout() {
        this.setContentView(R.layout.activity_enterprise);
        presenter = StatusService.getInstance(this);
        enId = String.valueOf(database.getLoginUser().enterpriseId);
        // The request goes out before initViews injects the views, and onStatusLoaded writes to
        // those views, so the answer must arrive after injection.
        presenter.loadDisplayStatus(database.getUserId(), enId, this);
        showLoading(getString(R.string.loading));
    }



    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // Binds every @ViewInject field and the @OnClick handler; headWidget and the other fields
        // stay null until this runs.
        ViewUtils.inject(this);
        headWidget.setTitleContent("心理咨询");
        // The title's back button is wired here by hand because it is not in the @OnClick list.
        headWidget.findViewById(R.id.title_ib_left).setOnClickListener(this);

    }

    public void setupViews() {

    }

    @Override
    @OnClick({R.id.ll_consultion, R.id.ll_entripse})
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_consultion:
                if (isConsultEnabled) {
                    AnalyticsEvents.trackConsultOnlineClick(this);
                    intent = new Intent(this, LightweightQuestionBriefActivity.class);
                    // free 1 passes the price along with free=1, while 0 and -10 both pass free=0
                    // without a price; any other value passes no free extra.
                    if (statusEntity.data.free==1) {
                        intent.putExtra("price",statusEntity.data.price);
                        intent.putExtra("free", 1);
                    } else if (statusEntity.data.free==0) {
                        intent.putExtra("free", 0);
                    } else if(statusEntity.data.free==-10) {
                        intent.putExtra("free", 0);
                    }
                    startActivity(intent);
                }
                break;
            case R.id.ll_entripse:
                if (isEnpriseEnabled) {
                    AnalyticsEvents.trackConsultOfflineClick(this);
                    intent = new Intent(this, EntripriseConluantActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    @Override
    public void onStatusLoaded(DisplayStatusEntity s) {
        rl_consulats.setVisibility(View.VISIBLE);
        statusEntity = s;
        dismissLoading();
        // The regex matches a backslash followed by n, so text that arrives with a literal
        // two-character "\n" shows real line breaks.
        if (null != s.data.QuestionDes) {
            tv_consulats.setText(s.data.QuestionDes.replaceAll("\\\\n","\n"));
        }
        if (null != s.data.CounselorDes) {
            tv_entriprise.setText(s.data.CounselorDes.replaceAll("\\\\n","\n"));
        }

        // The remaining count is shown only when above zero; otherwise the layout's text stays.
        if (s.data.num > 0) {
            tv_num.setText("(" + "剩余" + s.data.num + "次" + ")");
        }
        // display "0" greys and disables both entries, "1" hides and disables the ll_entripse
        // entry, and "2" greys and disables the consultation entry; other codes leave both
        // enabled.
        switch (s.display) {
            case "0":
                ll_entripse.setBackgroundResource(R.drawable.rect_gray);
                ll_consultion.setBackgroundResource(R.drawable.rect_gray);
                isConsultEnabled = false;
                isEnpriseEnabled = false;
                break;
            case "1":
                ll_entripse.setVisibility(View.GONE);
                isEnpriseEnabled = false;
                break;
            case "2":
                ll_consultion.setBackgroundResource(R.drawable.rect_gray);
                isConsultEnabled = false;
                break;
        }
        // The price icon shows pay for 1 and free for 0, and is hidden for -10; other values leave
        // the layout's image.
        switch (s.data.free) {
            case 1:
                iv_isfree.setImageResource(R.drawable.pay);
                break;
            case 0:
                iv_isfree.setImageResource(R.drawable.free);
                break;
            case -10:
                iv_isfree.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showText(this, msg);
        dismissLoading();
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the title's left button is not on screen, every key, back included, is consumed
        // and ignored.
        if (!findViewById(R.id.title_ib_left).isShown()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
