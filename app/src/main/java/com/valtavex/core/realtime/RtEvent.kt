/*
 * Pairs a realtime event name with its optional JSON payload.
 */
package com.valtavex.core.realtime

import org.json.JSONObject

data class RtEvent(val name: String, val data: JSONObject?)
