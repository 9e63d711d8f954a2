/*
 * Shows a list of mixed rows. Each item names its provider class, and a provider must be
 * registered with addProvider before any item that uses it is shown. The registry is two lists
 * with matching indexes, class and instance. That index is the view type, so onCreateViewHolder
 * inflates that provider's layout and onBindViewHolder hands it the item to bind. The items list
 * is kept by reference, so changes to it made by the caller appear once the adapter is notified.
 */
package com.milavan.sdk.common.base.MTSimpleAdapter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.MTSimpleAdapter.provider.ViewProvider;
import com.milavan.sdk.common.base.MTSimpleAdapter.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed rows: each item's provider class (registered with addProvider) gives its
 * layout and binds it; the view type is the provider's place in the registry.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final List<? extends IItemBean> items;
    private final List<Class<? extends ViewProvider>> providerClasses = new ArrayList<>();
    /**
     * One provider instance per class, serving every row of that kind.
     */
    private final List<ViewProvider> providers = new ArrayList<>();

    public RecyclerAdapter(Context context, List<? extends IItemBean> items) {
        this.context = context;
        this.items = items;
    }

    public void addProvider(Class<? extends ViewProvider> providerClass) {
        // A duplicate is ignored, so each class keeps one index and view types stay stable.
        if (providerClasses.contains(providerClass)) {
            return;
        }
        try {
            // The provider needs a no-argument constructor it can call. On failure nothing is
            // added, and the cause is wrapped in an IllegalArgumentException.
            providers.add(providerClass.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + providerClass, e);
        }
        providerClasses.add(providerClass);
    }

    @Override
    public int getItemViewType(int position) {
        // Found by a linear search. With providers A and B added, an item naming B gets type 1. An
        // item naming an unregistered class throws.
        int type = providerClasses.indexOf(items.get(position).getViewProviderClass());
        if (type < 0) {
            throw new IllegalStateException("No provider added for " + items.get(position).getViewProviderClass());
        }
        return type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(providers.get(viewType).getLayoutId(), parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view type is worked out again to pick the provider. The call is unchecked, because
        // the raw provider takes whatever item type the list holds.
        providers.get(getItemViewType(position)).bindView(context, holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
