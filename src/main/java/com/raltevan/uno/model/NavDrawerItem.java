package com.raltevan.uno.model;

/**
 * One row of the main screen's navigation drawer: its title and the icon drawn left of it. The
 * icon changes when the row is selected.
 */
public class NavDrawerItem {

    public String title;
    public int icon;
    public boolean isCounterVisible;
    public String count;

    public NavDrawerItem(String title, int icon, boolean isCounterVisible, String count) {
        this.title = title;
        this.icon = icon;
        this.isCounterVisible = isCounterVisible;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
