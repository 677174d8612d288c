/*
 * Base list adapter. getView inflates the subclass row layout only when no recycled row is given,
 * then lets onInitView fill it for the position. get() caches each row's child lookups in a
 * SparseArray stored as the row's tag.
 */
package com.dorrelor.happiness.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * List adapter over a List: subclasses give the row layout and fill a row in onInitView.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected Context context;
    protected List<T> datas;

    public BaseAdapter(Context context, List<T> datas) {
        this.context = context;
        this.datas = datas;
    }

    public abstract int getContentView();

    public abstract void onInitView(View view, int position);

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getContentView(), parent, false);
        }
        onInitView(convertView, position);
        return convertView;
    }

    /** Finds a row's child view once and keeps it in the row's tag. */
    @SuppressWarnings("unchecked")
    public View get(View view, int id) {
        // The row's tag is reserved for this cache; a subclass that puts its own tag on the row
        // breaks the cast. After the first lookup of an id, later calls return the cached view
        // without searching.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return child;
    }
}
