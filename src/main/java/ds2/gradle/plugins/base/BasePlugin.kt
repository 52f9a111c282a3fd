/*
 * Applies Gradle's base plugin, creates a "base" extension holding ConfigExtension settings, and
 * adds three tasks once the "java" plugin is present. Before Gradle 5.0.0 it only logs a warning
 * and continues. The Java and Maven plugin hooks only log. The check task takes its required
 * version from the extension.
 */
package ds2.gradle.plugins.base

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.MavenPlugin
import org.gradle.util.GradleVersion

/**
 * The base plugin which prepares the projects using this.
 * For java projects it registers the java version check and the source and javadoc archive tasks.
 */
class BasePluginKt: Plugin<Project> {
    override fun apply(target: Project) {
        if (GradleVersion.current() < GradleVersion.version("5.0.0")) {
            target.logger.warn("Your Gradle version is out-of-date. Please consider to upgrade!!")
        }

        target.logger.info("Hi, I will now prepare this project ${target.name} for usage with me..")

        //apply base plugin from libs
        target.plugins.apply("base")
        val config = target.extensions.create("base", ConfigExtension::class.java)

        target.logger.info("Types: ${target.plugins}")

        target.plugins.withType(JavaPlugin::class.java).whenPluginAdded {
            target.logger.info("Applying tasks for java project..")
        }

        target.plugins.withType(MavenPlugin::class.java).whenPluginAdded {
            target.logger.info("Applying tasks for maven project..")

        }

        // withId runs now if "java" is already applied, or later when it is applied, so the order
        // of plugins in the build script does not matter.
        target.plugins.withId("java") {
            target.logger.info("Seems to be a java project?? Add (again) my tasks..")
            target.tasks.register("checkJavaVersion", CheckJavaVersionTaskKt::class.java) {
                // A register action runs only when the task is realized, so it picks up a
                // javaVersion the build script set after applying this plugin.
                it.requiredProjectVersion = config.javaVersion
            }
            target.tasks.register("createSourceJar", CreateSourceJarTask::class.java)
            target.tasks.register("createJavadocJar", CreateJavadocJarTask::class.java)
        }


        target.logger.info("Done with target :)")
    }
}
