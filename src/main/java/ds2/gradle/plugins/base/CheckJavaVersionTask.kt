/*
 * Task that compares the Java version Gradle runs on with requiredProjectVersion, default 1.8. A
 * newer runtime only logs a warning. An older or otherwise different one fails the build.
 */
package ds2.gradle.plugins.base

import org.gradle.api.DefaultTask
import org.gradle.api.JavaVersion
import org.gradle.api.tasks.TaskAction

/**
 * Ensure that the java version used for build is aligned with
 * the requirement of the user.
 */
open class CheckJavaVersionTaskKt: DefaultTask() {
    init {
        description = "Checks the project java version against the required (configured) java version"
        group = "Build"
    }

    /**
     * BasePluginKt overwrites this with the extension's javaVersion when it registers the task.
     */
    var requiredProjectVersion = JavaVersion.VERSION_1_8

    @TaskAction
    fun checkProjectJavaVersion() {
        logger.info("Running task now..")
        val thisJavaVersion = JavaVersion.current()
        logger.debug("User runs with java version {}", thisJavaVersion)
        logger.debug("The configuration of the project says we should target java {}", requiredProjectVersion)

        // With a requirement of 1.8, running on 11 warns here, running on 1.7 throws below, and
        // running on 1.8 passes with only debug logging.
        if (thisJavaVersion > requiredProjectVersion) {
            logger.warn("The installed java version is newer than the required version. " +
                    "There MAY be issues as the installed java now has to run in compatibility mode!")
        } else if (thisJavaVersion != requiredProjectVersion) {
            throw IllegalStateException("ERROR: Java $requiredProjectVersion required but $thisJavaVersion found. " +
                    "Please check your JAVA_HOME environment, or PATH as well.")
        }

        logger.debug("Done with task.")
    }

}
