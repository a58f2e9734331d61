/*
 * Wraps one message and its type bytes as a Task that, when run, hands both to the UartService
 * send method; cancelling beforehand turns the run into a no-op.
 */
package com.dalrarix.jjxc.utils.task;

import com.dalrarix.jjxc.utils.Task;
import com.dalrarix.jjxc.utils.UartService;

public class MessageTask implements Task {
    private String TAG = "MessageTask";
    private UartService mService;
    private byte[] bType;//Message Type
    private String Message;//消息体
    private boolean isRunning = true;

    public MessageTask(UartService service, String Message, byte[] bType) {
        mService = service;
        this.bType = bType;
        this.Message = Message;
    }

    @Override
    public void runTask() {
        // Skipped when no service was given or cacelTask ran first; the flag is read only once,
        // before the send.
        if (mService != null && isRunning) mService.sendMessageTask(Message, bType);
    }

    @Override
    public void cacelTask() {
        isRunning = false;
    }

    @Override
    public boolean isRunning() {
        return isRunning;
    }

}
