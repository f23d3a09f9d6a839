// Stand-in for timehop's sticky-headers-recyclerview (com.timehop.stickyheadersrecyclerview), not
// served by any registry: the adapter side, which names the header of each row and builds and
// binds the header views. Rows with the same header id share one header.
package com.timehop.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
