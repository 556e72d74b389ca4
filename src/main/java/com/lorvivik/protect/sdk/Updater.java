package com.lorvivik.protect.sdk;

/* package */ interface Updater {
}
