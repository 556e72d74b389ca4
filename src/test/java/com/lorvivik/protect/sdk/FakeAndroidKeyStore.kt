/*
 * Registers a JCA provider named AndroidKeyStore, whose KeyStore and AES KeyGenerator share one
 * alias-to-key map. install loads any keys saved in the given file, remembers that file and adds
 * the provider only if none of that name is present yet. Each generated, set or deleted key
 * changes the map, and when a file is set the whole map is then written back to it. Keys are plain
 * SecretKeySpec objects, and no entry ever has a certificate.
 */
package com.lorvivik.protect.sdk

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Base64
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.Properties
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Test fixture: the JVM has no "AndroidKeyStore", which the master key of the token store and of
 * the app's preferences needs. This stand-in keeps AES keys by alias, as the device key store does:
 * in memory, or also in a file when install is given one, so that a later JVM finds them.
 */
object FakeAndroidKeyStore {
    /**
     * save locks the map while iterating, as a synchronized map needs for iteration.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, Key>())
    /**
     * Null keeps keys in memory only, and save then does nothing.
     */
    private var file: File? = null

    @JvmOverloads
    fun install(file: File? = null) {
        // Saved keys are merged into the map before the file is remembered. Each entry maps an
        // alias to the Base64 of the raw key bytes.
        if (file != null && file.exists()) {
            Properties().apply { file.inputStream().use { load(it) } }.forEach { (alias, key) ->
                keys[alias as String] = SecretKeySpec(Base64.getDecoder().decode(key as String), "AES")
            }
        }
        this.file = file
        // Checked by name, so repeated installs add the provider once, though a later install can
        // still switch the file.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    private fun save() {
        val file = file ?: return
        val properties = Properties()
        // The whole map is rewritten on every change, so after a save the file mirrors the map.
        synchronized(keys) { keys.forEach { (alias, key) -> properties.setProperty(alias, Base64.getEncoder().encodeToString(key.encoded)) } }
        file.outputStream().use { properties.store(it, null) }
    }

    /**
     * Installs the stand-in for a whole test run (surefire's listener), before any application
     * starts. The key specs then come from Robolectric's class loader, so they are read by
     * reflection.
     */
    class RunInstaller : RunListener() {
        /**
         * No file here, so keys last only for the run.
         */
        override fun testRunStarted(description: Description?) = install()
    }

    private class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "key store for tests") {
        init {
            // newInstance is overridden to return the engine directly, instead of the default
            // reflective construction by class name.
            putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Store()
            })
            putService(object : Service(this, "KeyGenerator", "AES", Generator::class.java.name, null, null) {
                override fun newInstance(constructorParameter: Any?): Any = Generator()
            })
        }
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * Key size and randomness are ignored, and every key is 32 random bytes.
         */
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Only the alias is taken from the spec, and a null spec fails here.
            alias = params!!.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
        }
        /**
         * The new key is stored under the alias from the last init with a spec, then saved.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it; save() }
    }

    class Store : KeyStoreSpi() {
        /**
         * The password is ignored, and an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        /**
         * No certificates are kept: chain and certificate lookups return null, and certificate or
         * raw byte entries are refused.
         */
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        /**
         * No creation time is kept, so each call returns the current time.
         */
        override fun engineGetCreationDate(alias: String?): Date = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key; save() }
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias); save() }
        /**
         * Enumerates a copy of the aliases, so later changes to the map do not affect it.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        /**
         * Load and store do nothing, since persistence goes through save.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }
}
