// Stand-in for MagicIndicator's underline indicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator):
// a line under the current title that follows the pager as it scrolls. Mode 0 spans the title,
// 1 the title's text, 2 a fixed 20 dp.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a bar at the bottom of the view whose ends move linearly between the current title's
 * bounds and the next title's bounds as the pager scrolls.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private static final int MODE_WRAP_CONTENT = 1;
    private static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private final float exactlyWidth;
    private int mode;
    private List<View> titleViews = new ArrayList<>();
    private float lineLeft;
    private float lineRight;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        exactlyWidth = 20 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Only the first colour is kept. MagicIndicator instead picks a colour per page and blends
     * between colours while scrolling.
     */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onPositionDataProvide(List<View> titleViews) {
        this.titleViews = titleViews;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleViews.isEmpty() || position < 0 || position >= titleViews.size()) {
            return;
        }
        float[] current = lineBounds(titleViews.get(position));
        float[] next = position + 1 < titleViews.size() ? lineBounds(titleViews.get(position + 1)) : current;
        lineLeft = current[0] + (next[0] - current[0]) * positionOffset;
        lineRight = current[1] + (next[1] - current[1]) * positionOffset;
        invalidate();
    }

    private float[] lineBounds(View title) {
        float center = (title.getLeft() + title.getRight()) / 2f;
        float width = title.getWidth();
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView textView = (TextView) title;
            width = textView.getPaint().measureText(textView.getText().toString());
        } else if (mode == MODE_EXACTLY) {
            width = exactlyWidth;
        }
        return new float[]{center - width / 2f, center + width / 2f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (lineRight > lineLeft) {
            canvas.drawRect(lineLeft, getHeight() - lineHeight, lineRight, getHeight(), paint);
        }
    }
}
