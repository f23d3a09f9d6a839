/*
 * Shows the answers returned for a fun-test question. initViews reads the answer list, title and
 * chosen answer code from the intent, sorts the list with AnswerOrderComparator and binds it to
 * the ListView through AnswerListAdapter. initData puts the title on the title bar, and
 * bindListeners makes its left button close the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AnswerListAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;
import java.util.Collections;

public class QuWeiAnswerActivity extends BaseActivity implements AppTitle.OnLeftClickListener {

    private AppTitle titleBar;
    private ListView listView ;
    private String title;
    private ArrayList<QuWeiAnswerEntity> answers;
    private AnswerListAdapter adapter;
    String myAnswer;

    @Override
    protected void onClickEvent(View view) {

    }
    private void sortAnswers() {
        // The list is sorted in place, so the adapter shows the comparator's order. The
        // "quWeiAnswers" extra must be present, because sorting a null list throws.
        Collections.sort(answers, new AnswerOrderComparator(this));
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quweianswer);
        // The sender puts a List as a Serializable, so this cast needs its runtime class to be an
        // ArrayList.
        answers= (ArrayList) getIntent().getSerializableExtra("quWeiAnswers");
        title=getIntent().getStringExtra("title");
        myAnswer=getIntent().getStringExtra("myAnswer");
        // Sorting happens before the adapter is built, so the first draw is already in order.
        sortAnswers();
        titleBar = (AppTitle) findViewById(R.id.mApptitle);
        listView= (ListView) findViewById(R.id.mListview);
        adapter=new AnswerListAdapter(this, answers);
        listView.setAdapter(adapter);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        titleBar.setTitleContent(title);
    }

    @Override
    protected void bindListeners() {
        titleBar.setOnTitleLeftClickListener(this);
    }


}
