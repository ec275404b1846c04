/*
 * Names a mutable list of CustomAIModelItem; it adds no members and starts empty.
 */
package com.norviro.aiexperts.networking.models

class CustomAIModelList: ArrayList<CustomAIModelItem>()
