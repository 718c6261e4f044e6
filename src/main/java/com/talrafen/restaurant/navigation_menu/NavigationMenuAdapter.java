/*
 * Binds a list of ModuleResources to RecyclerView rows that are each a single TextView, with the
 * module's vector icon drawn before the label. Callers replace the whole list through setItems,
 * which rebinds every row. The listener is looked up only when a row is tapped, so it can be set
 * before or after the items.
 */
package com.talrafen.restaurant.navigation_menu;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrafen.restaurant.R;
import com.talrafen.restaurant.main.ModuleResources;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's list of modules: icon and label of each; a tap goes to the listener.
 */
public class NavigationMenuAdapter extends RecyclerView.Adapter<NavigationMenuAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 before setItems. setItems keeps the caller's list object
     * itself, so later edits to that list show up only after another notify.
     */
    private List<ModuleResources> items = new ArrayList<>();
    private NavigationMenuListener listener;

    public void setListener(NavigationMenuListener listener) {
        this.listener = listener;
    }

    public void setItems(List<ModuleResources> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root view must be a TextView, or this cast throws.
        return new ViewHolder((TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_nav_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ModuleResources moduleResources = items.get(position);
        holder.label.setText(moduleResources.getButtonLabel());
        // The icon goes in the start (left) compound slot at its intrinsic size, and the other
        // three slots are cleared.
        holder.label.setCompoundDrawablesWithIntrinsicBounds(VectorDrawableCompat.create(
                holder.label.getResources(), moduleResources.getButtonIconId(), null), null, null, null);
        // A fresh click listener is set on every bind, so a recycled row reports the module it now
        // shows, not the one it was first bound to.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so taps that happen before setListener do
                // nothing.
                if (listener != null) {
                    listener.onNavMenuItemClick(v, moduleResources);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The row view is the label itself, so label and itemView are one view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView label;

        ViewHolder(TextView itemView) {
            super(itemView);
            label = itemView;
        }
    }
}
