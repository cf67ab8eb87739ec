package com.rensatia.adv.util.common;

/**
 * Told when an ObservableScrollView has shown the end of its content.
 */
public interface ScrollViewListener {

    void onScrollEnd();
}
