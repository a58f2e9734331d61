/*
 * Forwards notification text from three watched packages to another component over a local port as
 * JSON. onServiceConnected starts text-to-speech, limits events to notification changes from those
 * packages and numbers them in typeMap. onInit sets the ready flag only when the engine reports
 * success. Until then, and for any package missing from SystemInfo.messageCodeMap,
 * onAccessibilityEvent drops events; accepted events fill that package's NotificationEntity and
 * MessageManager.send posts it.
 */
package com.dalrarix.jjxc.m.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.enty.NotificationEntity;
import com.dalrarix.jjxc.utils.Hud_Panid;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.MessageManager;
import jar.model.RequestEntity;

import java.util.HashMap;
import java.util.Locale;

public class TaskBackService extends AccessibilityService implements TextToSpeech.OnInitListener {
    private static String TAG = TaskBackService.class.getSimpleName();

    private TextToSpeech speech;
    /**
     * Stays false if text-to-speech fails to start, which turns off all forwarding in
     * onAccessibilityEvent.
     */
    private boolean mTextToSpeechInitialized = false;

    /**
     * Maps each watched package name to its position in the packageNames array as a string; filled
     * in onServiceConnected and used as the entity's type.
     */
    private HashMap<String, String> typeMap = new HashMap<String, String>();

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() != null) {
            String strPackageName = event.getPackageName().toString().trim();
            Log.i(TAG, "消息类型:packetName " + strPackageName);
            if (SystemInfo.messageCodeMap == null) {
                Log.i(TAG, "消息类型匹配错误");
            }
            if (mTextToSpeechInitialized && SystemInfo.messageCodeMap != null
                    && SystemInfo.messageCodeMap.containsKey(strPackageName)) {
                // This is the object stored in the map, not a copy, so each event overwrites the
                // fields left there by the previous event for the same package.
                NotificationEntity mEntity = SystemInfo.messageCodeMap.get(strPackageName);
                // getText() is a list, so its string form is wrapped in brackets, which the
                // substrings remove. For example, "[Alice: hi]" has ": " at 6, giving sender "Alice"
                // and message "hi". Commas become full-width commas.
                String strEvent = event.getText().toString().replaceAll(",", "，");
                int index = strEvent.indexOf(": ");
                // Text without ": " has no sender part and is not forwarded.
                if (index > -1) {
                    String sender = strEvent.substring(1, index);
                    mEntity.setMessageForm(sender);
                    String strMessage = strEvent.substring(1, strEvent.length() - 1).replace("/", "");
                    mEntity.setMessage(strMessage.substring(index + 1, strMessage.length()));
                    // Messages over 75 characters are cut to 72 plus "...", so an 80-character
                    // message is sent as 75 characters.
                    if (mEntity.getMessage() != null && mEntity.getMessage().length() > 75) {
                        mEntity.setMessage(mEntity.getMessage().substring(0, 72) + "...");
                    }
                    mEntity.setType(typeMap.get(strPackageName));
                    Log.i(TAG, mEntity.getMessage());
                    // The port is read as a string and parsed on every send; a non-numeric value
                    // throws NumberFormatException out of this callback.
                    MessageManager.send(
                            Integer.parseInt(SystemInfo.getSendPORT()),
                            new RequestEntity(JSON.toJSONString(mEntity), "13080"));
                }
            }
        }
    }

    /**
     * Maps a numeric code string to a Hud_Panid byte array: 0 to 3 pick the CallUp, QQ, WeiXin and
     * WangXin arrays, any other number returns null, and non-numeric input throws from parseInt.
     */
    private byte[] getMessageCode(String messageCode) {
        byte[] b = null;
        int code = Integer.parseInt(messageCode);
        switch (code) {
            case 0:
                b = Hud_Panid.ZXSendHudDataBeforTypeWithCallUp;
                break;
            case 1:
                b = Hud_Panid.ZXSendHudDataBeforTypeWithQQ;
                break;
            case 2:
                b = Hud_Panid.ZXSendHudDataBeforTypeWithWeiXin;
                break;
            case 3:
                b = Hud_Panid.ZXSendHudDataBeforTypeWithWangXin;
                break;
            default:
                break;
        }
        return b;
    }

    @Override
    public void onInterrupt() {
        System.out.println("-----------interrupt");
    }

    @Override
    public void onServiceConnected() {
        System.out.println("----------connect");
        speech = new TextToSpeech(getApplicationContext(), this);
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
        // Events of the same type are delivered at most once per 100 ms.
        info.notificationTimeout = 100;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        String[] packageNames = new String[]{"com.android.contacts", "com.tencent.mm",
                "com.tencent.mobileqq"};
        info.packageNames = packageNames;
        setServiceInfo(info);
        // com.android.contacts gets "0", com.tencent.mm "1" and com.tencent.mobileqq "2",
        // following the array order.
        for (int i = 0; i < info.packageNames.length; i++) {
            typeMap.put(info.packageNames[i], i + "");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            speech.setLanguage(Locale.US);
            mTextToSpeechInitialized = true;
        }
    }

}
