/*
 * Shows a consult's personal details as a list of label/value rows. initPage reads any consult
 * JSON kept by onSaveInstanceState before handing over to the base class. bindListeners then takes
 * the consult from that JSON or from AppCache and builds the rows. initData feeds those rows
 * through a ListAdapter with the item binder and sets up the title bar, so the items list has to
 * be built before initData runs.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import glong.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详情信息
 */
public class PersonalDetailsActivity extends BaseActivity {
    private TextView titleText;
    private ImageButton backButton;
    private ListView listView;
    private List<String[]> items;
    private ConsultEntity consult;
    private static final String KEY_CONSULT = "consult";
    private String savedConsultJson;
    /**
     * The binder is created once per activity and handed to ListAdapter in initData, where a
     * local variable with the same name shadows this field.
     */
    AdapterItemListener<String[]> adapter = new PersonalDetailsItemBinder(this);

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // Read before super.initPage so that any hook the base class calls from there already sees
        // the saved consult; with no saved state it stays null and AppCache is used instead.
        savedConsultJson = savedInstanceState != null ? savedInstanceState.getString(KEY_CONSULT) : null;
        super.initPage(savedInstanceState);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.personaldetail_layout);
    }

    @Override
    public void bindListeners() {
        // The consult comes through the static AppCache.consultEntity field and is cleared at the
        // end of this method, so it must be set again before each start. A recreated screen reads
        // it from the state onSaveInstanceState kept.
        consult = savedConsultJson != null ? JsonUtils.fromJson(savedConsultJson, ConsultEntity.class) : AppCache.consultEntity;
        items = new ArrayList<>();
        // Titles are picked by index 0, 1, 2, 4 and 5, with index 3 unused, so the string array
        // needs at least six entries.
        String[] titles = getResources().getStringArray(R.array.datail_doctor);
        items.add(new String[]{titles[0], ""});
        items.add(new String[]{titles[1],consult.getRealName()});
        // A sex code of 0 shows the male label; any other value, such as 1, shows the female
        // label.
        String sex = consult.getSex() == 0 ? getString(R.string.male):getString(R.string.female);
        items.add(new String[]{titles[2],sex});
        items.add(new String[]{titles[4],consult.getDegree()});
        items.add(new String[]{titles[5],""});
        // This row puts the description text in the label slot and leaves the value empty.
        items.add(new String[]{consult.getDescript(),""});
        AppCache.consultEntity = null;
    }

    @Override
    public void initData() {
        titleText = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        listView = (ListView) findViewById(R.id.lv_activityDatailOfDoctor);
        // Relies on items already filled by bindListeners; rows appear in the order they were
        // added.
        ListAdapter<String[]> adapter = new ListAdapter<>(this,items,this.adapter);
        listView.setAdapter(adapter);
        bindEvents();
    }

    public void bindEvents() {
        titleText.setText(getString(R.string.gerenxinxi));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored when no consult was set, so a recreated page then falls back to
        // AppCache again.
        if (consult != null) {
            outState.putString(KEY_CONSULT, JsonUtils.toJson(consult));
        }
    }

    @Override
    public void onClickEvent(View view) {
        if(view == backButton) {
            finish();
        }
    }
}
