/*
 * Holds one date string and an integer status, filled by Gson from the JSON keys "date" and
 * "status".
 */
package com.gardavex.model;

import com.google.gson.annotations.SerializedName;

public class DateStatus {
    @SerializedName("date")
    private String date;

    @SerializedName("status")
    private int status;

    public int getStatus() {
        return status;
    }

    /**
     * 日期
     */
    public String getDate() {
        return date;
    }
}
