package info.syvolix.displaymeter.measurement

/** Kinds of measurement sequence. Pure data describing which blocks get displayed. */
enum class SequenceMode { ABL, PEAK_BURST, SUSTAINED, PQ_STEPS, UNIFORMITY, THERMAL_DECAY }
