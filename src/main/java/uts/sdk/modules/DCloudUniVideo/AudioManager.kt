/*
 * Reads the music stream's volume as a fraction of its maximum into currentVolume when
 * constructed, then registers a receiver that passes the recomputed fraction to mediaVolumeChange
 * on each system volume-changed broadcast. Call offVolumeChange to unregister that receiver.
 */
package uts.sdk.modules.DCloudUniVideo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import io.dcloud.uts.UTSAndroid

class AudioManager (
    mediaVolumeChange: (Number) -> Unit
) {
    var offVolumeChange: () -> Unit = fun() {};

    var currentVolume: Number = 0;
    
    var maxVolume:Number = 1;
    
    var minVolume:Number = 0;
    
    init {
        run {
            //获得AudioManager对象
            var audioManager = UTSAndroid.getAppContext()?.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager?;
            if (audioManager == null) {
                // Without the audio service, currentVolume stays 0 and offVolumeChange stays a
                // no-op.
                return@run
            }
            // 当前音量按最大音量换算到 0..1
            val volume = fun(): Number { return audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC).toDouble() / audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC) }
            currentVolume = volume()
            // 系统音量变化时按同样的换算回调 mediaVolumeChange
            val context = UTSAndroid.getAppContext()!!
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The volume is re-read from the stream here; the intent's extras are ignored.
                    mediaVolumeChange(volume())
                }
            }
            context.registerReceiver(receiver, IntentFilter("android.media.VOLUME_CHANGED_ACTION"))
            // Unregistering twice throws.
            offVolumeChange = fun() { context.unregisterReceiver(receiver) }
        }
    }
}
