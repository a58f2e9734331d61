/*
 * Runs one dictation per start() call. start() checks the recording permission, creates the
 * recognizer and its dialog on first use, then listens and shows the dialog. onEndOfSpeech changes
 * the message. onResults wraps the candidate sentences in the JSON described above and passes them
 * on, while onError maps the code to a text, toasts it and passes it on. The result path and the
 * error path both close the dialog first. onDestory releases the recognizer, and a later start
 * builds a new one.
 */
package com.dalrarix.jjxc.map.navi;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

/**
 * 语音识别(听写): 用Android的SpeechRecognizer识别一句话, 把结果按讯飞听写的JSON格式
 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"候选1"},{"w":"候选2"}]}]} 交给RecognizerDialogListener。
 * 识别时显示"请说话"的对话框, 取消对话框即停止识别。回调都在主线程。
 */
public class IATController implements RecognitionListener {

	/** 按SpeechRecognizer的错误码(1-9)排列, 0为其它错误 */
	private static final String[] ERRORS = { "语音识别出错", "网络超时", "网络错误", "录音出错", "服务器错误", "客户端错误",
			"您好像没有说话哦", "没有匹配的识别结果", "识别服务忙", "没有录音权限" };
	private Activity mActivity;
	private RecognizerDialogListener mListener;
	/**
	 * Null before the first start and after onDestory; the next start creates it again.
	 */
	private SpeechRecognizer mRecognizer;
	private ProgressDialog mDialog;

	/**
	 * 每个界面得到自己的实例, 结果只交给这个界面的监听, onDestory也只释放它自己的识别器。
	 */
	public static IATController getInstance(Activity activity, RecognizerDialogListener listener) {
		return new IATController(activity, listener);
	}

	private IATController(Activity activity, RecognizerDialogListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/** 开始听写; 还没有录音权限时先申请, 得到权限后再点一次 */
	public void start() {
		if (Build.VERSION.SDK_INT >= 23 && mActivity.checkSelfPermission(
				Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			mActivity.requestPermissions(new String[] { Manifest.permission.RECORD_AUDIO }, 0);
			return;
		}
		// The recognizer and the dialog are created together, so once start has run, mDialog is
		// never null in the callbacks.
		if (mRecognizer == null) {
			mRecognizer = SpeechRecognizer.createSpeechRecognizer(mActivity);
			mRecognizer.setRecognitionListener(this);
			mDialog = new ProgressDialog(mActivity);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					mRecognizer.cancel();
				}
			});
		}
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
		// Up to five candidates are requested, and each becomes one cw entry.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
		mRecognizer.startListening(intent);
		mDialog.setMessage("请说话...");
		mDialog.show();
	}

	/**
	 * Does nothing if start never created a recognizer.
	 */
	public void onDestory() {
		if (mRecognizer != null) {
			mDialog.dismiss();
			mRecognizer.destroy();
			mRecognizer = null;
		}
	}

	@Override
	public void onResults(Bundle results) {
		// Closed first so the dialog is gone on both the result path and the error path.
		mDialog.dismiss();
		ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (texts == null || texts.isEmpty()) {
			// An empty result goes through the error path as ERROR_NO_MATCH (7), which shows
			// ERRORS[7].
			onError(SpeechRecognizer.ERROR_NO_MATCH);
			return;
		}
		try {
			// 整句是一个词, 各个候选是它的cw; 一次会话只有这一条结果, 所以sn为1, ls为true
			JSONArray cw = new JSONArray();
			for (String text : texts) {
				// For example, the texts ["北京", "背景"] give cw = [{"w":"北京"}, {"w":"背景"}].
				cw.put(new JSONObject().put("w", text));
			}
			JSONObject result = new JSONObject().put("sn", 1).put("ls", true)
					.put("ws", new JSONArray().put(new JSONObject().put("cw", cw)));
			// true marks this as the final result of the session.
			mListener.onResult(new RecognizerResult(result.toString()), true);
		} catch (JSONException e) {
			// This maps to ERROR_CLIENT (5), so the listener still gets exactly one callback.
			onError(SpeechRecognizer.ERROR_CLIENT);
		}
	}

	@Override
	public void onError(int error) {
		mDialog.dismiss();
		// Codes 1 to 9 index the table directly. Anything else, such as 0, a negative value or 11,
		// falls back to ERRORS[0].
		String description = ERRORS[error > 0 && error < ERRORS.length ? error : 0];
		Toast.makeText(mActivity, description, Toast.LENGTH_SHORT).show();
		// The SpeechError carries the Android error code, not a code from the iFlytek library.
		mListener.onError(new SpeechError(error, description));
	}

	@Override
	public void onEndOfSpeech() {
		// The dialog stays open and only its text changes while the result is awaited.
		mDialog.setMessage("正在识别...");
	}

	/**
	 * The remaining callbacks are left empty because no level meter or partial text is shown.
	 */
	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
