/*
 * Starts the game in tester mode and checks two results. Tester logs in mantlegg/Logs under the
 * working directory are deleted once older than three days, while newer ones stay.
 * TesterEnvironment.testerLogFile holds the environment block, ending with the API base URL.
 */
package gg.fenredex.mod.test

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.utils.TesterEnvironment
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.File
import java.util.concurrent.TimeUnit

class TesterLogTest {
    @Test
    fun `tester mode writes the environment block and deletes logs older than three days`() {
        // Set before Gate.startGame so that startup sees it; it is never cleared, so it stays set
        // for the rest of the JVM.
        System.setProperty("mantle.tester", "true")
        val logs = File(System.getProperty("user.dir"), "mantlegg/Logs").apply { mkdirs() }
        val now = System.currentTimeMillis()
        // Both names carry old dates, so only the modification time tells them apart: four days
        // back passes the three-day cutoff, and two days back does not.
        val old = File(logs, "mantle-tester-2000-01-01 00-00-00.log").apply { writeText("old"); setLastModified(now - TimeUnit.DAYS.toMillis(4)) }
        val recent = File(logs, "mantle-tester-2000-01-02 00-00-00.log").apply { writeText("recent"); setLastModified(now - TimeUnit.DAYS.toMillis(2)) }

        Gate.startGame("Steve")

        assertFalse(old.exists())
        assertTrue(recent.exists())
        val log = TesterEnvironment.testerLogFile.readText()
        assertTrue(log.contains("Tester Environment:"), log)
        assertTrue(log.contains("├─ Environment Mode: Tester M"), log)
        assertTrue(log.contains("└─ API Base URL: ${MantleConstants.baseUrl}"), log)
    }
}
