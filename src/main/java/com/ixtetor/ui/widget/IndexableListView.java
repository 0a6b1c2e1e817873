/*
 * Draws the section labels of a SectionIndexer adapter in a strip barWidth pixels wide at the
 * right edge, and turns touches in that strip into setSelection calls. getSections returns null
 * whenever the bar is off or there are no sections, which turns off both drawing and touch
 * handling. touching and onBar last from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, and every
 * event invalidates, so draw can show the bar only during a touch unless showScrollAlways is set.
 */
package com.ixtetor.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an index bar along its right edge that lists the sections of its adapter (a
 * SectionIndexer). Touching a letter of the bar jumps to the first item of that section.
 */
public class IndexableListView extends ListView {
    /**
     * Sizes are in dp and are turned into pixels with the screen density in the constructor; at
     * density 2 the bar is 48 pixels wide.
     */
    private static final float BAR_WIDTH_DP = 24;
    private static final float LETTER_SIZE_DP = 11;

    private final float barWidth;
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showScroll;
    private boolean showScrollAlways;
    // true while the list is touched; without showScrollAlways the bar shows only then
    private boolean touching;
    // true while a touch that began on the bar goes on
    private boolean onBar;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        barWidth = BAR_WIDTH_DP * density;
        letterPaint.setColor(0xFF808080);
        letterPaint.setTextSize(LETTER_SIZE_DP * density);
        letterPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Turns the index bar on or off.
     */
    public void setShowScroll(boolean showScroll) {
        this.showScroll = showScroll;
        invalidate();
    }

    /**
     * Keeps the index bar drawn all the time, not only while the list is touched.
     */
    public void setShowScrollAlways(boolean showScrollAlways) {
        this.showScrollAlways = showScrollAlways;
        invalidate();
    }

    private Object[] getSections() {
        ListAdapter adapter = getAdapter();
        if (!showScroll || !(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections != null && sections.length > 0 ? sections : null;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = getSections();
        if (sections == null || !(showScrollAlways || touching)) {
            return;
        }
        // Each label is centred in an equal slot: with 26 sections on a 520-pixel view, each slot
        // is 20 pixels and the first baseline sits at (20 + text size) / 2.
        float step = (float) getHeight() / sections.length;
        float x = getWidth() - barWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), x, step * i + (step + letterPaint.getTextSize()) / 2, letterPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] sections = getSections();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            // Whether a touch belongs to the bar is decided once, at ACTION_DOWN. A drag that
            // starts on the bar therefore keeps jumping by section even after it leaves the strip.
            onBar = sections != null && event.getX() >= getWidth() - barWidth;
        }
        boolean handled = false;
        if (onBar && sections != null) {
            // The finger's height picks the section: y 130 on a 520-pixel view with 26 sections
            // gives 6.5, truncated to 6. The clamp keeps drags above or below the view in range.
            int section = (int) (event.getY() / getHeight() * sections.length);
            section = Math.max(0, Math.min(sections.length - 1, section));
            setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
            handled = true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            onBar = false;
        }
        invalidate();
        // Touches on the bar are consumed; all other touches go on to normal list scrolling.
        return handled || super.onTouchEvent(event);
    }
}
