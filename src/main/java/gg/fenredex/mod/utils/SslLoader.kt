/*
 * Keeps one key store that starts with every issuer the JVM's default trust manager accepts, and
 * load adds classpath certificates to it. finish builds a new trust manager and TLS context from
 * that store and installs the context as the JVM default. Loads should therefore come before
 * finish.
 */
package gg.fenredex.mod.utils

import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import org.apache.logging.log4j.LogManager

// Adds the bundled root certificates to the JVM's own trust roots
object SslLoader {
    private val logger = LogManager.getLogger("Mantle SSL Loader")

    private val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
        // A KeyStore must be loaded before entries can be set, and load(null, null) creates it
        // empty.
        load(null, null)
        // A null store makes the factory use the JVM's default trust store, and its issuers are
        // added as jvm-0, jvm-1 and so on.
        createTrustManager(null).acceptedIssuers.forEachIndexed { index, certificate ->
            setCertificateEntry("jvm-$index", certificate)
        }
    }

    var trustManager: X509TrustManager = createTrustManager(keyStore)
        private set
    var ctx: SSLContext = createContext(trustManager)
        private set

    fun load(resourcePath: String) {
        val stream = SslLoader::class.java.getResourceAsStream(resourcePath)
            ?: return logger.warn("Certificate $resourcePath not found, skipping it")

        try {
            stream.use {
                val certificate = CertificateFactory.getInstance("X.509").generateCertificate(it)
                // The alias is mantle- plus the file name, so /certs/a.pem becomes mantle-a.pem,
                // and a later path with the same file name replaces the earlier certificate.
                keyStore.setCertificateEntry("mantle-" + resourcePath.substringAfterLast('/'), certificate)
            }
        } catch (e: Exception) {
            logger.error("Failed to load certificate $resourcePath", e)
        }
    }

    fun finish() {
        trustManager = createTrustManager(keyStore)
        ctx = createContext(trustManager)
        SSLContext.setDefault(ctx)
        logger.info("Loaded ${keyStore.size()} trusted root certificates")
    }

    private fun createTrustManager(store: KeyStore?): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(store)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private fun createContext(trustManager: X509TrustManager): SSLContext =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }
}
