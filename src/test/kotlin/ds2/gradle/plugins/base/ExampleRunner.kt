package ds2.gradle.plugins.base

import java.io.File
import org.gradle.api.Project
import org.gradle.testfixtures.ProjectBuilder
import kotlin.system.exitProcess

/**
 * Runs the actions of the named tasks in the given order, as Gradle would.
 */
fun runTasks(project: Project, vararg names: String) {
    // Dependencies are not followed, so callers must list every needed task in order.
    for (name in names) {
        val task = project.tasks.getByName(name)
        println("> Task :$name")
        // Gradle would create the output folders; without this the jar tasks can't write into
        // build/libs.
        task.outputs.files.forEach { it.parentFile.mkdirs() }
        task.actions.forEach { it.execute(task) }
    }
}

/**
 * Stands in for Gradle, which can't be had here: evaluates example/build.gradle
 * in Gradle's own ProjectBuilder, then runs the tasks named in args. It exits, as Gradle does,
 * since ProjectBuilder leaves a thread running.
 */
fun main(args: Array<String>) {
    try {
        val project = ProjectBuilder.builder().withProjectDir(File("example")).withName("example").build()
        project.apply(mapOf("from" to "build.gradle"))
        runTasks(project, *args)
    } catch (e: Exception) {
        System.err.println(e.message)
        // Only the message is shown, and the exit code 1 marks the failure.
        exitProcess(1)
    }
    exitProcess(0)
}
