// Replacement for the bottom-navigation library's selection listener: told the id of the tapped tab.
package com.ss.bottomnavigation.events;

public interface OnSelectedItemChangeListener {
    void onSelectedItemChanged(int itemId);
}
