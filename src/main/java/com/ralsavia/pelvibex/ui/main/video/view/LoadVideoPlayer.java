/*
 * Load-screen variant of StandardVideoPlayer that inflates load_video. It sets the progress bar
 * and top container invisible whenever widgets are hidden, and removes the fullscreen button in
 * the normal state.
 */
package com.ralsavia.pelvibex.ui.main.video.view;

import android.content.Context;
import android.util.AttributeSet;

import com.pelvibex.customijkplayer.video.StandardVideoPlayer;
import com.ralsavia.pelvibex.R;

public class LoadVideoPlayer extends StandardVideoPlayer {

	public LoadVideoPlayer(Context context, Boolean fullFlag) {
		super(context, fullFlag);
	}

	public LoadVideoPlayer(Context context) {
		super(context);
	}

	public LoadVideoPlayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean setUp(String url, int videoId, Object... objects) {
		// Returns the base setUp result, passing videoId through with false, false and null for
		// the remaining arguments.
		return super.setUp(url, videoId, false, false, null, objects);
	}

	@Override
	public int getLayoutId() {
		return R.layout.load_video;
	}

	@Override
	protected void hideAllWidget() {
		super.hideAllWidget();
		mProgressBar.setVisibility(INVISIBLE);
		mTopContainer.setVisibility(INVISIBLE);
	}

	@Override
	protected void changeUiToNormal() {
		super.changeUiToNormal();
		mFullscreenButton.setVisibility(GONE);
	}
}
