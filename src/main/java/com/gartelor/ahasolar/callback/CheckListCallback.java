package com.gartelor.ahasolar.callback;

/** Receiver of the execution checklist rows. */
public interface CheckListCallback {
}
