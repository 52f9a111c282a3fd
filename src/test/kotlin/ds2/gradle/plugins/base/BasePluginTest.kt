package ds2.gradle.plugins.base

import java.io.File
import java.util.zip.ZipFile
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNotNull
import kotlin.test.assertTrue
import org.gradle.api.JavaVersion
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.io.TempDir

/**
 * Runs the plugin's jobs in Gradle's own ProjectBuilder, applying the plugin by its id as a build does.
 */
class BasePluginTest {
    @TempDir
    lateinit var dir: File

    private val tasks = listOf("checkJavaVersion", "createSourceJar", "createJavadocJar")

    private fun project(name: String, vararg plugins: String): Project {
        val project = ProjectBuilder.builder().withProjectDir(File(dir, name)).withName(name).build()
        plugins.forEach { project.pluginManager.apply(it) }
        return project
    }

    private fun javaProject(): Project {
        val project = project("demo", "java", "ds2.gradle.plugins.base")
        File(dir, "demo/src/main/java/demo").mkdirs()
        File(dir, "demo/src/main/java/demo/Greeter.java")
            .writeText("package demo;\n/** Greets. */\npublic class Greeter {}\n")
        return project
    }

    private fun run(task: Task) {
        task.outputs.files.forEach { it.parentFile.mkdirs() }
        task.actions.forEach { it.execute(task) }
    }

    @Test
    fun applyingAddsBaseAndItsExtensionAndTheJavaTasks() {
        val plain = project("plain", "ds2.gradle.plugins.base")
        assertTrue(plain.plugins.hasPlugin("base"))
        val config = plain.extensions.getByName("base") as ConfigExtension
        assertEquals(JavaVersion.VERSION_1_8, config.javaVersion)
        assertTrue(config.crashIfUnconfigured)
        assertTrue(tasks.all { plain.tasks.findByName(it) == null })
        val before = project("before", "java", "ds2.gradle.plugins.base")
        val after = project("after", "ds2.gradle.plugins.base", "java")
        assertTrue(tasks.all { before.tasks.findByName(it) != null && after.tasks.findByName(it) != null })
    }

    @Test
    fun checkJavaVersionFailsOnlyWhenTheRequiredJavaIsNewer() {
        val project = javaProject()
        project.extensions.getByType(ConfigExtension::class.java).javaVersion = JavaVersion.VERSION_HIGHER
        val task = project.tasks.getByName("checkJavaVersion") as CheckJavaVersionTaskKt
        val error = assertFailsWith<IllegalStateException> { run(task) }
        assertTrue(error.message!!.contains("Java ${JavaVersion.VERSION_HIGHER} required but ${JavaVersion.current()}"))
        task.requiredProjectVersion = JavaVersion.current()
        run(task)
        task.requiredProjectVersion = JavaVersion.VERSION_1_8
        run(task)
    }

    @Test
    fun createJavadocJarPacksTheJavadocPages() {
        val project = javaProject()
        val task = project.tasks.getByName("createJavadocJar")
        assertTrue("javadoc" in task.dependsOn)
        run(project.tasks.getByName("javadoc"))
        run(task)
        assertNotNull(ZipFile(File(dir, "demo/build/libs/demo-javadoc.jar")).use { it.getEntry("demo/Greeter.html") })
    }

    @Test
    fun createSourceJarPacksTheMainJavaSources() {
        val task = javaProject().tasks.getByName("createSourceJar")
        assertTrue("classes" in task.dependsOn)
        run(task)
        assertNotNull(ZipFile(File(dir, "demo/build/libs/demo-sources.jar")).use { it.getEntry("demo/Greeter.java") })
    }
}
