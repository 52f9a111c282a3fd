/*
 * Tests the plugin by building throwaway Gradle projects under a temporary directory and applying
 * plugins by id. Plain projects check the extension defaults and that the Java tasks stay absent.
 * Java projects get the example sources copied in, run their tasks through runTasks, then inspect
 * the jars written under build/libs. Each test builds its own projects, sharing only the task list
 * and the directory.
 */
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
import org.gradle.testfixtures.ProjectBuilder
import org.junit.jupiter.api.io.TempDir

/**
 * Runs the plugin's jobs in Gradle's own ProjectBuilder, applying the plugin by its id as a build does.
 */
class BasePluginTest {
    /**
     * JUnit fills this before each test, and every project lives in a subdirectory named after it.
     */
    @TempDir
    lateinit var dir: File

    /**
     * These tasks must exist only when the java plugin is applied too.
     */
    private val tasks = listOf("checkJavaVersion", "createSourceJar", "createJavadocJar")

    private fun project(name: String, vararg plugins: String): Project {
        val project = ProjectBuilder.builder().withProjectDir(File(dir, name)).withName(name).build()
        plugins.forEach { project.pluginManager.apply(it) }
        return project
    }

    private fun javaProject(): Project {
        val project = project("demo", "java", "ds2.gradle.plugins.base")
        // The path is relative to the working directory, so tests must run where example/ exists;
        // without these sources the jars would hold no Greeter entries.
        File("example/src").copyRecursively(File(dir, "demo/src"))
        return project
    }

    @Test
    fun applyingAddsBaseAndItsExtensionAndTheJavaTasks() {
        val plain = project("plain", "ds2.gradle.plugins.base")
        assertTrue(plain.plugins.hasPlugin("base"))
        val config = plain.extensions.getByName("base") as ConfigExtension
        assertEquals(JavaVersion.VERSION_1_8, config.javaVersion)
        assertTrue(config.crashIfUnconfigured)
        assertTrue(tasks.all { plain.tasks.findByName(it) == null })
        // Applying java before and after the plugin must both add the tasks.
        val before = project("before", "java", "ds2.gradle.plugins.base")
        val after = project("after", "ds2.gradle.plugins.base", "java")
        assertTrue(tasks.all { before.tasks.findByName(it) != null && after.tasks.findByName(it) != null })
    }

    @Test
    fun checkJavaVersionFailsOnlyWhenTheRequiredJavaIsNewer() {
        val project = javaProject()
        // VERSION_HIGHER is newer than any running JVM, so the check must fail.
        project.extensions.getByType(ConfigExtension::class.java).javaVersion = JavaVersion.VERSION_HIGHER
        val task = project.tasks.getByName("checkJavaVersion") as CheckJavaVersionTaskKt
        val error = assertFailsWith<IllegalStateException> { runTasks(project, "checkJavaVersion") }
        assertTrue(error.message!!.contains("Java ${JavaVersion.VERSION_HIGHER} required but ${JavaVersion.current()}"))
        // A required version equal to the current JVM, then an older one, must both pass.
        task.requiredProjectVersion = JavaVersion.current()
        runTasks(project, "checkJavaVersion")
        task.requiredProjectVersion = JavaVersion.VERSION_1_8
        runTasks(project, "checkJavaVersion")
    }

    @Test
    fun createJavadocJarPacksTheJavadocPages() {
        val project = javaProject()
        assertTrue("javadoc" in project.tasks.getByName("createJavadocJar").dependsOn)
        runTasks(project, "javadoc", "createJavadocJar")
        // The jar name joins the project name demo with the javadoc classifier, and the entry path
        // follows the package.
        assertNotNull(ZipFile(File(dir, "demo/build/libs/demo-javadoc.jar")).use { it.getEntry("demo/Greeter.html") })
    }

    @Test
    fun createSourceJarPacksTheMainJavaSources() {
        val project = javaProject()
        assertTrue("classes" in project.tasks.getByName("createSourceJar").dependsOn)
        runTasks(project, "createSourceJar")
        assertNotNull(ZipFile(File(dir, "demo/build/libs/demo-sources.jar")).use { it.getEntry("demo/Greeter.java") })
    }
}
