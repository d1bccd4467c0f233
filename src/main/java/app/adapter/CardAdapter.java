/*
 * Card list adapter that adds edit mode and multi-selection on top of BaseCardAdapter's inherited
 * dataList. Entering or leaving edit mode copies the flag onto every item, and the select,
 * deselect and delete methods read or change each item's selected flag. Each of these methods that
 * changes items calls notifyDataSetChanged only when dataList holds items. Views come from the
 * CardAdapterInterface passed in, by default the shared CardViewFactory.
 */
package app.adapter;

import android.content.Context;

import com.commonview.card.BaseCardAdapter;
import com.commonview.card.CardAdapterInterface;
import com.yixia.bb.education.business.card.CardDataItemForEducation;
import com.yixia.bb.education.business.card.CardEventData;

import edu.solnodex.factory.CardViewFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 卡片列表适配器
 * Card界面的adapter
 */

public class CardAdapter
        extends BaseCardAdapter<CardDataItemForEducation, CardEventData>
        implements CardDataProvider, CardSelection {

    private static final String TAG = "CardAdapter";

    private List<CardDataItemForEducation> items = new ArrayList<>(16);

    /**
     * Adapter-wide flag, set even when the list is empty; items added later are not updated by
     * enterEditMode or exitEditMode.
     */
    private boolean editMode;

    public CardAdapter(Context context, com.commonview.card.CardDataProvider<CardDataItemForEducation, CardEventData> cardDataHolder) {
        // Delegates view creation to the lazily created CardViewFactory singleton.
        this(context, cardDataHolder, CardViewFactory.getInstance());
    }

    public CardAdapter(Context context, com.commonview.card.CardDataProvider<CardDataItemForEducation, CardEventData> cardDataHolder,
                       CardAdapterInterface<CardDataItemForEducation, CardEventData> cardAdapterInterface) {
        super(context, cardDataHolder, cardAdapterInterface);
    }

    @Override
    public void clearAll() {
        // The local list is emptied before the base class clears its own data.
        items.clear();
        super.clearAll();
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public void enterEditMode() {
        editMode = true;
        if (dataList != null && !dataList.isEmpty()) {
            for (CardDataItemForEducation item: dataList) {
                item.setEditMode(editMode);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void exitEditMode() {
        editMode = false;
        if (dataList != null && !dataList.isEmpty()) {
            for (CardDataItemForEducation item: dataList) {
                item.setEditMode(editMode);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSelected() {
        if (dataList != null && !dataList.isEmpty()) {
            // Removal goes through the iterator, because removing from dataList inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<CardDataItemForEducation> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                CardDataItemForEducation item = iterator.next();
                if (item.isSelected()) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public List<CardDataItemForEducation> getSelectedItems() {
        if (dataList != null && !dataList.isEmpty()) {
            List<CardDataItemForEducation> result = new ArrayList<>();
            for (CardDataItemForEducation item : dataList) {
                if (item.isSelected()) {
                    result.add(item);
                }
            }
            return result;
        }
        // Returns null, not an empty list, when dataList is null or empty, so callers must check
        // for null; with three items of which two are selected, the result holds those two in list
        // order.
        return null;
    }

    @Override
    public void selectAll() {
        if (dataList != null && !dataList.isEmpty()) {
            for (CardDataItemForEducation item : dataList) {
                item.setSelected(true);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void deselectAll() {
        if (dataList != null && !dataList.isEmpty()) {
            for (CardDataItemForEducation item : dataList) {
                item.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

}
