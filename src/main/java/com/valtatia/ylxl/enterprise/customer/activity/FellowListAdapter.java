/*
 * Lists the followed counsellors held in list and lets each row cancel its follow. A tap sends
 * FellowRequest with the logged-in user id, the counsellor id and false. On a successful reply
 * that counsellor is removed from list, the rows are redrawn and
 * MyFellowListActivity.showCancelCareSuccess is called; otherwise showError gets the reply's
 * message. The screen fills list directly and must notify the adapter itself.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.FellowRequest;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.ArrayList;

/**
 * Rows of MyFellowListActivity: a followed counsellor with a button that cancels the follow
 * (CANCEL_FELLOW); a cancelled row is removed and the screen told.
 */
class FellowListAdapter extends BaseAdapter {
    /**
     * Filled by MyFellowListActivity and also shrunk here when a cancel succeeds. A null list
     * counts as zero rows.
     */
    ArrayList<ConsultEntity> list = new ArrayList<>();
    private final MyFellowListActivity activity;

    FellowListAdapter(MyFellowListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ConsultEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_fellow, parent, false);
        }
        // Final so that the click listener captures this entity rather than the position. If rows
        // move before the reply arrives, the removal still targets the right counsellor.
        final ConsultEntity consult = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_itemMyFellow_name)).setText(consult.getRealName());
        ((TextView) convertView.findViewById(R.id.tv_itemMyFellow_title)).setText(consult.getTitle());
        ImageLoaderManager.getInstance(activity).getImageLoader().displayImage(consult.getLogo(), (ImageView) convertView.findViewById(R.id.iv_itemMyFellow_logo));
        // The listener is replaced on each bind, so a recycled row's button always acts on the
        // counsellor the row now shows.
        convertView.findViewById(R.id.bt_itemMyFellow_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FellowRequest(AppPreferences.getInstance().getUserId(), consult.getId(), false).setCallback(new JsonRequest.ResultListener<FellowRequest.FellowResponse>() {
                    @Override
                    public void onResult(boolean completed, FellowRequest.FellowResponse result) {
                        // Both the transport flag and the server's own success flag must hold. If
                        // either fails, the reply goes to the error branch.
                        if (completed && result.isSuccess()) {
                            // Removed by object (equals), not by index, since the index may be
                            // stale by the time the reply comes.
                            list.remove(consult);
                            notifyDataSetChanged();
                            activity.showCancelCareSuccess();
                        } else {
                            activity.showError(result.message);
                        }
                    }
                }).enqueue();
            }
        });
        return convertView;
    }
}
