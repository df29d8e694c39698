/*
 * Passes the chosen installer's id, name, email and mobile as separate strings.
 */
package com.gartelor.ahasolar.interfaces;

/** Installer picked in the installer dialog. */
public interface InstallerSelectListener {
    void onInstallerSelected(String installerId, String installerName, String installerEmail, String installerMobile);
}
