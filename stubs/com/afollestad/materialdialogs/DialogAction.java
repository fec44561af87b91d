package com.afollestad.materialdialogs;

/**
 * Stand-in for material-dialogs' DialogAction: the button of a dialog that was tapped.
 */
public enum DialogAction {
    POSITIVE
}
