/*
 * Mutable holder for the item being cast: its name, uri, duration, current position and a retried
 * flag. DlanPlayControllerView keeps the instance passed to bindPlayInfo and writes incoming
 * positions into it. Any other holder of the same object therefore sees the latest position.
 */
package com.yixia.bb.dlan.ui;

public class PlayInfo {
    private String name;
    private int duration;
    private int position;
    private String uri;
    private boolean retried;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setRetried(boolean retried) {
        this.retried = retried;
    }

    public boolean isRetried() {
        return retried;
    }
}
