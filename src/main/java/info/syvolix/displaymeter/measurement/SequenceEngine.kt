/*
 * Maps each sequence mode to a fixed, freshly built list of steps in display order, each giving an
 * area percent and a duration in milliseconds.
 */
package info.syvolix.displaymeter.measurement

/** Pure, side-effect-free sequence definitions: the list of displayed blocks for each [SequenceMode]. */
class SequenceEngine {

    fun sequenceFor(mode: SequenceMode): List<SequenceStep> = when (mode) {
        SequenceMode.ABL -> {
            val windows = listOf(1, 2, 5, 8, 10, 25, 50, 75, 100)
            // The return leg omits 100, so the peak is shown once: 9 + 8 = 17 steps of 5 s each.
            val returns = listOf(75, 50, 25, 10, 8, 5, 2, 1)
            (windows + returns).map { SequenceStep(it.toDouble(), 5_000) }
        }
        SequenceMode.PEAK_BURST ->
            listOf(1L, 2L, 5L, 10L, 30L, 60L).map { SequenceStep(10.0, it * 1000) }
        // Minutes become milliseconds, so 2 gives 120000.
        SequenceMode.SUSTAINED ->
            listOf(2L, 5L, 10L).map { SequenceStep(100.0, it * 60_000) }
        SequenceMode.PQ_STEPS ->
            listOf(100, 203, 400, 600, 1000, 2000, 4000, 10000).map { SequenceStep(10.0, 5_000, targetNits = it) }
        // One step per grid position, in enum declaration order.
        SequenceMode.UNIFORMITY ->
            GridPosition.entries.map { SequenceStep(10.0, 5_000, position = it) }
        // Yields the same steps as SUSTAINED.
        SequenceMode.THERMAL_DECAY ->
            listOf(2L, 5L, 10L).map { SequenceStep(100.0, it * 60_000) }
    }
}
