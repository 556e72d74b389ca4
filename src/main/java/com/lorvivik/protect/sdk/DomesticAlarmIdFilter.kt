/*
 * Predicate that matches a stored domestic alarm to a websocket alarm message by equal alarmId,
 * for use with filter or find.
 */
package com.lorvivik.protect.sdk

import com.lorvivik.protect.sdk.model.alarm.MyfoxDomesticAlarm
import com.lorvivik.protect.sdk.model.websocket.WsMsgDomesticAlarm

class DomesticAlarmIdFilter(val alarm: WsMsgDomesticAlarm) : (MyfoxDomesticAlarm) -> Boolean {
    override fun invoke(domesticAlarm: MyfoxDomesticAlarm): Boolean {
        return domesticAlarm.alarmId == alarm.alarmId
    }
}
