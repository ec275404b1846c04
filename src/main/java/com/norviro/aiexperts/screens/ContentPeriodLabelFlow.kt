package com.norviro.aiexperts.screens

import android.content.Context
import com.norviro.aiexperts.R
import com.norviro.aiexperts.helpers.SubsPeriod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@JvmInline
value class ContentPeriodLabelFlow(
    val source: Flow<SubsPeriod>
)

/** The label of a billing period (week, month or year). */
fun SubsPeriod.toText(context: Context): String = when (this) {
    SubsPeriod.P1M -> context.getString(R.string.monthly)
    SubsPeriod.P1W -> context.getString(R.string.weekly)
    SubsPeriod.P1Y -> context.getString(R.string.yearly)
}

/** Maps each emitted period to its label. */
private fun ContentPeriodLabelFlow.asFlow(context: Context): Flow<String> = source.map { it.toText(context) }
