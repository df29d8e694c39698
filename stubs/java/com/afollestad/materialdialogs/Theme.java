// Stand-in for material-dialogs (not usable here: pre-AndroidX): dialog theme.
package com.afollestad.materialdialogs;

public enum Theme {
    LIGHT, DARK
}
