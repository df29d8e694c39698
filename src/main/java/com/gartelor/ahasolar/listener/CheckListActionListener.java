/*
 * Identifies the item by section and item position, and passes the item itself.
 */
package com.gartelor.ahasolar.listener;

import com.gartelor.ahasolar.model.CheckListModel;

/** Tap on a checklist item inside a checklist section. */
public interface CheckListActionListener {
    void onCheckListAction(int sectionPosition, int itemPosition, CheckListModel item);
}
