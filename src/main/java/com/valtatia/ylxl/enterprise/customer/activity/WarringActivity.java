package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.YuJingentity;
import com.valtatia.ylxl.enterprise.customer.manager.WarringListener;
import com.valtatia.ylxl.enterprise.customer.manager.WarringManager;
import com.valtatia.ylxl.enterprise.customer.util.CompanyUtil;
import com.valtatia.ylxl.enterprise.customer.util.EventUtil;
import com.valtatia.ylxl.enterprise.customer.util.ListHelper;
import com.valtatia.ylxl.enterprise.customer.widget.j_GeneralHeadWidght;

import java.util.ArrayList;

/**
 * 预警列表
 */
public class WarringActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener, WarringListener {

    private ListView listView;
    private j_GeneralHeadWidght headWidget;
    private int type;
    private String title;
    private String startTime;
    private String endTime;
    private String enterpriseId;
    private int companyId;
    private WarringManager warringLoader;
    ListHelper listHelper;
    private int departmentId;
    private YuJingAdapter adapter;
    ArrayList<com.valtatia.ylxl.enterprise.customer.entity.YuJingentity> items;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_warring);
        warringLoader = WarringManager.getInstance(this);
        listHelper = ListHelper.getInstance(this);
    }


    @Override
    public void onDataLoaded(ArrayList<com.valtatia.ylxl.enterprise.customer.entity.YuJingentity> list) {
        dismissLoading();
        // A null result keeps the previous items. A non-null result replaces the field's
        // reference.
        if (list != null) {
            items=list;
        }
        // The first result creates and attaches the adapter. Later results only notify it.
        if(adapter==null)
        {
            adapter=new YuJingAdapter(this,this,items);
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void readExtras() {

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        companyId = CompanyUtil.getCompanyId();
        enterpriseId =PrefsUtil.getString("enId");
        // Defaults to -1 when the caller gives no type, and is passed to loadWarrings unchanged.
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        departmentId = PrefsUtil.getInt("sp_login_data_departmentId");

    }

    @Override
    public void bindViews() {
        headWidget = (j_GeneralHeadWidght) findViewById(R.id.mHead);
        listView = (ListView) findViewById(R.id.mListView);

        // A null title leaves the header's own title in place.
        if (title != null) {
            headWidget.setTitle(title);
        }
        listView.setOnItemClickListener(this);

    }


    @Override
    public void onLoadFailed(String msg) {
        dismissLoading();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        // A failed load closes the list after the toast.
        finish();
    }

    @Override
    public void loadData() {
        // The dialog is dismissed by whichever of onDataLoaded or onLoadFailed arrives.
        showLoadingDialog("正在加载");
        warringLoader.loadWarrings(departmentId, companyId, enterpriseId, type, startTime, endTime, this);
    }

    /**
     * The header's left button is bound through the xUtils annotation, not a listener set in code.
     */
    @OnClick(value = {R.id.j_widght_general_head_ibLeft, })
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.j_widght_general_head_ibLeft:
                finish();
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes items, so items must be the list the adapter shows.
        EventUtil.onWarringItemClick(this ,items.get(position).getDescri());
        Intent intent =new Intent(this,EmployeeExponentActivity.class);
        intent.putExtra("url",items.get(position).getUrl());
        intent.putExtra("title",items.get(position).getDescri());
        startActivity(intent);
    }
}
