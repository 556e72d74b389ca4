/*
 * Renders a single-line search text field whose text, cursor, focus and keyboard visibility are
 * driven by a SearchCellState together with local text state. Each edit updates the local
 * TextFieldValue and is reported through onValueUpdate, while the keyboard search action passes
 * the current text to onSearchClick. The isKeyboardDisplayed flag works in both directions:
 * gaining focus sets it to true, and a LaunchedEffect keyed on it shows or hides the keyboard and
 * moves focus to match.
 */
package com.lorvivik.protect.components.compose.components.cell.searchcell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp
import com.lorvivik.protect.components.R
import com.lorvivik.protect.components.compose.modifier.addTag
import com.lorvivik.protect.components.compose.theme.LorvivikTextFieldColors
import com.lorvivik.protect.components.compose.theme.LorvivikTheme
import com.lorvivik.protect.components.compose.theme.lorvivikFont

/**
 * Compose component SearchCell.
 * @param searchTextState the state of the search cell [SearchCellState]
 * @param label the label id in the app string
 * @param placeholder the placeholder name in the app string
 * @param testTag the testTag id
 * @param onSearchClick the action to do when keyboard is clicked
 * @param onValueUpdate the action to do when the field is updated
 */
@Composable
fun SearchCell(
    searchTextState: SearchCellState,
    label: Int? = null,
    placeholder: Int? = null,
    testTag: Int? = null,
    onSearchClick: (String) -> Unit,
    onValueUpdate: (String) -> Unit,
) {
    val keyboard = LocalSoftwareKeyboardController.current
    val keyboardFocusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    // Because remember has no keys, initialText is read only on first composition, and the cursor
    // starts at its end (for "cam", TextRange(3)). Later changes to initialText do not reset the
    // field.
    val textFieldValue = remember { mutableStateOf(TextFieldValue(searchTextState.initialText, TextRange(searchTextState.initialText.length))) }
    // The cell height is one row height plus the smaller margin above and below, so the space
    // below the field can also hold the supporting text.
    val currentHeight = dimensionResource(R.dimen.myfox_row_height) + dimensionResource(id = R.dimen.myfox_margin_smaller) * 2

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = currentHeight)
            .padding(start = dimensionResource(R.dimen.myfox_margin_small), end = dimensionResource(R.dimen.myfox_margin_small))
        ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextField(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(keyboardFocusRequester)
                .onFocusChanged {
                    // This sets the flag only when focus arrives and the flag is still false.
                    // Tapping the field therefore flips the state once, and the LaunchedEffect
                    // below then shows the keyboard.
                    if (!searchTextState.isKeyboardDisplayed && it.hasFocus) {
                        searchTextState.setKeyboardVisibility(true)
                    }
                }
                .let { modifier -> testTag?.let { modifier.addTag(it) } ?: modifier },
            textStyle = TextStyle(color = colorResource(id = R.color.text_slate_grey),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = lorvivikFont),
            value = textFieldValue.value,
            label = { SearchCellLabel(resId = label) as Unit },
            placeholder = { SearchCellPlaceholder(resId = placeholder) as Unit },
            isError = searchTextState.hasError,
            singleLine = true,
            onValueChange = {
                onValueUpdate(it.text)
                textFieldValue.value = it
            },
            trailingIcon = {
                if (searchTextState.hasError) {
                    // An error takes precedence over clearing. While hasError is true, the clear
                    // button is hidden even if there is text.
                    Icon(painter = painterResource(id = R.drawable.ic_textfield_error), contentDescription = null)
                } else if (textFieldValue.value.text.isNotEmpty()) {
                    // The clear button appears only when the text is not empty.
                    Icon(Icons.Default.Clear, contentDescription = "clear text",
                        modifier = Modifier.clickable {
                            // copy keeps the other parts of the current value and replaces only
                            // the text.
                            textFieldValue.value = textFieldValue.value.copy(text="")
                            // Setting the state directly does not pass through onValueChange, so
                            // the cleared text must be reported here by hand.
                            onValueUpdate("")
                        },
                        tint = LorvivikTheme.componentColors.textSecondary)
                }
            },
            supportingText = { SearchCellSupportingText(searchTextState) },
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    onSearchClick(textFieldValue.value.text)
                    keyboard?.hide()
                }),
            colors = LorvivikTextFieldColors()
        )
    }

    // Keying the effect on the flag makes it run on first composition and again each time the flag
    // changes. It does not run on every recomposition.
    LaunchedEffect(searchTextState.isKeyboardDisplayed) {
        if (searchTextState.isKeyboardDisplayed) {
            keyboard?.show()
            // Focus is requested so the shown keyboard actually types into this field.
            keyboardFocusRequester.requestFocus()
        } else {
            // Focus is cleared first, so the field will gain focus again on the next tap, which
            // lets onFocusChanged set the flag back to true.
            focusManager.clearFocus()
            keyboard?.hide()
        }
    }
}
