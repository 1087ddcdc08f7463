package com.ixdenia.accentnetwork

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import android.util.Base64
import android.util.Log
import app.remote.BinderProxy
import app.remote.BinderStub
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature

/**
 * The licence check. It binds the store's licensing service and asks it about this package. The
 * callback's a(reason) runs only for a LICENSED answer to this check's nonce whose signed data
 * verifies with the publisher's key. That key is not part of these sources, so no answer verifies
 * here; a missing service or any other answer leaves the services stopped.
 */
class CellUpdater(private val activity: Activity, private val callback: y3.b_2) {
    private val nonce = SecureRandom().nextLong()
    private val publisherKey: PublicKey? = null
    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service != null) {
                LicensingService(service).checkLicense(nonce, activity.packageName, ResultListener())
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    fun start() {
        bound = activity.bindService(Intent(SERVICE_ACTION).setPackage(STORE_PACKAGE), connection, Context.BIND_AUTO_CREATE)
    }

    fun destroy() {
        if (bound) {
            activity.unbindService(connection)
            bound = false
        }
    }

    private fun verified(responseCode: Int, signedData: String?, signature: String?): Boolean {
        val key = publisherKey ?: return false
        if (signedData == null || signature == null) {
            return false
        }
        // Signed data: responseCode|nonce|packageName|...
        val fields = signedData.split("|")
        val verifier = Signature.getInstance("SHA1withRSA")
        verifier.initVerify(key)
        verifier.update(signedData.toByteArray())
        return fields.size > 2 && fields[0] == responseCode.toString() && fields[1] == nonce.toString() &&
            fields[2] == activity.packageName && verifier.verify(Base64.decode(signature, Base64.DEFAULT))
    }

    /** The store's licensing service: checkLicense(nonce, packageName, listener), one way. */
    private class LicensingService(remote: IBinder) : BinderProxy(remote, SERVICE_DESCRIPTOR) {
        fun checkLicense(nonce: Long, packageName: String, listener: BinderStub) {
            val out = obtainParcel()
            out.writeLong(nonce)
            out.writeString(packageName)
            out.writeStrongBinder(listener)
            transactOneway(IBinder.FIRST_CALL_TRANSACTION, out)
        }
    }

    /** Receives verifyLicense(responseCode, signedData, signature) from the licensing service. */
    private inner class ResultListener : BinderStub(LISTENER_DESCRIPTOR) {
        override fun handleTransaction(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            val responseCode = data.readInt()
            val signedData = data.readString()
            val signature = data.readString()
            Log.d("CellUpdater", "License response: $responseCode")
            if (responseCode == LICENSED && verified(responseCode, signedData, signature)) {
                activity.runOnUiThread { callback.a(responseCode) }
            }
            return true
        }
    }

    companion object {
        const val LICENSED = 0
        const val SERVICE_ACTION = "com.android.vending.licensing.ILicensingService"
        const val STORE_PACKAGE = "com.android.vending"
        const val SERVICE_DESCRIPTOR = "com.android.vending.licensing.ILicensingService"
        const val LISTENER_DESCRIPTOR = "com.android.vending.licensing.ILicenseResultListener"
    }
}
