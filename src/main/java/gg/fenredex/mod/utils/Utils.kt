package gg.fenredex.mod.utils

import gg.fenredex.mod.MantleConstants

import java.io.File
import java.util.UUID

import net.fabricmc.loader.api.FabricLoader

fun readModpackId(): String? {
  val file = File(MantleConstants.modDirectory, "mantle_modpack.txt")

  // A missing file gives null. An existing file is trimmed, so a trailing newline is dropped and
  // an empty file gives "".
  if (!file.exists()) return null

  return file.readText().trim()
}

fun isDevelopmentEnvironment() = FabricLoader.getInstance().isDevelopmentEnvironment

fun isModLoaded(id: String) = FabricLoader.getInstance().isModLoaded(id)

val gameVersion: String
  get() = net.minecraft.class_155.method_16673().name

/**
 * Expects 32 hex characters. "00000000000000010000000000000002" gives most significant bits 1 and
 * least significant bits 2.
 */
fun String.uuidWithDashes(): UUID {
  val (a, b) = chunked(2) /* Get the hex slices of data */
    .asReversed() /* Reverse, so that we transform the data into a big-endian integer */
    .map { it.toLong(16) } /* Each slice will be one byte in length */
    .chunked(8) /* Splitting it into two 64-bit integers */
    .map { list ->
      list.reduceIndexed { index, acc, curr ->
        acc or /* Bitwise-or the shifted slice into the accumulator to form a single long */
          curr
            .shl(index shl 3) /* Multiply the index by 2^3, then shift the current long to left to its intended location */
      }
    }


  return UUID(b /* Most significant bits, from the first 8 bytes of the string */, a /* Least significant bits, from the last 8 bytes of the string */)
}

/**
 * Gives 32 hex characters, the form uuidWithDashes parses back.
 */
fun UUID.withoutDashes(): String = this.toString().replace("-", "")
