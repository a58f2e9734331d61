/*
 * Plays the video named by the "url" extra in a VideoView with a standard MediaController.
 * Playback is requested straight after the path is set, so no separate start step is needed.
 */
package com.dalrarix.jjxc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalrarix.jjxc.R;

/**
 * 视频播放：extra "url" 为网络地址或本地文件路径
 */
public class VideoPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		VideoView videoView = (VideoView) findViewById(R.id.videoplayback);
		videoView.setMediaController(new MediaController(this));
		// setVideoPath 同时接受 http 地址和本地路径
		videoView.setVideoPath(getIntent().getExtras().getString("url"));
		videoView.start();
	}
}
