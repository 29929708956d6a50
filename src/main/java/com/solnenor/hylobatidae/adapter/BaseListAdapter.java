/*
 * Base for list adapters that keep their rows in a List and leave getView to subclasses. Count,
 * items and ids all come from that list, and each id equals its position. The mutators differ in
 * whether they call notifyDataSetChanged, so a caller of a silent one must notify before the list
 * redraws.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter{
    protected List<T> items;
    protected LayoutInflater inflater;
    protected Context context;
    public BaseListAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up after the next
     * notify.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<T> contents) {
        items.addAll(contents);
        notifyDataSetChanged();
    }

    /**
     * Passing the adapter's own list (from getItems) leaves it empty, because clear runs before
     * the copy.
     */
    public void replaceItems(List<T> contents){
        items.clear();
        items.addAll(contents);
        notifyDataSetChanged();
    }
    /**
     * Adds without notifying.
     */
    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItemQuietly(T item, boolean notify) {
        items.add(item);
        if (notify) notifyDataSetChanged();
    }

    public void addItemsQuietly(List<T> contents, boolean notify) {
        items.addAll(contents);
        if (notify) notifyDataSetChanged();
    }
}
