/*
 * Wraps a list adapter whose items are SectionListItem and inserts a header row before each run of
 * items that share a section. updateSessionCache rebuilds two position maps from the wrapped
 * adapter, and an observer re-runs it whenever that adapter changes. Every position-based method
 * first asks isSection, then either answers for the header or translates the position and
 * delegates to the wrapped adapter. Header views are tracked so that
 * makeSectionInvisibleIfFirstInList can hide the one matching the top section and show its title
 * in a separate overlay view. It also supplies letter index entries for fast scrolling.
 */
package com.rensatia.adv.adapter;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import utils.CommonValidationsUtils;

/**
 * Adapter that shows prospect names grouped by section.
 */
public class SectionListAdapter extends BaseAdapter implements ListAdapter, AdapterView.OnItemClickListener, SectionIndexer {
    public final ListAdapter linkedAdapter;
    public final LayoutInflater inflater;
    /**
     * Maps a position in this adapter to the section name of the header drawn there.
     * updateSessionCache inserts positions in ascending order, and the LinkedHashMap keeps that
     * order for the scans in makeSectionInvisibleIfFirstInList and getPositionForSection.
     */
    public final Map<Integer, String> sectionPositions = new LinkedHashMap<Integer, String>();
    /**
     * Maps a position in this adapter to the matching position in the wrapped adapter. Header
     * positions are absent.
     */
    public final Map<Integer, Integer> itemPositions = new LinkedHashMap<Integer, Integer>();
    /**
     * Maps each header view to the section it last displayed. This is a HashMap, so iteration
     * order is unspecified.
     */
    public final Map<View, String> currentViewSections = new HashMap<View, String>();
    /**
     * The wrapped adapter's view type count plus one. The extra, highest type id is reserved for
     * header rows.
     */
    public int viewTypeCount;
    public AdapterView.OnItemClickListener linkedListener;
    /**
     * Zero selects the default ui_section_row layout in createNewSectionView.
     */
    public int sectionViewId = 0;
    public View transparentSectionView;
    /**
     * One index entry per character, returned by getSections.
     */
    public String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";


    public SectionListAdapter(LayoutInflater inflater, ListAdapter linkedAdapter) {

        super();
        //add recommendation section if recommendation feature is enabled for the build
        if (BuildConfigFactory.getCurrentBuildConfig().isRecommendationsFeatureEnabled()) {
            // Prepends a star character, giving 28 index entries instead of 27.
            mSections = '\u2605' + mSections;
        }

        this.linkedAdapter = linkedAdapter;
        this.inflater = inflater;

        // Field initializers run before the constructor body, so dataSetObserver is already
        // assigned here even though it is declared below.
        linkedAdapter.registerDataSetObserver(dataSetObserver);

        updateSessionCache();
    }
    public final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateSessionCache();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            updateSessionCache();
        }
    };

    public final boolean isTheSame(String newSection, String currentSection) {
        if (newSection == null) {
            return currentSection == null;
        }

        return newSection.equals(currentSection);
    }

    /**
     * Walks the wrapped items and shifts each one down by the number of headers placed so far. For
     * example, sections A, A, B give a header A at 0, items at 1→0 and 2→1, a header B at 3, and
     * an item at 4→2, for a count of 5.
     */
    public final synchronized void updateSessionCache() {
        sectionPositions.clear();
        itemPositions.clear();
        viewTypeCount = linkedAdapter.getViewTypeCount() + 1;
        int linkedAdapterCount = linkedAdapter.getCount();
        int offset = 0;
        String currentSection = null;
        for (int i = 0; i < linkedAdapterCount; i++) {
            SectionListItem item = (SectionListItem) linkedAdapter.getItem(i);

            // The argument order makes an initial run of items with a null section get no header,
            // because isTheSame(null, null) is true.
            if (!isTheSame(currentSection, item.getSection())) {
                sectionPositions.put(i + offset, item.getSection());
                offset++;
                currentSection = item.getSection();
            }

            itemPositions.put(i + offset, i);
        }
    }

    @Override
    public synchronized int getCount() {
        // Headers plus items. This matches the wrapped count plus the number of section changes.
        return sectionPositions.size() + itemPositions.size();
    }

    @Override
    public synchronized Object getItem(int position) {
        Object result = null;

        if (isSection(position)) {
            // Header positions yield the section name as a String, and other positions yield the
            // wrapped item, so callers must check isSection before casting.
            result = sectionPositions.get(position);
        } else {
            int linkedPosition = getLinkedPosition(position);
            result = linkedAdapter.getItem(linkedPosition);
        }

        return result;
    }

    public synchronized boolean isSection(int position) {
        return sectionPositions.containsKey(position);
    }

    public synchronized String getSectionName(int position) {
        String sectionName = null;
        if (isSection(position)) {
            sectionName = sectionPositions.get(position);
        }

        return sectionName;
    }

    @Override
    public long getItemId(int position) {
        long itemId = -1;

        if (isSection(position)) {
            // A header's id is the hash of its section name, so two headers with the same name
            // share an id.
            itemId = sectionPositions.get(position).hashCode();
        } else {
            itemId = linkedAdapter.getItemId(getLinkedPosition(position));
        }

        return itemId;
    }

    /**
     * Returns null for header positions. Unboxing that result to int, as the delegating methods
     * do, throws, so only item positions may be passed.
     */
    public Integer getLinkedPosition(int position) {
        return itemPositions.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        int result;

        if (isSection(position)) {
            result = viewTypeCount - 1;  // this is how we get the last id
        } else {
            result = linkedAdapter.getItemViewType(getLinkedPosition(position));
        }

        return result;
    }

    /**
     * Recycles convertView when given. Otherwise it creates a header view, then records which
     * section the view now shows.
     */
    public final View getSectionView(View convertView, String sectionName) {
        if (convertView == null) {
            convertView = createNewSectionView();
        }
        setSectionText(sectionName, convertView);
        replaceSectionViewsInMaps(sectionName, convertView);
        return convertView;
    }

    public void setSectionText(String sectionName, View convertView) {
        TextView sectionView = (TextView) convertView.findViewById(R.id.section_title);
        sectionView.setText(sectionName);
    }

    /**
     * Put (section to be invisible key and currentView) in Maps
     *
     * @param sectionName section to show on listView
     * @param currentView current View
     */
    public synchronized void replaceSectionViewsInMaps(String sectionName, View currentView) {
        // A recycled header view may still be mapped to its previous section. Re-putting it keeps
        // one entry per view, holding its current section.
        if (currentViewSections.containsKey(currentView)) {
            currentViewSections.remove(currentView);
        }
        currentViewSections.put(currentView, sectionName);

    }

    /**
     * get view for section
     *
     * @return Section View
     */
    public View createNewSectionView() {
        // The tag records the layout used: 1 for a custom sectionViewId, 0 for the default.
        // getTransparentSectionView reads it.
        View v;
        if (sectionViewId != 0) {
            v = inflater.inflate(sectionViewId, null);
            v.setTag(1);
        } else {
            v = inflater.inflate(R.layout.ui_section_row, null);
            v.setTag(0);
        }
        return v;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;

        if (isSection(position)) {
            result = getSectionView(convertView, sectionPositions.get(position));
        } else {
            // The wrapped adapter receives the translated position, with convertView and parent
            // passed through unchanged.
            result = linkedAdapter.getView(getLinkedPosition(position), convertView, parent);
        }

        return result;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public boolean hasStableIds() {
        return linkedAdapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // Follows the wrapped adapter. An empty wrapped adapter also produces no headers, so the
        // count is 0 too.
        return linkedAdapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // List views register with the wrapped adapter directly, so they are notified on the same
        // changes that refresh the position maps.
        linkedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        linkedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return linkedAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows stay enabled, so taps on them reach onItemClick and then sectionClicked.
        return isSection(position) ? true : linkedAdapter.isEnabled(getLinkedPosition(position));
    }

    /**
     * If the given position is a header, the first tracked view showing that section (in map
     * order) is made invisible and every other tracked header view is made visible. For a
     * non-header position, sectionName is null and all tracked views are made visible.
     */
    public void makeSectionInvisibleIfFirstInList(int position) {
        boolean firstInSection = false;
        String sectionName = getSectionName(position);
        for (Map.Entry<View, String> entry : currentViewSections.entrySet()) {
            if (!CommonValidationsUtils.isEmpty(sectionName) && entry.getValue() != null && entry.getValue().equals(sectionName) && !firstInSection) {
                firstInSection = true;
                entry.getKey().setVisibility(View.INVISIBLE);
            } else {
                entry.getKey().setVisibility(View.VISIBLE);
            }
        }
        /**
         * The section view of the first visible item is hidden above, and the
         * transparentSectionView is reused to show the title of the last section
         * that starts at or before the first visible item.
         */
        for (Map.Entry<Integer, String> entry : sectionPositions.entrySet()) {
            // For example, with headers A at 0 and B at 3, position 2 sets the title to B because
            // key 3 is not above 3, while position 1 stops at key 3 and keeps A.
            if (entry.getKey() > (position + 1))
                break;
            setSectionText(entry.getValue(), getTransparentSectionView());
        }
    }

    public synchronized View getTransparentSectionView() {
        if (transparentSectionView == null) {
            transparentSectionView = createNewSectionView();
            // Tag 1 means createNewSectionView used the custom sectionViewId.
            if (((Integer) transparentSectionView.getTag()).equals(1)) {
                // a custom section layout is in use, so fall back to the main section layout
                transparentSectionView = inflater.inflate(R.layout.ui_prospect_main_sections, null);
            }
        }
        return transparentSectionView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isSection(position)) {
            sectionClicked(getSectionName(position));
        } else {
            if (linkedListener != null) {
                // The wrapped listener receives the position in the wrapped adapter, while the id
                // and view are passed through unchanged.
                linkedListener.onItemClick(parent, view, getLinkedPosition(position), id);
            }
        }
    }

    /**
     * Does nothing here. onItemClick calls it with the header's section name.
     */
    public void sectionClicked(String section) {

    }


    @Override
    public Object[] getSections() {
        // Splits mSections into one-character strings. For example, "#AB" gives "#", "A" and "B".
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    /**
     * The index string does not feed the position maps, so the rebuild here leaves both maps as
     * they were.
     */
    public void setSections(String sections) {
        mSections = sections;
        updateSessionCache();
    }

    @Override
    public int getPositionForSection(int section) {
            // Scans header entries in ascending position order, starting from the second entry. It
            // returns the position of the first header whose name equals the index character,
            // ignoring case, and returns 0 when none matches. The section argument must lie within
            // mSections, or charAt throws.
            for(int i=1;i<sectionPositions.size();i++) {
                if (sectionPositions.values().toArray()[i].toString().equalsIgnoreCase(String.valueOf(mSections.charAt(section)))) {
                    try {
                        return Integer.parseInt(sectionPositions.keySet().toArray()[i].toString());
                    } catch (NumberFormatException e) {
                        DebugHelper.printException(e);
                    }
                }
            }

        return 0;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Every position reports section 0.
        return 0;
    }


    /**
     * Set Section View Id
     *
     * @param viewId is Layout Id of Section view
     */
    public void setSectionViewId(int viewId) {
        // Affects only header views created after this call. Views already built keep their
        // layout.
        this.sectionViewId = viewId;
    }
}
