// Stand-in for com.svkj.basemvvm's BaseRecycleAdapter (private library, not served).
package com.svkj.basemvvm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseRecycleAdapter<T, B extends ViewDataBinding> extends RecyclerView.Adapter<BaseRecycleAdapter.Holder> {
    private final Context context;
    private final List<T> items;

    public BaseRecycleAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected abstract void onBindItem(B binding, T item, int position);

    protected abstract int getLayoutResId(int viewType);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutResId(viewType), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        onBindItem((B) holder.binding, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        Holder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
