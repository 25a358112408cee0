/*
 * Keeps a per-run tester log file in the mod directory's Logs folder and mirrors messages to it
 * and to log4j loggers. initialize runs its body once per process. When tester mode is off it only
 * logs that fact. When tester mode is on it deletes stale tester logs and then writes an
 * environment summary. The "IfTester" helpers write to the file only in tester mode. The other
 * print helpers write to the file whatever the mode, and every paired helper also sends the
 * message to the given logger.
 */
package gg.fenredex.mod.utils

import com.google.common.base.Stopwatch

import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.MantleClientConstants
import gg.fenredex.mod.client.utils.asMillis

import java.io.File
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

object TesterEnvironment {

  /**
   * This is recomputed on each access, creating the folder when it is absent. It throws
   * IllegalStateException if mkdirs fails.
   */
  internal val directory: File
    get() {
      val dir = File(MantleConstants.modDirectory, "Logs")

      if (!dir.exists()) if (!dir.mkdirs()) throw IllegalStateException("Could not create logs directory!")

      return dir
    }

  /**
   * Hour, minute and second are joined by hyphens. The same pattern stamps the log file name and
   * each printed line.
   */
  internal val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH-mm-ss")

  private val logger = LogManager.getLogger("Mantle Tester Environment")

  private var initialized = false

  /**
   * The lazy delegate fixes the timestamp at first access, so every write in one run goes to the
   * same file.
   */
  @JvmStatic
  val testerLogFile by lazy {
    val dateTime = OffsetDateTime.now()
    File(directory, "mantle-tester-${dateTime.format(dateTimeFormatter)}.log")
  }

  fun initialize() {
    if (initialized) return
    // The flag is set before the tester-mode check, so a second call returns early even when
    // tester mode was off.
    initialized = true

    if (!MantleConstants.testerMode) return logger.info("Tester environment not enabled!")

    cleanTesterLogs()

    printTestInfo()
  }

  private fun cleanTesterLogs() {
    val stopwatch = Stopwatch.createStarted()
    logger.info("Cleaning tester logs...")


    // listFiles gives null when the folder cannot be listed, and the loop is then skipped. Only
    // files with the tester prefix that were last modified more than three days before now are
    // removed: one four days old is deleted, one two days old is kept.
    directory.listFiles()?.forEach {
      if (
        it.nameWithoutExtension.startsWith("mantle-tester-")
        &&
        it.lastModified() < OffsetDateTime.now().minusDays(3).toInstant().toEpochMilli()
      ) {
        if (it.delete()) logger.info("Deleted old tester log file: ${it.name}")
        else logger.warn("Could not delete old tester log file: ${it.name}")
      }
    }

    stopwatch.stop()
    logger.info("Tester logs cleaned in ${stopwatch.asMillis()}ms!")
  }

  fun runIfTester(block: () -> Unit) {
    if (MantleConstants.testerMode) block()
  }

  fun printClean(message: String) {
    if (!testerLogFile.exists()) testerLogFile.createNewFile()

    testerLogFile.appendText("$message\n")
  }

  /**
   * Each line gets a "[timestamp] " prefix before being appended.
   */
  fun print(message: String) = printClean("[${OffsetDateTime.now().format(dateTimeFormatter)}] $message")

  fun printIfTester(message: String) = runIfTester { print(message) }

  fun printAndInfo(logger: Logger, message: String) {
    print(message)
    logger.info(message)
  }

  fun printIfTesterAndInfo(logger: Logger, message: String) {
    runIfTester { print(message) }
    logger.info(message)
  }

  fun printAndWarn(logger: Logger, message: String) {
    print(message)
    logger.warn(message)
  }

  fun printAndWarn(logger: Logger, message: String, t: Throwable) {
    print(message)
    logger.warn(message, t)
  }

  fun printIfTesterAndWarn(logger: Logger, message: String) {
    // Only the IfTester warn and error variants add a "WARN: " or "ERROR: " prefix in the file.
    runIfTester { print("WARN: $message") }
    logger.warn(message)
  }

  fun printIfTesterAndWarn(logger: Logger, message: String, t: Throwable) {
    runIfTester { print("WARN: $message") }
    logger.warn(message, t)
  }

  fun printAndError(logger: Logger, message: String) {
    print(message)
    logger.error(message)
  }

  fun printAndError(logger: Logger, message: String, t: Throwable) {
    print(message)
    logger.error(message, t)
  }

  fun printIfTesterAndError(logger: Logger, message: String) {
    runIfTester { print("ERROR: $message") }
    logger.error(message)
  }

  fun printIfTesterAndError(logger: Logger, message: String, t: Throwable) {
    runIfTester { print("ERROR: $message") }
    logger.error(message, t)
  }

  fun printTestInfo() {
    val builder = StringBuilder()

    // A label is appended for each enabled mode and for a development environment. For example,
    // with only dev and tester mode on, this yields "Dev M, Tester M".
    val environmentModeDetails = builder.apply {
      if (MantleConstants.debugMode) builder.append("Debug M")
      if (MantleConstants.debugMode && MantleConstants.devMode) builder.append(", ")

      if (MantleConstants.devMode) builder.append("Dev M")
      if (MantleConstants.devMode && MantleConstants.testerMode) builder.append(", ")

      if (MantleConstants.testerMode) builder.append("Tester M")

      val isDevEnv = isDevelopmentEnvironment()
      if (MantleConstants.testerMode && isDevEnv) builder.append(", ")

      if (isDevEnv) builder.append("Dev E")
    }.toString()

    listOf(
      "Mantle (Mantle, ${MantleConstants.ID} v${MantleConstants.VERSION} - Minecraft $gameVersion) Tester Environment:",
      "├─ Minecraft Version: $gameVersion",
      "├─ Environment Mode: $environmentModeDetails",
      "├─ Local Server URI: ${MantleClientConstants.localServerUri}",
      "├─ Local Server Port: ${MantleClientConstants.localServerPort}",
      "├─ Mod Directory: ${MantleConstants.modDirectory.absolutePath}",
      "├─ Modpack ID: ${readModpackId()}",
      "├─ Tester Log File: ${testerLogFile.absolutePath}",
      "└─ API Base URL: ${MantleConstants.baseUrl}",
    ).forEach {
      // Summary lines go to the mod logger at warn level and to the file without a timestamp.
      Mantle.logger.warn(it)
      printClean(it)
    }
  }
}
