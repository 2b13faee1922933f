package svg

import coil3.svg.Svg
import okio.BufferedSource
import svgparsing.parseSvg as parseSvgImpl

// Default parser that delegates to the top-level SVG parsing function.
object SvgParserFunction : SvgParser {
    /**
     * The import alias keeps this call from resolving to itself recursively.
     */
    override fun parseSvg(source: BufferedSource): Svg = parseSvgImpl(source)
}
