package com.drarefen.epos.models

/**
 * A parameter of a command of the history, kept as text.
 */
class HistoryCommandParameter(val value: String)
