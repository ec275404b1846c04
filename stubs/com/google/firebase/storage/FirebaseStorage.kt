// Stand-in for firebase-storage (com.google.firebase:firebase-storage): a "bucket" in the app's files
// dir (files/firebase-storage/<path>). putFile copies the Uri's content there; downloadUrl is its file:// Uri.
// Both return play-services Tasks, so await() works as with the real SDK.
package com.google.firebase.storage

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.io.File
import java.io.FileNotFoundException

class FirebaseStorage private constructor(internal val context: Context) {
    private val root = File(context.filesDir, "firebase-storage")

    fun getReference(path: String): StorageReference = StorageReference(this, File(root, path.trimStart('/')))

    companion object {
        @Volatile private var instance: FirebaseStorage? = null

        // The real SDK takes the context from FirebaseApp; the stand-in asks the process for its Application.
        @JvmStatic
        fun getInstance(): FirebaseStorage = instance ?: synchronized(this) {
            instance ?: FirebaseStorage(
                Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            ).also { instance = it }
        }
    }
}

class StorageReference internal constructor(private val storage: FirebaseStorage, private val file: File) {

    fun putFile(uri: Uri): Task<UploadTask.TaskSnapshot> {
        val source = TaskCompletionSource<UploadTask.TaskSnapshot>()
        try {
            val input = if (uri.scheme == "file") File(uri.path!!).inputStream()
            else storage.context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException("Cannot open $uri")
            file.parentFile?.mkdirs()
            input.use { stream -> file.outputStream().use { stream.copyTo(it) } }
            source.setResult(UploadTask.TaskSnapshot(source.task))
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }

    val downloadUrl: Task<Uri>
        get() = if (file.isFile) Tasks.forResult(Uri.fromFile(file))
        else Tasks.forException(FileNotFoundException("Object does not exist at location: $file"))
}

/** Only a namespace here: putFile returns the play-services Task itself. */
class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val task: Task<TaskSnapshot>)
}
