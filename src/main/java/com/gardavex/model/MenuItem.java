/*
 * Describes one navigation menu entry, filled by Gson from the JSON keys "icon", "action" and
 * "text".
 */
package com.gardavex.model;

import com.google.gson.annotations.SerializedName;

public class MenuItem {
    @SerializedName("icon")
    private String icon;

    @SerializedName("action")
    private String action;

    @SerializedName("text")
    private String text;

    /**
     * The icon is a drawable resource name; MenuBarBuilder also looks up that name with "_press"
     * appended.
     */
    public String getIcon() {
        return icon;
    }

    public String getAction() {
        return action;
    }

    public String getText() {
        return text;
    }
}
