package com.drarefen.epos.models

import org.json.JSONObject

/**
 * The answer of the server to a password check.
 */
class CheckPasswordResult(val response: JSONObject?)
