package com.drarefen.epos.requests.init

import com.drarefen.epos.EPOS
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

class EPInitRejectionHandling : RejectedExecutionHandler {
	override fun rejectedExecution(
		r: Runnable,
		executor: ThreadPoolExecutor
	) {
		if (executor.isShutdown) {
			EPOS.log.w("EPInitRejectionHandling", "$r is rejected, executor is shut down")
			return
		}
		EPOS.log.w("EPInitRejectionHandling", "$r is rejected \n waiting for a second !!")

		try {
			// Blocks the thread that called execute for one second; an interrupt ends the wait
			// early.
			Thread.sleep(1000)
		} catch (e: InterruptedException) {
			e.printStackTrace()
		}
		EPOS.log.w("EPInitRejectionHandling", " lets add another timer : $r")
		// A repeated rejection re-enters this handler, retrying until accepted or until the
		// executor is shut down.
		executor.execute(r)
	}
}
