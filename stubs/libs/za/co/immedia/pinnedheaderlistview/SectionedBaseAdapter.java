/*
 * Stand-in for PinnedHeaderListView's adapter (za.co.immedia.pinnedheaderlistview, not on Maven
 * Central): sections, each a header row followed by its items, laid out as one list.
 */
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int HEADER = 0;
    private static final int ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getCountForSection(section) + 1;
        }
        return count;
    }

    /**
     * The section of a row of the list.
     */
    public final int getSectionForPosition(int position) {
        int section = 0;
        for (int start = 0; ; section++) {
            start += getCountForSection(section) + 1;
            if (position < start) {
                return section;
            }
        }
    }

    /**
     * A row's place in its section: -1 for the section's header.
     */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int section = 0; section < getSectionForPosition(position); section++) {
            start += getCountForSection(section) + 1;
        }
        return position - start - 1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) < 0;
    }

    @Override
    public final Object getItem(int position) {
        return isSectionHeader(position) ? null
                : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        return isSectionHeader(position) ? -1
                : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        return isSectionHeader(position) ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER : ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
