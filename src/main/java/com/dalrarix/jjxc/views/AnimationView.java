/*
 * Cycles three drawables in one ImageView through a chained animation loop: fade in, fade in with
 * scale, fade out, then the next picture. init must run first, since setListener uses the
 * animations that initAnim creates. Each animation's end listener starts the next one, so the loop
 * keeps going with no outside driver. The fields hold the pictures and animations that the
 * listeners share.
 */
package com.dalrarix.jjxc.views;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.dalrarix.jjxc.R;

/**
 * 主界面 手动添加控件 加入动画
 */
public class AnimationView {
	private Activity mActivity;
	private ImageView imageView_pic;
	private Drawable mPicture_1; // 资源图片
	private Drawable mPicture_2; // 资源图片
	private Drawable mPicture_3; // 资源图片

	private Animation mFadeIn;// 资源定义动画
	private Animation mFadeInScale;// 资源定义动画
	private Animation mFadeOut; // 资源定义动画

	public AnimationView(Activity mActivity,ImageView imageView_pic) {
		super();
		this.mActivity = mActivity;
		this.imageView_pic = imageView_pic;
	}
	
	/**
	    * 初始化动画和图片，并开始轮播
	    */
	public  void init() {
		// Order matters: the animations and pictures must exist before setListener attaches
		// listeners and the first frame is shown.
		initAnim();
		initPicture();
		setListener();
		imageView_pic.setImageDrawable(mPicture_1);
		imageView_pic.startAnimation(mFadeIn);
	}
		/**
	    * 创建各种监听
	    */
	public void setListener(){
		mFadeIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageView_pic.startAnimation(mFadeInScale);
			}
		});

		mFadeInScale.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				imageView_pic.startAnimation(mFadeOut);

			}
		});

		mFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The current drawable is matched against the three loaded ones, cycling 1→2→3→1.
				// If none matches, the picture stays as it is and fade in restarts.
				if (imageView_pic.getDrawable().equals(mPicture_1)) {
					imageView_pic.setImageDrawable(mPicture_2);

				} else if (imageView_pic.getDrawable().equals(mPicture_2)) {
					imageView_pic.setImageDrawable(mPicture_3);

				} else if (imageView_pic.getDrawable().equals(mPicture_3)) {
					imageView_pic.setImageDrawable(mPicture_1);

				}
				imageView_pic.startAnimation(mFadeIn);
			}
		});
	}
	
	
	/**
	    * 创建动画
	    */
	private void initAnim() {
		mFadeIn = AnimationUtils.loadAnimation(mActivity, R.anim.welcome_fade_in);
		// These durations override the resource ones, so one picture takes 1000 + 6000 + 1000 =
		// 8000 ms.
		mFadeIn.setDuration(1000);

		mFadeInScale = AnimationUtils.loadAnimation(mActivity, R.anim.welcome_fade_in_scale);
		mFadeInScale.setDuration(6000);

		mFadeOut = AnimationUtils.loadAnimation(mActivity, R.anim.welcome_fade_out);
		mFadeOut.setDuration(1000);
	}
	
	private void initPicture() {
		// Loaded once, so the fade-out listener compares the view's drawable against these same
		// instances.
		mPicture_1 = mActivity.getResources().getDrawable(R.drawable.pic_01);
		mPicture_2 = mActivity.getResources().getDrawable(R.drawable.pic_02);
		mPicture_3 = mActivity.getResources().getDrawable(R.drawable.pic_03);
	}
}
