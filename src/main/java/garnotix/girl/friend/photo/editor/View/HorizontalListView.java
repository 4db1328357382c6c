/*
 * A minimal adapter view that creates a view for every item at once, lays them left to right and
 * scrolls by moving its own scroll offset. Any adapter change drops all children and the scroll
 * position, and the next layout rebuilds the whole row from the adapter. Nothing is recycled, so
 * cost grows with the item count.
 */
package garnotix.girl.friend.photo.editor.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays out one view per adapter item in a row. Dragging sideways scrolls the row; a tap calls the
 * OnItemClickListener with the tapped child and its position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int maxScroll;
    private float lastX;
    private boolean dragging;
    private final int touchSlop;
    /**
     * Data changes and invalidation lead to the same full rebuild.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unhooking the old adapter stops its later changes from resetting this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        reset();
    }

    private void reset() {
        // The scroll goes back to the start and the children are dropped first, so the layout
        // request makes onLayout rebuild them; onLayout only creates children when there are none.
        scrollTo(0, 0);
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (adapter == null) {
            return;
        }
        // Children are created only when the row is empty, so after the first build a plain
        // relayout just moves them.
        if (getChildCount() == 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // By default a child takes its own width and the full height of the row.
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.UNSPECIFIED, 0, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY),
                            0, lp.height));
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: five 100-pixel items in a 300-pixel row give a limit of 200; a row wider than
        // its content gives 0.
        maxScroll = Math.max(0, x - (right - left));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                dragging = false;
                // Returning true for the down keeps the later moves and the up coming to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the finger passes the slop nothing scrolls and lastX stays at the down
                // point, so the first scroll step includes the slop distance.
                if (!dragging && Math.abs(x - lastX) < touchSlop) {
                    return true;
                }
                dragging = true;
                // A finger moving left makes lastX - x positive and scrolls right; the result is
                // clamped to 0 through maxScroll.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) (lastX - x))), 0);
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < getChildCount() && !dragging; i++) {
                    View child = getChildAt(i);
                    // Children sit in content coordinates, so the touch x is shifted by the
                    // scroll: at scroll 150, a tap at x = 20 hits the child spanning 100 to 200.
                    if (x + getScrollX() >= child.getLeft() && x + getScrollX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
