/*
 * Drives view animations: sliding a toolbar away and back, stretching a view to full screen height
 * and restoring it, and one-off translate animations. Instance fields hold the running
 * AnimatorSets, so a call can cancel its opposite or skip while its own animation is underway.
 * isHidden and originHeight carry state between the paired calls animateHide/animateBack and
 * animateLonger/animateLongerBack. screenHeight is read once from the default display in the
 * constructor.
 */
package com.milavan.sdk.common.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class MAnimationUtil {
	public AnimatorSet hideAnimatorSet;
	public AnimatorSet backAnimatorSet;
	public AnimatorSet increaseHeightAnimatorSet;
	public AnimatorSet decreaseHeightAnimatorSet;
	public boolean isHidden = false;

	public int screenHeight = 0;
	public int originHeight = 0;

	public MAnimationUtil(Context context) {
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		Display display = manager.getDefaultDisplay();
		display.getMetrics(dm);
		screenHeight = dm.heightPixels;
	}

	public void animateHide(View toolBar) {
		if (isHidden) {
			return;
		}

		// The flag flips before any animation starts, so repeated calls return early even if the
		// slide was later cancelled.
		isHidden = true;
		if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
			backAnimatorSet.cancel();
		}
		if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
			return;
		}
		hideAnimatorSet = new AnimatorSet();

		int animateDistance;
		// A height of 0, for example before the first layout pass, falls back to screenHeight as
		// the slide distance.
		if (toolBar.getHeight() > 0) {
			animateDistance = toolBar.getHeight();
		} else {
			animateDistance = screenHeight;
		}
		// With one value, ofFloat animates translationY from its current value to animateDistance
		// over 300 ms.
		ObjectAnimator transition01 = ObjectAnimator.ofFloat(toolBar, "translationY",
				animateDistance).setDuration(300);

		//补丁......
		if (Build.VERSION.SDK_INT < 11) {
			transition01.addListener(new PreHoneyComeAnimationListener(toolBar, animateDistance));
		}
		hideAnimatorSet.playTogether(transition01);
		hideAnimatorSet.start();
	}

	public void animateBack(View toolBar) {
		if (!isHidden) {
			return;
		}

		isHidden = false;

		if (hideAnimatorSet != null && hideAnimatorSet.isRunning()) {
			hideAnimatorSet.cancel();
		}
		if (backAnimatorSet != null && backAnimatorSet.isRunning()) {
			return;
		}

		backAnimatorSet = new AnimatorSet();
		// The negative height is used only by the pre-API-11 listener to shift the layout back up;
		// the animator itself targets translationY 0.
		int animateDistance = -toolBar.getHeight();
		ObjectAnimator transition01 = ObjectAnimator.ofFloat(toolBar, "translationY", 0).setDuration(300);

		//补丁......
		if (Build.VERSION.SDK_INT < 11) {
			transition01.addListener(new PreHoneyComeAnimationListener(toolBar, animateDistance));
		}
		backAnimatorSet.playTogether(transition01);
		backAnimatorSet.start();
	}

	public void animateLonger(final View target) {
		if (decreaseHeightAnimatorSet != null && decreaseHeightAnimatorSet.isRunning()) {
			return;
		}

		if (increaseHeightAnimatorSet != null && increaseHeightAnimatorSet.isRunning()) {
			return;
		}

		increaseHeightAnimatorSet = new AnimatorSet();
		// originHeight is refreshed unless the view already has screenHeight and a value is
		// stored, so a repeated stretch keeps the first height. A 400 px view on a 1920 px screen
		// stores 400 and animates 400 to 1920.
		if (originHeight == 0 || target.getHeight() != screenHeight) {
			originHeight = target.getHeight();
		}
		ValueAnimator valueAnimator = ValueAnimator.ofInt(target.getHeight(), screenHeight);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				android.view.ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
				// Each frame writes the animated value into the layout params and sets them again,
				// so the view is laid out at the new height.
				layoutParams.height = value;
				target.setLayoutParams(layoutParams);

			}
		});

		valueAnimator.setDuration(100);
		increaseHeightAnimatorSet.play(valueAnimator);
		increaseHeightAnimatorSet.start();

	}

	public void animateLongerBack(final View target) {
		if (increaseHeightAnimatorSet != null && increaseHeightAnimatorSet.isRunning()) {
			return;
		}

		if (decreaseHeightAnimatorSet != null && decreaseHeightAnimatorSet.isRunning()) {
			return;
		}

		decreaseHeightAnimatorSet = new AnimatorSet();

		// If animateLonger never ran, originHeight is 0 and the view shrinks to zero height.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(screenHeight, originHeight);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			public void onAnimationUpdate(ValueAnimator animation) {
				int value = (Integer) animation.getAnimatedValue();
				android.view.ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
				layoutParams.height = value;
				target.setLayoutParams(layoutParams);

			}
		});

		valueAnimator.setDuration(100);
		decreaseHeightAnimatorSet.play(valueAnimator);
		decreaseHeightAnimatorSet.start();

	}

	public static void translateUp(View v, int i, long startOffset, long duration,
	                               boolean fillAfter) {
		// TranslateAnimation moves only what is drawn, not the layout bounds, i pixels upward;
		// fillAfter keeps the final frame on screen.
		Animation animation = new TranslateAnimation(0, 0, 0, -i);
		animation.setStartOffset(startOffset);//动画开始时间
		animation.setDuration(duration);// 设置动画播放时间
		animation.setFillAfter(fillAfter);//true:停在动画结束位置
		v.startAnimation(animation);
	}

	public static void translateBack(View v, int i, long startOffset, long duration,
	                                 boolean fillAfter) {
		Animation animation = new TranslateAnimation(0, 0, -i, 0);
		animation.setStartOffset(startOffset);//动画开始时间
		animation.setDuration(duration);// 设置动画播放时间
		animation.setFillAfter(fillAfter);//true:停在动画结束位置
		v.startAnimation(animation);
	}

	/**
	 * Honeycomb版本以下时的补丁手段: 动画结束后按移动距离重新布局目标视图.
	 */
	public class PreHoneyComeAnimationListener implements Animator.AnimatorListener {

		public View target;
		public int moveDistance;

		public PreHoneyComeAnimationListener(View target, int moveDistance) {
			this.target = target;
			this.moveDistance = moveDistance;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Shifts the view's layout bounds vertically by moveDistance (positive is down) when
			// the animator ends.
			target.layout(target.getLeft(), target.getTop() + moveDistance,
					target.getRight(),
					target.getBottom() + moveDistance);

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationStart(Animator animation) {

		}
	}
}
