/*
 * Shows one plain TextView per entry of schedules, holding that schedule's work time. The list is
 * not owned here: the activity assigns schedules directly and must notify the adapter afterwards.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.PaiQiEntity;

import java.util.ArrayList;

/**
 * The time column of SelectReservationDateActivity, one row per schedule of the chosen date,
 * showing its time.
 */
class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
    /**
     * Null until assigned; while it is null the grid is empty.
     */
    ArrayList<PaiQiEntity> schedules;
    private final SelectReservationDateActivity activity;

    TimeAdapter(SelectReservationDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public TimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are bare TextViews built with the activity as context; no layout is inflated.
        return new TimeHolder(new TextView(activity));
    }

    @Override
    public void onBindViewHolder(TimeHolder holder, int position) {
        ((TextView) holder.itemView).setText(schedules.get(position).getWorkTime());
    }

    @Override
    public int getItemCount() {
        return schedules == null ? 0 : schedules.size();
    }

    static class TimeHolder extends RecyclerView.ViewHolder {
        TimeHolder(View itemView) {
            super(itemView);
        }
    }
}
