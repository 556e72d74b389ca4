/*
 * Offline history provider that keeps every IHistoryRequest default, so each call returns -1.
 */
package com.drarefen.epos.provider.history

object HistoryRequestOffline : IHistoryRequest
