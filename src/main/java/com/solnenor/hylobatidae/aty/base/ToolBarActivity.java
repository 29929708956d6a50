/*
 * Places each activity's content under a shared title bar. onCreate inflates tool_bar_activity,
 * and every later setContentView call drops the children of layout_activity_root after the first,
 * adds the given view, then runs initView and initControl. The same root can instead hold a
 * loading view with an animated GIF and tip text, and showContentView swaps the saved content
 * back. Helpers set the title text, the right-button text and both title-bar click listeners by
 * looking up the title bar ids.
 */
package com.solnenor.hylobatidae.aty.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class ToolBarActivity extends BaseActivity {

	private View mainLayout;
	private LinearLayout rootView;
	private RelativeLayout titleLayout;
	private View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainLayout = LayoutInflater.from(this).inflate(R.layout.tool_bar_activity, null);
		// The super version is needed because this class's own setContentView adds into rootView,
		// which is not found until after this call.
		super.setContentView(mainLayout);
		rootView = (LinearLayout) this.findViewById(R.id.layout_activity_root);
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		// The default back action only finishes, and subclasses such as WebActivity replace it.
		setBackButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 获取母布局对象
	 */
	public View getMainLayout() {
		return mainLayout;
	}

	protected void afterViews() {
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with a null parent means the layout root's own layout parameters are not
		// resolved against rootView.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// Clearing first keeps child 0 of rootView and drops the loading view or any earlier
		// content.
		clearRootView();
		contentView = view;
		rootView.addView(view);
		// Subclass setup runs inside every setContentView call, before any code that follows that
		// call in the subclass's onCreate.
		initView();
		initControl();
	}

	protected void clearRootView() {
		// The loop starts at index 1 so the first child of rootView stays.
		for (int i = 1; i < rootView.getChildCount(); i++) {
			rootView.removeViewAt(i);
		}
	}

	private View loadingView;
	private GifImageView loadingGifView;
	private GifDrawable gifDrawable;
	private TextView loadingTipView;

	public void initLoadingView() {

		loadingView = LayoutInflater.from(this).inflate(R.layout.loading, null);
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A tap counts only while the animation is stopped, for example after
				// stopLoadingView, which lets onLoadingViewClick act as a retry hook.
				if (!gifDrawable.isRunning()) {
					onLoadingViewClick();
				}
			}
		});

		loadingGifView = (GifImageView) loadingView.findViewById(R.id.loadingGifView);
		loadingTipView = (TextView) loadingView.findViewById(R.id.loadingTip);
		try {
			// If decoding fails, gifDrawable stays null, and the later start, stop and recycle
			// calls depend on it.
			gifDrawable = new GifDrawable(getResources(), R.drawable.loading);
			// The drawable starts stopped, so the first startLoadingView attaches the view without
			// animating.
			gifDrawable.stop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void startLoadingView(String loadingTip) {
		if (loadingView == null) {
			initLoadingView();
		}
		// The first call attaches the loading view in place of the content. A call while it is
		// already attached starts the animation instead.
		if (loadingView.getParent() == null) {
			clearRootView();
			loadingGifView.setImageDrawable(gifDrawable);
			rootView.addView(loadingView);
			loadingGifView.setTag(1);
		} else {
			gifDrawable.start();
		}
		setLoadingTip(loadingTip);
	}

	public void stopLoadingView(String loadingTip) {
		// Stopping the animation also makes taps on the loading view reach onLoadingViewClick.
		gifDrawable.stop();
		setLoadingTip(loadingTip);
	}

	public void showContentView() {
		clearRootView();
		// This re-adds the view saved by setContentView and replaces the loading view.
		rootView.addView(contentView);
	}

	public void setLoadingTip(String loadingTip) {
		loadingTipView.setText(loadingTip);
	}

	public void onLoadingViewClick() {
	}

	public void setBackgroundColor(int color) {
		rootView.setBackgroundColor(color);
	}

	public void setBackButtonOnClickListener(View.OnClickListener onClickListener) {
		// A null listener is ignored, and the existing one stays.
		if (onClickListener != null) {
			findViewById(R.id.titleBack).setOnClickListener(onClickListener);
		}
	}

	public void setControlButtonOnClickListener(View.OnClickListener onClickListener) {
		if (onClickListener != null) {
			findViewById(R.id.titleBtn).setOnClickListener(onClickListener);
		}
	}

	public void setTitle(String title) {
		if (title != null) {
			((TextView) findViewById(R.id.title)).setText(title);
		}
	}

	public void setControlText(String controlText) {
		if (controlText != null) {
			((Button) findViewById(R.id.titleBtn)).setText(controlText);
		}
	}

	public void showTitleLayout() {
		titleLayout.setVisibility(View.VISIBLE);
	}

	public void hideTitleLayout() {
		titleLayout.setVisibility(View.GONE);
	}

	public RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	public LinearLayout getRootView() {
		return rootView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gifDrawable != null) {
			// Releases the GIF's decoded frames, and only runs when initLoadingView actually
			// created the drawable.
			gifDrawable.recycle();
		}
	}
}
