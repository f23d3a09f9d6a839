/*
 * Shows the activity's labels array, set from outside through the package-level field, one plain
 * TextView per date.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The date column of SelectReservationDateActivity: one row per label; a tapped date loads its
 * times.
 */
class DateAdapter extends RecyclerView.Adapter<DateAdapter.DateHolder> {
    String[] labels;
    private final SelectReservationDateActivity activity;

    DateAdapter(SelectReservationDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public DateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are bare TextViews, so onBindViewHolder casts itemView straight to TextView.
        return new DateHolder(new TextView(activity));
    }

    @Override
    public void onBindViewHolder(final DateHolder holder, int position) {
        ((TextView) holder.itemView).setText(labels[position]);
        // A new listener is set on every bind, so a reused row always acts for the date it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time from the holder, not taken from the bind, so it
                // stays right if rows moved after binding.
                activity.loadTimes(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Until the activity sets labels the column is empty.
        return labels == null ? 0 : labels.length;
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        DateHolder(View itemView) {
            super(itemView);
        }
    }
}
