/*
 * Feeds a RecyclerView with QuWeiScaleBean.Inters items, each shown as an image and a name inside
 * a layout whose height is set per item. setData replaces the items and clears both height caches,
 * while appendData adds items and reports the inserted range. bindItem loads the image and picks a
 * height. Heights are remembered by position in one of two maps, so a position bound again keeps
 * the same height even though part of it is random. Clicks go through the view holder to the
 * OnItemClickListener with the adapter position.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.QuWeiScaleBean;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class QuWeiAdapter extends RecyclerView.Adapter {

    private ArrayList<QuWeiScaleBean.Inters> items = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;

    /**
     * Maps a position to its pixel height for items that have a ratio; the stored value includes
     * the random extra.
     */
    private HashMap<Integer, Integer> heightByRatioCache = new HashMap<>();
    /**
     * Maps a position to its pixel height for items without a ratio, chosen from the name length.
     */
    private HashMap<Integer, Integer> heightByLengthCache = new HashMap<>();
    private Random random = new Random();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        bindItem((QuWeiViewHolder) viewholder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup v, int i) {
        return createItemViewHolder(v, i);
    }


    public QuWeiAdapter(Context context) {
        this.context = context;

    }

    public void setData(ArrayList<QuWeiScaleBean.Inters> inters) {
        this.items.clear();
        // inters must not be null. The height caches are cleared so the new items get their own
        // heights.
        heightByRatioCache.clear();
        heightByLengthCache.clear();
        this.items.addAll(inters);
        notifyDataSetChanged();
    }

    /**
     * The caches are kept here, because appended items sit at new positions that have no cached
     * height yet.
     */
    public void appendData(ArrayList<QuWeiScaleBean.Inters> inters) {
        int positionStart = items.size();
        items.addAll(inters);
        notifyItemRangeInserted(positionStart, inters.size());
    }

    /**
     * Must be set before any item is clicked, since onClick calls the listener directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public QuWeiViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quweilist, parent, false);
        return new QuWeiViewHolder(view);
    }

    public void bindItem(QuWeiViewHolder holder, int position) {
        if (TextUtils.isEmpty(items.get(position).picPath)) {
            ImageLoaderManager.getInstance(context).getImageLoader().displayImage("drawable://" + R.drawable.default_health_image, holder.imageView, ImageLoaderManager.getInstance(context).getQuweiLoadingOptions());
        } else {
            ImageLoaderManager.getInstance(context).getImageLoader().displayImage(items.get(position).picPath, holder.imageView, ImageLoaderManager.getInstance(context).getQuweiLoadingOptions());
        }

        holder.nameView.setText(items.get(position).name);


        // This is the column width in pixels: half the screen width reported by the BaseActivity
        // minus the dp7 dimension. The context must be a BaseActivity for this cast.
        int screenWidth = (int) (((BaseActivity) context).getScreenWidth() / 2 - context.getResources().getDimension(R.dimen.dp7));
        ViewGroup.LayoutParams params = holder.contentLayout.getLayoutParams();
        //text缘故多加的随机高度
        int ran = (int) ((1 + random.nextInt(5) * 0.1) * context.getResources().getDimension(R.dimen.dp25));
        // With a ratio, the height is WHPre times the column width plus the random extra. For
        // example, ratio 1.5 and width 500 px give 750 px, and adding 65 gives 815. The
        // empty-cache branch and the missing-key branch compute the same value, and a cached
        // position reuses its stored height so the random part stays fixed across rebinds.
        if (items.get(position).WHPre != 0.0f) { // 有高宽比时按高宽比设定高度并缓存
            if (heightByRatioCache.size() == 0) {//第一次进入,添加缓存,并设定值
                int imageHeight = (int) (items.get(position).WHPre * screenWidth);//图片高度
                int h = imageHeight + ran;
                heightByRatioCache.put(position, h);
                params.height = h;
                holder.contentLayout.setLayoutParams(params);
            } else {
                if (heightByRatioCache.containsKey(position)) {
                    int h = heightByRatioCache.get(position);
                    params.height = h;
                    holder.contentLayout.setLayoutParams(params);
                } else {//加入缓存
                    int imageHeight = (int) (items.get(position).WHPre * screenWidth);//图片高度
                    heightByRatioCache.put(position, imageHeight + ran);
                    params.height = heightByRatioCache.get(position);
                    holder.contentLayout.setLayoutParams(params);
                }
            }

        } else {

            // Without a ratio, a name longer than 10 characters gets the dp67 height and a shorter
            // one gets dp63. nameView.length() reads the text set just above, so it reflects this
            // item's name.
            if (heightByLengthCache.size() == 0) {//没有高宽比,按字长设定高度，一行和两行设定不同的高度
                int h = 0;
                if (holder.nameView.length() > 10) {
                    h = context.getResources().getDimensionPixelSize(R.dimen.dp67);
                    heightByLengthCache.put(position, h);
                } else {
                    h = context.getResources().getDimensionPixelSize(R.dimen.dp63);
                    heightByLengthCache.put(position, h);
                }

                params.height = h;
                holder.contentLayout.setLayoutParams(params);
            } else {
                if (heightByLengthCache.containsKey(position)) {
                    int h = heightByLengthCache.get(position);
                    params.height = h;
                    holder.contentLayout.setLayoutParams(params);
                } else {
                    if (holder.nameView.length() > 10) {
                        heightByLengthCache.put(position, context.getResources().getDimensionPixelSize(R.dimen.dp67));
                    } else {
                        heightByLengthCache.put(position, context.getResources().getDimensionPixelSize(R.dimen.dp63));
                    }
                    int h = heightByLengthCache.get(position);
                    params.height = h;
                    holder.contentLayout.setLayoutParams(params);
                }
            }


        }
    }


    class QuWeiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;
        TextView nameView;
        LinearLayout contentLayout;


        public QuWeiViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.mImageview);

            nameView = (TextView) itemView.findViewById(R.id.tv_brief);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.mLlQuwei);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the item's current position, which can differ from the
            // position it was bound at after insertions.
            listener.onItemClick(getAdapterPosition());
        }
    }

    public QuWeiScaleBean.Inters getItem(int position) {
        return items.get(position);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
