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

/**
 * Maps each emitted period to its label; any period other than weekly, monthly or yearly yields an
 * empty string.
 */
private fun ContentPeriodLabelFlow.asFlow(context: Context): Flow<String> =
    source.map { period ->
        when (period) {
            SubsPeriod.P1M -> {
                context.getString(R.string.monthly)
            }

            SubsPeriod.P1W -> {
                context.getString(R.string.weekly)
            }

            SubsPeriod.P1Y -> {
                context.getString(R.string.yearly)
            }

            else -> {

                ""
            }
        }
    }
