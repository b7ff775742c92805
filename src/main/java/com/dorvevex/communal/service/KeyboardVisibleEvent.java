/*
 * Event object holding one public, mutable isVisible flag set at construction.
 */
package com.dorvevex.communal.service;

public class KeyboardVisibleEvent {

    public KeyboardVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }

    public boolean isVisible;
}
