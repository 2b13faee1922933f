/*
 * Screen modes, each with the string value it carries.
 */
package app.layout

enum class ScreenMode(val value: String) {
    FULLSCREEN("fullscreen")
}
