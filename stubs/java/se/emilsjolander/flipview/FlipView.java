// Stand-in for flipview (se.emilsjolander.flipview), which is not served here: only the members
// this app calls, written from its callers.
package se.emilsjolander.flipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * A FrameLayout that shows one page of its ListAdapter at a time, pages stacked vertically. A
 * swipe up turns to the next page, a swipe down to the previous one; smoothFlipTo slides to any
 * page. The page on show is bound again when the adapter's data changes. Page views are recycled
 * by view type as the adapter's convertView. A drag past the first or last page is reported to the
 * over-flip listener and drawn as an edge glow. With peakNext(true) the page slides up briefly to
 * show the top of the next one.
 */
public class FlipView extends FrameLayout {

    public interface OnFlipListener {
        void onFlippedToPage(FlipView v, int position, long id);
    }

    public interface OnOverFlipListener {
        void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious,
                        float overFlipDistance, float flipDistancePerPage);
    }

    private static final int FLIP_DURATION_MS = 300;
    private static final int PEEK_DURATION_MS = 700;

    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    private int currentPage = -1;
    private View currentView;
    private int currentType;
    /** One spare page view per view type, handed back to the adapter as convertView. */
    private final SparseArray<View> scrap = new SparseArray<>();
    private ValueAnimator animator;

    private OnFlipListener flipListener;
    private OnOverFlipListener overFlipListener;
    private OverFlipMode overFlipMode = OverFlipMode.GLOW;
    private boolean peekNext;
    private final Runnable peekRunnable = new Runnable() {
        @Override
        public void run() {
            peek();
        }
    };

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY, lastY;
    private boolean dragging;
    private final EdgeEffect topGlow;
    private final EdgeEffect bottomGlow;

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        topGlow = new EdgeEffect(context);
        bottomGlow = new EdgeEffect(context);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        endAnimation();
        removeAllViews();
        scrap.clear();
        currentView = null;
        currentPage = -1;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            if (adapter.getCount() > 0) {
                showPage(0);
            }
        }
        if (peekNext) {
            schedulePeek();
        }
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

    /**
     * true: once laid out, the page slides up a little and back, showing the top of the next page.
     * false: no peek (one in progress is ended).
     */
    public void peakNext(boolean peek) {
        peekNext = peek;
        if (peek) {
            schedulePeek();
        } else {
            removeCallbacks(peekRunnable);
            endAnimation();
        }
    }

    /** Slides from the page on show to the given page, then tells the flip listener. */
    public void smoothFlipTo(final int page) {
        if (adapter == null || page < 0 || page >= adapter.getCount()) {
            throw new IllegalArgumentException("No page " + page + " in the adapter");
        }
        endAnimation();
        if (currentView == null) {
            showPage(page);
            notifyFlipped(page);
            return;
        }
        if (page == currentPage) {
            return;
        }
        final boolean forward = page > currentPage;
        final int h = getHeight();
        final View outgoing = currentView;
        final int outgoingType = currentType;
        final int type = adapter.getItemViewType(page);
        final View incoming = adapter.getView(page, takeScrap(type), this);
        addPage(incoming);
        incoming.setTranslationY(forward ? h : -h);

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLIP_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float shift = (forward ? -h : h) * (float) animation.getAnimatedValue();
                outgoing.setTranslationY(shift);
                incoming.setTranslationY(shift + (forward ? h : -h));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                removeView(outgoing);
                outgoing.setTranslationY(0f);
                putScrap(outgoingType, outgoing);
                incoming.setTranslationY(0f);
                currentView = incoming;
                currentType = type;
                currentPage = page;
                notifyFlipped(page);
            }
        });
        animator.start();
    }

    private void notifyFlipped(int page) {
        if (flipListener != null && page < adapter.getCount()) {
            flipListener.onFlippedToPage(this, page, adapter.getItemId(page));
        }
    }

    /** Binds the given page into the view on show (reused when its view type matches). */
    private void showPage(int page) {
        int type = adapter.getItemViewType(page);
        View old = currentView;
        View convert = old != null && currentType == type ? old : takeScrap(type);
        View view = adapter.getView(page, convert, this);
        if (old != null && old != view) {
            removeView(old);
            putScrap(currentType, old);
        }
        if (view.getParent() == null) {
            addPage(view);
        }
        view.setTranslationY(0f);
        currentView = view;
        currentType = type;
        currentPage = page;
    }

    /** The adapter's data changed: show the same page again (or the last one left), or none. */
    private void refresh() {
        endAnimation();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count == 0) {
            if (currentView != null) {
                removeView(currentView);
                putScrap(currentType, currentView);
            }
            currentView = null;
            currentPage = -1;
            return;
        }
        showPage(Math.min(Math.max(currentPage, 0), count - 1));
    }

    private void addPage(View view) {
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View takeScrap(int type) {
        if (type < 0) {
            return null;
        }
        View view = scrap.get(type);
        scrap.remove(type);
        return view;
    }

    private void putScrap(int type, View view) {
        if (type >= 0) {
            scrap.put(type, view);
        }
    }

    private void endAnimation() {
        if (animator != null) {
            animator.end();
        }
    }

    private void schedulePeek() {
        removeCallbacks(peekRunnable);
        post(peekRunnable);
    }

    private void peek() {
        if (animator != null || adapter == null || currentView == null
                || currentPage + 1 >= adapter.getCount() || getHeight() == 0) {
            return;
        }
        final int h = getHeight();
        final float depth = h / 6f;
        final View page = currentView;
        final int nextType = adapter.getItemViewType(currentPage + 1);
        final View next = adapter.getView(currentPage + 1, takeScrap(nextType), this);
        addPage(next);
        next.setTranslationY(h);

        animator = ValueAnimator.ofFloat(0f, 1f, 0f);
        animator.setDuration(PEEK_DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float shift = -depth * (float) animation.getAnimatedValue();
                page.setTranslationY(shift);
                next.setTranslationY(h + shift);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                removeView(next);
                next.setTranslationY(0f);
                putScrap(nextType, next);
                page.setTranslationY(0f);
            }
        });
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            } else {
                velocityTracker.clear();
            }
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Takes the gesture from the page once it is a vertical drag, so taps still reach the page. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)
                        && !canScrollUnder(currentView, dy < 0 ? 1 : -1, downX, downY)) {
                    dragging = true;
                    lastY = ev.getY();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                return dragging;
            default:
                return false;
        }
    }

    /**
     * Whether the view at (x, y) of this FlipView, or one of its children there, can scroll that
     * way itself (a page's ScrollView): then the drag is left to it.
     */
    private boolean canScrollUnder(View view, int direction, float x, float y) {
        if (view == null) {
            return false;
        }
        float vx = x - view.getLeft() - view.getTranslationX();
        float vy = y - view.getTop() - view.getTranslationY();
        if (vx < 0 || vy < 0 || vx >= view.getWidth() || vy >= view.getHeight()
                || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (canScrollUnder(group.getChildAt(i), direction, vx + view.getScrollX(), vy + view.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    overFlip(ev.getY() - downY, ev.getY() - lastY);
                }
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    float velocity = 0f;
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getYVelocity();
                    }
                    finishDrag(ev.getY() - downY, velocity);
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /** A drag up (dy < 0) past the last page, or down past the first: report it, pull the glow. */
    private void overFlip(float dy, float step) {
        boolean previous = dy > 0 && currentPage <= 0;
        boolean next = dy < 0 && currentPage >= adapter.getCount() - 1;
        if (!previous && !next) {
            return;
        }
        if (overFlipMode == OverFlipMode.GLOW && getHeight() > 0) {
            (previous ? topGlow : bottomGlow).onPull(Math.abs(step) / getHeight());
            postInvalidateOnAnimation();
        }
        if (overFlipListener != null) {
            overFlipListener.onOverFlip(this, overFlipMode, previous, Math.abs(dy), getHeight());
        }
    }

    /** Turns the page when the drag went a quarter of the height or was flung that way. */
    private void finishDrag(float dy, float velocity) {
        boolean far = Math.abs(dy) > getHeight() / 4f;
        boolean flung = Math.abs(velocity) > minFlingVelocity && Math.signum(velocity) == Math.signum(dy);
        if (!far && !flung) {
            return;
        }
        int target = dy < 0 ? currentPage + 1 : currentPage - 1;
        if (target >= 0 && target < adapter.getCount()) {
            smoothFlipTo(target);
        }
    }

    private void endDrag() {
        dragging = false;
        topGlow.onRelease();
        bottomGlow.onRelease();
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        postInvalidateOnAnimation();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        boolean more = false;
        if (!topGlow.isFinished()) {
            topGlow.setSize(getWidth(), getHeight());
            more = topGlow.draw(canvas);
        }
        if (!bottomGlow.isFinished()) {
            int save = canvas.save();
            canvas.translate(getWidth(), getHeight());
            canvas.rotate(180f);
            bottomGlow.setSize(getWidth(), getHeight());
            more |= bottomGlow.draw(canvas);
            canvas.restoreToCount(save);
        }
        if (more) {
            postInvalidateOnAnimation();
        }
    }
}
