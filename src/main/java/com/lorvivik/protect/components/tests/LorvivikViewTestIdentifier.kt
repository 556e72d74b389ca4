/*
 * Resolves an optional identifier, either a string resource or a literal string, to text and
 * stores it as a view's tag, which test code can look up.
 */
package com.lorvivik.protect.components.tests

import android.content.Context
import android.view.View

import com.lorvivik.protect.components.helper.formatter.SimpleStringFormats

/**
 * Usage example:
```kotlin
val identifier = LorvivikViewTestIdentifier(R.string.some_string_id)
```

```kotlin
LorvivikViewTestIdentifier(null).identifyView(myView, context)
 // don't do anything
```
 */
public class LorvivikViewTestIdentifier(private var identifier: SimpleStringFormats?) {
    /**
     * Wraps a resource id in StringRes; a null id gives an identifier that resolves to null.
     */
    public constructor(identifierRes: Int?) : this(identifierRes?.let { SimpleStringFormats.StringRes(it) })

    public fun getIdString(context: Context): String? {
        // The local copy lets the `when` smart-cast the mutable property.
        val identifier = this.identifier
        return when (identifier) {
            null -> null
            is SimpleStringFormats.StringRes -> context.getString(identifier.string)
            is SimpleStringFormats.StringSimple -> identifier.string
        }
    }

    /**
     * The context defaults to the view's own; a null id leaves any existing tag unchanged.
     */
    public fun identifyView(view: View, context: Context = view.context) {
        getIdString(context)?.let {
            view.tag = it
        }
    }
}
