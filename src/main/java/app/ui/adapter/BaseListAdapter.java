/*
 * Base RecyclerView adapter over a list of items with one layout. onBindViewHolder attaches click
 * and long-click listeners, controlled by two flags, then hands binding to the subclass's
 * bindItem. setItems replaces the whole list and reports the change as a full removal followed by
 * a full insertion. Subclasses can replace holder creation through inflateHolder or createHolder.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.ItemHolder> {
  public List<T> items = new ArrayList<>();
  public int layoutResId;
  /**
   * Both flags are read at bind time, so set them before rows are bound.
   */
  public boolean clickable = true;
  public boolean longClickable = true;

  public BaseListAdapter(int layoutResId) {
    this.layoutResId = layoutResId;
  }

  public int getLayoutResId() {
    return layoutResId;
  }

  /**
   * Listeners are attached before bindItem, so bindItem can still replace them on the same
   * itemView.
   */
  @Override public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
    setupItemListeners(holder, position);
    bindItem(holder, position);
  }

  public final void setupItemListeners(ItemHolder holder, int position) {
    if (clickable) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          onItemClick(holder, position);
        }
      });
    }

    if (longClickable) {
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
        @Override public boolean onLongClick(View v) {
          // Returns the hook's result. The default false leaves the long press unconsumed.
          return onItemLongClick(holder, position);
        }
      });
    }
  }

  /**
   * Returns null instead of throwing for any position outside 0..size-1.
   */
  public T getItem(int position) {
    if (position >= 0 && position < getItemCount()) {
      return items.get(position);
    }
    return null;
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public ItemHolder inflateHolder(ViewGroup parent, int layoutId) {
    View holderView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return createHolder(holderView);
  }

  /**
   * viewType is ignored, so every row uses the single layout from getLayoutResId.
   */
  @NonNull @Override public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return inflateHolder(parent, getLayoutResId());
  }

  public ItemHolder createHolder(View view) {
    return new ItemHolder(view);
  }

  /**
   * 必须实现
   *
   * @param holder     ItemHolder
   * @param position   position
   */
  public abstract void bindItem(ItemHolder holder, int position);

  public void onItemClick(ItemHolder holder, int position) {
  }

  public boolean onItemLongClick(ItemHolder holder, int position) {
    return false;
  }

  /**
   * For example, replacing 3 items with 5 reports removal of range 0..3, then insertion of 0..5. A
   * null list only clears, leaving the adapter empty.
   */
  public void setItems(List<T> list) {
    int len = items.size();
    items.clear();
    notifyItemRangeRemoved(0, len);
    if (list != null) {
      items.addAll(list);
      notifyItemRangeInserted(0, items.size());
    }
  }

  public static class ItemHolder extends RecyclerView.ViewHolder {
    public ItemHolder(@NonNull View itemView) {
      super(itemView);
    }
  }
}
