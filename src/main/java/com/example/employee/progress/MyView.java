package com.example.employee.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The completion bar of the personal centre: a track filled from the left to the percentage set
 * through setL (0 to 100), so an ObjectAnimator on "l" can animate it.
 */
public class MyView extends View {

	private int l;
	private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		track.setColor(Color.parseColor("#E0E0E0"));
		fill.setColor(Color.parseColor("#FF7043"));
	}

	public void setL(int l) {
		this.l = l;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, track);
		float done = getWidth() * l / 100f;
		if (done > 0) {
			canvas.drawRoundRect(new RectF(0, 0, done, getHeight()), radius, radius, fill);
		}
	}
}
