package com.lanredor.arktrader.utils

import android.content.Context
import android.media.MediaPlayer
import com.lanredor.arktrader.ATraderApp

/** Plays the app's short sounds (raw resources by name) unless sounds are muted. */
class SoundManager {
    fun playSound(context: Context?, name: String) {
        if (context == null || ATraderApp.prefs.pull("isMuteSounds", false)) return
        val id = context.resources.getIdentifier(name, "raw", context.packageName)
        // getIdentifier returns 0 when no raw resource has this name.
        if (id == 0) return
        // create returns null on failure. Each call gets its own player, released when it
        // finishes.
        MediaPlayer.create(context, id)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }

    companion object {
        val instance: SoundManager? = SoundManager()
    }
}
