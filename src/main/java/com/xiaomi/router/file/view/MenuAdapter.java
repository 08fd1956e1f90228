/*
 * Fills one bound row per FileMenuItem, reusing convertView through bind. getView sets every part
 * of the row on each call, because a recycled row still shows the previous item's label, icons and
 * listener.
 */
package com.xiaomi.router.file.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.binding.FileDropMenuItemBinding;

import java.util.List;

/**
 * Rows of file_drop_menu_item for FileMenuItems: label, description, icon, the selected mark and
 * an action button that runs the item's actionClickListener.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context context;
    private final List<FileMenuItem> items;

    public MenuAdapter(Context context, List<FileMenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileMenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is -1 for an item that has none.
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FileDropMenuItemBinding binding = convertView == null
                ? FileDropMenuItemBinding.inflate(LayoutInflater.from(context), parent, false)
                : FileDropMenuItemBinding.bind(convertView);
        FileMenuItem item = getItem(position);
        binding.menuLabel.setText(item.title != null ? item.title : item.text);
        binding.menuLabel.setEnabled(item.enabled);
        binding.menuDesc.setText(item.description);
        // Only a null description hides the line; an empty string keeps it visible.
        binding.menuDesc.setVisibility(item.description == null ? View.GONE : View.VISIBLE);
        if (item.iconRes == -1) {
            binding.menuIcon.setVisibility(View.GONE);
        } else {
            binding.menuIcon.setImageResource(item.iconRes);
            binding.menuIcon.setVisibility(View.VISIBLE);
        }
        // Unselected checkable items keep the mark's space (INVISIBLE) so their labels line up;
        // non-checkable items drop it (GONE).
        binding.iconSelectedIndicator.setVisibility(item.checkable && item.selected ? View.VISIBLE
                : item.checkable ? View.INVISIBLE : View.GONE);
        if (item.actionIconRes == -1) {
            binding.menuBtn.setVisibility(View.GONE);
            // The listener is cleared as well as hidden, so a recycled row cannot keep the
            // previous item's action.
            binding.menuBtn.setOnClickListener(null);
        } else {
            binding.menuBtn.setImageResource(item.actionIconRes);
            binding.menuBtn.setVisibility(View.VISIBLE);
            binding.menuBtn.setOnClickListener(item.actionClickListener);
        }
        return binding.getRoot();
    }
}
