/*
 * Lists symptom categories loaded through ConsultBookPresenter and hands the chosen one's name and
 * id back to the caller. initData shows a loading dialog and requests the symptoms with this
 * activity as the callback, and onSymptomsLoaded or onError hides the dialog. Tapping a row
 * records its position and reveals a confirm button in the title bar. Confirming puts "symptoText"
 * and "sysptoId" into the result intent and finishes. The left title button and Back finish
 * without setting a result intent.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.SymptomAdapter;
import com.valtatia.ylxl.enterprise.customer.c.ConsultBookPresenter;
import com.valtatia.ylxl.enterprise.customer.c.SymptomCallback;
import com.valtatia.ylxl.enterprise.customer.entity.SymptoEntity;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.List;

/**
 * Screen for selecting the user's symptom category.
 */
public class ChooseSympotmActivity extends BaseActivity implements AdapterView.OnItemClickListener, SymptomCallback, AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {

    private AppTitle titleBar;
    private ListView symptomList;

    private SymptomAdapter symptomAdapter;
    private int selectedPosition;
    private int resultCode = 0;
    private List<SymptoEntity> symptoms;

    private ConsultBookPresenter requestManager;

    private void updateAdapter() {
        // The first successful load creates the adapter and attaches it to the list; later loads
        // only notify the existing adapter.
        if (symptomAdapter == null) {
            symptomAdapter = new SymptomAdapter(ChooseSympotmActivity.this, symptoms);
            symptomList.setAdapter(symptomAdapter);
        } else {
            symptomAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSymptomsLoaded(List<SymptoEntity> antwsers) {
        dismissLoading();
        // A null or empty answer leaves the current list and adapter as they were; the loading
        // dialog is still dismissed.
        if (antwsers != null && antwsers.size() > 0) {
            this.symptoms = antwsers;
            updateAdapter();
        }
    }

    @Override
    public void onRightClick() {
        // The confirm button only becomes visible in onItemClick, so selectedPosition names the
        // row the user tapped in the most recently loaded symptoms.
        String symptoText = symptoms.get(selectedPosition).symptomName;
        int sysptoId = symptoms.get(selectedPosition).symptomId;
        Intent intent = new Intent();
        intent.putExtra("symptoText", symptoText);
        intent.putExtra("sysptoId", sysptoId);
        // resultCode stays 0. ConsultAnswerActivity.onActivityResult matches only on the request
        // code and a non-null data intent, so the extras are what it reads.
        setResult(resultCode, intent);
        finish();

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_choosesympotm);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        symptomList = (ListView) findViewById(R.id.lv_listview);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        requestManager = ConsultBookPresenter.getInstance();
        showLoading(getString(R.string.loading));
        requestManager.loadSymptoms(this);

        symptomList.setOnItemClickListener(this);
        titleBar.setOnTitleRightClickListener(this);
        titleBar.setOnTitleLeftClickListener(this);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void onError(String error) {
        dismissLoading();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        titleBar.setTitleTextRightVisible(true);
        titleBar.setTitleTextRightAndVisible("确认", true);
    }
}
