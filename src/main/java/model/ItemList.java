package model;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
    public static final int STATE_IDLE = 1;
    public static final int STATE_ACTIVE = 2;
    public static final int STATE_DONE = 3;

    public List<Item> items;
    private int state;
    public boolean forced;

    public ItemList() {
        this.state = STATE_IDLE;
        this.forced = false;
    }

    /**
     * forced overrides state here only; isDone and isIdle ignore it, so isActive and isIdle can
     * both be true.
     */
    public boolean isActive() {
        return this.forced || this.state == STATE_ACTIVE;
    }

    public boolean isDone() {
        return this.state == STATE_DONE;
    }

    public boolean isIdle() {
        return this.state == STATE_IDLE;
    }

    /**
     * A null list yields an empty item list, never null; each url keeps its string and every
     * other field takes the Item defaults.
     */
    public static ItemList fromStrings(ArrayList<String> strings) {
        ItemList list = new ItemList();
        list.items = new ArrayList<>();
        if (strings != null) {
            for (int i = 0; i < strings.size(); i++) {
                Item item = new Item();
                item.url = strings.get(i);
                list.items.add(item);
            }
        }
        return list;
    }
}
