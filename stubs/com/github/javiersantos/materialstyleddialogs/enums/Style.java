package com.github.javiersantos.materialstyleddialogs.enums;

/**
 * Stand-in for MaterialStyledDialogs' header styles; the stand-in dialog draws no header.
 */
public enum Style {
    HEADER_WITH_TITLE
}
