/*
 * Decides whether the app that started a given Activity is one specific expected app.
 * isCallerVerifiedMood first compares the caller's package name with a fixed value, then has
 * verifySigningCertificate compare SHA-256 digests of that package's signing certificates with a
 * fixed digest. The checks stop at the first failure and log the reason. verifySigningCertificate
 * chooses the signer API by SDK level, and any lookup error gives false.
 */
package com.calrevel.app

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import java.security.MessageDigest

object MoodTrustVerifier {

    private const val MOOD_PACKAGE_NAME = "com.tvmd.app"
    private const val MOOD_CERT_SHA256 = "574132f95df4992bdbbd4f081ca2bf4725d437b7060d9e196b9a73373ed59cca"
    private const val TAG = "MoodTrustVerifier"

    /**
     * يتحقق أن التطبيق المستدعي هو Mood من اسم الحزمة وشهادة التوقيع
     */
    fun isCallerVerifiedMood(activity: Activity): Boolean {
        // callingPackage is only set when the Activity was started for a result; otherwise it is
        // null and the check fails at once.
        val callerPackage = resolveCallerPackage(activity)
        if (callerPackage == null) {
            Log.w(TAG, "لم نتمكن من تحديد التطبيق المستدعي")
            return false
        }
        if (callerPackage != MOOD_PACKAGE_NAME) {
            Log.w(TAG, "اسم الحزمة المستدعية لا يطابق Mood: $callerPackage")
            return false
        }
        // A matching name alone is not accepted, so the certificate is checked too; only a
        // certificate mismatch is logged at error level.
        val certOk = verifySigningCertificate(activity, callerPackage)
        if (!certOk) {
            Log.e(TAG, "⚠️ تحذير أمني: تطبيق يدّعي اسم حزمة Mood لكن التوقيع لا يطابق!")
        }
        return certOk
    }

    private fun resolveCallerPackage(activity: Activity): String? {
        return activity.callingPackage
    }

    @Suppress("DEPRECATION")
    private fun verifySigningCertificate(activity: Activity, packageName: String): Boolean {
        return try {
            val packageInfo: PackageInfo
            val signatures: Array<Signature>?

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo = activity.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
                // نستخدم apkContentsSigners أو signingCertificateHistory حسب نوع التوقيع
                signatures = if (packageInfo.signingInfo?.hasMultipleSigners() == true) {
                        packageInfo.signingInfo?.apkContentsSigners
                    } else {
                        packageInfo.signingInfo?.signingCertificateHistory
                    }
            } else {
                packageInfo = activity.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_SIGNATURES
                )
                signatures = packageInfo.signatures
            }

            // If the platform gives no signer data, the check fails.
            signatures ?: return false

            for (signature in signatures) {
                // A fresh digest per signature keeps each hash independent of the previous ones.
                val digest = MessageDigest.getInstance("SHA-256")
                val hashBytes = digest.digest(signature.toByteArray())
                // Formats each byte as two lowercase hex digits, e.g. bytes 0x0A, 0xFF become
                // "0aff", matching the format of the lowercase constant.
                val hashHex = hashBytes.joinToString("") { "%02x".format(it) }
                // A single matching signature is enough to accept the caller.
                if (hashHex == MOOD_CERT_SHA256) {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            Log.e(TAG, "فشل التحقق من التوقيع: ${e.message}")
            false
        }
    }
}
