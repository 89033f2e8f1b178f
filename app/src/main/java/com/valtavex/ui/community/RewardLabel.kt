package com.valtavex.ui.community

// One reward entry as "<icon>×<count>".
internal fun rewardLabel(entry: Map.Entry<String, Int>): CharSequence =
    "${jk(entry.key)}×${entry.value}"
