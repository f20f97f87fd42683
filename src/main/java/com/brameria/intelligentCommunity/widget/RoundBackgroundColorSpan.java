package com.brameria.intelligentCommunity.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A text span that replaces its characters with the same text drawn in one color on a rounded
 * rectangle of another color.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {
    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int background,int textColor) {
        super();
        this.bgColor = background;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Reserves the text width plus 60px: 20px padding on each side inside the rectangle and
        // 20px of gap after it, so a 100px word takes 160px.
        return (int)(paint.measureText(text, start, end))+60;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        // The shared paint's color is saved here and restored at the end, so text drawn after this
        // span keeps its own color.
        int color = paint.getColor();
        paint.setColor(bgColor);
        // The rectangle runs from x to x + text width + 40, for example x to x+140 for 100px of
        // text, and from 3px below the line top to 1px above its bottom.
        canvas.drawRoundRect(new RectF(x, top+3, x+(int)(paint.measureText(text,
                start, end))+40, bottom-1), 15, 15, paint);// 绘制圆角矩形，第二个参数是x轴的圆角半径，第三个参数是y轴的圆角半径
        paint.setColor(textColor);
        // Starting the text at x+20 centres it between the 20px paddings inside the rectangle.
        canvas.drawText(text, start, end, x+20, y, paint);
        paint.setColor(color);
    }
}
