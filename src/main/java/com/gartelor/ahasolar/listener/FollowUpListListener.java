package com.gartelor.ahasolar.listener;

/** Row actions and paging of the follow-up list. */
public interface FollowUpListListener extends BuildingClickListener {
}
