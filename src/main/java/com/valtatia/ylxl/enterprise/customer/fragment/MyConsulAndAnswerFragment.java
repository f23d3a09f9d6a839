/*
 * Shows the user's consultation questions taken from ChatSession, with delete-on-long-press after
 * a confirmation dialog and a button that opens the ask screen. createContentView inflates
 * rootView once and returns the same view afterwards. initView loads the list and registers this
 * fragment as a ChatSession listener, which onDestroyView removes. onQuestionChanged replaces or
 * adds a question in the adapter's own list, re-sorts it and refreshes the view.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionBriefActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.QuestionListAdapter;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyConsulAndAnswerFragment extends BaseFragment implements View.OnClickListener,
    ChatSession.QuestionListener {
  private ListView listView;
  private QuestionListAdapter adapter;
  private View rootView;
  private CustomAlertDialog confirmDialog;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
    // Reusing the already-inflated view also keeps listView and the adapter attached from the
    // earlier inflation.
    if (rootView != null) {
      return rootView;
    }
    rootView = inflater.inflate(R.layout.fragment_zixunwenda, container, false);
    listView = (ListView) rootView.findViewById(R.id.mListView);
    listView.setEmptyView(rootView.findViewById(R.id.list_empty));
    rootView.findViewById(R.id.bt_goToAsk).setOnClickListener(this);
    listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        showDeleteConfirm((QuestionEntity) adapter.getItem(position));
        // Returning true consumes the long press, so the normal item click does not also fire.
        return true;
      }
    });
    return rootView;
  }

  private void showDeleteConfirm(final QuestionEntity question) {
    // The dialog and its button listeners are created only once, so the question to delete is
    // passed through the dialog's tag; a value captured on the first call would stay fixed for
    // later ones.
    if (confirmDialog == null) {
      confirmDialog = new CustomAlertDialog(getContext());
      confirmDialog.setBody("您将永久删除此次咨询记录，删除后无法找回，是否确认？");
      confirmDialog.setCancelButton(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
        }
      }, "取消");
      confirmDialog.setOkButton(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
          deleteQuestion((QuestionEntity) confirmDialog.getTag());
        }
      }, "确认");
    }
    confirmDialog.setTag(question);
    confirmDialog.show();
  }

  private void deleteQuestion(QuestionEntity question) {
    // Removes the question from ChatSession first, then from the adapter's list, which finds it by
    // equals.
    ChatSession.removeQuestion(question.getQuestionId());
    adapter.getQuestions().remove(question);
    adapter.notifyDataSetChanged();
  }

  @Override
  protected void initView(View convertView) {
    loadQuestions();
    // The listener is added after the initial load, so change events update the list that was just
    // loaded.
    ChatSession.addListener(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ChatSession.removeListener(this);
  }

  @Override
  public Object getFragmentTag() {
    return "咨询";
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
  }

  private void loadQuestions() {
    // After rootView is reused the adapter already exists, so only its items are replaced.
    if (adapter != null) {
      adapter.replaceItems(ChatSession.listQuestions(0));
    } else {
      // The adapter keeps this list and onQuestionChanged adds to it; greenDAO's empty answer is immutable.
      adapter = new QuestionListAdapter(getActivity(), new ArrayList<>(ChatSession.listQuestions(0)));
      listView.setAdapter(adapter);
      listView.setOnItemClickListener(adapter);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onQuestionChanged(QuestionEntity question) {
    List<QuestionEntity> questions = adapter.getQuestions();
    // indexOf matches by equals: a known question is replaced in place, a new one is appended, and
    // then the list is sorted by QuestionEntity's natural order.
    int index = questions.indexOf(question);
    if (index > -1) {
      questions.set(index, question);
    } else {
      questions.add(question);
    }
    Collections.sort(questions);
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_goToAsk:
        LightweightQuestionBriefActivity.start(getBaseActivity());
        break;
      default:
        break;
    }
  }
}
