/*
 * Shows a list of caller-supplied items, optionally under sticky group headers, and returns the
 * one the user taps to the calling activity. start() parks the list in the static pendingItems and
 * launches with request code 149. initViews then moves it into items and clears the static, and
 * ItemAdapter reads items for every row. A tap in ItemViewHolder puts the item's id, name and
 * position and the launch tag into the result and finishes with RESULT_OK. The title's back button
 * finishes with RESULT_CANCELED instead. The caller turns the reply into a SelectResult with
 * parseResult, which returns null for any other request code or result.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle.OnLeftClickListener;

import glong.ui.DividerItemDecoration;
import glong.util.ViewUtils;
import cn.trinea.android.common.util.CollectionUtil;

import java.util.List;

/**
 * 列表内部一个item的选择
 * 
 */
public class SelectOneItemActivity extends BaseActivity {

  /**
   * Rows supply a name for display, an id returned to the caller, and a group that only the header
   * methods read.
   */
  public interface SelectableItem {

    public ItemGroup getGroup();

    public String getItemName();

    public long getItemId();
  }

  /**
   * Groups supply the id that decides where headers fall and the name shown in each header.
   */
  public interface ItemGroup {
    public long getGroupId();

    public String getGroupName();
  }

  private List<? extends SelectableItem> items;
  private ItemAdapter adapter;
  /**
   * Set from the launch extra; it decides whether the sticky header decoration is added.
   */
  private boolean isGroup;
  // handed over from start(), the list is not put into the Intent
  private static List<? extends SelectableItem> pendingItems;

  private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    /**
     * Stable ids let the RecyclerView match rows across data changes; they come from getItemId
     * below.
     */
    ItemAdapter() {
      setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
      return CollectionUtil.size(items);
    }

    public SelectableItem getItem(final int position) {
      return items.get(position);
    }

    @Override
    public long getItemId(final int position) {
      SelectableItem item = getItem(position);
      // The id is the item's hashCode, so items with equal hash codes share an id.
      return item.hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    public ItemViewHolder createItemViewHolder(final ViewGroup parent, final int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.item_select_one_tv, parent, false);
      return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
      bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
      SelectableItem item = getItem(position);
      holder.label.setText(item.getItemName());
    }

    // header id: items of the same group share one header
    @Override
    public long getHeaderId(final int position) {
      SelectableItem item = getItem(position);
      ItemGroup group = item.getGroup();
      return group.getGroupId();
    }

    // creates the group header view
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(R.layout.item_select_one_header_tv, parent, false);
      return new RecyclerView.ViewHolder(view) {
      };
    }

    // shows the group name in the header
    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder viewholder, final int position) {
      SelectableItem selectableItem = getItem(position);
      ItemGroup group = selectableItem.getGroup();
      TextView tv = (TextView) viewholder.itemView;
      tv.setText(group.getGroupName());
    }
  }

  private class ItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener {
    TextView label;

    public ItemViewHolder(final View itemView) {
      super(itemView);
      label = (TextView) ViewUtils.findView(itemView, R.id.tv_itemSelectOne);
      // The whole row listens, so a tap anywhere on it selects the item.
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
      // The position is read at tap time, so it is the row's current index in items and is
      // returned to the caller as is.
      int selectIndex = getAdapterPosition();
      SelectableItem item = adapter.getItem(selectIndex);
      Intent intent = new Intent();
      intent.putExtra("selectOneItemId", item.getItemId());
      intent.putExtra("selectOneItemName", item.getItemName());
      intent.putExtra("selectOneItemPosition", selectIndex);
      // The launch tag is echoed back so a caller that opens several pickers can tell which one
      // answered.
      intent.putExtra("selectOneItemTag", getIntent().getStringExtra("selectOneItemTag"));
      setResult(RESULT_OK, intent);
      finish();
    }
  }

  public static class SelectResult {
    public String itemName;
    public long itemId;
    public int position;
    public String tag;
  }

  /**
   * Matches the request code that start() passes to startActivityForResult.
   */
  public static boolean isSelectRequest(final int requestCode) {
    return 149 == requestCode;
  }

  /**
   * Returns null unless the result is RESULT_OK and the code is 149. For example, the title's back
   * button gives RESULT_CANCELED and so null. Missing extras default to 0 for id and position.
   */
  public static SelectResult parseResult(final int requestCode, final int resultCode, final Intent data) {
    SelectResult result = null;
    if (RESULT_OK == resultCode && isSelectRequest(requestCode)) {
      result = new SelectResult();
      result.itemId = data.getLongExtra("selectOneItemId", 0);
      result.itemName = data.getStringExtra("selectOneItemName");
      result.position = data.getIntExtra("selectOneItemPosition", 0);
      result.tag = data.getStringExtra("selectOneItemTag");
    }
    return result;
  }

  /**
   * 启动该activity
   * 
   * @param activity
   * 
   * @param isGroup
   *          数据是否按组分类的
   * 
   * @param titleName
   * @param items
   * @param tag
   */
  public static void start(final BaseActivity activity, final boolean isGroup, final String titleName,
      final List<? extends SelectableItem> items, final String tag) {
    // The static field is shared, so the list goes to whichever instance runs initViews next.
    pendingItems = items;
    Intent intent = new Intent(activity, SelectOneItemActivity.class);
    intent.putExtra("titleName", titleName);
    intent.putExtra("isGroup", isGroup);
    intent.putExtra("selectOneItemTag", tag);
    activity.startActivityForResult(intent, 149);
  }

  @Override
  protected void initViews() {
    // Clearing the static after taking the list means the field holds no list once it has been
    // handed over.
    items = pendingItems;
    pendingItems = null;
    setContentView(R.layout.activity_select_one_item);
  }

  @Override
  protected void bindListeners() {
    isGroup = getIntent().getBooleanExtra("isGroup", false);
    AppTitle appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
    appTitle.setTitleContent(getIntent().getStringExtra("titleName"));
    appTitle.setOnTitleLeftClickListener(new OnLeftClickListener() {
      @Override
      public void onLeftClick() {
        setResult(RESULT_CANCELED);
        finish();
      }
    });

    RecyclerView recyclerView = (RecyclerView) ViewUtils.findView(this, R.id.rv_SelectOne);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    recyclerView.setHasFixedSize(true);
    adapter = new ItemAdapter();
    recyclerView.setAdapter(adapter);
    if (isGroup) {
      // Only this decoration reads getHeaderId and the header views, so items need groups only
      // when isGroup is true.
      recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }
    recyclerView.addItemDecoration(new DividerItemDecoration(2, getResources().getColor(R.color.appDividerLineThinColor)));
  }

  @Override
  protected void initData() {}

  @Override
  protected void onClickEvent(final View v) {}

}
