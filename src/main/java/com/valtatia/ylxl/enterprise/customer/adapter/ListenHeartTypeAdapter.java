/*
 * Supplies grid cells for listening categories, each with a name, a short brief, an icon and a
 * background image. getView inflates a cell, or reuses one through the holder stored in its tag.
 * It then sets the two texts and asks the image loader to fetch the icon and the background from
 * the bean's addresses. The ImageLoaderManager instance is fetched once, in the constructor, and
 * is used for every cell.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.ListenHeartTypeBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;

import java.util.List;

public class ListenHeartTypeAdapter extends ListBaseAdapter<ListenHeartTypeBean> {
    
    private ImageLoaderManager imageLoader;
    
    public ListenHeartTypeAdapter(Context context, List<ListenHeartTypeBean> list) {
        super(context, list);
        // Fetched once with the adapter's context, so getView does not have to look the manager up
        // for each cell.
        imageLoader = ImageLoaderManager.getInstance(context);
    }
    
    private class ListenHeartTypeViewHolder {

        private TextView name;
        private TextView brief;
        private ImageView icon;
        private ImageView background;

    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListenHeartTypeViewHolder viewHolder;
        if(convertView == null) {
            viewHolder = new ListenHeartTypeViewHolder();
            // Inflated against the grid as parent without attaching, so the cell keeps the layout
            // parameters declared in its XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_listen_heart_gridview_item, parent, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_listen);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_listen_name);
            viewHolder.brief = (TextView) convertView.findViewById(R.id.tv_listen_brief);
            viewHolder.background = (ImageView) convertView.findViewById(R.id.iv_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ListenHeartTypeViewHolder) convertView.getTag();
        }
        ListenHeartTypeBean b = getItem(position);
        viewHolder.brief.setText(b.getBrief());
        viewHolder.name.setText(b.getName());
        // Both images are requested on every bind, reused cells included, so each cell is pointed
        // at the current item's icon and background.
        imageLoader.getImageLoader().displayImage(b.getIcon(), viewHolder.icon);
        imageLoader.getImageLoader().displayImage(b.getImage(), viewHolder.background);
        return convertView;
    }
}
