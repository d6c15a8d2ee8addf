/* Small working replacement for the expandable RecyclerView library: groups that expand and collapse. */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGroup<T> {
    private String title;
    private final List<T> items;

    public ExpandableGroup(List<T> items) {
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }
}
