package com.drarefen.epos.requests.init

/**
 * Told of each init request a runnable sends.
 */
interface EPInitRequestRunnerListener {
    /**
     * @param requestNo the id of the request, -1 when nothing was sent
     * @param mask the init mask of the request
     */
    fun onRequestSent(requestNo: Int, mask: EPInitMask)
}
