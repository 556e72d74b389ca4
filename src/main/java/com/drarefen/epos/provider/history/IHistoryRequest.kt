package com.drarefen.epos.provider.history

/**
 * Each method returns a request id. The defaults return -1, meaning no request was made, so an
 * implementation only overrides the calls it can serve.
 */
interface IHistoryRequest {

    /**
     * Get executed scenarios
     *
     * <p>
     * History of executed scenarios.
     * </p>
     *
     * @return request id
     */
    fun getHistory(): Int = -1

    /**
     * Detail of ongoing execution
     *
     * <p>
     * Get information about an ongoing execution.
     * </p>
     *
     * @param execId ID of the execution
     * @return request id
     */
    fun getHistoryExecution(execId: String): Int = -1

    /**
     * Get notifications
     *
     * <p>
     * Get event notifications.
     * </p>
     *
     * @return request id
     */
    fun getNotificationEventsHistory(): Int = -1

    /**
     * Get executions
     *
     * <p>
     * Get the current execution.
     * </p>
     *
     * @return request id
     */
    fun getExecutionsHistory(): Int = -1

    /**
     * Viewing the past events of all devices
     *
     * <p>
     * Viewing the past events of the devices declared in the gateway.
     * </p>
     *
     * @return request id
     */
    fun getDeviceEventHistory(): Int = -1

    /**
     * View several past events
     *
     * <p>
     * View several past events.
     * </p>
     *
     * @param eventId Event id
     * @return request id
     */
    fun getDeviceHistory(eventId: String): Int = -1
}
