/*
 * Checks two custom views in a Robolectric activity. A TextInputView row, placed in a form next to
 * a plain EditText so focus can move away, is checked for its label with a red required star,
 * cursor placement, mirrored focus and a right-hand text that hides when empty. Two ScanLine
 * views, one still and one sweeping from the bscan package, are measured with an unbounded width
 * and a 100 px height cap, laid out, then drawn onto a bitmap to watch the sweep offset advance,
 * wrap and be asked to redraw.
 */
package com.ixvoro.android.base.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.courier.R;

@RunWith(RobolectricTestRunner.class)
public class ScanWidgetsTest {

    @Test
    public void textInputRowInflatesAndMirrorsFocus() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextInputView row = new TextInputView(activity, null);
        EditText next = new EditText(activity);
        LinearLayout form = new LinearLayout(activity);
        form.addView(row);
        form.addView(next);
        activity.setContentView(form);
        View root = row.findViewById(R.id.vRoot);

        // Marking the field required appends " *". The red span starts at index 4, right after
        // "Name", so it covers the space and the star.
        row.updateLeftText("Name", true);
        Spanned left = (Spanned) row.leftView.getText();
        assertEquals("Name *", left.toString());
        ForegroundColorSpan red = left.getSpans(0, left.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals(4, left.getSpanStart(red));

        row.setTextEdit("SF123");
        // The cursor is placed after the last of the five characters of "SF123".
        assertEquals(5, row.editView.getSelectionStart());
        assertTrue(row.editView.requestFocus());
        // Focus on the edit field marks both the label and the row root as selected; focus moving
        // to the other EditText clears both.
        assertTrue(row.leftView.isSelected());
        assertTrue(root.isSelected());
        assertTrue(next.requestFocus());
        assertFalse(row.leftView.isSelected());
        assertFalse(root.isSelected());

        row.setTextRight("");
        // An empty right-hand text hides that view rather than leaving a blank gap.
        assertEquals(View.GONE, row.rightView.getVisibility());
        row.updateRightText("done", android.R.color.black);
        assertEquals(View.VISIBLE, row.rightView.getVisibility());
        assertEquals(Color.BLACK, row.rightView.getCurrentTextColor());
        // colorPrimary keeps the colour the row has
        row.setTextRight("again");
        assertEquals(Color.BLACK, row.rightView.getCurrentTextColor());
    }

    @Test
    public void scanLinesMeasureAndSweep() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        ScanLine still = new ScanLine(activity);
        com.ixvoro.android.bscan.core.scan.ScanLine sweeping = new com.ixvoro.android.bscan.core.scan.ScanLine(activity, null);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen, screen, Bitmap.Config.ARGB_8888));
        for (View view : new View[]{still, sweeping}) {
            view.measure(unspecified, View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
            // An unspecified width gives the full display width. The height is the smaller of the
            // 100 px cap and half the width; on a 320 px wide display that is min(100, 160) = 100.
            assertEquals(screen, view.getMeasuredWidth());
            assertEquals(Math.min(100, screen / 2), view.getMeasuredHeight());
            // Layout fixes the height that the sweep compares its offset against below.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // no theme colour: the app's colorPrimary
        assertEquals(activity.getColor(R.color.colorPrimary), still.lineColor);

        still.draw(canvas);
        // The still line draws without moving its offset.
        assertEquals(0, still.scanOffset);
        // Each draw of the sweeping line advances it by one 2 dp step, so two draws move it by 2 *
        // step.
        int step = (int) sweeping.dpToPx(2);
        sweeping.draw(canvas);
        sweeping.draw(canvas);
        assertEquals(2 * step, sweeping.scanOffset);
        // An offset that has reached the height goes back to 0 on the next draw.
        sweeping.scanOffset = sweeping.height;
        sweeping.draw(canvas);
        assertEquals(0, sweeping.scanOffset);

        // a stopped line started again asks for the redraw that sweeps it
        sweeping.setLineAnimate(false);
        sweeping.draw(canvas);
        still.setLineAnimate(true);
        sweeping.setLineAnimate(true);
        // Turning animation on marks both lines dirty, including the one whose sweep had been
        // stopped and drawn.
        assertTrue(still.isDirty() && sweeping.isDirty());
    }
}
