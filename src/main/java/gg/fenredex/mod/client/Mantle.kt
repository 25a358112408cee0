/*
 * Boots the client side of the mod from a single entry point, preInitialize, which runs setup
 * steps in a fixed order: tester environment, key bindings, optional dev setup, authentication
 * unless the local profile is cracked, then fonts, then the rest of initialization. Initialization
 * sets up event propagation and notifications, attaches GUI extensions to two screen classes and
 * subscribes listeners on the shared event bus. An AuthEvent on that bus starts the gated
 * managers, and a UserUpdateEvent stores the current user in selfUser.
 */
package gg.fenredex.mod.client

import com.google.common.base.Stopwatch
import dev.deftu.eventbus.EventBus
import dev.deftu.eventbus.bus
import dev.deftu.eventbus.invokers.LMFInvoker
import dev.deftu.eventbus.on
import gg.essential.elementa.font.FontProvider
import gg.essential.universal.UDesktop
import gg.fenredex.mod.MantleConstants
import gg.fenredex.mod.client.auth.AuthenticationManager
import gg.fenredex.mod.client.connection.LocalConnectionManager
import gg.fenredex.mod.client.cosmetics.CosmeticRegistry
import gg.fenredex.mod.client.dev.MantleDev
import gg.fenredex.mod.client.events.AuthEvent
import gg.fenredex.mod.client.events.KeyboardInputEvent
import gg.fenredex.mod.client.events.UserUpdateEvent
import gg.fenredex.mod.client.events.impl.EventPropagator
import gg.fenredex.mod.client.gui.CustomFontProvider
import gg.fenredex.mod.client.gui.extensions.IndicatorExtension
import gg.fenredex.mod.client.gui.extensions.ScreenExtension
import gg.fenredex.mod.client.gui.extensions.StartupPopupExtension
import gg.fenredex.mod.client.gui.extensions.StoreWardrobeExtension
import gg.fenredex.mod.client.keybindings.KeyBindManager
import gg.fenredex.mod.client.notifications.NotificationManager
import gg.fenredex.mod.client.sse.ServerSessionManager
import gg.fenredex.mod.client.statistics.StatisticsManager
import gg.fenredex.mod.client.user.StoreManager
import gg.fenredex.mod.client.user.UserCacheManager
import gg.fenredex.mod.client.user.UserEntity
import gg.fenredex.mod.client.user.WalletManager
import gg.fenredex.mod.client.user.WardrobeCacheManager
import gg.fenredex.mod.client.utils.GameProfileWrapper
import gg.fenredex.mod.client.utils.asMillis
import gg.fenredex.mod.utils.TesterEnvironment
import net.minecraft.class_433
import net.minecraft.class_442
import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger
import java.net.URI

object Mantle {

    @JvmStatic
    val logger: Logger = LogManager.getLogger()

    /**
     * Shared bus on which all listeners in initializeEventListeners are registered, with thread
     * safety enabled on the bus.
     */
    @JvmStatic
    val eventBus: EventBus = bus {
        invoker = LMFInvoker()
        threadSafety = true
    }
    /**
     * Becomes true only in preInitialize, when the local profile is cracked; in that case
     * authentication is never started.
     */
    var isCrackedUser = false
        private set
    /**
     * Reading this before a UserUpdateEvent or setSelfUser has assigned it throws, so callers
     * should check hasSelfUser first.
     */
    lateinit var selfUser: UserEntity
        private set
    /**
     * Assigned in preInitializeFonts, so reading it before preInitialize has reached that step
     * throws.
     */
    @JvmStatic
    lateinit var bahnschriftFontProvider: FontProvider
        private set

    /**
     * Must run once before the other features are used, because fonts, screen extensions and event
     * listeners are only set up through this call chain.
     */
    fun preInitialize() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Pre-initializing Mantle v${MantleConstants.VERSION}...")
        TesterEnvironment.initialize()
        KeyBindManager.initialize()
        MantleDev.maybeSetupDev()

        if (!GameProfileWrapper.localProfile.isCracked) {
            logger.info("Starting authentication process...")
            AuthenticationManager.beginAuthentication()
        } else {
            logger.info("User is playing cracked Minecraft, not authentication.")
            isCrackedUser = true
        }

        // This time covers only the steps above; fonts and initialize log their own timings.
        logger.info("Pre-initialization took ${stopwatch.stop().asMillis()}ms!")
        preInitializeFonts()
        initialize()
    }

    private fun preInitializeFonts() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Pre-initializing Mantle fonts")

        // The font is loaded from a classpath resource path, and its own preInitialize runs before
        // the property is assigned.
        bahnschriftFontProvider = CustomFontProvider("/assets/mantle/fonts/bahnschrift.TTF").apply {
            preInitialize()
        }

        logger.info("Font pre-initialization took ${stopwatch.stop().asMillis()}ms!")
    }

    private fun initialize() {
        val stopwatch = Stopwatch.createStarted()

        logger.info("Initializing Mantle v${MantleConstants.VERSION}...")
        EventPropagator.initialize()
        NotificationManager.initialize()
        logger.info("Initialization took ${stopwatch.stop().asMillis()}ms!")

        // These two steps run after the initialization time is logged, so their time is not part
        // of that figure.
        this.initializeScreenExtensions()
        this.initializeEventListeners()
    }

    private fun initializeScreenExtensions() {
        val stopwatch = Stopwatch.createStarted()
        logger.info("Initializing screen extensions...")

        // The first screen class gets three extensions and the second gets two; only the first
        // gets StartupPopupExtension.
        ScreenExtension.register(class_442::class.java, StartupPopupExtension::class.java)
        ScreenExtension.register(class_442::class.java, IndicatorExtension::class.java)
        ScreenExtension.register(class_442::class.java, StoreWardrobeExtension::class.java)

        ScreenExtension.register(class_433::class.java, IndicatorExtension::class.java)
        ScreenExtension.register(class_433::class.java, StoreWardrobeExtension::class.java)

        logger.info("Screen extensions initialization took ${stopwatch.stop().asMillis()}ms!")
    }

    private fun initializeEventListeners() {
        // The handler has no guard, so every posted AuthEvent runs all eight initializers again,
        // in the order listed.
        eventBus.on<AuthEvent> {
            val stopwatch = Stopwatch.createStarted()
            logger.info("User authenticated, initializing gated features...")

            LocalConnectionManager.initialize()
            ServerSessionManager.initialize()
            CosmeticRegistry.initialize()
            UserCacheManager.initialize()
            WalletManager.initialize()
            WardrobeCacheManager.initialize()
            StoreManager.initialize()
            StatisticsManager.initialize()

            logger.info("Initialization of gated features took ${stopwatch.stop().asMillis()}ms!")
        }
        eventBus.on<UserUpdateEvent> {
            // The latest event always replaces the previous user.
            selfUser = this.entity
        }

        eventBus.on<KeyboardInputEvent> {
            // A new DebugInfoCopyListener is created for each keyboard event and invoked with that
            // event.
            DebugInfoCopyListener().invoke(this)
        }
    }

    fun openDownloadPage() {
        // Any Throwable from building the URI or opening the browser is caught and logged, so
        // callers never see an exception.
        try {
            val uri = URI.create("https://modhub.example/download")
            UDesktop.browse(uri)
        } catch (error: Throwable) {
            this.logger.error("Failed to open download page", error)
        }
    }

    fun setSelfUser(newUser: UserEntity) {
        selfUser = newUser
    }

    fun hasSelfUser(): Boolean {
        // Checks the lateinit backing field through a property reference, so it never throws.
        return this::selfUser.isInitialized
    }

}

/**
 * Maps true to "`YES`" and false to "`NO`", with each value wrapped in backticks.
 */
internal fun Boolean.toText(): String {
    return if (this) "`YES`" else "`NO`"
}
