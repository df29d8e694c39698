package com.gartelor.ahasolar.listener;

/** Screen that assigns work to co-workers or dealers. */
public interface AssignListener {
}
