package com.privovel.vibez.models;

import android.graphics.drawable.Drawable;

/**
 * A row of the navigation drawer.
 */
public class DrawerItem {

    private String title;

    private Drawable icon;

    /**
     * Both values are stored as given, and nothing here checks for null.
     */
    public DrawerItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
