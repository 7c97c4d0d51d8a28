/*
 * Base for list adapters that keep their rows in one public List and refresh attached views after
 * each change. Each mutator edits items and then calls notifyDataSetChanged, while getCount and
 * getItem read the same list, so subclasses only supply getView.
 */
package app.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Public and replaceable by subclasses; edits made straight to it, or to the list getItems
     * returns, don't notify views.
     */
    public List<T> items = new ArrayList<>();

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * An index outside 0..size throws IndexOutOfBoundsException; a null collection adds nothing
     * but still notifies.
     */
    public void addItemsAt(int index, Collection<T> newItems) {
        if (newItems != null) {
            items.addAll(index, newItems);
        }
        notifyDataSetChanged();
    }

    public void addItems(Collection<T> newItems) {
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    public void addItemAt(int index, T newItem) {
        items.add(index, newItem);
        notifyDataSetChanged();
    }

    public void addItem(T newItem) {
        items.add(newItem);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }


    public List<T> getItems() {
        return items;
    }

    public int indexOfItem(T newItem) {
        return items.indexOf(newItem);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    /**
     * removeAll drops every element equal to one in deleteItems, while removeItem drops only the
     * first equal match.
     */
    public void removeItems(final List<T> deleteItems) {
        items.removeAll(deleteItems);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }


    /**
     * Passing null leaves the list empty.
     */
    public void replaceItems(Collection<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }
}
