/*
 * Edit-mode and selection operations a card list offers; CardAdapter implements them over its
 * inherited item list.
 */
package app.adapter;

import com.yixia.bb.education.business.card.CardDataItemForEducation;

import java.util.List;

public interface CardSelection {
    boolean isEditMode();
    void enterEditMode();
    void exitEditMode();
    void deleteSelected();
    List<CardDataItemForEducation> getSelectedItems();
    void selectAll();
    void deselectAll();
}
