/*
 * ApiCallback that only supplies the tag "PushToTalk" for requests made through it.
 */
package com.lorvivik.protect.sdk;

public final class PushToTalkCallback extends ApiCallback {

    @Override
    public final String getTag() {
        return ("PushToTalk");
    }

}
