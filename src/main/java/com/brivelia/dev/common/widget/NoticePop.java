/*
 * Plays an animated notice popup: a small round appears, a ring spins, three bars widen into a
 * text background, text slides in, and later the pieces collapse and the window closes. The steps
 * are chained rather than called directly: each animation's end listener posts the next step code
 * to mHandler, often with a delay, so the order lives in those messages. Callers must set a flag
 * and a first message before showAtLocation, which otherwise only logs. dismiss clears pending
 * messages, cancels animators and snaps the round and bars back to their start sizes, so the same
 * instance can be shown again.
 */
package com.brivelia.dev.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivelia.autofitviews.MarqueeTextView;
import com.brivelia.dev.common.AnimRes;
import com.brivelia.dev.common.IdRes;
import com.brivelia.dev.common.LayoutRes;
import com.brivelia.dev.common.util.DimenUtil;

public class NoticePop extends PopupWindow {
	/**
	 * Step codes for mHandler; they share one queue with the codes 6 to 9 below, so every value
	 * must stay distinct.
	 */
	private static final int ANIMATION_HIDE_ROUND = 5;
	private static final int ANIMATION_HIDE_TEXT = 3;
	private static final int ANIMATION_HIDE_TEXTBG = 4;
	private static final int ANIMATION_SHOW_ROUND = 0;
	private static final int ANIMATION_SHOW_TEXT = 2;
	private static final int ANIMATION_SHOW_TEXTBG = 1;
	/** 节目推荐 */
	public static final int FLAG_PROGRAM_RECOMMEND = 0;
	/** 当前节目或者是下一个节目 */
	public static final int FLAG_PROGRAM_CURRENT_NEXT = 1;
	/** 该节目即将播放 */
	public static final int FLAG_PROGRAM_COMING = 2;
	/** 当前节目切换 */
	public static final int FLAG_PROGRAM_CHANGE = 3;
	/** 升级包正在下载 */
	public static final int FLAG_UPDATE_DOWN = 4;
	
	private static final int NOTICE_POP_DISMISS = 7;
	private static final int RECOMMEND_TEXT_SHOW_TIME = 10000;
	private static final int SHOW_ROUND_BY_ROTATE = 9;
	private static final int SHOW_ROUND_BY_SCALE = 8;
	private static final String TAG = "NoticePop";
	/**
	 * Bar target width in dp; showTextBg converts it with dp2px before animating.
	 */
	private static final int TEXTBG_WIDTH = 321;
	private static final int TEXT_FLIP = 6;
	private static final int TEXT_FLIP_TIME = 5000;
	/**
	 * showText doubles this, so the text stays for 20000 ms before the dismiss code is posted.
	 */
	private static final int TEXT_SHOW_TIME = 10000;
	NoticeControl mControl;
	ImageView mImgNotice;
	private ImageView mImgRectangle1;
	ImageView mImgRectangle2;
	ImageView mImgRectangle3;
	private ImageView mImgRing;
	private ImageView mImgRound;
	private Object mNoticeObject; // 可附加其它对象
	private ObjectAnimator mOARect1Width;
	private ObjectAnimator mOARect2Width;
	private ObjectAnimator mOARect3Width;
	ObjectAnimator mOARoundHeight;
	private ObjectAnimator mOARoundWidth;
	// 标记
	int mFlag = -1;
	// 驱动各阶段动画的消息处理
	Handler mHandler = new NoticeHandler(this);
	/**
	 * hideText does nothing while this is false, so the collapse chain never starts; dismissPop
	 * forces it back to true.
	 */
	private boolean isDismissAnimation = true;
	private ViewWrapper mVWRect1;
	private ViewWrapper mVWRect2;
	private ViewWrapper mVWRect3;
	private ViewWrapper mVWRound;
	private View mViewLeft;
	private View mViewLogo;
	private View mViewNotice;
	private View mViewOk;
	private View mViewRight;
	ViewFlipper mViewFlipper;
	/**
	 * Set when the third bar finishes widening; showRingByRotate reads it to choose between
	 * expanding the round and replaying the text background.
	 */
	boolean hasShowText = false;
	String mStrMsg1;
	String mStrMsg2;
	// 控制隐藏
	boolean isShow = false;
	TextView mTxtNotice1;
	MarqueeTextView mTxtNotice2;
	TextView mTxtNotice3;
	MarqueeTextView mTxtNotice4;
	private View mContentView;
	Context mContext;

	public NoticePop(Context context) {
		super(context);
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the popup takes its size from WRAP_CONTENT set below.
		mContentView = inflater.inflate(LayoutRes.ly_vst_notice, null);

		initView();
		setContentView(mContentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Not focusable by default, so key events stay with the window underneath; setNoticeFlag
		// turns focus on for FLAG_PROGRAM_RECOMMEND.
		setFocusable(false);
		setOutsideTouchable(false);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		update();
	}

	/**
	 * Fades and scales the left block out, cancels the control as it starts, and posts the dismiss
	 * code 500 ms after it ends.
	 */
	final void hideRound() {
		mViewLeft.clearAnimation();
		Animation animation = AnimationUtils.loadAnimation(mContext,
				AnimRes.notice_round_dismiss_alpha_scale);
		mViewLeft.setAnimation(animation);
		animation.start();
		animation
				.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation arg0) {
						mHandler.sendEmptyMessageDelayed(NOTICE_POP_DISMISS,
								500L);
					}

					@Override
					public void onAnimationRepeat(Animation arg0) {
					}

					@Override
					public void onAnimationStart(Animation arg0) {
						if (mControl != null) {
							mControl.cancel();
						}
					}
				});
	}

	final void hideText() {
		// When false the chain stops here and the popup stays until dismiss is called another way.
		if (isDismissAnimation) {
			mViewNotice.clearAnimation();
			Animation animation = AnimationUtils.loadAnimation(mContext,
					AnimRes.notice_left_out_with_alpha);
			mViewNotice.setAnimation(animation);
			animation.start();
			// Waits exactly the slide-out duration so the bars only start collapsing once the text
			// is gone.
			mHandler.sendEmptyMessageDelayed(ANIMATION_HIDE_TEXTBG, animation.getDuration());
		}
	}

	/**
	 * mOARect1Width to mOARect3Width are set by showTextBg or dismiss and may still be null on a
	 * first show; their listeners are dropped only when they exist.
	 */
	final void hideTextBg() {
		// Starts the collapse: the notice is hidden at once and the three bars shrink to width 0.
		mViewNotice.clearAnimation();
		mViewNotice.setVisibility(8);
		// Old listeners are dropped so the end callbacks from showTextBg cannot post another text
		// step once these bars collapse.
		if (mOARect1Width != null) {
			mOARect1Width.removeAllListeners();
		}
		if (mOARect2Width != null) {
			mOARect2Width.removeAllListeners();
		}
		if (mOARect3Width != null) {
			mOARect3Width.removeAllListeners();
		}
		// Bars collapse in reverse order: bar 3 starts at 0 ms, bar 2 at 200 ms and bar 1 at 400
		// ms, each over 600 ms, so bar 1 ends last at 1000 ms and carries the listener.
		mOARect1Width = ObjectAnimator.ofInt(mVWRect1, "width",
				new int[] { 0 });
		mOARect1Width.setDuration(600L);
		mOARect1Width.setStartDelay(400L);
		mOARect1Width.start();
		mOARect2Width = ObjectAnimator.ofInt(mVWRect2, "width",
				new int[] { 0 });
		mOARect2Width.setDuration(600L);
		mOARect2Width.setStartDelay(200L);
		mOARect2Width.start();
		mOARect3Width = ObjectAnimator.ofInt(mVWRect3, "width",
				new int[] { 0 });
		mOARect3Width.setDuration(600L);
		mOARect3Width.start();
		// Attached after start, which still works because bar 1 cannot end before its 400 ms delay
		// has passed.
		mOARect1Width
				.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationCancel(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						mHandler.sendEmptyMessageDelayed(
								ANIMATION_HIDE_ROUND, 400L);
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationStart(Animator arg0) {
					}
				});
	}

	private void initView() {
		mImgRound = (ImageView) mContentView
				.findViewById(IdRes.img_round);
		mImgRing = (ImageView) mContentView
				.findViewById(IdRes.img_ring);
		mImgNotice = (ImageView) mContentView
				.findViewById(IdRes.img_notice);
		mImgRectangle1 = (ImageView) mContentView
				.findViewById(IdRes.img_rectangle1);
		mImgRectangle2 = (ImageView) mContentView
				.findViewById(IdRes.img_rectangle2);
		mImgRectangle3 = (ImageView) mContentView
				.findViewById(IdRes.img_rectangle3);
		mViewOk = mContentView
				.findViewById(IdRes.llayout_ok);
		mViewLogo = mContentView
				.findViewById(IdRes.llayout_logo);
		mViewLeft = mContentView
				.findViewById(IdRes.rlayout_left);
		mViewRight = mContentView
				.findViewById(IdRes.rlayout_right);
		mViewFlipper = (ViewFlipper) mContentView
				.findViewById(IdRes.flipper_notice);
		mViewNotice = mContentView
				.findViewById(IdRes.rlayout_notice);
		mTxtNotice1 = (TextView) mContentView
				.findViewById(IdRes.txt_notice1);
		mTxtNotice2 = (MarqueeTextView) mContentView
				.findViewById(IdRes.txt_notice2);
		mTxtNotice3 = (TextView) mContentView
				.findViewById(IdRes.txt_notice3);
		mTxtNotice4 = (MarqueeTextView) mContentView
				.findViewById(IdRes.txt_notice4);
		mTxtNotice2.setSpeedMode(2);
		mTxtNotice4.setSpeedMode(2);
		mTxtNotice2.setSelected(true);
		mTxtNotice4.setSelected(true);
		// ObjectAnimator sets the "width" and "height" properties through setter methods on these
		// wrappers, so the image views themselves need no such setters.
		mVWRound = new ViewWrapper(mImgRound);
		mVWRect1 = new ViewWrapper(mImgRectangle1);
		mVWRect2 = new ViewWrapper(mImgRectangle2);
		mVWRect3 = new ViewWrapper(mImgRectangle3);
		mTxtNotice1.getPaint().setFakeBoldText(true);
		mTxtNotice3.getPaint().setFakeBoldText(true);

		// Sizes are forced in code: the left block is 96 dp, the round starts at 28 dp and the
		// ring is 83 dp; showRoundByScale grows the round to 96 dp and dismiss shrinks it back to
		// 28 dp.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewLeft.getLayoutParams();
		params.height = DimenUtil.dp2px(mContext, 96);
		params.width = DimenUtil.dp2px(mContext, 96);
		mViewLeft.setLayoutParams(params);

		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mImgRound.getLayoutParams();
		params2.height = DimenUtil.dp2px(mContext, 28);
		params2.width = DimenUtil.dp2px(mContext, 28);
		mImgRound.setLayoutParams(params2);
		
		RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) mImgRing.getLayoutParams();
		params3.height = DimenUtil.dp2px(mContext, 83);
		params3.width = DimenUtil.dp2px(mContext, 83);
		mImgRing.setLayoutParams(params3);
	}

	final void showRingByRotate() {
		// A recommendation fades in the OK block over 500 ms; every other flag shows the logo and
		// swings the notice image instead.
		if (mFlag == FLAG_PROGRAM_RECOMMEND) {
			mViewOk.setVisibility(0);
			View ok = mViewOk;
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(500);
			alphaAnimation.setFillAfter(true);
			ok.setAnimation(alphaAnimation);
			alphaAnimation.start();
		} else {
			mViewLogo.setVisibility(0);
			View logo = mViewLogo;
			// Posted so mImgNotice has been laid out and getWidth returns its real width for the
			// pivot.
			mImgNotice.post(new Runnable() {
				@Override
				public void run() {
					Matrix matrix = new Matrix();
					// Swings from -60 to 20 degrees about a pivot at half the image width and 20
					// px down, held at the end by fillAfter.
					RotateAnimation rotateAnimation = new RotateAnimation(
							-60, 20, mImgNotice.getWidth() / 2, 20);
					rotateAnimation.setFillAfter(true);
					rotateAnimation.setDuration(300);
					matrix.postRotate(-60);
					mImgNotice.setImageMatrix(matrix);
					mImgNotice.setAnimation(rotateAnimation);
					rotateAnimation.start();
				}
			});

		}
		mImgRing.setVisibility(0);
		// One full linear turn of the ring about its own centre in 500 ms.
		RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(500);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		mImgRing.setAnimation(rotateAnimation);

		rotateAnimation.start();
		rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Picks the next step once the ring stops: a recommendation expands the round; any
				// other flag with a message expands the round if the text was already shown, or
				// draws the text background first; with no message the popup closes 400 ms later.
				if (mFlag == FLAG_PROGRAM_RECOMMEND) {
					mHandler.sendEmptyMessage(SHOW_ROUND_BY_SCALE);
				} else {
					if (!TextUtils.isEmpty(mStrMsg1)) {
						if (hasShowText) {
							// 如果信息已经存在，直接展开大圆圈
							mHandler.sendEmptyMessage(SHOW_ROUND_BY_SCALE);
						} else {
							// 如果消息还没有显示，直接显示消息
							mHandler.sendEmptyMessage(ANIMATION_SHOW_TEXTBG);
						}
					} else {
						// 延时关闭
						mHandler.sendEmptyMessageDelayed(NOTICE_POP_DISMISS,
								400L);
					}
				}
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}
		});
	}

	final void showRoundByAlpha() {
		// Hides everything but the round, which then fades in three times (repeat count 2, 250 ms
		// each, about 750 ms in total).
		mViewRight.setVisibility(8);
		mImgRing.setVisibility(8);
		mViewLogo.setVisibility(8);
		mViewOk.setVisibility(8);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(250);
		alphaAnimation.setRepeatCount(2);
		alphaAnimation.setFillAfter(true);
		mImgRound.setAnimation(alphaAnimation);
		alphaAnimation.start();
		alphaAnimation.setAnimationListener(new AlphaAnimation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				// 发送延时显示圆圈的消息
				mHandler.sendEmptyMessageDelayed(ANIMATION_SHOW_ROUND, 2000L);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
	}

	final void showRoundByScale() {
		// 位宽数值动画
		mOARoundWidth = ObjectAnimator.ofInt(mVWRound, "width",
				new int[] { DimenUtil.dp2px(mContext, 96) });
		
		mOARoundHeight = ObjectAnimator.ofInt(mVWRound, "height",
				new int[] { DimenUtil.dp2px(mContext, 96) });
		mOARoundWidth.setDuration(500L);
		mOARoundHeight.setDuration(500L);
		mOARoundWidth.start();
		mOARoundHeight.start();
		// 扩散动画结束监听器
		mOARoundHeight.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Other flags show the text at once; a recommendation waits 2000 ms and shows text
				// if it has a message, otherwise it posts the round step again.
				if (mFlag != FLAG_PROGRAM_RECOMMEND) {
					mHandler.sendEmptyMessage(ANIMATION_SHOW_TEXT);
				} else if (!TextUtils.isEmpty(mStrMsg1)) {
					mHandler.sendEmptyMessageDelayed(ANIMATION_SHOW_TEXT, 2000L);
				} else {
					mHandler.sendEmptyMessageDelayed(ANIMATION_SHOW_ROUND,
							2000L);
				}
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationStart(Animator arg0) {
			}
		});
	}

	/** 文字消息显示 */
	final void showText() {
		// Slides the notice in; once it arrives the control is created and the dismiss code is
		// queued 20000 ms later, which a click on a recommendation removes.
		mViewNotice.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(mContext,
				AnimRes.notice_left_in_with_alpha);
		mViewNotice.setAnimation(animation);
		animation.start();
		animation.setAnimationListener(new AlphaAnimation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation arg0) {
				// 发送延时关闭notice的消息
				if (mControl != null) {
					mControl.create();
				}
				mHandler.sendEmptyMessageDelayed(NOTICE_POP_DISMISS,
						TEXT_SHOW_TIME * 2);
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationStart(Animation arg0) {
			}
		});
	}

	/** 文字背景动画 */
	final void showTextBg() {
		// The text stays hidden while the three bars widen; bars 2 and 3 only appear when their
		// animators start.
		mViewNotice.setVisibility(8);
		mViewRight.setVisibility(0);
		// 先隐藏掉第二条和第三条矩形
		mImgRectangle2.setVisibility(8);
		mImgRectangle3.setVisibility(8);
		// Each bar widens to dp2px(321) over 800 ms, starting at 0, 250 and 500 ms, so bar 3
		// finishes last at 1300 ms.
		mOARect1Width = ObjectAnimator.ofInt(mVWRect1, "width",new int[] { DimenUtil.dp2px(mContext, TEXTBG_WIDTH) });
		mOARect1Width.setDuration(800);
		mOARect1Width.start();
		mOARect2Width = ObjectAnimator.ofInt(mVWRect2, "width",
				new int[] { DimenUtil.dp2px(mContext, TEXTBG_WIDTH) });
		mOARect2Width.setDuration(800L);
		//设置250毫秒延时开启动画
		mOARect2Width.setStartDelay(250L);
		mOARect2Width.start();
		mOARect3Width = ObjectAnimator.ofInt(mVWRect3, "width",
				new int[] { DimenUtil.dp2px(mContext, TEXTBG_WIDTH) });
		mOARect3Width.setDuration(800L);
		mOARect3Width.setStartDelay(500L);
		mOARect3Width.start();
		mOARect2Width.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationCancel(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				mImgRectangle2.setVisibility(8);
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationStart(Animator arg0) {
				mImgRectangle2.setVisibility(View.VISIBLE);
			}
		});
		mOARect3Width
				.addListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationCancel(Animator arg0) {
					}

					@Override
					public void onAnimationEnd(Animator arg0) {
						// Text follows 400 ms after the last bar, and hasShowText keeps a later
						// ring rotation from drawing the bars again.
						mHandler.sendEmptyMessageDelayed(
								ANIMATION_SHOW_TEXT, 400L);
						hasShowText = true;
					}

					@Override
					public void onAnimationRepeat(Animator arg0) {
					}

					@Override
					public void onAnimationStart(Animator arg0) {
						mImgRectangle3.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void dismiss() {
		// The window is closed first; the rest resets state so the next show starts from scratch.
		super.dismiss();
		hasShowText = false;
		isShow = false;
		// 移除所有的延时消息
		mHandler.removeCallbacksAndMessages(null);
		// 停止mOARound
		if (mOARoundWidth != null) {
			mOARoundWidth.cancel();
			mOARoundWidth.removeAllListeners();
		}
		if (mOARoundHeight != null) {
			mOARoundHeight.cancel();
			mOARoundHeight.removeAllListeners();
		}
		// 停止mImgRound的透明度动画
		mImgRound.clearAnimation();
		// 停止mOARect
		if (mOARect1Width != null) {
			mOARect1Width.cancel();
			mOARect1Width.removeAllListeners();
		}
		if (mOARect2Width != null) {
			mOARect2Width.cancel();
			mOARect2Width.removeAllListeners();
		}
		if (mOARect3Width != null) {
			mOARect3Width.cancel();
			mOARect3Width.removeAllListeners();
		}
		mImgRectangle1.clearAnimation();
		mImgRectangle2.clearAnimation();
		mImgRectangle3.clearAnimation();
		// 停止mViewLeft
		mViewLeft.clearAnimation();
		// 停止rotate
		mImgRing.clearAnimation();
		mViewLogo.clearAnimation();
		mViewOk.clearAnimation();
		mViewNotice.clearAnimation();
		// 显示消息置空
		mTxtNotice1.setText("");
		mTxtNotice2.setText("");
		mTxtNotice3.setText("");
		mTxtNotice4.setText("");
		// 将矩形完整宽度设置为0
		mOARect1Width = ObjectAnimator.ofInt(mVWRect1, "width",
				new int[] { 0 });
		mOARect1Width.setDuration(0L);
		mOARect1Width.start();
		mOARect2Width = ObjectAnimator.ofInt(mVWRect2, "width",
				new int[] { 0 });
		mOARect2Width.setDuration(0L);
		mOARect2Width.start();
		mOARect3Width = ObjectAnimator.ofInt(mVWRect3, "width",
				new int[] { 0 });
		mOARect3Width.setDuration(0L);
		mOARect3Width.start();
		// flag置为-1
		mFlag = -1;
		// 消息值置空
		mStrMsg1 = null;
		mStrMsg2 = null;
		// 将圆圈还原为初始大小
		mOARoundWidth = ObjectAnimator.ofInt(mVWRound, "width",
				new int[] { DimenUtil.dp2px(mContext, 28) });
		mOARoundHeight = ObjectAnimator.ofInt(mVWRound, "height",
				new int[] { DimenUtil.dp2px(mContext, 28) });
		mOARoundWidth.setDuration(0L);
		mOARoundHeight.setDuration(0L);
		mOARoundWidth.start();
		mOARoundHeight.start();
		// 重置ViewFlipper的动画
		mViewFlipper.setInAnimation(null);
		mViewFlipper.setOutAnimation(null);
		// 清除两轮播布局的动画
		View currentView = mViewFlipper.getCurrentView();
		mViewFlipper.clearAnimation();
		// 回到第一个轮播界面
		if (currentView != null && "secondPage".equals(currentView.getTag())) {
			mViewFlipper.showPrevious();
		}
	}

	public void dismissPop() {
		// Starts the animated close; the window itself closes only when the chain reaches the
		// dismiss code.
		isDismissAnimation = true;
		hideText();
	}

	/** 获取传递的数据 */
	public Object getNoticeObject() {
		return mNoticeObject;
	}

	public boolean isDismissAnimation() {
		return isDismissAnimation;
	}

	/** 设置控制器 */
	public void setControl(NoticeControl control) {
		mControl = control;
	}

	public void setDismissAnimation(boolean dismissAnimation) {
		isDismissAnimation = dismissAnimation;
	}

	/** 设置消息标记 */
	public void setNoticeFlag(int flag) {
		mFlag = flag;
		// A recommendation makes the popup and its content focusable and clickable; PopupWindow
		// applies focusability on the next show or update, so set the flag before showAtLocation.
		if(mFlag == FLAG_PROGRAM_RECOMMEND){
			setFocusable(true);
			mContentView.setFocusable(true);
			mContentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A click cancels the pending round step and the timed dismiss, spins the ring
					// instead, and reports the flag to the control.
					mHandler.removeMessages(ANIMATION_SHOW_ROUND);
					mHandler.sendEmptyMessage(SHOW_ROUND_BY_ROTATE);
					mHandler.removeMessages(NOTICE_POP_DISMISS);
					if (mControl != null){
						mControl.click(mFlag);
					}
				}
			});
		}else{
			setFocusable(false);
		}
	}

	/** 设置消息内容 */
	public void setNoticeMessage(String message) {
		// The single-message form clears the second message to "" and also writes the text
		// straight into mTxtNotice2.
		mStrMsg1 = message;
		mStrMsg2 = "";
		if (mTxtNotice2 != null)
			mTxtNotice2.setText(mStrMsg1);
	}

	/** 设置消息内容 */
	public void setNoticeMessage(String message1, String message2) {
		mStrMsg1 = message1;
		mStrMsg2 = message2;
		//防空消息对象过滤
		if(mStrMsg2 == null){
			mStrMsg2 = "";
		}
	}

	public void setNoticeObject(Object noticeObject) {
		mNoticeObject = noticeObject;
	}

	/** 展示notice界面 */
	@Override
	public void showAtLocation(View parent, int gravity, int x,
			int y) {
		// Shows only with a flag and a non-empty first message: flag 2 with message "x" shows, and
		// flag -1 only logs; any steps left from an earlier show are cleared before the first
		// round step is posted.
		if ((mFlag != -1) && (!TextUtils.isEmpty(mStrMsg1))) {
			super.showAtLocation(parent, gravity, x, y);
			isShow = true;
			hasShowText = false;
			// 先移除所有的message
			mHandler.removeCallbacksAndMessages(null);
			// 发送显示圆圈的消息
			mHandler.sendEmptyMessage(ANIMATION_SHOW_ROUND);
		} else {
			Log.d("NoticePop", "还没有设置消息类型和内容");
		}
	}
}
