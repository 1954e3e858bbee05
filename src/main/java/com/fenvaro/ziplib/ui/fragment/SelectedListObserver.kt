package com.fenvaro.ziplib.ui.fragment

import androidx.lifecycle.Observer

/** Calls [onChange] with the picked files each time the picker's selection changes. */
fun LocalFragment.observeSelectedList(onChange: (List<*>) -> Unit) = observeSelectedFiles(Observer { onChange(it) })
