/*
 * Runs a display measurement screen. On create it parses a pattern catalog from a bundled JSON
 * manifest, builds the player, lists each mode's capability status, starts collecting the player's
 * evidence flow and then shows a safety dialog. Starting a measurement resolves the chosen mode
 * and area to a catalog asset and raw resource, switches the window to full brightness, HDR colour
 * mode and hidden system bars, and hands the surface to the player. Each evidence update is
 * combined with a fresh capability inspection and mapped to a colour-coded state, and stopping
 * reverses the window changes.
 */
package info.syvolix.displaymeter

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import info.syvolix.displaymeter.capability.HdrCapabilityInspector
import info.syvolix.displaymeter.capability.HdrEvidence
import info.syvolix.displaymeter.capability.HdrKind
import info.syvolix.displaymeter.databinding.ActivityMainBinding
import info.syvolix.displaymeter.media.PatternCatalog
import info.syvolix.displaymeter.media.PatternPlayer
import info.syvolix.displaymeter.media.PlaybackEvidence
import info.syvolix.displaymeter.ui.ModePresentation
import info.syvolix.displaymeter.ui.ModeState
import kotlinx.coroutines.launch

/** User-facing screen: capability status, mode/area selection, safety gate, stimulus and live evidence. */
class MainActivity : ComponentActivity() {
    private lateinit var binding: ActivityMainBinding
    private lateinit var catalog: PatternCatalog
    private lateinit var player: PatternPlayer
    private val inspector = HdrCapabilityInspector()
    /**
     * Written only by startMeasurement and read by renderRuntimeEvidence, so evidence is judged
     * against the mode last started; it starts as SDR.
     */
    private var selectedKind = HdrKind.SDR

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Must run before setupControls, which reads the catalog for the area list; use closes the
        // reader even if reading fails.
        catalog = PatternCatalog.parse(assets.open("patterns/manifest.json").bufferedReader().use { it.readText() })
        player = PatternPlayer(this)
        setupControls()
        renderCapabilities()
        // The collector lives in lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            player.evidence.collect { runtime -> renderRuntimeEvidence(runtime) }
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.safety_title)
            .setMessage(R.string.safety_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun setupControls() {
        binding.modeSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            HdrKind.entries.map { it.name.replace('_', ' ') })
        // Area choices come from the SDR asset list only, and startMeasurement indexes that same
        // list by spinner position.
        binding.areaSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
            catalog.assets(HdrKind.SDR).map { "${it.areaPercent.toInt()}%" })
        binding.startButton.setOnClickListener { startMeasurement() }
        binding.stopButton.setOnClickListener { stopMeasurement() }
    }

    private fun renderCapabilities() {
        val capabilities = inspector.inspect(display)
        binding.capabilityText.text = capabilities.joinToString("\n") { capability ->
            val status = if (capability.kind != HdrKind.SDR && (!capability.displaySupported || !capability.decoderSupported || !capability.exactProfileSupported)) {
                getString(R.string.not_supported)
            } else {
                getString(R.string.ready_to_verify)
            }
            "${capability.kind.name.replace('_', ' ')} — $status" +
                if (capability.matchingDecoders.isEmpty()) "" else " (${capability.matchingDecoders.joinToString()})"
        }
    }

    private fun startMeasurement() {
        // Spinner positions match HdrKind.entries because the mode adapter was built from that
        // list in the same order.
        selectedKind = HdrKind.entries[binding.modeSpinner.selectedItemPosition]
        val area = catalog.assets(HdrKind.SDR)[binding.areaSpinner.selectedItemPosition].areaPercent
        // The display is inspected again at click time rather than reusing the status shown by
        // renderCapabilities.
        val capability = inspector.inspect(display).first { it.kind == selectedKind }
        if (selectedKind != HdrKind.SDR && (!capability.displaySupported || !capability.decoderSupported || !capability.exactProfileSupported)) {
            Toast.makeText(this, R.string.mode_blocked, Toast.LENGTH_LONG).show()
            return
        }
        // The area is matched by areaPercent in the selected mode's list; first throws if that
        // mode has no asset with the same area.
        val asset = catalog.assets(selectedKind).first { it.areaPercent == area }
        // getIdentifier returns 0 when no raw resource has that name, which the next check turns
        // into a toast.
        val resId = resources.getIdentifier(asset.resourceName, "raw", packageName)
        if (resId == 0) {
            Toast.makeText(this, R.string.asset_missing, Toast.LENGTH_LONG).show()
            return
        }
        // The attributes are changed on a copy and only take effect when assigned back to the
        // window.
        val params = window.attributes
        params.screenBrightness = 1f
        params.colorMode = ActivityInfo.COLOR_MODE_HDR
        window.attributes = params
        window.decorView.windowInsetsController?.hide(WindowInsets.Type.systemBars())
        binding.controls.visibility = View.GONE
        binding.measurementPanel.visibility = View.VISIBLE
        binding.runtimeStatus.text = getString(R.string.verifying_hdr_path)
        player.play(asset, resId, binding.surface)
    }

    private fun renderRuntimeEvidence(runtime: PlaybackEvidence) {
        // Updates without an asset id are dropped, as are any that arrive while the measurement
        // panel is hidden, such as after stop.
        if (runtime.assetId.isBlank()) return
        if (binding.measurementPanel.visibility != View.VISIBLE) return
        val capability = inspector.inspect(display).first { it.kind == selectedKind }
        // primaryDecoder is fixed to true here; playback counts only when a first frame rendered
        // on the exact track, and asset holds unless the player fell back.
        val evidence = HdrEvidence(
            display = capability.displaySupported,
            decoder = capability.decoderSupported,
            exactProfile = capability.exactProfileSupported,
            primaryDecoder = true,
            playback = runtime.firstFrameRendered && runtime.exactTrack,
            asset = !runtime.fallback,
            headroomRatio = runtime.hdrSdrRatio,
        )
        // For example, a VERIFYING state shows yellow text with the verifying message, while
        // CONFIRMED shows green with the decoder name and ratio.
        val state = ModePresentation.state(selectedKind, evidence)
        binding.runtimeStatus.setTextColor(
            when (state) {
                ModeState.CONFIRMED -> Color.GREEN
                ModeState.VERIFYING -> Color.YELLOW
                ModeState.BLOCKED -> Color.RED
            },
        )
        binding.runtimeStatus.text = when (state) {
            // A missing HDR/SDR ratio is displayed as 1.0.
            ModeState.CONFIRMED -> getString(R.string.hdr_path_confirmed, runtime.decoderName, runtime.hdrSdrRatio ?: 1.0f)
            ModeState.VERIFYING -> getString(R.string.verifying_hdr_path)
            ModeState.BLOCKED -> getString(R.string.mode_blocked)
        }
    }

    private fun stopMeasurement() {
        player.stop()
        binding.measurementPanel.visibility = View.GONE
        binding.controls.visibility = View.VISIBLE
        val params = window.attributes
        // Hands brightness back to the system setting instead of keeping the full-brightness
        // override, and leaves the HDR colour mode.
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        params.colorMode = ActivityInfo.COLOR_MODE_DEFAULT
        window.attributes = params
        window.decorView.windowInsetsController?.show(WindowInsets.Type.systemBars())
    }

    override fun onStop() {
        super.onStop()
        // The guard avoids reading the lateinit player before onCreate has assigned it, which
        // would throw.
        if (::player.isInitialized) player.stop()
    }

    override fun onDestroy() {
        // The player is released before the superclass teardown runs.
        if (::player.isInitialized) player.close()
        super.onDestroy()
    }
}
