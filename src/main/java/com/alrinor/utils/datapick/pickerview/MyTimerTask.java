/*
 * Scrolls a LoopView by a fixed 10 pixels per timer tick until the offset to the target index is
 * used up, then cancels its timer and sends the snap message.
 */
package com.alrinor.utils.datapick.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class MyTimerTask extends TimerTask {

	MyTimerTask(LoopView loopview, int i, Timer timer1) {
		this.loopView = loopview;
		this.targetIndex = i;
		this.timer = timer1;
		// Sentinel so the first run computes the distance from the item selected at that moment.
		distance = 2.147484E+009F;
		speed = 0.0F;
	}

	final LoopView loopView;
	final int targetIndex;
	final Timer timer;
	float distance;
	float speed;

	public final void run() {
		if (distance == 2.147484E+009F) {
			// Distance is the index difference times lineSpacingMultiplier * textHeight; speed is ±1000, i.e. 10 pixels per
			// tick.
			distance = (targetIndex - LoopView.getSelectItem(loopView))
					* loopView.lineSpacingMultiplier * loopView.textHeight;
			if (targetIndex > LoopView.getSelectItem(loopView))
				speed = -1000F;
			else
				speed = 1000F;
		}
		if (Math.abs(distance) < 1.0F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
			return;
		} else {
			int i = (int) (10F * speed / 1000F);
			// The last step is cut to the remaining distance. With 25 px left the steps are 10,
			// 10, then 5, and distance 0 ends the task. With 5.5 left the step is 5, and the 0.5
			// remaining is below 1, so it stops.
			if (Math.abs(distance) < (float) Math.abs(i))
				i = (int) (-distance);
			loopView.totalScrollY = loopView.totalScrollY - i;
			distance += i;
			loopView.handler.sendEmptyMessage(1000);
			return;
		}
	}
}
