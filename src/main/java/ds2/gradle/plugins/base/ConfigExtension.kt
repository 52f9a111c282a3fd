package ds2.gradle.plugins.base

import java.io.Serializable

import org.gradle.api.JavaVersion

/**
 * Allows the user of this plugin to tell us, which java version he will target.
 */
open class ConfigExtension(
    var javaVersion: JavaVersion = JavaVersion.VERSION_1_8,
    var crashIfUnconfigured: Boolean = true): Serializable {

    /**
     * Tells the configured options.
     *
     * @return the configuration as string
     */
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("(")
        sb.append("javaVersion=").append(javaVersion)
        sb.append(", crashIfUnconfigured=").append(crashIfUnconfigured)
        sb.append(")")

        return sb.toString()
    }

    companion object {
        /**
         * A companion const becomes a static field of this class, where Java serialization looks
         * for it.
         */
        const val serialVersionUID = 727566175075960653L
    }

}
