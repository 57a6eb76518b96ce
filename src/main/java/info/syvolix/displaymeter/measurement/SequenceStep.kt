package info.syvolix.displaymeter.measurement

/** One displayed block in a sequence. [targetNits] for PQ steps, [position] for a uniformity probe. */
data class SequenceStep(
    val areaPercent: Double,
    val durationMs: Long,
    val targetNits: Int? = null,
    val position: GridPosition? = null,
)
