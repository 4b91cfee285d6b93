package com.alrinor.utils.datapick.pickerview;

import android.os.Handler;
import android.os.Message;

/**
 * Runs timer-thread requests on the handler's thread: 1000 redraws, 2000 calls LoopView.snapToNearestItem, 3000
 * calls notifyItemSelected.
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
			LoopView.snapToNearestItem(loopView);
		else if (msg.what == 3000)
			loopView.notifyItemSelected();
		super.handleMessage(msg);
	}
}
