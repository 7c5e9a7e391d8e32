package com.raltevan.uno.customseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that selects a range between an absolute minimum and maximum
 * (BusListFragment's fare filter). Values are kept as numbers of the type given to
 * setRangeValues; the thumbs are dragged with a finger.
 */
public class RangeSeekBar<T extends Number> extends View {

	public T absoluteMinValue, absoluteMaxValue;
	public double selectedMin, selectedMax;
	/** The thumb being dragged: 0 none, 1 minimum, 2 maximum. */
	public int pressedThumb;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public float thumbRadius;

	public RangeSeekBar(Context context) {
		super(context);
		thumbRadius = 12 * context.getResources().getDisplayMetrics().density;
		paint.setTextSize(thumbRadius);
	}

	/** Sets the absolute range; the selection is clamped into it. */
	public void setRangeValues(T minValue, T maxValue) {
		absoluteMinValue = minValue;
		absoluteMaxValue = maxValue;
		selectedMin = clamp(selectedMin);
		selectedMax = clamp(selectedMax);
		invalidate();
	}

	public void setSelectedMinValue(T value) {
		selectedMin = Math.min(clamp(value.doubleValue()), selectedMax);
		invalidate();
	}

	public void setSelectedMaxValue(T value) {
		selectedMax = Math.max(clamp(value.doubleValue()), selectedMin);
		invalidate();
	}

	public T getSelectedMinValue() {
		return toValue(selectedMin);
	}

	public T getSelectedMaxValue() {
		return toValue(selectedMax);
	}

	public double clamp(double value) {
		if (absoluteMinValue == null) {
			return value;
		}
		return Math.max(absoluteMinValue.doubleValue(), Math.min(absoluteMaxValue.doubleValue(), value));
	}

	/** Converts a value back to the number type of the range (an int range gives rounded Integers). */
	@SuppressWarnings("unchecked")
	public T toValue(double value) {
		if (absoluteMinValue instanceof Integer) {
			return (T) Integer.valueOf((int) Math.round(value));
		} else if (absoluteMinValue instanceof Long) {
			return (T) Long.valueOf(Math.round(value));
		} else if (absoluteMinValue instanceof Float) {
			return (T) Float.valueOf((float) value);
		}
		return (T) Double.valueOf(value);
	}

	public float valueToX(double value) {
		double span = absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue();
		double fraction = span <= 0 ? 0 : (value - absoluteMinValue.doubleValue()) / span;
		return (float) (thumbRadius + fraction * (getWidth() - 2 * thumbRadius));
	}

	public double xToValue(float x) {
		double usable = getWidth() - 2 * thumbRadius;
		double fraction = usable <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / usable));
		return absoluteMinValue.doubleValue()
				+ fraction * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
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
		float minX = valueToX(selectedMin), maxX = valueToX(selectedMax);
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
				// The nearer thumb is taken; on a tie the one the finger is past.
				float minDistance = Math.abs(event.getX() - valueToX(selectedMin));
				float maxDistance = Math.abs(event.getX() - valueToX(selectedMax));
				pressedThumb = minDistance < maxDistance
						|| (minDistance == maxDistance && event.getX() < valueToX(selectedMin)) ? 1 : 2;
				getParent().requestDisallowInterceptTouchEvent(true);
				// falls through: the thumb jumps to the touch point
			case MotionEvent.ACTION_MOVE:
				double value = xToValue(event.getX());
				if (pressedThumb == 1) {
					selectedMin = Math.min(value, selectedMax);
				} else if (pressedThumb == 2) {
					selectedMax = Math.max(value, selectedMin);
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
