/*
 * Tags every outgoing OkHttp request with an app version header whose value is built once per
 * interceptor from a version string stripped of its build suffix.
 */
package prilatia.net.optixapp.api.interceptor

import java.io.IOException
import java.util.regex.Pattern

import okhttp3.Interceptor
import okhttp3.Response

class VersionInterceptor : Interceptor {
    private val version = "Android ${getVersionName()}"

    companion object {
        fun getVersionName(): String {
            val versionBuild: String?
            return run {
                // The pattern matches everything before the first "(", so "7.6.1 (20)" gives
                // "7.6.1 " and trimming yields "7.6.1", making the header "Android 7.6.1".
                val pattern = Pattern.compile("^[^(]*")
                versionBuild = "7.6.1 (20)" // version name followed by the build number in parentheses
                val matcher = pattern.matcher(versionBuild)
                if (matcher.find())
                    matcher.group().trim { it <= ' ' }
                else
                    ""
            }
        }
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("X-App-Version", version)
                .build()
        )
    }
}
