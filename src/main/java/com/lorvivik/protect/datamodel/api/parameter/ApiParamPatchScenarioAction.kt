package com.lorvivik.protect.datamodel.api.parameter

// The action type is taken by the constructor but not kept.
open class ApiParamPatchScenarioAction(
    var deviceId: String,
    actionType: ActionType
)
