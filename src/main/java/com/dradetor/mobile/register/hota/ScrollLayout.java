/*
 * Lays its children out as full-size pages side by side and scrolls between them with a Scroller:
 * snapToScreen records the target page in curScreen and starts the animation, scrollStep advances
 * it once per animation frame, and onLayout uses curScreen to realign the scroll position after a
 * size change.
 */
package com.dradetor.mobile.register.hota;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages laid side by side, each as wide as this layout. snapToScreen scrolls to one page.
 */
public class ScrollLayout extends ViewGroup {
    private final Scroller scroller;
    private int curScreen = 0;
    /**
     * Reposts itself each frame while computeScrollOffset reports motion left, and stops once the
     * scroller finishes.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postOnAnimation(this);
            }
        }
    };

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured at exactly this layout's size, so every page fills the visible
        // area.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
                left += child.getMeasuredWidth();
            }
        }
        // Only on a size change with no scroll running: with width 1080 and curScreen 2 the view
        // jumps to scrollX 2160.
        if (changed && scroller.isFinished()) {
            scrollTo(curScreen * getWidth(), 0);
        }
    }

    /**
     * whichScreen is clamped to the pages there are. The page counts as current at once; the
     * scroll then runs to it.
     */
    public void snapToScreen(int whichScreen) {
        // With no children the upper bound is -1, and the max makes the target page 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        curScreen = whichScreen;
        int delta = whichScreen * getWidth() - getScrollX();
        if (delta != 0) {
            // Duration is 2 ms per pixel moved, so one 1080-pixel page takes 2160 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            // Dropping a pending step keeps a single runnable stepping the scroller when a new
            // snap interrupts one in flight.
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
        }
    }

    public int getCurScreen() {
        return curScreen;
    }
}
