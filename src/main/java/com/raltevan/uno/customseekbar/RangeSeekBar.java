package com.raltevan.uno.customseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that selects a range between an absolute minimum and maximum
 * (BusListFragment's fare filter). Values are read back as numbers of the type given to
 * setRangeValues; the thumbs are dragged with a finger.
 */
public class RangeSeekBar<T extends Number> extends View {

	public T absoluteMinValue, absoluteMaxValue;
	/** The thumbs as fractions of the range (0 at the minimum, 1 at the maximum), so they keep their places when the range changes. */
	public double normalizedMinValue = 0d, normalizedMaxValue = 1d;
	/** The thumb being dragged: 0 none, 1 minimum, 2 maximum. */
	public int pressedThumb;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public float thumbRadius;

	public RangeSeekBar(Context context) {
		super(context);
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
		paint.setTextSize(thumbRadius);
	}

	public void setRangeValues(T minValue, T maxValue) {
		absoluteMinValue = minValue;
		absoluteMaxValue = maxValue;
		invalidate();
	}

	/** The minimum thumb never passes the maximum one. */
	public void setSelectedMinValue(T value) {
		normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(valueToNormalized(value), normalizedMaxValue)));
		invalidate();
	}

	/** The maximum thumb never passes the minimum one. */
	public void setSelectedMaxValue(T value) {
		normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(valueToNormalized(value), normalizedMinValue)));
		invalidate();
	}

	public T getSelectedMinValue() {
		return normalizedToValue(normalizedMinValue);
	}

	public T getSelectedMaxValue() {
		return normalizedToValue(normalizedMaxValue);
	}

	public double valueToNormalized(T value) {
		double span = absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
		return span == 0 ? 0d : (value.doubleValue() - absoluteMinValue.doubleValue()) / span;
	}

	/** Converts back to the number type of the range (an int range gives rounded Integers). */
	@SuppressWarnings("unchecked")
	public T normalizedToValue(double normalized) {
		double value = absoluteMinValue.doubleValue()
				+ normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
		if (absoluteMinValue instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		} else if (absoluteMinValue instanceof Float) {
			return (T) Float.valueOf((float) value);
		}
		return (T) Double.valueOf(value);
	}

	public float normalizedToX(double normalized) {
		return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
	}

	public double xToNormalized(float x) {
		double usable = getWidth() - 2 * thumbRadius;
		return usable <= 0 ? 0d : Math.max(0d, Math.min(1d, (x - thumbRadius) / usable));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (thumbRadius * 4);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (absoluteMinValue == null) {
			return;
		}
		float y = thumbRadius * 1.5f;
		float minX = normalizedToX(normalizedMinValue), maxX = normalizedToX(normalizedMaxValue);
		paint.setStrokeWidth(thumbRadius / 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
		paint.setColor(Color.rgb(30, 136, 229));
		canvas.drawLine(minX, y, maxX, y, paint);
		canvas.drawCircle(minX, y, thumbRadius, paint);
		canvas.drawCircle(maxX, y, thumbRadius, paint);
		paint.setColor(Color.DKGRAY);
		canvas.drawText(String.valueOf(getSelectedMinValue()), thumbRadius, y + thumbRadius * 2.3f, paint);
		String max = String.valueOf(getSelectedMaxValue());
		canvas.drawText(max, getWidth() - thumbRadius - paint.measureText(max), y + thumbRadius * 2.3f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || absoluteMinValue == null) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The nearer thumb is taken; when both are as near, the minimum one if the finger is left of it.
				float minDistance = Math.abs(event.getX() - normalizedToX(normalizedMinValue));
				float maxDistance = Math.abs(event.getX() - normalizedToX(normalizedMaxValue));
				pressedThumb = minDistance < maxDistance
						|| (minDistance == maxDistance && event.getX() < normalizedToX(normalizedMinValue)) ? 1 : 2;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// falls through: the thumb jumps to the touch point
			case MotionEvent.ACTION_MOVE:
				double value = xToNormalized(event.getX());
				if (pressedThumb == 1) {
					normalizedMinValue = Math.min(value, normalizedMaxValue);
				} else if (pressedThumb == 2) {
					normalizedMaxValue = Math.max(value, normalizedMinValue);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pressedThumb = 0;
				return true;
		}
		return false;
	}
}
