/*
 * Stand-in for PinnedHeaderListView (za.co.immedia.pinnedheaderlistview, not on Maven Central): a
 * ListView of a SectionedBaseAdapter's sections whose top section's header stays pinned at the
 * top while its rows scroll under it; taps are reported by section and place.
 */
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
    private View header;
    private int headerSection = -1;

    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
            int section = adapter.getSectionForPosition(position);
            if (adapter.isSectionHeader(position)) {
                onSectionClick(parent, view, section, id);
            } else {
                onItemClick(parent, view, section, adapter.getPositionInSectionForPosition(position), id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        header = null;
        headerSection = -1;
        super.setAdapter(adapter);
    }

    /**
     * Draws the first visible row's section header at the top, pushed up by the next header as
     * it comes.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition();
        if (!(adapter instanceof SectionedBaseAdapter) || getChildCount() == 0 || first >= adapter.getCount()) {
            return;
        }
        SectionedBaseAdapter sections = (SectionedBaseAdapter) adapter;
        int section = sections.getSectionForPosition(first);
        if (section != headerSection || header == null) {
            header = sections.getSectionHeaderView(section, header, this);
            headerSection = section;
            header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        }
        int offset = 0;
        if (getChildCount() > 1 && first + 1 < adapter.getCount() && sections.isSectionHeader(first + 1)) {
            offset = Math.min(0, getChildAt(1).getTop() - header.getHeight());
        }
        canvas.save();
        canvas.translate(0, offset);
        header.draw(canvas);
        canvas.restore();
    }
}
