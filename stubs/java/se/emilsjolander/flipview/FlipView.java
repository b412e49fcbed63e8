// Stand-in for flipview (se.emilsjolander.flipview), which is not served here: only the members
// this app calls, written from its callers.
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * A plain view that shows one page of its ListAdapter at a time and turns pages: a fling up shows
 * the next page, a fling down the previous one, smoothFlipTo any page. Each turn is told to the
 * flip listener, a fling past the first or last page to the over-flip listener. The page on show
 * is bound again when the adapter's data changes.
 */
public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious,
                        float overFlipDistance, float flipDistancePerPage);
    }

    private ListAdapter adapter;
    private int currentPage = -1;
    /** The last page view of each view type, handed back to the adapter as convertView. */
    private final SparseArray<View> pageViews = new SparseArray<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(Math.min(Math.max(currentPage, 0), adapter.getCount() - 1));
        }
    };
    private OnFlipListener flipListener;
    private OnOverFlipListener overFlipListener;
    // Only kept: this stand-in draws no over-flip glow; the mode is handed to the over-flip
    // listener.
    private OverFlipMode overFlipMode = OverFlipMode.GLOW;
    private final GestureDetector flings;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
                return down != null && Math.abs(velocityY) > Math.abs(velocityX)
                        && flip(velocityY < 0, Math.abs(up.getY() - down.getY()));
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        pageViews.clear();
        adapter.registerDataSetObserver(observer);
        show(adapter.getCount() > 0 ? 0 : -1);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        flipListener = listener;
    }

    public void setOnOverFlipListener(OnOverFlipListener listener) {
        overFlipListener = listener;
    }

    public void setOverFlipMode(OverFlipMode mode) {
        overFlipMode = mode;
    }

    /** Does nothing: this stand-in draws no peek of the next page. */
    public void peakNext(boolean peek) {
    }

    /** Shows the given page and tells the flip listener. */
    public void smoothFlipTo(int page) {
        show(page);
        if (flipListener != null) {
            flipListener.onFlippedToPage(this, page, adapter.getItemId(page));
        }
    }

    /** Turns to the next (or previous) page; past the last (or first) one, tells of an over-flip. */
    private boolean flip(boolean next, float distance) {
        if (adapter == null) {
            return false;
        }
        int page = next ? currentPage + 1 : currentPage - 1;
        if (page >= 0 && page < adapter.getCount()) {
            smoothFlipTo(page);
        } else if (overFlipListener != null) {
            overFlipListener.onOverFlip(this, overFlipMode, !next, distance, getHeight());
        }
        return true;
    }

    /** Binds the page into the view kept for its view type and shows it alone (-1: no page). */
    private void show(int page) {
        currentPage = page;
        removeAllViews();
        if (page < 0) {
            return;
        }
        int type = adapter.getItemViewType(page);
        View view = adapter.getView(page, pageViews.get(type), this);
        pageViews.put(type, view);
        addView(view);
    }

    /**
     * Watches the page's touches for a fling; one that turns the page is taken from the page. A
     * page's own scroller or slider keeps its drags by disallowing this.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return flings.onTouchEvent(ev);
    }

    /** Touches no page view took: the down was already seen by onInterceptTouchEvent. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return ev.getActionMasked() == MotionEvent.ACTION_DOWN || flings.onTouchEvent(ev);
    }
}
