/*
 * Global screen size in pixels; both values stay 0 until setBaseWindowDimensions runs.
 */
package com.common.module.utils

import android.content.Context

/** The screen's size in pixels, read once at start. */
var baseWindowWidth = 0
var baseWindowHeight = 0

fun setBaseWindowDimensions(context: Context) {
  val metrics = context.resources.displayMetrics
  baseWindowWidth = metrics.widthPixels
  baseWindowHeight = metrics.heightPixels
}
