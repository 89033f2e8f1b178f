package stubs.device

/*
 * STAND-IN for the device's credential service (Google sign-in's provider), for the tests and the start
 * command only: Robolectric has no credential provider, so the framework call would never answer. This
 * device has no Google account: every request ends in "no credential", and the app's own path runs.
 * Registered for Robolectric in app/src/test/resources/robolectric.properties.
 */

import android.content.Context
import android.credentials.CredentialManager
import android.credentials.GetCredentialException
import android.credentials.GetCredentialRequest
import android.credentials.GetCredentialResponse
import android.os.CancellationSignal
import android.os.OutcomeReceiver
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(value = CredentialManager::class, minSdk = 34)
class ShadowCredentialManager {
    @Implementation
    fun getCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: OutcomeReceiver<GetCredentialResponse, GetCredentialException>,
    ) {
        executor.execute { callback.onError(GetCredentialException(GetCredentialException.TYPE_NO_CREDENTIAL, "no account on this device")) }
    }
}
