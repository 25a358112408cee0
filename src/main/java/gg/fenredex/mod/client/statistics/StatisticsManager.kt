/*
 * Batches collected statistic events by type and posts them as JSON to the stats endpoint on a
 * repeating 30-second job that runs only while the player is in a world. initialize must run
 * first: it creates the collector and hooks world join and leave events that start or cancel the
 * job. Each send peeks the collector's events, turns them into data entities grouped by type,
 * picks the largest group and an index into it, and clears the sent events only after the request
 * returns.
 */
package gg.fenredex.mod.client.statistics

import dev.deftu.eventbus.on
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.Mantle
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.entities.DataEntity
import gg.fenredex.mod.client.events.WorldJoinEvent
import gg.fenredex.mod.client.events.WorldLeaveEvent
import gg.fenredex.mod.client.utils.scheduleAtFixedRate
import gg.fenredex.mod.utils.SslLoader
import gg.fenredex.mod.utils.TesterEnvironment
import gg.fenredex.mod.utils.buildJsonObject
import gg.fenredex.mod.utils.withAuth
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.floor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object StatisticsManager {

    private val threadCount = AtomicInteger(0)

    private val statisticsScope: CoroutineScope = Executors.newScheduledThreadPool(
        12
    ) { runnable ->
        Thread(runnable).apply {
            // The shared counter numbers the pool's threads from 1 in creation order.
            name = "Mantle Statistics Thread ${threadCount.incrementAndGet()}"
        }
    }.asCoroutineDispatcher().let { CoroutineScope(it) }

    internal lateinit var collector: StatisticCollector

    /**
     * Every request gets the SslLoader socket factory, five-minute connect and read timeouts and a
     * User-Agent header carrying the mod version.
     */
    private val httpClient = OkHttpClient.Builder()
        .sslSocketFactory(SslLoader.ctx.socketFactory, SslLoader.trustManager)
        .connectTimeout(5, TimeUnit.MINUTES)
        .readTimeout(5, TimeUnit.MINUTES)
        .addInterceptor {
            it.proceed(
                it.request().newBuilder()
                    .addHeader("User-Agent", "Mantle Statistics/${MantleConstants.VERSION}")
                    .build()
            )
        }
        .build()

    private lateinit var job: Job

    /**
     * Must run before any send, since collector and job are lateinit and peek on an unset
     * collector throws.
     */
    fun initialize() {
        collector = StatisticCollector()
        collector.initialize()

        Mantle.eventBus.on<WorldJoinEvent> {
            collector.initializeWorld()
            // A job that is neither active nor completed is replaced without a cancel call; any
            // other existing job is cancelled first, so only one repeating send runs at a time,
            // first firing 30 seconds after joining.
            if (::job.isInitialized) {
                if (!job.isActive && !job.isCompleted) {
                    job = scheduleAtFixedRate(statisticsScope, TimeUnit.SECONDS, 30L, 30L, StatisticsSendTask)
                    return@on
                }

                job.cancel()
            }

            job = scheduleAtFixedRate(statisticsScope, TimeUnit.SECONDS, 30L, 30L, StatisticsSendTask)
        }

        Mantle.eventBus.on<WorldLeaveEvent> {
            // Leaving a world stops further sends; a job that was never started is left untouched.
            if (::job.isInitialized && !job.isCancelled && !job.isCompleted) job.cancel()
        }
    }

    fun sendStatistics() {
        // Peeked, not removed, so events collected during the request stay in the collector.
        val rawEvents = collector.peek()

        val entities = collectEntities(rawEvents)

        // Don't mind me, I'm just flatten-ing s***
        val creativePlayers = entities.flatMap { it.creativePlayers }.distinct()

        // Find the event with the most entities
        // e.g. if there are 10 ChatStatisticEvents and 5 EntityStatisticEvents, ChatStatisticEvent would be the largest
        val largestEntityList = getLargestEntityList(entities)

        // If there are no entities, don't send the statistics
        if (largestEntityList == null) {
            TesterEnvironment.printIfTester("No statistics to send.")
            return
        }

        // The index counts entities across all types, not just the largest list.
        val idx = getSecretIndex(entities.flatMap { it.entities }, largestEntityList)

        if (entities.isEmpty()) return

        val json = buildJsonObject(
            StatisticsJsonWriter(entities, largestEntityList, idx, creativePlayers)
        )

        TesterEnvironment.runIfTester(StatisticsRequestTesterMessage(json))
        // The call blocks this pool thread; a null jwt throws here before anything is sent.
        val response = httpClient.newCall(
            Request.Builder()
                .url("${MantleConstants.baseUrl}/stats")
                .withAuth(AuthenticationManager.jwt!!)
                .post(json.toString().toRequestBody("application/json".toMediaType()))
                .build()
        ).execute()
        // Only what was sent is dropped: a failed send keeps the events for the next one
        collector.reset(rawEvents)

        TesterEnvironment.runIfTester(StatisticsResponseTesterMessage(response))
        // The body is never read, so closing releases the connection.
        response.close()
    }

    private fun collectEntities(
        rawEvents: Map<StatisticType, List<StatisticEvent<*>>>
    ): List<DataEntityCollectionResult> {
        // Yields one result per type, with creative players deduplicated within that type.
        return rawEvents.map { (type, stats) ->
            val entities = stats.map {
                it.toDataEntity(collector)
            }

            val creativePlayers = stats.flatMap { it.creativePlayers }.distinct()

            DataEntityCollectionResult(type, entities, creativePlayers)
        }
    }

    private fun getLargestEntityList(
        entities: List<DataEntityCollectionResult>
    ): List<DataEntity>? {
        // Ties go to the type whose jsonKey sorts first, so equal sizes always pick the same list.
        return entities
            .maxByOrNull { it.entities.size }
            ?.let { largestEntity ->
                entities
                    .filter { it.entities.size == largestEntity.entities.size }
                    .minByOrNull { it.type.jsonKey }
                    ?.entities
            }
    }

    // Derives an index into the largest list from the total entity count
    private fun getSecretIndex(
        allEvents: List<DataEntity>,
        entities: List<DataEntity>
    ): Int {
        // Example: 15 entities in all and a largest list of 10 give floor(259.8) = 259, and 259 %
        // 10 = 9. An empty largest list makes the remainder NaN, which toInt turns into 0.
        return (floor(allEvents.size * 17.32) % entities.size).toInt()
    }

    internal data class DataEntityCollectionResult(
        val type: StatisticType,
        val entities: List<DataEntity>,
        val creativePlayers: List<UUID>
    )

}
