package com.valtatia.ylxl.enterprise.customer.widget;

import android.view.View;

import java.util.HashSet;
import java.util.List;

/**
 * 标签云适配器
 *
 */
public abstract class TagAdapter<T> {
	private List<T> dataList;
	/**
	 * Holds positions, not data items, so it must be kept in step with dataList when the list
	 * changes.
	 */
	private HashSet<Integer> selectedPositions = new HashSet<>();
	private OnDataChangedListener listener;

	/**
	 * 构造函数
	 * @param dataList 数据源
	 */
	public TagAdapter(List<T> dataList) {
		this.dataList = dataList;
	}

	/** 数据源变化监听器 */
	interface OnDataChangedListener {

	}

	/**
	 * 设置数据源变化监听器
	 */
	void setOnDataChangedListener(OnDataChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取选项卡选中下标
	 */
	HashSet<Integer> getSelectedPositions() {
		// Returns the live set, not a copy: changes made by the caller change this adapter's
		// selection.
		return selectedPositions;
	}

	/**
	 * 获取数据的条数
	 * @return  数据条数
	 */
	public int getCount() {
		// A null list counts as empty.
		return dataList == null ? 0 : dataList.size();
	}

	/**
	 * 获取指定位置的数据
	 * @param position 对应位置
	 */
	public T getItem(int position) {
		// Unlike getCount(), this expects a non-null list and 0 <= position < getCount().
		return dataList.get(position);
	}

	/**
	 * 获取标签位置对应的视图
	 * @param position 标签位置
	 * @param parent  父容器
	 * @param data 数据源
	 */
	public abstract View getView(FlowLayout parent, int position, T data);

	/** 默认返回 false */
	public boolean setSelected(int position, T t) {
		// Subclasses override this to report a position as initially selected.
		return false;
	}
}
