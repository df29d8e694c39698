/*
 * Gives paged-list adapters many entry points: both row-action aliases route to onItemAction, and
 * every end-of-list alias routes to loadNextPage.
 */
package com.gartelor.ahasolar.listener;

/**
 * Row action of a paged list plus a request for the next page. Adapters ask for the next page
 * under several names.
 */
public interface BuildingClickListener extends ItemActionListener {
    /**
     * Empty by default, so all paging aliases do nothing unless the implementer overrides this one
     * method.
     */
    default void loadNextPage() {
    }

    default void onBuildingAction(int position, int action) {
        onItemAction(position, action);
    }

    default void onBuildingClick(int position, int action) {
        onItemAction(position, action);
    }

    default void onLoadMore() {
        loadNextPage();
    }

    default void loadMore() {
        loadNextPage();
    }

    default void onLastItemReached() {
        loadNextPage();
    }

    default void onListEnd() {
        loadNextPage();
    }

    default void onLastItemBound() {
        loadNextPage();
    }
}
