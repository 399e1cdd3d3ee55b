// Stand-in for the utility library's thread bottle: runs queued runnables on a fixed number of threads.
package norian.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class ThreadBottle {
	final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
	final String strName;
	final int nThreads;
	volatile boolean bRunning;

	public ThreadBottle(String strName, int nThreads) {
		this.strName = strName;
		this.nThreads = nThreads;
	}

	public void add(Runnable run) { queue.add(run); }

	public boolean isRunning() { return bRunning; }

	public synchronized void start() {
		if (bRunning) return;
		bRunning = true;
		for (int n = 0; n < nThreads; n++) {
			Thread th = new Thread(this::drain, strName + "-" + n);
			th.setDaemon(true);
			th.start();
		}
	}

	void drain() {
		while (true) {
			try {
				queue.take().run();
			} catch (InterruptedException ex) {
				return;
			} catch (RuntimeException ex) {
				Debug.getInstance().log(ex);
			}
		}
	}
}
