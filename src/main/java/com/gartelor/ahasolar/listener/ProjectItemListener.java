package com.gartelor.ahasolar.listener;

/** Row actions of the installer's find-my-project list. */
public interface ProjectItemListener extends ItemActionListener {
}
