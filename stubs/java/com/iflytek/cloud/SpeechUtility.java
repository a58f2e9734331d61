package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for iFlytek's SpeechUtility (iFlytek cloud speech SDK, a cloud service that can't be
 * had here). There is no cloud account to set up: speech runs on Android's own recognizer and
 * TextToSpeech (see the app's IATController and TTSController), so the appid is not used.
 */
public class SpeechUtility {

	private SpeechUtility() {
	}

	public static SpeechUtility createUtility(Context context, String params) {
		return new SpeechUtility();
	}
}
