package com.rensatia.adv.util.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when the end of its content is on screen: when it is
 * scrolled to the bottom, or at layout when the content fits and cannot scroll at all.
 */
public class ObservableScrollView extends ScrollView {

    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        notifyIfAtEnd();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyIfAtEnd();
    }

    private void notifyIfAtEnd() {
        if (scrollViewListener != null && getChildCount() > 0 && getHeight() > 0) {
            int bottom = getChildAt(getChildCount() - 1).getBottom() + getPaddingBottom();
            if (bottom - (getHeight() + getScrollY()) <= 0) {
                scrollViewListener.onScrollEnd();
            }
        }
    }
}
