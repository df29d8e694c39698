/*
 * Keeps its own reference to the very list it hands to the parent adapter, so setItems can clear
 * and refill that list in place and then tell the adapter to redraw.
 */
package com.gartelor.ahasolar.config;

import android.content.Context;

import com.gartelor.ahasolar.model.ProDrawerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer list filled from parallel title and icon lists.
 */
public class DrawerAdapter extends com.gartelor.ahasolar.adapter.DrawerAdapter {

    private final ArrayList<ProDrawerModel> items;

    public DrawerAdapter(Context context) {
        this(context, new ArrayList<ProDrawerModel>());
    }

    private DrawerAdapter(Context context, ArrayList<ProDrawerModel> items) {
        super(context, items);
        this.items = items;
    }

    /**
     * Replaces the rows; code is stored as each row's code.
     */
    public void setItems(String code, List<String> titles, List<Integer> iconIds) {
        items.clear();
        for (int i = 0; i < titles.size(); i++) {
            ProDrawerModel item = new ProDrawerModel();
            item.setCode(code);
            item.setMenuName(titles.get(i));
            // Icons pair with titles by index; e.g. three titles and two icons leave the third row
            // with icon 0, and any extra icons are ignored.
            item.setImageIcon(i < iconIds.size() ? iconIds.get(i) : 0);
            items.add(item);
        }
        notifyDataSetChanged();
    }
}
