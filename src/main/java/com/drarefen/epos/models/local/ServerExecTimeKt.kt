/*
 * Turns an explicit seconds value into an INTEGER CommandParameter holding its decimal text, so 30
 * becomes "30".
 */
@file:JvmName("ServerExecTimeKt")

package com.drarefen.epos.models.local

import com.drarefen.epos.models.CommandParameter

fun ServerExecTime.TimeInSeconds.toCommandParameter() =
    CommandParameter(
        time.toString(), CommandParameter.Type.INTEGER
    )
