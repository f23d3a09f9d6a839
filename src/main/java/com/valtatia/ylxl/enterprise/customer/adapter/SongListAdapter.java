/*
 * Shows songs in a list with title, author, cover picture, tags and an animated headset that marks
 * the song SongPlayService reports as current. getView builds or reuses a row and fills its texts
 * and picture. It then compares the row's song id with the current song's id. That decides whether
 * the headset is visible and animating and whether the title is checked.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AddTagForView;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class SongListAdapter extends ListBaseAdapter<SongEntity> {
    
    public SongListAdapter(Context context, List<SongEntity> items) {
        super(context, items);
        
    }
    
    /**
     * Returns the items field directly, so changes made through the returned list change what
     * getView shows.
     */
    public List<SongEntity> getSongs() {
        return items;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SongViewHolder holder;
        if (convertView == null) {
            holder = new SongViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listen_heart_listview_item, null);
            holder.title = (CheckedTextView) convertView.findViewById(R.id.tv_my_collect_item3_title);
            holder.author = (TextView) convertView.findViewById(R.id.tv_my_collect_item3_author);
            holder.tagView = (AddTagForView) convertView.findViewById(R.id.ll_listen_tag);
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_my_collect_item3_pic);
            holder.headset = (GifImageView) convertView.findViewById(R.id.gif_my_collect_item3_headset);
            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }

        ImageLoaderManager.getInstance(context);
        
        SongEntity entity = (SongEntity) items.get(position);
        holder.title.setText(entity.getName());
        // An author named A shows as 作者:A.
        holder.author.setText("作者:" + entity.getAuthor());

        // When there is no picture url, a fixed drawable URI is loaded instead; both branches use
        // the same loading options.
        if (TextUtils.isEmpty(entity.getPic_url())) {
            ImageLoaderManager.getInstance(context).getImageLoader()
                    .displayImage("drawable://2130838233",
                            holder.picture, ImageLoaderManager.getInstance(context).getQuweiLoadingOptions());
        } else {
            ImageLoaderManager.getInstance(context).getImageLoader()
                    .displayImage(entity.getPic_url(), holder.picture, ImageLoaderManager.getInstance(context).getQuweiLoadingOptions());
        }
        final SongEntity current = SongPlayService.getCurrentSong();
        // The headset view must already hold a GifDrawable from its layout, or this cast fails.
        GifDrawable drawable = (GifDrawable) holder.headset.getDrawable();
        // Only the row matching the current song shows the headset. It animates while the service
        // is playing and stays frozen while paused, and the checked title marks that row.
        if (current != null && entity.getId() == current.getId()) { //当前播放歌曲
            holder.headset.setVisibility(View.VISIBLE);
            if (SongPlayService.isPlaying()) {
                drawable.start();
            } else {
                drawable.stop();
            }
            holder.title.setChecked(true);
        } else {
            // Other rows stop the animation and reset it, so a recycled row that once held the
            // current song does not go on animating. INVISIBLE hides the headset but keeps its
            // space in the row.
            drawable.stop();
            drawable.reset();
            holder.headset.setVisibility(View.INVISIBLE);
            holder.title.setChecked(false);
        }
        
        holder.tagView.setTags(entity.getTags());
        
        return convertView;
    }
    
    private class SongViewHolder {
       
        CheckedTextView title;
        TextView author;
        ImageView picture;
        GifImageView headset;
        AddTagForView tagView;
    }
}
