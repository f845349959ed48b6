/*
 * Receives one page of the wallpaper API's JSON through Gson, which fills these private fields by
 * reflection because there are no setters or constructor.
 */
package com.fentarel.ringtone.Model;

import java.util.List;

/**
 * A page of the wallpaper API: its status (1 when it holds items), its page number and its items.
 */
public class RMainPojo {
    private int status;
    private int curPage;
    /**
     * Null when the JSON has no data field.
     */
    private List<RData> data;

    public int getStatus() {
        return status;
    }

    public int getCurPage() {
        return curPage;
    }

    public List<RData> getData() {
        return data;
    }
}
