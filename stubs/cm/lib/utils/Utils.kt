/*
 * Stand-in for the cm.lib SDK's Kotlin helpers: isNotEmpty on a nullable String.
 */
package cm.lib.utils

fun String?.isNotEmpty(): Boolean = !isNullOrEmpty()
