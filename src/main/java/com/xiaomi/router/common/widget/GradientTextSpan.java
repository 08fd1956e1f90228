/*
 * Span that draws its text with a vertical two-color gradient while keeping the text's normal
 * width and line metrics.
 */
package com.xiaomi.router.common.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class GradientTextSpan extends ReplacementSpan {

	private int startColor;
	private int endColor;
	private int textWidth;

	public GradientTextSpan(int startColor, int endColor) {
		super();
		this.startColor = startColor;
		this.endColor = endColor;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		// The width is cached, and the paint's font metrics are copied into fm so the line is as
		// tall as it would be for plain text.
		this.textWidth = (int) (paint.measureText(text, start, end));
		Paint.FontMetricsInt fm1 = paint.getFontMetricsInt();
		if (fm != null) {
			fm.top = fm1.top;
			fm.ascent = fm1.ascent;
			fm.descent = fm1.descent;
			fm.bottom = fm1.bottom;
		}
		return textWidth;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		// The gradient runs from canvas y 0 down one text height and repeats beyond that.
		paint.setShader(new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), startColor, endColor, Shader.TileMode.REPEAT));
		canvas.drawText(text, start, end, x, y, paint);
	}

}
