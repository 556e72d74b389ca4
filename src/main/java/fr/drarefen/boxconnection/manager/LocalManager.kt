/*
 * Turns an Android NSD search into an RxJava Single. Subscribing starts DNS-SD discovery for one
 * service type; each matching service is resolved with a single shared resolve listener, and the
 * first resolved address becomes the result. The cancellable set on the emitter is what stops
 * discovery.
 */
package fr.drarefen.boxconnection.manager

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.util.Log
import com.drarefen.epos.configurator.LocalConfigurator
import com.drarefen.epos.models.LocalGateway
import fr.drarefen.boxconnection.BoxConnection
import fr.drarefen.boxconnection.BoxError
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Finds a box on the local network by DNS-SD, under one service type per search.
 */
internal class LocalManager {

    companion object {

        private const val TAG = "LocalManager"

        /**
         * One shared instance, created on first use.
         */
        val INSTANCE: LocalManager by lazy { LocalManager() }

        /**
         * Each search gives up after 10 seconds.
         */
        private const val DISCOVER_TIME_OUT: Long = 10
    }

    /**
     * The service types a box announces, each with the pattern of its service names and the
     * prefix put before the box PIN in them.
     */
    enum class ServiceType(val value: String, val regexp: String, val namePrefix: String) {
        HTTPS("_https._tcp.", LocalConfigurator.BOX_SERVICE_NAME_REGXP, ""),
        KIZBOX("_kizbox._tcp.", LocalConfigurator.KIZBOX_SERVICE_NAME_REGXP, "gateway-")
    }

    /**
     * Emits the first box found whose service name is the PIN (with the type's prefix), or any
     * box of that type when the PIN is empty, once its address is resolved. Fails with
     * NO_BOX_DISCOVERED when discovery cannot start or nothing is found in time. Discovery stops
     * when the search ends either way.
     */
    fun discover(context: Context, pin: String, serviceType: ServiceType): Single<LocalGateway> {
        // e.g. KIZBOX with PIN ABC looks for gateway-ABC; HTTPS looks for the bare PIN.
        val serviceName = serviceType.namePrefix + pin
        // The timeout after this block fails the search with NO_BOX_DISCOVERED after
        // DISCOVER_TIME_OUT seconds and disposes it, which runs the cancellable.
        return Single.create<LocalGateway> { emitter ->
            val nsdManager = context.getSystemService(Context.NSD_SERVICE) as NsdManager

            val resolveListener = object : NsdManager.ResolveListener {
                // A failed resolve is only logged; the search waits for another match or the
                // timeout.
                override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
                    Log.e(TAG, "Resolve failed $errorCode : $serviceInfo")
                }

                override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
                    // A result without a host is skipped the same way.
                    val host = serviceInfo.host ?: return
                    // Only the first resolution is emitted; after onSuccess the emitter reports
                    // disposed.
                    if (!emitter.isDisposed) {
                        emitter.onSuccess(LocalGateway(serviceInfo.serviceName, host.hostAddress, serviceInfo.port))
                    }
                }
            }

            val discoveryListener = object : NsdManager.DiscoveryListener {
                override fun onDiscoveryStarted(regType: String) {
                    Log.d(TAG, "Discovery started : $regType")
                }

                override fun onServiceFound(service: NsdServiceInfo) {
                    val name = service.serviceName
                    // The service type must equal the string exactly, the name must match the
                    // type's pattern, and unless the PIN is empty the name must equal serviceName
                    // ignoring case.
                    if (service.serviceType == serviceType.value && name.matches(Regex(serviceType.regexp))
                            && (pin.isEmpty() || name.equals(serviceName, true))) {
                        Log.d(TAG, "Found box : $name")
                        try {
                            nsdManager.resolveService(service, resolveListener)
                        } catch (e: IllegalArgumentException) {
                            // Another box is still being resolved with this listener
                            Log.d(TAG, "Resolve already in progress, skipping : $name")
                        }
                    }
                }

                override fun onServiceLost(service: NsdServiceInfo) {
                }

                override fun onDiscoveryStopped(serviceType: String) {
                    Log.d(TAG, "Discovery stopped : $serviceType")
                }

                override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                    // tryOnError, since the Single may already have ended by timeout.
                    emitter.tryOnError(BoxError(BoxConnection.Error.NO_BOX_DISCOVERED, errorCode))
                }

                override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                    Log.e(TAG, "Stop discovery failed $errorCode")
                }
            }

            emitter.setCancellable {
                // Runs once the Single ends, whether by success, error, timeout or disposal.
                try {
                    nsdManager.stopServiceDiscovery(discoveryListener)
                } catch (e: IllegalArgumentException) {
                    // Discovery never started with this listener
                }
            }
            nsdManager.discoverServices(serviceType.value, NsdManager.PROTOCOL_DNS_SD, discoveryListener)
        }.timeout(DISCOVER_TIME_OUT, TimeUnit.SECONDS, Single.error(BoxError(BoxConnection.Error.NO_BOX_DISCOVERED)))
    }
}
