package model;

public class Item {
    public String label;
    public long size;
    public boolean selected;
    public String remark;
    public boolean pinned;

    /**
     * New items start selected, unpinned and with an empty remark; size stays 0.
     */
    public Item() {
        this.selected = true;
        this.remark = "";
        this.pinned = false;
    }
}
