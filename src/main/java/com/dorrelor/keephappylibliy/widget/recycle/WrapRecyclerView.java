/*
 * Wraps the adapter given to setAdapter in an adapter that lists the header views, then the inner
 * adapter's items, then the footer views. Headers and footers get reserved view types counted up
 * from two base values, so onCreateViewHolder can map a type back to the exact view, while all
 * other types go to the inner adapter. An observer on the inner adapter shifts its change ranges
 * by the header count. Adding a header or footer notifies the wrapper so the list lays out again.
 */
package com.dorrelor.keephappylibliy.widget.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header and footer views. The adapter set here is wrapped, and it keeps
 * seeing data positions (without the headers) in its bind and click callbacks.
 */
public class WrapRecyclerView extends RecyclerView {
    /**
     * Header types start at Integer.MIN_VALUE and footer types 1000 higher. The inner adapter's
     * view types must stay out of these ranges to be routed to it.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1000;

    /**
     * Read live by the wrapper on every count, type and view lookup.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderFooterAdapter wrapper;

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapper != null) {
            // Unhooks the observer from the previous inner adapter so its changes no longer notify
            // the old wrapper.
            wrapper.inner.unregisterAdapterDataObserver(wrapper.observer);
        }
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    private class HeaderFooterAdapter extends Adapter<ViewHolder> implements WrapperAdapter {
        final Adapter inner;
        final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // Inner positions shift by the header count: with 2 headers, a change at inner
                // position 3 is reported at position 5.
                notifyItemRangeChanged(start + headers.size(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + headers.size(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + headers.size(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                // A move is reported as a full change instead of a shifted move.
                notifyDataSetChanged();
            }
        };

        HeaderFooterAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        @Override
        public Adapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int data = position - headers.size();
            if (data < 0) {
                // Header i gets type TYPE_HEADER + i. With 2 headers and 5 items, position 7 is
                // data 5, the first footer, with type TYPE_FOOTER + 0.
                return TYPE_HEADER + position;
            }
            if (data >= inner.getItemCount()) {
                return TYPE_FOOTER + data - inner.getItemCount();
            }
            return inner.getItemViewType(data);
        }

        @Override
        public long getItemId(int position) {
            int data = position - headers.size();
            // Header and footer rows have NO_ID.
            return data >= 0 && data < inner.getItemCount() ? inner.getItemId(data) : NO_ID;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View fixed = null;
            // The type's range picks the stored view, so the same View object backs that row's
            // holder each time.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headers.size()) {
                fixed = headers.get(viewType - TYPE_HEADER);
            } else if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footers.size()) {
                fixed = footers.get(viewType - TYPE_FOOTER);
            }
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A fixed view with no layout parameters gets full width and wrap-content height.
            if (fixed.getLayoutParams() == null) {
                fixed.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(fixed) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int data = position - headers.size();
            // Header and footer holders are not bound; data rows are bound with the position minus
            // the header count, as the inner adapter expects.
            if (data >= 0 && data < inner.getItemCount()) {
                inner.onBindViewHolder(holder, data);
            }
        }
    }
}
