package com.quavitia.tools.locallan.utilities

import java.net.MalformedURLException
import java.net.UnknownHostException
import java.util.Properties
import jcifs.CIFSContext
import jcifs.config.PropertyConfiguration
import jcifs.context.BaseContext
import jcifs.smb.NtlmPasswordAuthenticator
import jcifs.smb.SmbException
import jcifs.smb.SmbFile

/**
 * These codes are passed to smbConnect's callback, which tells outcomes apart by their values, so
 * they must stay distinct.
 */
object AuthResult {
    const val SUCCESS = 0
    const val FAILED = 1
    const val ERROR = 2
    const val PERMISSION_ERROR = 3
}

internal fun smbConnect(
    user: String,
    password: String,
    host: String,
    callback: (authResult: Int, samFile: SmbFile?, baseContext: CIFSContext?) -> Unit
) {
    var authName = user
    // An empty user is sent as GUEST, but the PERMISSION_ERROR check below still tests the
    // original empty user.
    if (user.isEmpty()) {
        authName = "GUEST"
    }
    var authResult = AuthResult.SUCCESS
    val prop = Properties()
    // jcifs reads this value in milliseconds, so a host that does not answer fails after 3
    // seconds.
    prop.setProperty("jcifs.smb.client.connTimeout", "3000")
    var baseContext: CIFSContext?
    var samFile: SmbFile? = null
    baseContext = BaseContext(PropertyConfiguration(prop))
    val anonymous = baseContext.withAnonymousCredentials()
    val creds = anonymous.credentials as NtlmPasswordAuthenticator
    // The NTLM-authenticated context replaces the base one, and only it is used to open the share.
    baseContext = baseContext.withCredentials(NtlmPasswordAuthenticator(authName, password))
    try {
        val url = "smb://$host/"
        try {
            samFile = SmbFile(url, baseContext)
            // Listing the share root verifies that the credentials are accepted
            try {
                for (f in samFile.listFiles()) {

                }
                authResult = AuthResult.SUCCESS
            } catch (e: SmbException) {
                e.message
                e.printStackTrace()
                throw e
            }
        } catch (e: MalformedURLException) {
            e.message
            e.printStackTrace()
            authResult = AuthResult.ERROR
        } catch (e: Exception) {
            // These two are rethrown so the outer handlers can map them, and an
            // UnknownHostException becomes FAILED there. Any other exception becomes ERROR here.
            if (e is SmbException || e is UnknownHostException) throw e
            e.message
            e.printStackTrace()
            authResult = AuthResult.ERROR
        }
    } catch (e: UnknownHostException) {
        e.message
        e.printStackTrace()
        authResult = AuthResult.FAILED
    } catch (e: SmbException) {
        e.message
        e.printStackTrace()
        authResult = AuthResult.ERROR
        // Order matters here: an empty user or password gives PERMISSION_ERROR, but a "Failed to
        // connect" message then overrides it with FAILED.
        if (user.isEmpty() || password.isEmpty()) {
            authResult = AuthResult.PERMISSION_ERROR
        }
        if (e.message != null && e.message!!.contains("Failed to connect")) {
            authResult = AuthResult.FAILED
        }
    } catch (e: Exception) {
        e.message
        e.printStackTrace()
        authResult = AuthResult.ERROR
    } finally {
        // samFile is still null if the SmbFile constructor threw.
        callback(
            authResult, samFile,
            baseContext
        )
    }
}
