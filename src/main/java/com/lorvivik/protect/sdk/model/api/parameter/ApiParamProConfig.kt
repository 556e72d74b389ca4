/*
 * Holds a list of authorized profiles that starts out empty.
 */
package com.lorvivik.protect.sdk.model.api.parameter

import com.lorvivik.protect.sdk.model.MyfoxServiceV2ProConfiguration

class ApiParamProConfig {
    var authorized_profiles: List<MyfoxServiceV2ProConfiguration.Profiles> = ArrayList()
}
