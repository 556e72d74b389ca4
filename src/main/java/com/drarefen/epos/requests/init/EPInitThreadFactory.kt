/*
 * Names each new thread "EP-Thread-N", counting from 1; creating a factory resets the counter.
 */
package com.drarefen.epos.requests.init

import java.util.concurrent.ThreadFactory

class EPInitThreadFactory : ThreadFactory {
	companion object {
		private var THREAD = 0
	}

	init {
		THREAD = 0
	}

	override fun newThread(r: Runnable): Thread {
		THREAD++
		return Thread(r, "EP-Thread-" + THREAD)
	}
}
