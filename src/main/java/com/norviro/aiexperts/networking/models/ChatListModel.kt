/*
 * Names a whole chat list as a plain list of chat elements.
 */
package com.norviro.aiexperts.networking.models

typealias ChatListModel = List<ChatListModelElement>
