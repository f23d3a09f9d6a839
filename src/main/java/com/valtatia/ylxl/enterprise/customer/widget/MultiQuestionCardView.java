/*
 * Inflates widget_testunit into a FrameLayout and fills its ListView with a question header that
 * cannot be selected, then one row per option from an inner adapter. The selection is stored on
 * the question bean itself, in its selected list, so it survives rebinding, and the adapter reads
 * that list to mark rows. bindQuestion can be called again to reuse the card for another question.
 * Each row click toggles the option in that list, calls onQuestionReady with the bean, and
 * redraws.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * The multi-choice twin of QuestionView, on the same layouts: the question text heads a list of
 * options, and each tap adds the option to question.selected or takes it out again, then tells
 * the listener.
 */
public class MultiQuestionCardView extends FrameLayout {

    private ListView listView;
    private TextView questionView;
    private OptionAdapter adapter;
    private AssessmentQuestionBean question;
    private QuestionCallbacks.QuestionListener listener;

    public MultiQuestionCardView(Context context, AssessmentQuestionBean question, QuestionCallbacks.QuestionListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_testunit, this, true);
        listView = (ListView) findViewById(R.id.testunit_lv);
        questionView = (TextView) LayoutInflater.from(context).inflate(R.layout.tv_test_unit_question_content, null, false);
        // Added before setAdapter, which older ListView versions require. Row clicks use the
        // adapter position kept in each holder, so the header does not shift them.
        listView.addHeaderView(questionView, null, false);
        adapter = new OptionAdapter(context);
        listView.setAdapter(adapter);
        bindQuestion(question, listener);
    }

    public AssessmentQuestionBean getQuestion() {
        return question;
    }

    /**
     * Shows the question; the same question again only redraws the rows so its choices show.
     */
    public void bindQuestion(AssessmentQuestionBean question, QuestionCallbacks.QuestionListener listener) {
        this.listener = listener;
        // Compares references: an equal but different bean object takes the full rebind path.
        if (question == this.question) {
            adapter.notifyDataSetChanged();
        } else {
            this.question = question;
            questionView.setText(question.getQuestion());
            adapter.replaceItems(question.getOptions());
            // Setting the adapter again, together with scrollTo, starts the list for the new
            // question at its top.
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
                holder.valueView = (TextView) convertView.findViewById(R.id.ctv_itemTestUnitOption);
                holder.radioView = (ImageView) convertView.findViewById(R.id.iv_radio);
                convertView.setTag(holder);
                // The listener is attached once per inflated row; recycled rows keep it and only
                // get a new position below.
                convertView.setOnClickListener(this);
            } else {
                holder = (OptionViewHolder) convertView.getTag();
            }
            // Set again on every bind, since a recycled row may now show a different option.
            holder.position = position;
            AssessmentQuestionBean.OptionsBean item = getItem(position);
            // Adds an ideographic comma after the key, so key A shows as "A、".
            holder.keyView.setText(item.getKey() + "、");
            holder.valueView.setText(item.getValue());
            // contains relies on the option beans' equals; before any selected list exists, every
            // row shows unselected.
            holder.radioView.setSelected(question.selected != null && question.selected.contains(item));
            return convertView;
        }

        @Override
        public void onClick(View v) {
            OptionViewHolder holder = (OptionViewHolder) v.getTag();
            AssessmentQuestionBean.OptionsBean option = question.getOptions().get(holder.position);
            if (question.selected == null) {
                // Created on the first tap; a LinkedList keeps options in tap order.
                question.selected = new LinkedList<>();
            }
            // Multi choice: a tap toggles this option and leaves the others as they are.
            if (question.selected.contains(option)) {
                question.selected.remove(option);
            } else {
                question.selected.add(option);
            }
            // Called after every toggle, even when the tap empties the selection.
            listener.onQuestionReady(question);
            notifyDataSetChanged();
        }
    }

    private static class OptionViewHolder {
        int position;
        TextView keyView;
        TextView valueView;
        ImageView radioView;
    }
}
