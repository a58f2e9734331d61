/*
 * Draws a line chart from a ScaleEntity: the axes, a title, tick labels, and a shaded filled
 * polygon through the data points. setViewInfo must be called before the view draws, because
 * onDraw reads scaleEntity and the derived factor nYScale. Geometry comes from the screen size.
 * The origin sits at (XStart, YStart), and y grows upward by subtracting from YStart.
 */
package com.dalrarix.jjxc.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.ScaleEntity;
import com.dalrarix.jjxc.utils.ViewTools;

public class ChartView extends View{

	
	private Context context;
	private Paint linePaint;
	private Paint titlePaint;
	private Paint textPaint;
	private Paint shadePaint;
	private Paint circlePaint;
	
	private ScaleEntity scaleEntity;
	
	/**
	 * Set in setViewInfo as scaleEntity.yLengh / 6 / scaleEntity.nYScale. For example, yLengh 600
	 * and nYScale 20 give 600 / 6 / 20 = 5 pixels per data unit.
	 */
	private float nYScale;
	
	/**
	 * Fixed from the screen size at construction. For example, a 1080x1920 screen gives xLengh
	 * 980, yLengh (1920 - 400) / 2 = 760 and YStart (1920 - 380) / 2 = 770.
	 */
	private float xLengh = ViewTools.getScreenWidth()-100;
	private float yLengh = (ViewTools.getScreenHight()-400)/2;
	private float XStart = 80;
	private float YStart = (ViewTools.getScreenHight()-380)/2;
	
	
	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setViewInfo(ScaleEntity scaleEntity,Context context){
		this.scaleEntity = scaleEntity;
		this.context = context;
		//y值分6份，y值比例
		nYScale = scaleEntity.yLengh/6.0F/scaleEntity.nYScale;
	}
	

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Every paint is rebuilt on each onDraw call.
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.LightGray));
		
		titlePaint = new Paint();
		titlePaint.setTextSize(28);
		titlePaint.setColor(getResources().getColor(R.color.white));
		
		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(23);
		
		shadePaint = new Paint();
		shadePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		shadePaint.setAntiAlias(true);
		shadePaint.setColor(getResources().getColor(R.color.LightGray));
		shadePaint.setAlpha(80);
		
		circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(getResources().getColor(R.color.circle_green));
		//防止抖动
		circlePaint.setDither(true);
		
		drawXYscale(canvas,linePaint);
		Path path = new Path();
		// The path starts at the origin and runs through each point. It then drops to the x axis
		// and returns to the origin, so drawPath fills the area under the line.
		path.moveTo(XStart, YStart);
		for(int j=0;j<scaleEntity.xScale.length;j++){
			// Point j sits one step right of the y axis at XStart + (j+1) * nXScale, so nXScale
			// 100 and j 0 give 180. Its y is YStart - value * nYScale.
			canvas.drawCircle(XStart+(j+1)*scaleEntity.nXScale, YStart-scaleEntity.yScale[j]*nYScale, 6, circlePaint);
			canvas.drawCircle(XStart+(j+1)*scaleEntity.nXScale, YStart-scaleEntity.yScale[j]*nYScale, 10, shadePaint);
			path.lineTo(XStart+(j+1)*scaleEntity.nXScale, YStart-scaleEntity.yScale[j]*nYScale);
			// The loop runs over xScale but closes at the last yScale index, so both arrays need
			// the same length for the fill to close.
			if(j==scaleEntity.yScale.length-1){
				path.lineTo(XStart+(j+1)*scaleEntity.nXScale, YStart);
				path.lineTo(XStart, YStart);
			}
		}
		canvas.drawPath(path, shadePaint);
		
	}
	private void drawXYscale(Canvas canvas,Paint paint){
		canvas.drawText(scaleEntity.title,XStart-30,YStart-scaleEntity.yLengh-30,titlePaint);
		canvas.drawLine(XStart, YStart, XStart+xLengh, YStart, linePaint);
		canvas.drawLine(XStart, YStart, XStart, YStart-scaleEntity.yLengh, linePaint);
		for(int i=0;i<scaleEntity.xScale.length;i++){
			canvas.drawLine(XStart+(i+1)*scaleEntity.nXScale, YStart, XStart+(i+1)*scaleEntity.nXScale, YStart-scaleEntity.yLengh, paint);
			canvas.drawText(scaleEntity.xScale[i]+"", XStart+(i+1)*scaleEntity.nXScale-15, YStart+30, textPaint);
		}
		// Tick i sits (i+1) * nYScale * scaleEntity.nYScale = (i+1) * yLengh / 6 pixels up. Only
		// five of the six bands get a tick and a label.
		for(int i=0;i<5;i++){
			canvas.drawLine(XStart, YStart-(i+1)*nYScale*scaleEntity.nYScale, XStart+20, YStart-(i+1)*nYScale*scaleEntity.nYScale, paint);
			canvas.drawText(Math.round((i+1)*scaleEntity.nYScale)+"", XStart-50, YStart-(i+1)*nYScale*scaleEntity.nYScale+8, textPaint);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are ignored; width is the screen width minus 10, and height is yLengh
		// + 50, rounded.
		setMeasuredDimension(ViewTools.getScreenWidth()-10, Math.round(yLengh+50));
	}
}
