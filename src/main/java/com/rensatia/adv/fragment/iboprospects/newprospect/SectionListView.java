package com.rensatia.adv.fragment.iboprospects.newprospect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rensatia.adv.adapter.SectionListAdapter;

/**
 * ListView for a SectionListAdapter that keeps the header of the section at the top pinned while
 * the list scrolls. The pinned header is the adapter's transparent section view, laid over the
 * list inside its parent, so the parent must be a FrameLayout; under any other parent the list
 * works without a pinned header.
 */
public class SectionListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The pinned header currently laid over the list, or null when there is none.
     */
    public View transparentView;

    public SectionListView(Context context) {
        super(context);
        commonInitialisation();
    }

    public SectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInitialisation();
    }

    public SectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        commonInitialisation();
    }

    public final void commonInitialisation() {
        setOnScrollListener(this);
        setVerticalFadingEdgeEnabled(false);
        setFadingEdgeLength(0);
    }

    /**
     * A new adapter replaces the pinned header of the previous one. Adapters of any other type
     * are shown without a pinned header.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        ViewParent parent = getParent();
        if (transparentView != null && transparentView.getParent() != null) {
            ((ViewGroup) transparentView.getParent()).removeView(transparentView);
        }
        transparentView = null;
        if (adapter instanceof SectionListAdapter && parent instanceof FrameLayout) {
            transparentView = ((SectionListAdapter) adapter).getTransparentSectionView();
            if (transparentView.getParent() != null) {
                ((ViewGroup) transparentView.getParent()).removeView(transparentView);
            }
            transparentView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            ((FrameLayout) parent).addView(transparentView);
            // Shown from the first scroll callback on, which comes with the first layout.
            transparentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Hides the in-list header of the first visible section and shows its name in the pinned
     * header instead. An empty list shows no pinned header.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (transparentView == null) {
            return;
        }
        ListAdapter adapter = getAdapter();
        if (adapter instanceof SectionListAdapter && adapter.getCount() > 0 && visibleItemCount > 0) {
            ((SectionListAdapter) adapter).makeSectionInvisibleIfFirstInList(firstVisibleItem);
            transparentView.setVisibility(View.VISIBLE);
        } else {
            transparentView.setVisibility(View.INVISIBLE);
        }
    }
}
