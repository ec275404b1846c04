// Stand-in for Alerter (com.tapadoo.android:alerter): only hide(), the one member the app calls.
package com.tapadoo.alerter

object Alerter {
    /**
     * Dismisses the alert banner on screen. The app never creates an alert (no create()/show() here),
     * so there is never a banner to remove and this returns at once.
     */
    fun hide() = Unit
}
