package com.gartelor.ahasolar.config;

/**
 * Selection and deselection of a list row (see ItemSelectionListener).
 */
public interface ItemActionListener extends ItemSelectionListener {
}
