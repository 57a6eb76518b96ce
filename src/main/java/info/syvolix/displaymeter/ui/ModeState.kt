/*
 * The three UI states ModePresentation.state chooses between.
 */
package info.syvolix.displaymeter.ui

enum class ModeState {
    BLOCKED,
    VERIFYING,
    CONFIRMED,
}
