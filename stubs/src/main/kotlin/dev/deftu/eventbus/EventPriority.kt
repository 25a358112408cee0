// Stand-in for Deftu's EventBus EventPriority, written from Mantle's calls.
package dev.deftu.eventbus

enum class EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST
}
