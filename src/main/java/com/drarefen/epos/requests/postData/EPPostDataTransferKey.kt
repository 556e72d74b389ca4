/*
 * Transfer key body whose two flag setters update the field and mirror it into the JSON body.
 */
package com.drarefen.epos.requests.postData

/**
 * Body of an io key transfer request.
 */
class EPPostDataTransferKey : EPPostDataRaw() {
    /**
     * A flag that is never assigned is absent from the body.
     */
    var saveMasterNode: Boolean = false
        set(value) {
            field = value
            setValue("saveMasterNode", value)
        }

    var propagate: Boolean = false
        set(value) {
            field = value
            setValue("propagate", value)
        }
}
