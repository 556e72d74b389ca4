/*
 * Compose modifiers that put a test tag on a node's semantics and expose test tags as resource
 * ids, taking the tag as a plain string or as a string resource.
 */
package com.lorvivik.protect.components.compose.modifier

import androidx.annotation.StringRes
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.addTag(tag: String) = composed {
    semantics {
        testTag = tag
        // Exposes test tags as view resource ids, so UI Automator-style tests can find the node by
        // its tag.
        testTagsAsResourceId = true
    }
}

@OptIn(ExperimentalComposeUiApi::class)
fun Modifier.addTag(@StringRes tagId: Int) = composed {
    // Resolving the resource needs a composition, which is why this overload wraps its work in
    // composed.
    val tag = stringResource(tagId)
    semantics {
        testTag = tag
        testTagsAsResourceId = true
    }
}
