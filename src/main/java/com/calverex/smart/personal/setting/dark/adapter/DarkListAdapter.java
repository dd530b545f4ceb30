/*
 * Rounds the corners of list rows in runs separated by EmptyBean spacers. After the base binding,
 * each non-spacer row picks its background from its neighbours: a run's first row gets top
 * corners, its last row gets bottom corners, a lone row gets all four, and inner rows get a flat
 * colour.
 */
package com.calverex.smart.personal.setting.dark.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.personal.setting.plug.R;
import com.calverex.smart.uispec.list.adapter.ListAdapter;
import com.calverex.smart.uispec.list.plug.empty.EmptyBean;

import java.util.List;

public class DarkListAdapter extends ListAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);

        boolean isEmpty = ((List) items).get(position) instanceof EmptyBean;
        boolean isPreviousEmpty = position > 0 && ((List) items).get(position - 1) instanceof EmptyBean;
        boolean isNextEmpty = position < items.size() - 1 && ((List) items).get(position + 1) instanceof EmptyBean;
        boolean isFirst = !isEmpty && position == 0;
        boolean isLast = !isEmpty && position == items.size() - 1;
        // Empty spacer items keep their own background
        if (!isEmpty) {
            // Example: items [A, B, spacer, C] make A top-rounded and B bottom-rounded, while C is
            // all-rounded because a spacer precedes it and it is last.
            if ((!isEmpty && isFirst && isLast) || (isPreviousEmpty && isNextEmpty) || (isPreviousEmpty && isLast)
                    || (isFirst && isNextEmpty)) {
                holder.itemView.setBackgroundResource(R.drawable.bg_all_rounded);
            } else if (isFirst || isPreviousEmpty) {
                holder.itemView.setBackgroundResource(R.drawable.bg_top_rounded);
            } else if (isLast || isNextEmpty) {
                holder.itemView.setBackgroundResource(R.drawable.bg_bottom_rounded);
            } else {
                holder.itemView.setBackgroundResource(com.calverex.smart.theme.R.color.thing_theme_color_b6);
            }
        }
    }

}
