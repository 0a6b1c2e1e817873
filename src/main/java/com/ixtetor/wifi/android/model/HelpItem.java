/*
 * Read-only entry: the constructor sets all three fields, and there are no setters.
 */
package com.ixtetor.wifi.android.model;

/**
 * One entry of the help list. Type 0 is a group title with no page, type 1 links to the page at
 * url.
 */
public class HelpItem {

    private int type;

    private String title;

    private String url;

    /**
     * Type is not checked, so values other than 0 and 1 are stored as given, and a title entry may
     * carry a null url.
     */
    public HelpItem(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
