/*
 * Offers one method per shape of history value. Each runs the base parse on the stream and builds
 * its model from the response that parse leaves behind. The "multiple" variants read
 * mResponseArray, while the single and stacked-values variants read mResponseObject. When the base
 * parse returns false, each method returns its model's no-argument instance.
 */
package com.drarefen.epos.parsers

import com.drarefen.epos.models.EPHistoryValue
import com.drarefen.epos.models.EPHistoryValues
import com.drarefen.epos.models.EPMultipleHistoryValues
import com.drarefen.epos.models.EPMultipleStackedHistoryValues
import com.drarefen.epos.models.EPStackedHistoryValue
import com.drarefen.epos.models.EPStackedHistoryValues
import java.io.InputStream

/**
 * Parses the JSON response containing history values.
 */
class JSONHistoryValueParser : JSONDefaultParser() {
    /**
     * The response array is read only after super.parse returns true, because it describes the
     * stream just parsed. A false result gives an empty EPMultipleHistoryValues.
     */
    fun parseMultipleHistoryValues(content: InputStream): EPMultipleHistoryValues {
        return if (!super.parse(content)) {
            EPMultipleHistoryValues()
        } else EPMultipleHistoryValues(mResponseArray)
    }

    fun parseHistoryValues(content: InputStream): EPHistoryValues {
        return if (!super.parse(content)) {
            EPHistoryValues()
        } else EPHistoryValues(mResponseObject)
    }

    fun parseHistoryValue(content: InputStream): EPHistoryValue {
        return if (!super.parse(content)) {
            EPHistoryValue()
        } else EPHistoryValue(mResponseObject)
    }

    fun parseMultipleStackedHistoryValues(content: InputStream): EPMultipleStackedHistoryValues {
        return if (!super.parse(content)) {
            EPMultipleStackedHistoryValues()
        } else EPMultipleStackedHistoryValues(mResponseArray)
    }

    fun parseStackedHistoryValues(content: InputStream): EPStackedHistoryValues {
        return if (!super.parse(content)) {
            EPStackedHistoryValues()
        } else EPStackedHistoryValues(mResponseObject)
    }

    private fun parseStackedHistoryValue(content: InputStream): EPStackedHistoryValue {
        return if (!super.parse(content)) {
            EPStackedHistoryValue()
        } else EPStackedHistoryValue(mResponseObject)
    }
}
