package com.gartelor.ahasolar.listener;

/** Receiver of the received-documents sections. */
public interface DocClickListener {
}
