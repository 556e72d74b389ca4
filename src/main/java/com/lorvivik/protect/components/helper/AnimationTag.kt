/*
 * Five named markers that an animation phase can be tagged with.
 */
package com.lorvivik.protect.components.helper

enum class AnimationTag{
    Start,
    StartLoop,
    End,
    EndLoop,
    Event
}
