/*
 * Request body naming the visit to answer, under the key visit_id.
 */
package com.lorvivik.protect.sdk.model.api.parameter;

public class ApiParamAnswerCall {
    String visit_id;

    public ApiParamAnswerCall(String visitId) {
        this.visit_id = visitId;
    }
}
