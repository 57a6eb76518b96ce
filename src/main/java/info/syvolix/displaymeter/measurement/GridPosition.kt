package info.syvolix.displaymeter.measurement

/** Position of a cell in a 3x3 grid. */
enum class GridPosition { TOP_LEFT, TOP, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM, BOTTOM_RIGHT }
