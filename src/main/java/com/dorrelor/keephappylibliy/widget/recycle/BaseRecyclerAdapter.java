/*
 * Base adapter over a list of items. Subclasses bind each row through the three-argument
 * onBindViewHolder, which receives the item at that position. A tap on a row reports its position
 * and id to one optional listener. Item count and lookup treat a null list as empty.
 */
package com.dorrelor.keephappylibliy.widget.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter over a list; a tap on a row reports the row's data position.
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseRecyclerViewHolder, T>
        extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    /**
     * Held by reference; setDataList swaps it without notifying the RecyclerView, so the change
     * shows only after the caller notifies the adapter.
     */
    private List<T> dataList;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(List<T> dataList) {
        this.dataList = dataList;
    }

    public void setDataList(List<T> dataList) {
        this.dataList = dataList;
    }

    public T getItem(int position) {
        // An out-of-range position or a null list gives null instead of throwing, so a subclass
        // may receive a null item.
        return dataList == null || position < 0 || position >= dataList.size() ? null : dataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {
        // Each bind sets a new click listener that captures this bind's position. The item
        // listener is looked up at tap time, so a listener set later still works.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The id comes from getItemId, which is RecyclerView's NO_ID unless a subclass
                    // overrides it.
                    onItemClickListener.onItemClick(v, position, getItemId(position));
                }
            }
        });
        onBindViewHolder(holder, position, getItem(position));
    }

    public abstract void onBindViewHolder(VH holder, int position, T item);

    public static class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewHolder(View itemView) {
            super(itemView);
        }

        public View findView(int id) {
            return itemView.findViewById(id);
        }
    }
}
