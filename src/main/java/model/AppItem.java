package model;

/**
 * One tile of the related-apps grid: icon, title and the package it opens.
 */
public class AppItem {

    private int icon;
    private String title;
    private String packageName;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
