/*
 * Statistic kinds, each paired with a camelCase jsonKey string.
 */
package gg.fenredex.mod.client.statistics

enum class StatisticType(val jsonKey: String) {
    MINE("mine"),
    BUILD("build"),
    PICKUP("pickup"),
    DROP("drop"),
    PVP_KILL("pvpKill"),
    PVE_KILL("pveKill"),
}
