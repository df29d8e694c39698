// Stand-in for material-dialogs (not usable here: pre-AndroidX): which dialog button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
