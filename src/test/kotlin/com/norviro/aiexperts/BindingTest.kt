package com.norviro.aiexperts

import android.app.Application
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import com.norviro.aiexperts.databinding.RowTagBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingTest {
    @Test
    fun givenBindingInflatesItsLayoutByTheFixedIds() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val binding = RowTagBinding.inflate(LayoutInflater.from(context))
        assertSame(binding.root, binding.tagView)
        assertEquals(R.id.tagView, binding.root.id)
        assertEquals("row_tag", context.resources.getResourceEntryName(R.layout.row_tag))
        assertEquals("tagView", context.resources.getResourceEntryName(R.id.tagView))
    }
}
