package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valtatia.ylxl.enterprise.customer.adapter.HealthRecordAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;

/**
 * The rows of MyRecordActivity: HealthRecordAdapter's secrecy switch row and one row for each of
 * the activity's scales. A tap on the switch commits the opposite of the record's secrecy; a tap
 * on a scale opens its report history.
 */
class RecordListAdapter extends HealthRecordAdapter implements AdapterView.OnItemClickListener {
    private final MyRecordActivity activity;

    RecordListAdapter(MyRecordActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return (activity.scales == null ? 0 : activity.scales.size()) + 1;
    }

    @Override
    public UserHealthRecordBean.ScalesBean getScaleAt(int position) {
        return activity.scales.get(position - 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // isCommitting is cleared by toggleSecrecy or onCommitFail.
            if (activity.record == null || activity.isCommitting) return;
            activity.isCommitting = true;
            activity.presenter.commitSecrecy(activity.record.getSecrecy() != 1, activity);
        } else {
            UserHealthRecordBean.ScalesBean scale = getScaleAt(position);
            TestResultListViewActivity.open(activity, scale.getScaleId(), scale.getScaleName(), scale.getReportType());
        }
    }
}
