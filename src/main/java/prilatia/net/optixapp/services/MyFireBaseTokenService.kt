/*
 * Enqueues a job that asks Firebase Messaging for the current token and stores it through
 * PersistenceUtil. The token arrives in a completion listener, so saving can happen after
 * onHandleWork has already returned.
 */
package prilatia.net.optixapp.services

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.google.firebase.messaging.FirebaseMessaging
import prilatia.net.optixapp.utilities.PersistenceUtil

/**
 * A [JobIntentService] that fetches the current Firebase messaging token and persists it.
 */
class MyFireBaseTokenService : JobIntentService() {

  companion object {

    const val JOB_ID = 3232

    @JvmStatic
    fun sync(context: Context) {
      enqueueWork(
        context,
        MyFireBaseTokenService::class.java,
        JOB_ID,
        Intent(context, MyFireBaseTokenService::class.java)
      )
    }
  }

  override fun onHandleWork(intent: Intent) {
    getFireBaseToken()
  }

  private fun getFireBaseToken() {
    FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
        if (!task.isSuccessful) {
          return@addOnCompleteListener
        }

        // A null result is stored as an empty string.
        val token = task.result ?: ""
        PersistenceUtil.setFireBaseToken(applicationContext, token)
      }
  }
}
