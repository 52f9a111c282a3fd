/*
 * Jar task, classifier "sources", that packs every Java source of the "main" source set.
 */
package ds2.gradle.plugins.base

import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.api.tasks.bundling.Jar

open class CreateSourceJarTask: Jar() {
    init {
        dependsOn("classes")
        classifier = "sources"
        // Needs the Java plugin convention when the task is built, which is why the plugin
        // registers it only under withId("java").
        from(project.convention.getPlugin(JavaPluginConvention::class.java).sourceSets.getByName("main").allJava)
        description = "bundles all the java sources into a jar file"
    }

}
