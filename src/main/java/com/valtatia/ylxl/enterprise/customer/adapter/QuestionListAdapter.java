/*
 * Shows the user's questions as list rows. The adapter is also the list's item click listener, so
 * tapping a row opens the chat for that question. Each bind fills the symptom text, the latest
 * message with smiley spans, a relative time, the status, an unread marker and a type label. It
 * then shows the consultant's logo and name when CacheDao holds that consultant's simple info. The
 * holder keeps the consultant it last looked up, so CacheDao is queried again only when a row's
 * consult id differs. Item ids are question ids, and onItemClick passes them to ChatActivity.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.ChatActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorSimpleInfoForChat;
import com.valtatia.ylxl.enterprise.customer.hx.util.SmileUtils;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import glong.util.ViewUtils;

import java.util.List;

public class QuestionListAdapter extends ListBaseAdapter<QuestionEntity> implements AdapterView.OnItemClickListener {


    public QuestionListAdapter(Context context, List<QuestionEntity> list) {
        super(context, list);
    }


    /**
     * Returns the backing list itself, so changes made through it change the adapter's data but do
     * not redraw the list.
     */
    public List<QuestionEntity> getQuestions() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder;
        if (convertView == null) {
            holder = new QuestionViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_ask_question12, parent, false);
            holder.newView = (ImageView) convertView.findViewById(R.id.iv_ItemMyAskQuestion12_new);
            holder.docLogoView = (ImageView) convertView.findViewById(R.id.iv_ItemMyAskQuestion12_docLogo);
            holder.docNameView = (TextView) convertView.findViewById(R.id.tv_ItemMyAskQuestion12_docName);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_ItemMyAskQuestion12_type);
            holder.symptomView = (TextView) convertView.findViewById(R.id.tv_ItemMyAskQuestion12_symptom);
            holder.lastMessageView = (TextView) convertView.findViewById(R.id.tv_ItemMyAskQuestion12_last);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_ItemMyAskQuestion12_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_ItemMyAskQuestion12_status);
            holder.docInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_ItemMyAskQuestion12_docInfo);

            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // 获取数据源
        QuestionEntity question = getItem(position);

        //症状
        holder.symptomView.setText(question.getBrief());
        // This chain always replaces the brief set just above. Types 1 and 7 get the suffix. Other
        // types show the category name when the category is above 0, and the brief otherwise. For
        // example, type 3 with category 2 shows AppCache.getCategoryName(2).
        int questionType = question.getQuestionType();
        if (questionType == 1 || questionType == 7) {//类型 1 和 7 需要加上，请咨询师帮我解读
            holder.symptomView.setText(question.getBrief() + "，请咨询师帮我解读");
        } else {
            if (question.getSymptomCategory() > 0) {
                holder.symptomView.setText(AppCache.getCategoryName(question.getSymptomCategory()));
            } else {
                holder.symptomView.setText(question.getBrief());
            }

        }


        // A null or empty last message shows the placeholder string instead of an empty line.
        if (TextUtils.isEmpty(question.getLastMessageContent())) {
            holder.lastMessageView.setText(R.string.myask_free_notres);
        } else {
            holder.lastMessageView.setText(SmileUtils.getSmiledText(context, question.getLastMessageContent()), TextView.BufferType.SPANNABLE);
        }


        long lastMessageTime = ViewUtils.unboxLong(question.getLastMessageTime());
        // A last-message time of 0 falls back to the creation time. For example, lastMessageTime 0
        // and createTime T show how long ago T was.
        long timeAgo = (0L == lastMessageTime) ? question.getCreateTime() : lastMessageTime;

        holder.timeView.setText(DateUtils2.formatTimeAgo(timeAgo));

        // Only a close status of exactly 0 gives the first string; any other value, not only 1,
        // gives the second.
        holder.statusView.setText(question.getCloseStatus() == 0 ? R.string.wen_ti_jie_da_zhong : R.string.wen_ti_jie_shu);

        //新信息提示
        holder.newView.setVisibility(ViewUtils.unboxInt(question.getUnreadCount()) > 0 ? View.VISIBLE : View.GONE);

        // Types 5 and 0 set a type label; other types clear it. Type 0 hides the
        // symptom line.
        if (question.getQuestionType() == 5) {
            // Every branch sets the symptom visibility again because a recycled row may have been
            // hidden by a type 0 question.
            holder.typeView.setText(R.string.tu_wen_zi_xun);
            holder.symptomView.setVisibility(View.VISIBLE);
        } else if (question.getQuestionType() == 0) {
            holder.typeView.setText(R.string.qi_liao_xin_shi);
            holder.symptomView.setVisibility(View.GONE);
        } else {
            holder.typeView.setText("");
            holder.symptomView.setVisibility(View.VISIBLE);
        }

        // 如果咨询师信息已经在cache中, 则显示, 否则隐藏
        long consultId = ViewUtils.unboxLong(question.getConsultId());
        // The consultant cached on the holder may belong to the row's previous item, so it is
        // checked against this question's consult id.
        DoctorSimpleInfoForChat doc = holder.cachedDoctor;

        // Only positive consult ids are looked up. Otherwise the holder's cache is cleared so a
        // recycled row cannot show the previous consultant.
        if (consultId > 0) {
            // CacheDao is queried only when nothing is cached or the cached id differs. A null
            // result is stored too, so the next bind looks it up again.
            if (doc == null || doc.consultId != consultId) {
                holder.cachedDoctor = CacheDao.getInstance().getDoctorSimpleInfo(consultId);
                doc = holder.cachedDoctor;
            }
        } else {
            doc = holder.cachedDoctor = null;
        }

        // The whole consultant block is hidden when no info was found, and shown again when a
        // recycled row now has some.
        if (null != doc) {
            holder.docInfoLayout.setVisibility(View.VISIBLE);


            // The image loader is fetched with the application instance rather than the adapter's
            // context.
            ImageLoaderManager imageLoader = ImageLoaderManager.getInstance(MyApplication.getInstance());
            imageLoader.getImageLoader().displayImage(doc.logo, holder.docLogoView, imageLoader.getTintOptions());
            holder.docNameView.setText(doc.name);
        } else {
            holder.docInfoLayout.setVisibility(View.GONE);


        }

        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are question ids rather than positions, so AdapterView callbacks receive the
        // question id.
        return getItem(position).getQuestionId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The question id comes from getItemId at the clicked position, not from the id argument.
        ChatActivity.startWithQuestionId(context, getItemId(position));
    }


    class QuestionViewHolder {
        //新消息标识
        ImageView newView;

        //医生信息
        ImageView docLogoView;
        TextView docNameView;
        TextView typeView;

        //问题描述
        TextView symptomView;

        //最新回话
        TextView lastMessageView;

        //最新修改时间，提问时间
        TextView timeView;

        //问题状态
        TextView statusView;

        //医生信息layout
        LinearLayout docInfoLayout;

        /**
         * The consultant last loaded for this row, or null. It is compared by consultId to skip
         * repeated CacheDao lookups.
         */
        DoctorSimpleInfoForChat cachedDoctor;
    }
}
