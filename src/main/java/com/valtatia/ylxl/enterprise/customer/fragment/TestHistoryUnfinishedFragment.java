/*
 * Lists assessments the user left unfinished, read from the local user database with no network
 * request. The list is filled once, while the content view is built, and pull-to-refresh is turned
 * off in both directions. The rows therefore change only when the view is built again. Each row
 * shows the assessment's name, the time it was left and its image. The adapter reports the scale
 * id as each row's item id, and the click handler passes that id on to open the scale's brief
 * screen. When there are no rows, the empty image is shown in place of the list.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.ZhuanYeScaleBriefActivity;
import com.valtatia.ylxl.enterprise.customer.adapter.ListBaseAdapter;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.db.personal.AssessmentRecordInfo;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;

import glong.util.ViewUtils;

/**
 * 我的测评：未完成
 */
public class TestHistoryUnfinishedFragment extends BaseFragment {

    private PullToRefreshView refreshView;
    private ListView listView;
    private UnfinishedAdapter adapter;

    public static TestHistoryUnfinishedFragment newInstance() {
        return new TestHistoryUnfinishedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public Object getFragmentTag() {
        return "未完成";
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_test_history_unfinished, container, false);
        refreshView = ViewUtils.findView(contentView, R.id.ptrv);
        // Pulling up and pulling down are both turned off, so this screen has no way to reload
        // itself.
        refreshView.setPullUp(false);
        refreshView.setPullDown(false);

        listView = ViewUtils.findView(contentView, R.id.lv_container);
        // ListView shows this image instead of the list whenever the adapter count is zero.
        listView.setEmptyView(ViewUtils.findView(contentView, R.id.iv_empty));
        // The adapter starts with no data. Assigning the field inline lets the database load below
        // fill it.
        listView.setAdapter(adapter = new UnfinishedAdapter(getContext(), null));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because getItemId is overridden, id here is the row's scale id, not its
                // position.
                ZhuanYeScaleBriefActivity.start(getBaseActivity(), id);
            }
        });

        // The load runs synchronously while the view is being created, so the first draw already
        // has the rows.
        adapter.replaceItems(UserDatabase.getInstance().listAssessmentRecordInfos());
        return contentView;
    }


    private class UnfinishedAdapter extends ListBaseAdapter<AssessmentRecordInfo> {
        /**
         * One loader instance is fetched per adapter and reused for every row.
         */
        private ImageLoaderManager imageLoader;

        public UnfinishedAdapter(Context context, ArrayList<AssessmentRecordInfo> data) {
            super(context, data);
            imageLoader = ImageLoaderManager.getInstance(context);
        }

        @Override
        public long getItemId(int position) {
            // Returns the scale id so the click listener gets it directly as the id argument.
            return getItem(position).getScaleId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UnfinishedItemHolder viewHolder;
            // A row view is inflated and its holder built only when there is no recycled view. A
            // recycled view brings back its holder through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_zhuancetest,
                        parent, false);
                viewHolder = new UnfinishedItemHolder();
                viewHolder.imageView = ViewUtils.findView(convertView, R.id.iv_img);
                viewHolder.facingView = ViewUtils.findView(convertView, R.id.iv_facing);
                viewHolder.nameView = ViewUtils.findView(convertView, R.id.tv_name);
                viewHolder.briefView = ViewUtils.findView(convertView, R.id.tv_brief);
                // The corner badge is hidden once, when the row is inflated. Nothing below shows
                // it, so recycled rows stay hidden too.
                viewHolder.facingView.setVisibility(View.GONE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (UnfinishedItemHolder) convertView.getTag();
            }

            AssessmentRecordInfo assess = getItem(position);
            viewHolder.nameView.setText(assess.getName());
            // The leave time is formatted with the shared minute format and placed after a fixed
            // "last test time" label.
            viewHolder.briefView.setText("上次测试时间：" + DateUtils2.dateMinuteFormat.format(assess.getLeaveTime()));
            // The image is requested on every bind, so a recycled row shows the current item's
            // image and not the previous one's.
            imageLoader.getImageLoader().displayImage(assess.getImageUrl(), viewHolder.imageView, imageLoader.getQuweiLoadingOptions());
            return convertView;
        }

        class UnfinishedItemHolder {
            ImageView imageView;
            ImageView facingView;  // 图标右上角的加号等标示图片
            TextView nameView;
            TextView briefView;
        }
    }
}
