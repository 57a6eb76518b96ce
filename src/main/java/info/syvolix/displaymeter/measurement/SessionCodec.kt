package info.syvolix.displaymeter.measurement

import java.io.IOException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** Pretty-printed JSON for an exported session set, plus a CSV export. */
object SessionCodec {
    private val json = Json { prettyPrint = true }

    @Throws(IOException::class)
    fun encode(sessions: List<MeasurementSession>): String =
        json.encodeToString(ListSerializer(MeasurementSession.serializer()), sessions)

    fun decode(text: String): List<MeasurementSession> =
        json.decodeFromString(ListSerializer(MeasurementSession.serializer()), text)

    /** A header row and one quoted CSV row per session, CRLF line endings, UTF-8 encoded. */
    fun csv(sessions: List<MeasurementSession>): ByteArray {
        val lines = buildList {
            add(listOf("id", "timestampUtcMs", "device", "hdrKind", "areaPercent", "targetNits",
                "measuredNits", "note", "startHdrSdrRatio", "endHdrSdrRatio").joinToString(","))
            // A null field becomes an empty quoted cell, which does not tell null apart from an
            // empty string.
            sessions.forEach { s ->
                add(listOf(s.id, s.timestampUtcMs, s.device, s.hdrKind, s.areaPercent, s.targetNits,
                    s.measuredNits, s.note, s.startHdrSdrRatio, s.endHdrSdrRatio).joinToString(",") { csvCell(it?.toString().orEmpty()) })
            }
        }
        // A trailing CRLF ends the last row as well, so an empty session list still gives the
        // header followed by CRLF.
        return (lines.joinToString("\r\n") + "\r\n").toByteArray(Charsets.UTF_8)
    }

    /** Quotes one cell, doubling interior quotes. CSV formula-injection mitigation: if the cell's first
     *  character is a spreadsheet-formula trigger (`= + - @`), a single quote is prefixed so spreadsheets
     *  treat it as text; this happens before quoting, so the `'` is part of the quoted value. */
    internal fun csvCell(raw: String): String {
        // A negative number such as -3 is prefixed too and is exported as '-3, so numeric cells
        // that start with a minus lose their numeric form.
        val neutralized = if (raw.firstOrNull() in listOf('=', '+', '-', '@')) "'$raw" else raw
        return "\"" + neutralized.replace("\"", "\"\"") + "\""
    }
}
