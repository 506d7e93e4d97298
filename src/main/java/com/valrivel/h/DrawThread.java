package com.valrivel.h;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the particle view about fifty times a second until its flag is cleared. A frame with no
 * surface yet is skipped, not ended on, so the thread lives until destroy().
 */
public class DrawThread extends Thread {
	ParticleView father;
	SurfaceHolder surfaceHolder;
	/**
	 * A 20 ms sleep gives about fifty frames a second. Drawing time adds to each frame.
	 */
	int sleepSpan = 20;
	boolean flag;

	public DrawThread(ParticleView father, SurfaceHolder surfaceHolder) {
		this.father = father;
		this.surfaceHolder = surfaceHolder;
		this.flag = true;
	}

	public void run() {
		// Clearing flag ends the loop after the current frame and its sleep.
		while (flag) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				try {
					father.doDraw(canvas);
				} finally {
					// Posted in finally, so the surface is released even when drawing throws.
					surfaceHolder.unlockCanvasAndPost(canvas);
				}
			}
			try {
				Thread.sleep(sleepSpan);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
