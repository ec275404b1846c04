/*
 * Lets ViewModelProvider create a MainViewModel backed by a MainRepository over the given API
 * service.
 */
package com.norviro.aiexperts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.norviro.aiexperts.networking.ApiEndpoints
import com.norviro.aiexperts.networking.MainRepository
import com.norviro.aiexperts.viewmodels.MainViewModel

class ViewModelFactory(private val apiService: ApiEndpoints) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass must be MainViewModel or a supertype of it; any other class throws
        // IllegalArgumentException, which keeps the cast sound.
        require(modelClass.isAssignableFrom(MainViewModel::class.java)) { "Unknown ViewModel ${modelClass.name}" }
        return MainViewModel(MainRepository(apiService)) as T
    }
}
