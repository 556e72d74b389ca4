/*
 * Groups typed constants, each holding a default value and a format function that parses a string
 * into the same type. ConstantData subclasses cover boolean, int, float, long, double and string,
 * and the named objects below fix each kind's default, such as Float.MAX_VALUE for measurements
 * and -1 for memorized positions.
 */
package com.drarefen.epos.device

sealed class EPConstant {
    /**
     * value is fixed at construction; format ignores it and converts only its argument, so the
     * stored default and the parsed result are independent.
     */
    abstract class ConstantData<T>(val value: T) {
        abstract fun format(value: String): T
    }

    open class ConstantBoolean(value: Boolean) : ConstantData<Boolean>(value) {
        /**
         * toBoolean never throws: it gives true only for "true", ignoring case, and false for
         * anything else.
         */
        override fun format(value: String): Boolean {
            return value.toBoolean()
        }
    }
    open class ConstantInt(value: Int) : ConstantData<Int>(value) {
        /**
         * Throws NumberFormatException for non-numeric text, and the float, long and double
         * versions below do the same.
         */
        override fun format(value: String): Int {
            return value.toInt()
        }
    }
    open class ConstantFloat(value: Float) : ConstantData<Float>(value) {
        override fun format(value: String): Float {
            return value.toFloat()
        }
    }
    open class ConstantLong(value: Long) : ConstantData<Long>(value) {
        override fun format(value: String): Long {
            return value.toLong()
        }
    }
    open class ConstantDouble(value: Double) : ConstantData<Double>(value) {
        override fun format(value: String): Double {
            return value.toDouble()
        }
    }
    open class ConstantString(value: String) : ConstantData<String>(value) {
        override fun format(value: String): String {
            return value
        }
    }

    // Others
    object BOOLEAN : ConstantBoolean(false)
    object INTEGER : ConstantInt(Int.MAX_VALUE)
    object DOUBLE : ConstantDouble(Double.MAX_VALUE)
    object FLOAT : ConstantFloat(Float.MAX_VALUE)

    // Common state operation
    object COMMON_STRING_OPERATION : ConstantString("")
    object COMMON_INTEGER_OPERATION : ConstantInt(-1)
    object COMMON_FLOAT_OPERATION : ConstantFloat(Float.MAX_VALUE)

    // Measurement operation values
    object TEMPERATURE : ConstantFloat(Float.MAX_VALUE)
    object CO2_CONCENTRATION : ConstantFloat(Float.MAX_VALUE)

    // Consumption operation value
    object INSTANT_CONSUMPTION_WATT : ConstantFloat(Float.MAX_VALUE)

    // Vacation
    object HOLIDAY : ConstantLong(0L)
    object DEROGATION : ConstantInt(0)

    // Closure
    object CLOSURE_POSITION : ConstantInt(0)
    object SLATE_ORIENTATION : ConstantInt(0)
    object MEMORIZED_POSITION_1 : ConstantInt(-1)
    object MEMORIZED_ORIENTATION_1 : ConstantInt(-1)
    object MEMORIZED_POSITION_2 : ConstantInt(-1)
}
