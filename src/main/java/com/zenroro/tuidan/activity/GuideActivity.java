/*
 * Shows a step-by-step guide in a ViewFlipper, in one of three variants chosen by the EXTRA_TYPE
 * intent extra: normal (five pages, titled after the first), collect (four untitled pages) or
 * secret (five titled pages with its own layout and animations). onCreate reads the type first,
 * because the type picks the layout. initViews then wires the flipper and calls addPages, which
 * builds one GuidePageView per page from the parallel resource arrays and styles its text through
 * formatText. showNext and showPrevious move one page at a time, keep the GuideProgressView on the
 * same index and stop at the first and last page.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ViewFlipper;

import com.common.dev.util.AppResources;
import com.common.dev.util.SystemUtil;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.setting.view.GuidePageView;
import com.zenroro.tuidan.home.view.GuideProgressView;

public class GuideActivity extends BaseActivity {
	public static String TAG = GuideActivity.class.getSimpleName();
	/**
	 * Replaced in addPages by the chosen variant's count; showNext uses it to find the last page.
	 */
	private int pageCount = PAGE_COUNT_NORMAL;
	public static int PAGE_COUNT_NORMAL = 5;
	public static int PAGE_COUNT_COLLECT = 4;
	public static int PAGE_COUNT_SECRET = 5;
	public static String EXTRA_TYPE = "extra_type";
	private static int HIGHLIGHT_COLOR = 0xFFFF5A00;
	private static int TEXT_COLOR = 0xFFF2F2F2;
	public static int TYPE_NORMAL = 0;
	public static int TYPE_COLLECT = 1;
	public static int TYPE_SECRET = 2;
	/**
	 * Page-number badges, indexed by page position; no variant has more than five pages, so five
	 * entries cover every page.
	 */
	private static int[] NUMBER_ICONS = {
					R.mipmap.ic_guide_number1,
					R.mipmap.ic_guide_number2,
					R.mipmap.ic_guide_number3,
					R.mipmap.ic_guide_number4, 
					R.mipmap.ic_guide_number5,
					};
	private static int[] PUSH_GUIDE_ICONS = {
					R.mipmap.ic_push_guide1,
					R.mipmap.ic_push_guide2,
					R.mipmap.ic_push_guide3,
					R.mipmap.ic_push_guide4,
					R.mipmap.ic_push_guide5
					};
	private static int[] PUSH_GUIDE_TEXTS = {
					R.string.push_guide1,
					R.string.push_guide2,
					R.string.push_guide3,
					R.string.push_guide4,
					R.string.push_guide5
					};
	/**
	 * Titles for the normal variant; -1 marks a page with no title, so the first normal page shows
	 * none.
	 */
	private static int[] PUSH_GUIDE_TITLES = {
					-1,
					R.string.push_guide_title2,
					R.string.push_guide_title3,
					R.string.push_guide_title4,
					R.string.push_guide_title5,
					};
	private static int[] CAIJI_GUIDE_TEXTS = {
					R.string.caiji_guide1,
					R.string.caiji_guide2,
					R.string.caiji_guide3,
					R.string.caiji_guide4
					};
	private static int[] CAIJI_GUIDE_ICONS = {
					R.mipmap.ic_caiji_guide1,
					R.mipmap.ic_caiji_guide2,
					R.mipmap.ic_caiji_guide3,
					R.mipmap.ic_caiji_guide4
					};
	private static int[] SECRET_PUSH_ICONS = {
		R.mipmap.ic_secret_push_guide1,
		R.mipmap.ic_secret_push_guide2,
		R.mipmap.ic_secret_push_guide3,
		R.mipmap.ic_secret_push_guide4,
		R.mipmap.ic_secret_push_guide5
		};
	private static int[] SECRET_PUSH_TEXTS = {
		R.string.secret_push_guide1,
		R.string.secret_push_guide2,
		R.string.secret_push_guide3,
		R.string.secret_push_guide4,
		R.string.secret_push_guide5
		};
	private static int[] SECRET_PUSH_TITLES = {
		R.string.secret_push_guide_title1,
		R.string.secret_push_guide_title2,
		R.string.secret_push_guide_title3,
		R.string.secret_push_guide_title4,
		R.string.secret_push_guide_title5
		};
	float downX;
	float downY;
	/**
	 * Overwritten by loadType before any other use; when the extra is missing, getIntExtra returns
	 * TYPE_NORMAL rather than this initial value.
	 */
	int type = TYPE_COLLECT;
	private ViewFlipper viewFlipper = null;
	private GuideProgressView progressView2 = null;
	
	/**
	 * Both listeners take the activity and can reach the package-private showNext and
	 * showPrevious.
	 */
	private View.OnKeyListener keyListener = new GuideKeyListener(this);

	private View.OnTouchListener touchListener = new GuideTouchListener(this);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the type decides which layout is inflated.
		loadType();
		if (TYPE_SECRET == type) {
			setContentView(R.layout.activity_secret_push_guide);
		} else {
			setContentView(R.layout.activity_guide);
		}
		initViews();
	}

	private void loadType() {
		Intent intent = this.getIntent();
		type = intent.getIntExtra(EXTRA_TYPE, TYPE_NORMAL);
	}

	public void initViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		viewFlipper.setFocusable(true);
		viewFlipper.setOnKeyListener(keyListener);
		viewFlipper.setOnTouchListener(touchListener);
		// Looked up before addPages, which sets the progress points on it and would fail on a null
		// view.
		progressView2 = (GuideProgressView) findViewById(R.id.guide_progress);
		if (TYPE_SECRET == type) {
			progressView2.setmType(TYPE_SECRET);
		}
		addPages();
		// Starts the guide on the first page, matching the progress of 0 set in addPages.
		viewFlipper.setDisplayedChild(0);
	}

	private void addPages() {
		int[] icons;
		int[] texts;
		int[] titles = null;
		if (TYPE_NORMAL == type) {
			pageCount = PAGE_COUNT_NORMAL;
			icons = PUSH_GUIDE_ICONS;
			texts = PUSH_GUIDE_TEXTS;
			titles = PUSH_GUIDE_TITLES;
		} else if (TYPE_COLLECT == type) {
			pageCount = PAGE_COUNT_COLLECT;
			icons = CAIJI_GUIDE_ICONS;
			texts = CAIJI_GUIDE_TEXTS;
		} else {
			pageCount = PAGE_COUNT_SECRET;
			icons = SECRET_PUSH_ICONS;
			texts = SECRET_PUSH_TEXTS;
			titles = SECRET_PUSH_TITLES;
		}
		progressView2.setPointsAndProgress(pageCount, 0);
		for (int i = 0; i < pageCount; i++) {
			int titleRes = -1;
			// The collect variant leaves titles null, so each of its pages gets titleRes -1 and a
			// null title.
			if (null != titles) {
				titleRes = titles[i];
			}
			String title = (-1 != titleRes ? AppResources.getString(titleRes) : null);
			GuidePageView item = new GuidePageView(this, type);
			SpannableString text = formatText(AppResources.getString(texts[i]), i);
			item.setContent(NUMBER_ICONS[i], icons[i], title, text, i);
			viewFlipper.addView(item);
		}
	}

	// Colors the page text and highlights the character ranges given for each page
	private SpannableString formatText(String text, int index) {
		SpannableString spt = null;
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		// Per-page highlight ranges as start and end character offsets, with the end exclusive as
		// in setSpan; normal page 0 recolors characters 8 to 11.
		final int FROM_INDEX[] = { 8, 3, 12, 2, 2 };
		final int TO_INDEX[] = { 12, 10, 15, 13, 9 };
		// Collect page 3 has an end of 0, so the toIndex[index] > 0 test below gives it no
		// highlight.
		final int COLLECT_FROM_INDEX[] = { 6, 10, 19, 0 };
		final int COLLECT_TO_INDEX[] = { 17, 16, 26, 0 };
		// Seven pairs for five pages: pages 3 and 4 each get two ranges, page 3 using pairs 3 and
		// 4 and page 4 using pairs 5 and 6; the end of pair 0 is replaced at run time.
		final int FROM_INDEX_SECRET[] = { 10, 3, 12, 2, 9, 2, 7 };
		final int TO_INDEX_SECRET[] = { 43, 10, 15, 7, 13, 6, 9 };
		int fromIndex[] = FROM_INDEX;
		int toIndex[] = TO_INDEX;
		if (TYPE_NORMAL != type) {
			if (TYPE_COLLECT == type) {
				toIndex = COLLECT_TO_INDEX;
				fromIndex = COLLECT_FROM_INDEX;
			} else {
				if (index == 0) {
					// Secret page 0 is a format string, so it is filled in before any length is
					// measured.
					text = String.format(text, SystemUtil.getGuideTextArg());
				}
				// Page 0 then highlights from offset 10 to the end of the formatted text, whatever
				// length the inserted argument has.
				TO_INDEX_SECRET[0] = text.length();
				toIndex = TO_INDEX_SECRET;
				fromIndex = FROM_INDEX_SECRET;
			}
		}
		spt = SpannableString.valueOf(text);
		// Every character gets TEXT_COLOR, and the ranges chosen below also get HIGHLIGHT_COLOR.
		spt.setSpan(new ForegroundColorSpan(TEXT_COLOR), 0, text.length(), 0);
		if (TYPE_SECRET == type && index == 3) {
			spt.setSpan(
				new ForegroundColorSpan(HIGHLIGHT_COLOR), 
				fromIndex[index], 
				toIndex[index], 
				0);
			spt.setSpan(
				new ForegroundColorSpan(HIGHLIGHT_COLOR), 
				fromIndex[index+1], 
				toIndex[index+1], 
				0);
		} else if (TYPE_SECRET == type && index == 4) {
			spt.setSpan(
				new ForegroundColorSpan(HIGHLIGHT_COLOR), 
				fromIndex[index+1], 
				toIndex[index+1], 
				0);
			spt.setSpan(
				new ForegroundColorSpan(HIGHLIGHT_COLOR), 
				fromIndex[index+2], 
				toIndex[index+2], 
				0);
		} else if (toIndex[index] > 0) {
			spt.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR),
					fromIndex[index], toIndex[index], 0);
		}
		return spt;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	final void showPrevious() {
		int index = viewFlipper.getDisplayedChild();
		// Already on the first page, so there is nothing to go back to.
		if (index == 0) {
			return;
		}
		// The animations are set before every flip because the flipper keeps whatever pair was set
		// last, and the two directions use different pairs.
		if (TYPE_SECRET == type) {
			viewFlipper.setInAnimation(this, R.anim.in_up_down);
			viewFlipper.setOutAnimation(this, R.anim.out_up_down);
		} else {
			viewFlipper.setInAnimation(this, R.anim.in_left_right);
			viewFlipper.setOutAnimation(this, R.anim.out_left_right);
		}

		viewFlipper.showPrevious();
		// The progress view follows the new index, one lower than the page that was shown.
		progressView2.setProgress(index - 1);
	}

	final void showNext() {
		int index = viewFlipper.getDisplayedChild();
		// Already on the last page of the current variant, so the flip is skipped.
		if (index == pageCount - 1) {
			return;
		}
		if (TYPE_SECRET == type) {
			viewFlipper.setInAnimation(this, R.anim.in_down_up);
			viewFlipper.setOutAnimation(this, R.anim.out_down_up);
		} else {
			viewFlipper.setInAnimation(this, R.anim.in_right_left);
			viewFlipper.setOutAnimation(this, R.anim.out_right_left);
		}
		// The progress is updated before the flip; the flipper's index only changes in the call
		// below.
		progressView2.setProgress(index + 1);
		viewFlipper.showNext();
	}
}
