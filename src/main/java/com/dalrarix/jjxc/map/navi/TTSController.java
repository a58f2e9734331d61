/*
 * Speaks text through one process-wide TextToSpeech wrapper. getInstance creates it with the
 * application context, and onInit sets Chinese once the engine is ready. As an AMapNavi listener
 * it speaks each navigation prompt through playText. destroy shuts the engine down and clears the
 * shared instance, so the next getInstance builds a new one.
 */
package com.dalrarix.jjxc.map.navi;

import java.util.Locale;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.amap.api.navi.AMapNaviListener;

/**
 * 语音播报: 用Android的TextToSpeech朗读文字。注册为AMapNavi的监听后, 播报导航的提示语(onGetNavigationText)。
 * 全进程一个实例; destroy之后getInstance再给出一个新的。
 */
public class TTSController implements AMapNaviListener, TextToSpeech.OnInitListener {

	private static TTSController ttsManager;
	private TextToSpeech mTts;

	public static synchronized TTSController getInstance(Context context) {
		if (ttsManager == null) {
			// The application context keeps the shared instance from holding on to an Activity.
			ttsManager = new TTSController(context.getApplicationContext());
		}
		return ttsManager;
	}

	private TTSController(Context context) {
		mTts = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			// The language is set only on success; a failed start leaves the engine's default
			// language.
			mTts.setLanguage(Locale.CHINA);
		}
	}

	/** 朗读text, 打断正在播报的内容 */
	public void playText(String text) {
		if (text != null && text.length() > 0) {
			// QUEUE_FLUSH drops the current utterance and anything queued, so only the newest
			// prompt is heard.
			mTts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	public void stopSpeaking() {
		mTts.stop();
	}

	public void destroy() {
		mTts.shutdown();
		synchronized (TTSController.class) {
			// Clears the shared field only if it still points here, so destroying an old instance
			// cannot drop a newer one.
			if (ttsManager == this) {
				ttsManager = null;
			}
		}
	}

	// 设置语音播报监听
	@Override
	public void onGetNavigationText(int type, String text) {
		playText(text);
	}
}
