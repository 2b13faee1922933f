/*
 * Holds an installation id and its auth token; toString prints both under the label
 * FirebaseInstallationId.
 */
package app.runtime

data class InstallationId(
    @JvmField val fid: String?,
    @JvmField val authToken: String?
) {
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
