/*
 * Read-only holder for home background settings: a string list of icons, two background strings
 * and a colour string, with getters only and no setters.
 */
package com.milanix.hua.home.module;

import java.util.List;

public class BackgroundData {
    private List<String> iconLt;
    private String newbackground;
    private String topbackground;
    private String colour;

    public List<String> getIconLt() {
        return iconLt;
    }

    public String getNewbackground() {
        return newbackground;
    }

    public String getTopbackground() {
        return topbackground;
    }

    public String getColour() { return colour;}
}
