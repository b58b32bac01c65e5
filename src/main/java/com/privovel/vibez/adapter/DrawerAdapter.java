/*
 * RecyclerView adapter over a list of DrawerItem: each row is inflated from item_drawer and filled
 * with the title and icon of the item at that position.
 */
package com.privovel.vibez.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privovel.vibez.R;
import com.privovel.vibez.models.DrawerItem;

import java.util.ArrayList;

/**
 * The navigation drawer's rows: icon and title of each DrawerItem, in list order. Clicks and the
 * highlight of the current row are handled by VibezActivity.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private ArrayList<DrawerItem> drawerItems;

    public DrawerAdapter(ArrayList<DrawerItem> drawerItems) {
        // The list is kept by reference, not copied, so changes to it appear only after the caller
        // notifies the adapter.
        this.drawerItems = drawerItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView can attach the row itself, while the row still
        // gets layout params from the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drawer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DrawerItem item = drawerItems.get(position);
        holder.textViewDrawerItemTitle.setText(item.getTitle());
        holder.imageViewDrawerIcon.setImageDrawable(item.getIcon());
    }

    @Override
    public int getItemCount() {
        return drawerItems.size();
    }

    /**
     * Caches the two child views so binding does not search the row on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewDrawerIcon;
        TextView textViewDrawerItemTitle;

        ViewHolder(View itemView) {
            super(itemView);
            imageViewDrawerIcon = itemView.findViewById(R.id.imageViewDrawerIcon);
            textViewDrawerItemTitle = itemView.findViewById(R.id.textViewDrawerItemTitle);
        }
    }
}
