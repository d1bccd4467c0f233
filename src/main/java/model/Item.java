package model;

public class Item {
    public String url;
    public long loadStartTime;
    public boolean pendingLoad;
    public String remark;
    public boolean pinned;

    /**
     * New items start pending a load, unpinned and with an empty remark; loadStartTime stays 0.
     */
    public Item() {
        this.pendingLoad = true;
        this.remark = "";
        this.pinned = false;
    }
}
