/*
 * Row model whose filled fields depend on the constructor used. It can be a title (optionally
 * flagged as serenity), a name/value parameter, or an update flag.
 */
package com.lorvivik.tahoma.models

import com.drarefen.epos.models.Parameters

class TParametersElement {
    var title: String? = null
    var parameters: Parameters? = null
    var typeSerenity: Boolean = false
    var typeTimeZone: Boolean = false
    var typeUpdate: Boolean = false


    constructor()

    constructor(title: String, isSerenity: Boolean) {
        this.title = title
        this.typeSerenity = isSerenity
        this.parameters = null
    }

    constructor(title: String) {
        this.title = title
        this.parameters = null
    }

    constructor(name: String, value: String) {
        // Only this constructor sets parameters, and it leaves title null.
        this.parameters = Parameters(name, value, null)
        this.title = null
    }

    constructor(isUpdate: Boolean) {
        typeUpdate = isUpdate
    }
}
