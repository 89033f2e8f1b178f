/*
 * Lets the user watch a rewarded ad to earn lives, and exposes a busy flag and a message for the
 * screen. On creation it refreshes lives first and only then preloads an ad. watchAd shows the ad,
 * and only a Rewarded result leads to a server call that plays a sound, patches the user's lives
 * and posts a message. Dismissed and Failed results post their own message.
 */
package com.valtavex.ui.lives

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtavex.core.ads.AdManager
import com.valtavex.core.ads.AdResult
import com.valtavex.core.audio.Sfx
import com.valtavex.core.audio.SoundManager
import com.valtavex.core.data.UserRepository
import com.valtavex.core.model.AdBody
import com.valtavex.core.network.Api
import com.valtavex.core.network.toUserMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** Ödüllü reklam karşılığında can kazandırır. */
@HiltViewModel
class LivesViewModel @Inject constructor(
    val users: UserRepository,
    private val api: Api,
    private val ads: AdManager,
    private val sound: SoundManager,
) : ViewModel() {

    /** Reklam akışı sürerken true; bu sırada yeni istek başlatılmaz. */
    private val _busy = MutableStateFlow(false)
    val busy: StateFlow<Boolean> = _busy.asStateFlow()

    /** Kullanıcıya gösterilecek mesaj (kazanılan can, hata vb.). */
    private val _msg = MutableStateFlow<String?>(null)
    val msg: StateFlow<String?> = _msg.asStateFlow()

    init {
        // Canları yenile, ardından reklamı önceden yükle.
        viewModelScope.launch {
            users.refreshLives()
            ads.preload()
        }
    }

    /** Ödüllü reklamı gösterir; ödül alınırsa sunucudan yeni can sayısını alıp
     *  kullanıcıya uygular ve sonucu mesaj olarak yayınlar. */
    fun watchAd(activity: Activity) = viewModelScope.launch {
        // A second call while a flow is running returns at once and leaves the current message
        // untouched.
        if (_busy.value) return@launch
        _busy.value = true
        // Clearing the message first means the same text still counts as a new value when it is
        // set again.
        _msg.value = null
        when (val ad = ads.showRewarded(activity)) {
            is AdResult.Rewarded -> {
                // runCatching turns network errors into a user message. If the server omits
                // granted, the text falls back to "+1".
                runCatching { api.livesAd(AdBody(ad.provider)) }.fold(
                    onSuccess = { r ->
                        sound.play(Sfx.REWARD)
                        users.patch(lives = r.lives)
                        _msg.value = "+${r.granted ?: 1} can kazandın! ❤️"
                    },
                    onFailure = { _msg.value = it.toUserMessage() },
                )
            }
            is AdResult.Dismissed -> _msg.value = "Reklamı sonuna kadar izlemelisin"
            is AdResult.Failed -> _msg.value = ad.message
        }
        // Every ad result ends here, so watchAd can start again.
        _busy.value = false
    }
}
