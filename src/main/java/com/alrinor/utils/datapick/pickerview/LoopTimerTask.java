/*
 * Plays a fling on a LoopView as repeated timer ticks. Each tick moves totalScrollY by one
 * hundredth of the current speed, lowers the speed's size by 20 and sends message 1000 so the view
 * redraws. When the speed is 20 or less, the task cancels its timer and sends the snap message. If
 * the view does not loop, reaching either end clamps the offset there.
 */
package com.alrinor.utils.datapick.pickerview;

import java.util.Timer;
import java.util.TimerTask;

final class LoopTimerTask extends TimerTask {

	final LoopView loopView;
	final float initialSpeed;
	final Timer timer;
	float currentSpeed;

	LoopTimerTask(LoopView loopview, float speed, Timer timer) {
		this.loopView = loopview;
		this.initialSpeed = speed;
		this.timer = timer;
		// Sentinel meaning run has not yet set the starting speed.
		currentSpeed = 2.147484E+009F;
	}

	public final void run() {
		if (currentSpeed == 2.147484E+009F) {
			// The start speed is clamped to ±2000. For example, 3000 becomes 2000: it moves 20 px
			// on the first tick, loses 20 per tick, and stops on the 100th run.
			if (Math.abs(initialSpeed) > 2000F) {
				if (initialSpeed > 0.0F)
					currentSpeed = 2000F;
				else
					currentSpeed = -2000F;
			} else {
				currentSpeed = initialSpeed;
			}
		}
		// Once speed falls to 20 or less the fling ends; message 2000 goes to the handler, which
		// calls LoopView.snapToNearestItem.
		if (Math.abs(currentSpeed) >= 0F && Math.abs(currentSpeed) <= 20F) {
			timer.cancel();
			loopView.handler.sendEmptyMessage(2000);
			return;
		}
		int i = (int) ((currentSpeed * 10F) / 1000F);
		loopView.totalScrollY = loopView.totalScrollY - i;
		if (!loopView.isLoop) {
			float itemHeight = loopView.lineSpacingMultiplier * loopView.textHeight;
			// At either end the offset is pinned and the speed set to ±40. After one more
			// decrement to ±20, the next run ends the fling.
			if (loopView.totalScrollY <= (int) (-loopView.positon * itemHeight)) {
				currentSpeed = 40F;
				loopView.totalScrollY = (int) (-loopView.positon * itemHeight);
			} else if (loopView.totalScrollY >= (int) ((loopView.arrayList
					.size() - 1 - loopView.positon) * itemHeight)) {
				loopView.totalScrollY = (int) ((loopView.arrayList
						.size() - 1 - loopView.positon) * itemHeight);
				currentSpeed = -40F;
			}
		}
		if (currentSpeed < 0.0F)
			currentSpeed = currentSpeed + 20F;
		else
			currentSpeed = currentSpeed - 20F;
		loopView.handler.sendEmptyMessage(1000);
	}
}
