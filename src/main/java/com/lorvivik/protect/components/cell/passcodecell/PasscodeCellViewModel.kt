/*
 * Holds the subjects that feed a PasscodeCell and receive its current code, plus the passcode type
 * that sets the digit count. Each is a BehaviorSubject, so the latest value is stored and replayed
 * to a new subscriber.
 */
package com.lorvivik.protect.components.cell.passcodecell

import com.lorvivik.protect.components.cell.AbstractCellViewModel
import com.lorvivik.protect.components.helper.ComponentType

import io.reactivex.rxjava3.subjects.BehaviorSubject

class PasscodeCellViewModel : AbstractCellViewModel {

    /**
     * Carries string resource ids; the cell turns each into one passcode character.
     */
    val addKeyEvent: BehaviorSubject<Int> = BehaviorSubject.create<Int>()
    val removeKeyEvent: BehaviorSubject<Any> = BehaviorSubject.create<Any>()
    /**
     * Written by the cell after each add, remove or clear.
     */
    val newPasscodeEvent: BehaviorSubject<String> = BehaviorSubject.create<String>()
    val clearPassword: BehaviorSubject<Boolean> = BehaviorSubject.create<Boolean>()

    /**
     * Not read by the cell, which checks passcodeType instead.
     */
    var maxLength = 6
    var passcodeType: Type = Type.PASSCODE_6_DIGIT
        private set

    enum class Type {
        PASSCODE_4_DIGIT,
        PASSCODE_6_DIGIT
    }

    constructor() : super(ComponentType.PASSCODE_CELL_TYPE)
    /**
     * Sets maxLength to match the type; the no-argument constructor keeps 6 digits.
     */
    constructor(type: Type) : super(ComponentType.PASSCODE_CELL_TYPE) {
        passcodeType = type
        maxLength = when (type) {
            Type.PASSCODE_4_DIGIT -> 4
            Type.PASSCODE_6_DIGIT -> 6
        }
    }
}
