package info.syvolix.displaymeter.media

import android.content.Context
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaPlayer
import android.os.Build
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Plays one pattern at a time, looping, on a SurfaceView and publishes what the playback shows:
 * the primary decoder for the pattern's format, whether the track is the exact one for its kind,
 * and when the first frame is rendered.
 */
class PatternPlayer(private val context: Context) {
    private val state = MutableStateFlow(PlaybackEvidence("", null, null, false, false, false, null))

    /** Starts with a blank asset id, which belongs to no pattern. */
    val evidence: StateFlow<PlaybackEvidence> = state.asStateFlow()

    private var mediaPlayer: MediaPlayer? = null
    private var pending: Pair<SurfaceHolder, SurfaceHolder.Callback>? = null

    fun play(asset: PatternAsset, resId: Int, surface: SurfaceView) {
        // Releases any earlier player and drops a surface callback still waiting, so a new pattern
        // never shares the surface with the previous one.
        stop()
        val format = MediaFormat().apply { setString(MediaFormat.KEY_MIME, asset.mime) }
        // The format carries only the MIME type, so any decoder of that type is found; null means
        // none exists and the track counts as not on a primary decoder.
        val decoderName = MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format)
        val accepted = StrictTrackSelector()
            .accept(asset.kind, TrackDescriptor(asset.mime, asset.profile, primaryDecoder = decoderName != null))
            .accepted
        // Published before playback begins, with fallback as the inverse of acceptance;
        // firstFrameRendered stays false until the render-start info arrives.
        state.value = PlaybackEvidence(asset.id, decoderName, asset.mime, false, accepted, !accepted, hdrSdrRatio())
        val holder = surface.holder
        if (holder.surface?.isValid == true) {
            start(resId, holder)
        } else {
            // The panel has only just been made visible: play once its surface exists.
            val callback = object : SurfaceHolder.Callback {
                override fun surfaceCreated(created: SurfaceHolder) {
                    // Removed on first use so a later recreation of the same surface cannot start
                    // a second player.
                    holder.removeCallback(this)
                    pending = null
                    start(resId, created)
                }

                override fun surfaceChanged(changed: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

                override fun surfaceDestroyed(destroyed: SurfaceHolder) = Unit
            }
            pending = holder to callback
            holder.addCallback(callback)
        }
    }

    private fun start(resId: Int, holder: SurfaceHolder) {
        mediaPlayer = MediaPlayer().apply {
            context.resources.openRawResourceFd(resId).use { setDataSource(it) }
            setDisplay(holder)
            isLooping = true
            setOnInfoListener { _, what, _ ->
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // The ratio is read again here so the evidence holds the value while the
                    // pattern is on screen, not only the one from before playback.
                    state.value = state.value.copy(firstFrameRendered = true, hdrSdrRatio = hdrSdrRatio())
                }
                false
            }
            // Playback starts only once the asynchronous prepare completes; prepareAsync keeps the
            // main thread free meanwhile.
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }

    /** The display's current HDR/SDR ratio, or null where the display reports none. */
    private fun hdrSdrRatio(): Float? {
        // The HDR/SDR ratio queries exist only from API 34 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return null
        val display = context.display ?: return null
        return if (display.isHdrSdrRatioAvailable) display.hdrSdrRatio else null
    }

    /** Stops and releases the playback, and drops a start still waiting for its surface. */
    fun stop() {
        pending?.let { (holder, callback) -> holder.removeCallback(callback) }
        pending = null
        // release() stops the playback too, in any state, even while it is still preparing.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /** Stops for good: the player holds nothing else. */
    fun close() = stop()
}
