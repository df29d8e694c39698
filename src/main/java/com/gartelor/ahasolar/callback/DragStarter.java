/*
 * A single-method hook through which a RearrangeHolder row is handed to whatever drives dragging.
 */
package com.gartelor.ahasolar.callback;

import com.gartelor.ahasolar.adapter.RearrangeProjectAdapter;

/** Starts dragging a row of the rearrange list. */
public interface DragStarter {
    void startDrag(RearrangeProjectAdapter.RearrangeHolder holder);
}
