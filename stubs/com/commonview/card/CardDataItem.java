// Stand-in for the maker's card list item (com.commonview.card): its view type, edit mode and selection.
package com.commonview.card;

public class CardDataItem {
    private final int itemType;
    private boolean editMode;
    private boolean selected;

    public CardDataItem(int itemType) {
        this.itemType = itemType;
    }

    /** The RecyclerView view type BaseCardAdapter asks the factory for. */
    public int getItemType() {
        return itemType;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
