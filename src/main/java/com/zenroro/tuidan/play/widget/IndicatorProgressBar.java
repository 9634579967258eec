/*
 * Extends a seek bar with an indicator drawable, optionally carrying text, that follows the end of
 * the progress. indicatorMode places the indicator above, across or below the bar. onMeasure
 * derives the view height from the indicator height plus the bar thickness. onDraw moves the
 * progress layers vertically, stretches them to the current progress, lets the base class draw,
 * then translates the canvas to the indicator's position and draws it. The base class only holds
 * the forwarding listener registered in the constructor, which passes callbacks on to the listener
 * stored by setOnSeekBarChangeListener.
 */
package com.zenroro.tuidan.play.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.SeekBar;

import com.common.dev.player.core.TimeFormatter;
import com.common.dev.util.AutoFitUtils;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.StyleableIds;

/**
 * IndicatorProgressBar
 * 
 * a progress bar that draws an indicator at the end of the progress, optionally
 * with a text on the indicator
 * 
 */
public class IndicatorProgressBar extends com.common.dev.autofitviews.SeekBar {

	// horizontal shift of the indicator relative to the end of the progress
	private int						offset			= 5;
	private int						indicatorPadding	= 0;
	/**
	 * Bar thickness in pixels. This 8dp default is replaced when the styled attributes are read.
	 */
	private int						indicatorThickness	= AutoFitUtils.dpToPx(getContext(), 8);
	private Drawable					indicatorDrawable;
	/**
	 * Blank bitmap the size of the indicator bounds, drawn instead of the indicator while
	 * drawIndicator is false. It is created only by setProgressIndicator.
	 */
	private Bitmap					indicatorBitmap;
	private Drawable					currentDrawable;
	private String					indicatorText;
	private TextFormatter				textFormatter;
	private Context					context;
	private TextPaint					textPaint;
	private boolean					centerText		= true;

	/**
	 * Vertical shift in pixels. In mode 0 it pushes the bar down below the indicator, in mode 2 it
	 * pushes the indicator down below the bar, and it also enters the measured height.
	 */
	private int						offsetY			= 0;
	/**
	 * False by default, so no indicator text appears until setIsDrawIndicator(true) is called.
	 */
	private boolean					drawIndicator		= false;
	private int						textOffsetY		= 0;
	/**
	 * the max value of the progress bar
	 */
	private int						maxValue;
	/**
	 * key arrow increment
	 */
	private int						keyIncrement		= 1;
	// 0: indicator above the bar, 1: indicator centered on the bar, 2: indicator below the bar
	private int						indicatorMode;
	private SeekBar.OnSeekBarChangeListener	seekBarListener	= null;

	public IndicatorProgressBar(Context context) {
		this(context, null);
	}

	public IndicatorProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setFocusable(true);
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(10.0f);
		textPaint.setFakeBoldText(true);

		// The numeric indices below must follow the attribute order of
		// StyleableIds.IndicatorProgressBar. A reordered array silently reads the wrong
		// values.
		TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.IndicatorProgressBar,
				defStyle, 0);
		if (ta != null) {
			textPaint.setTextSize(ta.getDimension(2, 10.0f));
			textPaint.setColor(ta.getColor(3, Color.WHITE));
			// 0: left, 1: center, 2: right
			int textAlign = ta.getInt(6, 1);
			if (textAlign == 0) {
				textPaint.setTextAlign(Paint.Align.LEFT);
			} else if (textAlign == 1) {
				textPaint.setTextAlign(Paint.Align.CENTER);
			} else if (textAlign == 2) {
				textPaint.setTextAlign(Paint.Align.RIGHT);
			}
			//控制文本类型 (0: normal, 1: bold, 2: italic)
			int textFont = ta.getInt(5, 1);
			if (textFont == 0) {
				textPaint.setTextSkewX(0);
				textPaint.setFakeBoldText(false);
			} else if (textFont == 1) {
				textPaint.setTextSkewX(0);
				textPaint.setFakeBoldText(true);
			} else if (textFont == 2) {
				textPaint.setTextSkewX(-0.25f);
				textPaint.setFakeBoldText(false);
			}

			indicatorDrawable = ta.getDrawable(0);
			indicatorMode = ta.getInt(8, 0);
			// getDimension already returns pixels. offset is kept as read, while the next four
			// values are also passed through dpToPx.
			offset = (int) ta.getDimension(1, 0f);
			indicatorPadding = (int) ta.getDimension(7, 0f);
			indicatorPadding = AutoFitUtils.dpToPx(this.context, indicatorPadding);
			indicatorThickness = (int) ta.getDimension(9, 8f);
			indicatorThickness = AutoFitUtils.dpToPx(this.context, indicatorThickness);
			centerText = ta.getBoolean(10, true);
			offsetY = (int) ta.getDimension(11, 0f);
			offsetY = AutoFitUtils.dpToPx(this.context, offsetY);
			textOffsetY = (int) ta.getDimension(4, 0f);
			textOffsetY = AutoFitUtils.dpToPx(this.context, textOffsetY);

			ta.recycle();
		}
		// Registered through super because the override below only stores the listener. The base
		// therefore keeps this forwarder, and a later setOnSeekBarChangeListener only swaps its
		// target.
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (seekBarListener != null) seekBarListener.onProgressChanged(seekBar, progress, fromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (seekBarListener != null) seekBarListener.onStartTrackingTouch(seekBar);
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (seekBarListener != null) seekBarListener.onStopTrackingTouch(seekBar);
			}
		});
	}

	/**
	 * The drawable's bounds must already be set with a non-zero size, because they give the bitmap
	 * size and Bitmap.createBitmap rejects a zero width or height.
	 */
	public void setProgressIndicator(Drawable drawable) {
		indicatorDrawable = drawable;
		Rect r = indicatorDrawable.copyBounds();
		indicatorBitmap = Bitmap.createBitmap(r.width(), r.height(), Bitmap.Config.ARGB_4444);
	}

	public void setTextFormatter(TextFormatter formatter) {
		textFormatter = formatter;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
	}

	public void setTextSize(float textSize) {
		textPaint.setTextSize(textSize);
	}

	public void setTextBold(boolean bold) {
		textPaint.setFakeBoldText(bold);
	}

	public void setTextAlign(Paint.Align ta) {
		textPaint.setTextAlign(ta);
	}

	public void setPaint(TextPaint paint) {
		this.textPaint = paint;
	}

	/**
	 * Keeps the measured width and replaces only the height. With an indicator 30 px tall and a
	 * thickness of 8: mode 0 or 2 with offsetY 4 gives 30 + 8 + 4 = 42, a negative offsetY gives
	 * max(30, 8) = 30, and mode 1 gives 30. Any other mode keeps the base height.
	 */
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (indicatorDrawable != null) {
			int width = this.getMeasuredWidth();
			int height = this.getMeasuredHeight();

			switch (indicatorMode) {
				case 0:
				case 2:
					height = getIndicatorHeight() + indicatorThickness;
					if (offsetY > 0) {
						height += offsetY;
					} else if (offsetY < 0) {
						height = Math.max(getIndicatorHeight(), indicatorThickness);
					}
					break;
				case 1:
					height = Math.max(getIndicatorHeight(), indicatorThickness);
					break;
			}
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Reads currentDrawable while the null check is on indicatorDrawable, so it depends on onDraw
	 * having already set currentDrawable.
	 */
	private int getIndicatorWidth() {
		return indicatorDrawable == null ? 0 : currentDrawable.copyBounds().width();
	}

	/**
	 * A repeated value returns early. Otherwise the key step is a hundredth of max before
	 * clamping: max 3000 gives 30, and max 50 gives 0, which is raised to 1.
	 */
	@Override
	public synchronized void setMax(int max) {
		if (max == this.maxValue) {
			return;
		}

		this.maxValue = max;
		setKeyProgressIncrement(maxValue / 100);

		super.setMax(max);
	}

	/**
	 * For example, with max 600 and key 50 the limit is 600 / 15 = 40, so 40 is used. For any max
	 * up to 29 the limit is 1. The base class is told only when the stored value changes.
	 */
	@Override
	public void setKeyProgressIncrement(int key) {
		// clamp the increment to [1, max / 15] so a full pass takes at least 15 key presses
		int realKey = key;
		if (realKey < 1) {
			realKey = 1;
		}
		if (realKey > Math.max(maxValue, 15) / 15) {
			realKey = Math.max(maxValue, 15) / 15;
		}
		if (this.keyIncrement != realKey) {
			this.keyIncrement = realKey;
			super.setKeyProgressIncrement(keyIncrement);
		}
	}

	private int getIndicatorHeight() {
		return indicatorDrawable == null ? 0 : indicatorDrawable.copyBounds().height();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		Drawable pro = this.getProgressDrawable();
		// draw indicator
		if (drawIndicator) {
			currentDrawable = indicatorDrawable;
		} else {
			currentDrawable = new BitmapDrawable(indicatorBitmap);
		}
		if (currentDrawable != null) {
			// Only the vertical bounds are set here. Mode 0 with an indicator 30 tall, thickness 8
			// and offsetY 4 puts the bar at 34 to 42, right under the indicator and matching the
			// measured height.
			if ((pro != null) && (pro instanceof LayerDrawable)) {
				LayerDrawable d = (LayerDrawable) pro;
				for (int i = 0; i < d.getNumberOfLayers(); i++) {
					switch (indicatorMode) {
						case 0:
							d.getDrawable(i).getBounds().top = getIndicatorHeight() + offsetY;
							d.getDrawable(i).getBounds().bottom = getIndicatorHeight() + indicatorThickness + offsetY;
							break;
						case 1:
							if (getIndicatorHeight() > indicatorThickness) {
								// For example, an indicator 30 tall with thickness 8 gives a bar
								// from 11 to 19, centered on the indicator.
								int top = (getIndicatorHeight() - indicatorThickness) / 2;
								d.getDrawable(i).getBounds().top = top;
								d.getDrawable(i).getBounds().bottom = top + indicatorThickness;
								break;
							}
							// indicator not taller than the bar: place the bar at the top
						case 2:
							d.getDrawable(i).getBounds().top = 0;
							d.getDrawable(i).getBounds().bottom = indicatorThickness;
							break;
					}
				}
			} else {
				if (pro != null) {
					pro.getBounds().top = currentDrawable.getIntrinsicHeight();
					pro.getBounds().bottom = pro.getBounds().height() + getIndicatorHeight();
				}
			}
		}

		// Runs before super.onDraw so the base class draws the layers at the stretched widths.
		updateLayerBounds();

		super.onDraw(canvas);

		
		int x = 0;
		if (currentDrawable != null) {
			canvas.save();
			
			// The progress layer's right edge marks the end of the progress. A right edge of 200,
			// indicator width 40, offset 5 and left padding 10 give x = 200 - 20 - 5 + 10 = 185.
			if (pro != null && pro instanceof LayerDrawable) {
				LayerDrawable ld = (LayerDrawable) pro;
				Drawable p = ld.findDrawableByLayerId(R.id.progress);
				if (p != null) {
					x = p.getBounds().right;
				}
			} else if (pro != null) {
				x = pro.getBounds().right;
			}

			// x: left edge of the indicator so that it is centered on the end of the progress
			x = x - getIndicatorWidth() / 2 - offset + getPaddingLeft();
			

			int y = 0;
			switch (indicatorMode) {
				case 0:
					y = 0;
					canvas.translate(x, y);
					break;
				case 1:
					// When the bar is thicker than the indicator, the indicator moves down to
					// center on it. Otherwise the bar was already centered on the indicator, and y
					// stays 0.
					if (indicatorThickness > getIndicatorHeight()) {
						y = (indicatorThickness - getIndicatorHeight()) / 2;
						canvas.translate(x, y);
					} else {
						canvas.translate(x, y);
					}
					break;
				case 2:
					y = indicatorThickness + offsetY;
					canvas.translate(x, y);
					break;
			}
			currentDrawable.draw(canvas);

			float textY;
			if (centerText) {
				// Integer division applies here: an indicator 30 tall gives a baseline of 16 when
				// centered and 30 / 3 * 2 = 20 otherwise.
				textY = getIndicatorHeight() / 2 + 1;
			} else {
				textY = getIndicatorHeight() / 3 * 2;
			}
			
			// the text is drawn in the indicator's translated coordinates
			if (drawIndicator && !TextUtils.isEmpty(indicatorText)) {
				// With center alignment, an x of half the indicator width centers the text. The y
				// is the baseline, so textOffsetY moves the text off textY.
				canvas.drawText(indicatorText, getIndicatorWidth() / 2, textY + textOffsetY,
						textPaint);
			}

			canvas.restore();
		}
	}

	/**
	 * Forces a redraw so the indicator follows programmatic progress changes.
	 */
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		invalidate();
	}

	/**
	 * Clamps the value to [0, maxValue] and reports it to the outer listener without changing the
	 * bar's own progress. For example, with max 1000, an input of -5 reports 0 and 1200 reports
	 * 1000.
	 */
	public synchronized void setProgressWithNotify(int progress, boolean fromUser) {
		int oldProgress = progress;
		if (oldProgress < 0) {
			oldProgress = 0;
		}
		if (oldProgress > maxValue) {
			oldProgress = maxValue;
		}
		invalidate();
		if (seekBarListener != null) {
			seekBarListener.onProgressChanged(this, oldProgress, fromUser);
		}
	}

	@Override
	public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
		this.seekBarListener = l;
	}

	/**
	 * A max of 0 or less yields 0 instead of dividing by zero.
	 */
	private float toFraction(int value) {
		return getMax() > 0 ? (float) value / getMax() : 0.0f;
	}

	/**
	 * Stretches the progress and secondary progress layers to the current
	 * progress values.
	 */
	private void updateLayerBounds() {
		Drawable pro = this.getProgressDrawable();
		if ((pro == null) || !(pro instanceof LayerDrawable))
			return;
		LayerDrawable d = (LayerDrawable) pro;
		float fraction = toFraction(getProgress());
		Drawable dp = d.findDrawableByLayerId(R.id.progress);
		int layerAllWidth = d.getBounds().right - d.getBounds().left;
		// Adding 0.5 before truncating rounds to the nearest pixel. Progress 250 of 1000 on a 400
		// px wide layer gives 0.25 * 400 + 0.5 = 100.5, so right becomes left + 100.
		if (dp != null) {
			Rect dpr = dp.getBounds();
			dpr.right = (int) (0.5f + fraction * layerAllWidth) + dpr.left;// 修改已经被选中的进度条
			dp.setBounds(dpr);
		}
		Drawable ds = d.findDrawableByLayerId(R.id.secondProgress);
		layerAllWidth = d.getBounds().right - d.getBounds().left;
		if (ds != null) {
			fraction = toFraction(getSecondaryProgress());// 显示 已经缓冲的进度 的样式
			Rect dpr = ds.getBounds();
			dpr.right = (int) (0.5f + fraction * layerAllWidth) + dpr.left;
			ds.setBounds(dpr);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Redraws on each key press so the indicator follows the keyboard changes the base class
		// handles.
		invalidate();
		return super.onKeyDown(keyCode, event);
	}

	public interface TextFormatter {

	}

	public void setIsDrawIndicator(boolean isDraw) {
		drawIndicator = isDraw;
	}

	/**
	 * The text is drawn only while drawIndicator is true and the text is non-empty.
	 */
	public void setIndicatorText(long time) {
		setIndicatorText(TimeFormatter.formatTime(time));
	}
	
	public void setIndicatorText(String time) {
		indicatorText = time;
	}
}
