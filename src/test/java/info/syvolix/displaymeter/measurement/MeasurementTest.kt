/*
 * Checks the measurement sequences each mode produces and how SessionCodec stores sessions as JSON
 * and exports them as CSV.
 */
package info.syvolix.displaymeter.measurement

import info.syvolix.displaymeter.capability.HdrKind
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MeasurementTest {
    private val engine = SequenceEngine()

    @Test
    fun sequencesFollowTheirMode() {
        val abl = engine.sequenceFor(SequenceMode.ABL)
        // ABL rises from 1% to 100% and falls back: 17 steps, 85000 ms in total, an average of
        // 5000 ms per step.
        assertEquals(listOf(1, 2, 5, 8, 10, 25, 50, 75, 100, 75, 50, 25, 10, 8, 5, 2, 1), abl.map { it.areaPercent.toInt() })
        assertEquals(85_000L, abl.sumOf { it.durationMs })
        assertEquals(listOf(100, 203, 400, 600, 1000, 2000, 4000, 10000), engine.sequenceFor(SequenceMode.PQ_STEPS).map { it.targetNits })
        assertEquals(GridPosition.entries, engine.sequenceFor(SequenceMode.UNIFORMITY).map { it.position })
        SequenceMode.entries.forEach { assertTrue(engine.sequenceFor(it).isNotEmpty()) }
    }

    /**
     * The sessions carry an embedded quote, leading =, +, @ and - characters, and null values, so
     * the encoders meet each case.
     */
    private val sessions = listOf(
        MeasurementSession("a", 1L, "Pixel \"9\"", HdrKind.HDR10, 10.0, 1000, 812.5, "=SUM(A1)", 1.5f, 2.0f),
        MeasurementSession("+b", 2L, "@home", HdrKind.SDR, 100.0, null, null, "-3", null, null),
    )

    @Test
    fun sessionsRoundTripThroughJson() {
        assertEquals(sessions, SessionCodec.decode(SessionCodec.encode(sessions)))
    }

    @Test
    fun csvQuotesEveryCellAndNeutralisesFormulas() {
        // The header is plain; every data cell is quoted with inner quotes doubled, a leading =,
        // +, @ or - gets an apostrophe, null becomes an empty quoted cell, and rows end in CRLF.
        assertEquals(
            "id,timestampUtcMs,device,hdrKind,areaPercent,targetNits,measuredNits,note,startHdrSdrRatio,endHdrSdrRatio\r\n" +
                "\"a\",\"1\",\"Pixel \"\"9\"\"\",\"HDR10\",\"10.0\",\"1000\",\"812.5\",\"'=SUM(A1)\",\"1.5\",\"2.0\"\r\n" +
                "\"'+b\",\"2\",\"'@home\",\"SDR\",\"100.0\",\"\",\"\",\"'-3\",\"\",\"\"\r\n",
            SessionCodec.csv(sessions).toString(Charsets.UTF_8),
        )
    }
}
