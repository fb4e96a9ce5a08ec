/*
 * Sends message code 2000 through the holder's handler, then counts down the latch. A thread
 * waiting on the latch is released even if sending throws.
 */
package com.evderen.mmj.seller.util;

import java.util.concurrent.CountDownLatch;

final class MessageSendTask implements Runnable {
    final AvatarCropper.BlockingTask holder;
    final CountDownLatch latch;

    MessageSendTask(AvatarCropper.BlockingTask blockingTask, CountDownLatch countDownLatch) {
        this.holder = blockingTask;
        this.latch = countDownLatch;
    }

    @Override
    public void run() {
        try {
            this.holder.handler.sendMessage(this.holder.handler.obtainMessage(2000));
        } catch (Exception e) {
        }
        this.latch.countDown();
    }
}
