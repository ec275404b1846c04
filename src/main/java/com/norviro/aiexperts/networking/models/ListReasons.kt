/*
 * Typed ArrayList of ReasonsModel; each override only calls super, so behavior equals a plain
 * list.
 */
package com.norviro.aiexperts.networking.models

class ListReasons : ArrayList<ReasonsModel>() {

    override fun contains(element: ReasonsModel): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: ReasonsModel): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: ReasonsModel): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: ReasonsModel): Boolean {
        return super.remove(element)
    }

    /**
     * Removes and returns the item at index; out-of-range indexes throw.
     */
    override fun removeAt(index: Int): ReasonsModel {
        return super.removeAt(index)
    }
}
