package com.valtavex.ui.community

import com.valtavex.ui.growth.jk

// One reward entry as "<icon>×<count>".
internal fun rewardLabel(entry: Map.Entry<String, Int>): CharSequence =
    "${jk(entry.key)}×${entry.value}"
