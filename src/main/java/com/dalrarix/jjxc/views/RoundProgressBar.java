/*
 * Draws a ring-shaped progress bar with an optional percentage in the middle, using attributes
 * read once in the constructor. onDraw draws, in order, the full background ring, the progress arc
 * (or a filled pie in FILL style) starting at twelve o'clock, and then the text. setProgress
 * clamps the value and schedules a redraw. One Paint is reused for all three parts, so each part
 * sets every Paint property it relies on.
 */
package com.dalrarix.jjxc.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dalrarix.jjxc.R;

/**
 * 圆环进度条，中间显示进度百分比
 */
public class RoundProgressBar extends View {
	/**
	 * Values for the style attribute: STROKE draws an arc, FILL draws a filled pie.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF oval = new RectF();
	private int roundColor; // 圆环的颜色
	private int roundProgressColor; // 圆环进度的颜色
	private float roundWidth; // 圆环的宽度
	private int textColor; // 百分比文字的颜色
	private float textSize; // 百分比文字的大小
	private int max; // 最大进度
	private boolean textIsDisplayable; // 是否显示百分比
	private int style; // 空心或实心
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#2F7962"));
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 8 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_textColor, Color.parseColor("#2F7962"));
		textSize = a.getDimension(R.styleable.RoundProgressBar_textSize, 24 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The circle sits in the top-left square of the view, using the same value for x and y. In
		// a 200x300 view with roundWidth 8, center is 100 and radius 96, so the stroke covers 92
		// to 100 and stays inside.
		float center = Math.min(getWidth(), getHeight()) / 2f;
		float radius = center - roundWidth / 2;
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(roundColor);
		canvas.drawCircle(center, center, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(center - radius, center - radius, center + radius, center + radius);
		// Angles are in degrees, and -90 is twelve o'clock; progress 25 of max 100 sweeps 90
		// degrees clockwise.
		float sweep = 360f * progress / max;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// useCenter true joins the arc to the centre, so FILL_AND_STROKE paints a pie slice.
			canvas.drawArc(oval, -90, sweep, true, paint);
		} else {
			canvas.drawArc(oval, -90, sweep, false, paint);
		}

		if (textIsDisplayable) {
			// The percentage is truncated, not rounded: progress 2 of max 3 shows 66%.
			String text = (int) (100f * progress / max) + "%";
			// Stroke width and style are reset here, or the ring's stroke would thicken the text.
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			// drawText places the baseline at y, so moving it down by a third of the text size
			// roughly centres the digits vertically.
			canvas.drawText(text, center, center + textSize / 3, paint);
		}
	}

	/**
	 * 设置进度，可在非UI线程调用
	 */
	public synchronized void setProgress(int progress) {
		// Values are clamped to 0..max. postInvalidate schedules the redraw on the UI thread, so
		// calling this from another thread works.
		this.progress = Math.max(0, Math.min(progress, max));
		postInvalidate();
	}
}
