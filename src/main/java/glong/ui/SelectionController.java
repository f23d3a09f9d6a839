/*
 * Tracks a set of registered items, each with an optional tag, and the current selection among
 * them in single or multiple mode. addItem gives each new item the next integer key; toggleItem
 * finds an entry by item or by tag, changes the selection and reports it to the listener between
 * startChange and endChange. In single mode the selection is one key in singleIndex; in multiple
 * mode it is a list of the items themselves. allowToggle decides whether choosing an already
 * selected item deselects it or only reports it as kept.
 */
package glong.ui;

import android.util.SparseArray;

import java.util.LinkedList;

/**
 * 选择器，可以管理多种选择类型：
 * 1.该选择是单选还是多选；
 * 2.该选择是否支持toggle状态切换；
 * <p/>
 * Data-1：创建类型
 * Data-2：选择或取消选中的Item的Data
 * Data-3：选择或取消选中的Item的Tag
 */
public class SelectionController<T, D> {

    /**
     * 选择模式：单选和多选
     */
    public enum SelectionMode {
        SINGLE, MULTIPLE
    }

    /**
     * 选择监听器：
     */
    public interface SelectionListener<T, D> {
        public void onItemSelected(T item, D tag);

        public void onItemDeselected(T item, D tag);

        public void onItemKept(T item, D tag);

        public void startChange();

        public void endChange();
    }

    private SelectionListener<T, D> listener;
    /**
     * Next key to hand out; it only grows, so each added item gets a distinct key.
     */
    private int count = 0;
    /**
     * Shares keys with dataList, so an item and its tag sit under the same key; an item added
     * without a tag has no entry here.
     */
    private SparseArray<D> tagsList;
    private SparseArray<T> dataList;
    /**
     * Key of the selected item in single mode, or null while nothing is selected.
     */
    private Integer singleIndex = null;
    /**
     * Created only in MULTIPLE mode; only the multiple-mode branch of toggleItem reads it.
     */
    private LinkedList<T> multipleItems;
    private SelectionMode mode;
    private boolean allowToggle = false;

    public SelectionController() {
        this(SelectionMode.SINGLE, false);
    }

    public SelectionController(SelectionMode mode, boolean allowToggle) {
        this.allowToggle = allowToggle;

        if (mode == null) {
            mode = SelectionMode.SINGLE;
        }
        this.mode = mode;

        if (SelectionMode.MULTIPLE == mode) {
            multipleItems = new LinkedList<T>();
        }

        tagsList = new SparseArray<D>();
        dataList = new SparseArray<T>();
    }

    public void setListener(SelectionListener<T, D> listener) {
        this.listener = listener;
    }

    public void addItem(T item) {
        addItem(item, null);
    }

    public synchronized void addItem(T item, D tag) {
        // SparseArray.indexOfValue compares with ==, so only the very same object counts as
        // already added. Example: adding A then B gives keys 0 and 1; adding A again changes
        // nothing.
        if (item != null && dataList.indexOfValue(item) < 0) {
            int index = count;
            count++;

            dataList.append(index, item);
            if (tag != null) {
                tagsList.append(index, tag);
            }
        }
    }

    public synchronized D getTag(T item) {
        D tag = null;

        if (item != null) {
            // indexOfValue gives a position in the array, which keyAt turns into the key shared
            // with tagsList.
            int key = dataList.indexOfValue(item);
            if (key >= 0) {
                key = dataList.keyAt(key);
                tag = tagsList.get(key, null);
            }
        }

        return tag;
    }

    public T getSingleItem() {
        // Returns null in multiple mode or while nothing is selected.
        return (SelectionMode.SINGLE == mode && singleIndex != null) ?
                dataList.get(singleIndex, null) : null;
    }

    public void toggleItem(T item) {
        toggleItem(item, null, true);
    }

    public void toggleItem(T item, boolean notify) {
        toggleItem(item, null, notify);
    }

    public synchronized void toggleItem(T item, D tag, boolean notify) {
        if (item != null || tag != null) {
            int index = -1;

            // When an item is given it wins, and any passed tag is replaced by the one stored for
            // that item.
            if (item != null) {
                index = dataList.indexOfValue(item);
                if (index >= 0) {
                    index = dataList.keyAt(index);
                }
                // For an unknown item index stays -1 and tag becomes null; the check below then
                // skips all further work.
                tag = tagsList.get(index, null);
            } else if (tag != null) {
                index = tagsList.indexOfValue(tag);
                if (index >= 0) {
                    index = tagsList.keyAt(index);
                }
                item = dataList.get(index);
            }

            // With no listener set nothing changes at all, not even the stored selection.
            if (index >= 0 && listener != null) {
                if (SelectionMode.SINGLE == mode) {
                    // Example with keys 0 and 1 and no toggle: choosing 0 selects it, choosing 0
                    // again only reports it kept, choosing 1 reports 1 selected then 0 deselected
                    // and stores 1.
                    if (singleIndex != null && index == singleIndex) {
                        if (allowToggle) {
                            if (notify) {
                                listener.startChange();

                                listener.onItemDeselected(dataList.get(singleIndex), tagsList.get
                                        (singleIndex, null));
                            }
                            singleIndex = null;
                            if (notify) {
                                listener.endChange();
                            }
                        } else {
                            if (notify) {
                                listener.startChange();

                                listener.onItemKept(dataList.get(singleIndex), tagsList.get
                                        (singleIndex, null));

                                listener.endChange();
                            }
                        }
                    } else {
                        if (notify) {
                            listener.startChange();

                            // The new item is reported selected before the old one is reported
                            // deselected.
                            listener.onItemSelected(item, tag);
                            if (singleIndex != null) {
                                listener.onItemDeselected(dataList.get(singleIndex), tagsList.get
                                        (singleIndex, null));
                            }
                        }

                        // The selection changes even when notify is false; only the callbacks are
                        // skipped.
                        singleIndex = index;

                        if (notify) {
                            listener.endChange();
                        }
                    }
                } else if (SelectionMode.MULTIPLE == mode) {
                    // LinkedList.contains compares with equals, unlike the == lookups in the
                    // arrays above.
                    if (multipleItems.contains(item)) {
                        // Without allowToggle the last remaining selected item cannot be removed;
                        // with two or more selected, any of them can be.
                        if (1 == multipleItems.size() && !allowToggle) {
                            if (notify) {
                                listener.startChange();

                                listener.onItemKept(item, tag);

                                listener.endChange();
                            }
                        } else {
                            if (notify) {
                                listener.startChange();

                                listener.onItemDeselected(item, tag);
                            }

                            multipleItems.remove(item);

                            if (notify) {
                                listener.endChange();
                            }
                        }
                    } else {
                        if (notify) {
                            listener.startChange();

                            listener.onItemSelected(item, tag);
                        }

                        multipleItems.add(item);

                        if (notify) {
                            listener.endChange();
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("OptionController{");
        sb.append("count=").append(count);
        sb.append(", tagsList=").append(tagsList);
        sb.append(", dataList=").append(dataList);
        // Shows singleIndex but not the multiple-mode list.
        sb.append(", singleItem=").append(singleIndex);
        sb.append('}');
        return sb.toString();
    }
}
