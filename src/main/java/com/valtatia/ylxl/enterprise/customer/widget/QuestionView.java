/*
 * Shows one assessment question as a list, with the question text as a header that cannot be
 * clicked and its options as rows. Clicking a row makes it the question's only selected option,
 * stored in the bean's selected list, then tells the listener. The list is then redrawn so that
 * only that row's radio image is selected. refreshData either loads another question or just
 * redraws the current one.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.AssessmentQuestionBean;
import com.valtatia.ylxl.enterprise.customer.option.QuestionCallbacks;

import java.util.LinkedList;

/**
 * 题目显示控件
 */
public class QuestionView extends FrameLayout {


    private ListView listView;

    private TextView questionView;

    private OptionAdapter adapter;

    private AssessmentQuestionBean question;

    /**
     * Replaced only when refreshData receives a different question object.
     */
    private QuestionCallbacks.QuestionListener listener;

    public AssessmentQuestionBean getQuestion() {
        return question;
    }

    /**
     * The header is added before the adapter is set and is marked not selectable, so clicks on the
     * question text are ignored.
     */
    public QuestionView(Context context, AssessmentQuestionBean question, QuestionCallbacks.QuestionListener mQuestionListener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_testunit, this, true);
        listView = (ListView) findViewById(R.id.testunit_lv);
        questionView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_test_unit_question_content, null, false);
        listView.addHeaderView(questionView, null, false);
        adapter = new OptionAdapter(context);
        listView.setAdapter(adapter);
        refreshData(question, mQuestionListener);
    }

    /**
     * 刷新数据
     */
    public void refreshData(AssessmentQuestionBean question, QuestionCallbacks.QuestionListener listener) {
        // Compared by reference: passing the same object only redraws, for example after its
        // selection changed, and keeps the old listener. When the constructor receives null,
        // nothing is loaded.
        if (question == this.question) {
            adapter.notifyDataSetChanged();
        } else {
            this.question = question;
            this.listener = listener;
            questionView.setText(this.question.getQuestion());
            // Setting the adapter again and scrolling to the top brings the new question's header
            // back into view.
            adapter.replaceItems(this.question.getOptions());
            listView.setAdapter(adapter);
            listView.scrollTo(0, 0);
        }
    }

    private class OptionAdapter extends ListBaseAdapter<AssessmentQuestionBean.OptionsBean> implements View.OnClickListener {


        OptionAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_test_unit_option, parent, false);
                holder = new OptionViewHolder();
                holder.keyView = (TextView) convertView.findViewById(R.id.tv_mark);
                holder.valueView = (CheckedTextView) convertView.findViewById(R.id.ctv_itemTestUnitOption);
                holder.radioView = (ImageView) convertView.findViewById(R.id.iv_radio);
                convertView.setTag(holder);
                convertView.setOnClickListener(this);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            // Stored on every bind because a recycled row can show a different option; onClick
            // reads it from here.
            holder.position = position;
            // ListView passes positions that already skip the header, so this indexes the options
            // directly.
            AssessmentQuestionBean.OptionsBean item = getItem(position);
            holder.keyView.setText(item.getKey() + "、");
            holder.valueView.setText(item.getValue());
            // Membership is decided by contains on the selected list, which uses the option's
            // equals.
            if (question.selected != null && question.selected.contains(item)) {
                holder.radioView.setSelected(true);
            } else {
                holder.radioView.setSelected(false);
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            QuestionView.OptionViewHolder holder = (QuestionView.OptionViewHolder) v.getTag();
            // The radio is selected at once for feedback; the redraw at the end also clears the
            // other rows.
            if (!holder.radioView.isSelected()) {
                holder.radioView.setSelected(true);
            }
            // Indexes the question's own option list, the same list passed to replaceItems, so row
            // positions match.
            AssessmentQuestionBean.OptionsBean option = question.getOptions().get(holder.position);
            if (question.selected == null) {
                question.selected = new LinkedList<>();
            } else {
                // Clearing before adding keeps the choice single, with at most one option in
                // selected.
                question.selected.clear();
            }
            question.selected.add(option);
            // The listener must not be null at this point.
            listener.onQuestionReady(question);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Caches one row's views together with the option index it currently shows.
     */
    private static class OptionViewHolder {
        int position;
        TextView keyView;
        CheckedTextView valueView;
        ImageView radioView;
    }
}
