/*
 * Pairs a display title with a raw resource id; both are fixed at construction.
 */
package com.fentarel.ringtone.Model;

import java.io.Serializable;

/**
 * A ringtone of the catalog: its title and the id of its raw resource. It travels in an intent,
 * so it is Serializable.
 */
public class Ringtone implements Serializable {
    private final String title;
    /**
     * Holds a resource id, not a file path; the player tests check the played source by resource
     * id.
     */
    private final Integer path;

    public Ringtone(String title, Integer path) {
        this.title = title;
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPath() {
        return path;
    }
}
