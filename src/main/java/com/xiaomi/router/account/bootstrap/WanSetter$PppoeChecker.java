/*
 * Drives PPPoE status polling through a Handler: each schedule call posts message 1 after a delay,
 * and its arrival makes the setter send one status request. Checks run on the looper of the thread
 * that built the checker.
 */
package com.xiaomi.router.account.bootstrap;

import android.os.Handler;
import android.os.Message;

class WanSetter$PppoeChecker implements Handler.Callback {
        final WanSetter wanSetter;

        private Handler handler;

        public WanSetter$PppoeChecker(WanSetter wanSetter) {
            this.wanSetter = wanSetter;
            // A Handler built without a Looper uses the current thread's looper and throws if that
            // thread has none.
            this.handler = new Handler(this);
        }

        public void scheduleCheck() {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 2000L);
        }

        public void scheduleQuickCheck() {
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 1000L);
        }

        public void cancelChecks() {
            // Removes every pending check; a status request already sent is not affected.
            this.handler.removeMessages(1);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch(msg.what) {
                case 1:
                    this.wanSetter.checkStatus();
            }

            // Returning false lets the Handler fall back to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    }
