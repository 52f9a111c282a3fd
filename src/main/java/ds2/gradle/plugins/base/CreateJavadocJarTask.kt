/*
 * Jar task, classifier "javadoc", that packs build/docs/javadoc after the javadoc task has run.
 */
package ds2.gradle.plugins.base

import org.gradle.api.tasks.bundling.Jar

open class CreateJavadocJarTask: Jar() {
    init {
        dependsOn("javadoc")
        classifier = "javadoc"
        description = "puts all the javadoc files in an archive"
        from("build/docs/javadoc")
    }
}
