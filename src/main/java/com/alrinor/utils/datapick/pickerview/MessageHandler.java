package com.alrinor.utils.datapick.pickerview;

import android.os.Handler;
import android.os.Message;

/**
 * Runs timer-thread requests on the handler's thread: 1000 redraws, 2000 calls LoopView.b, 3000
 * calls c.
 */
final class MessageHandler extends Handler {

	final LoopView loopView;

	MessageHandler(LoopView loopview) {
		this.loopView = loopview;
	}

	public final void handleMessage(Message msg) {
		if (msg.what == 1000)
			loopView.invalidate();
		if (msg.what == 2000)
			LoopView.b(loopView);
		else if (msg.what == 3000)
			loopView.c();
		super.handleMessage(msg);
	}
}
