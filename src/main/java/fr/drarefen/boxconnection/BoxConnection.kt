/*
 * Runs a staged connection to a box and reports progress as State values on one Observable: it
 * joins a Wi-Fi network, discovers the gateway on the local network, then connects to it. Builder
 * collects ssid, password, pin, mask and token. connect nests each stage inside the success
 * handler of the previous one and adds every stage to one CompositeDisposable tied to the emitter,
 * so disposing the Observable cancels whichever stage is running. Each stage runs on the io
 * scheduler and delivers on the Android main thread, and any stage failure is forwarded to
 * emitter.onError.
 */
package fr.drarefen.boxconnection

import android.content.Context
import android.location.LocationManager
import com.drarefen.epos.manager.InitManager
import fr.drarefen.boxconnection.manager.BoxConnectionManager
import fr.drarefen.boxconnection.manager.LocalManager
import fr.drarefen.boxconnection.manager.WifiConnectionManager
import fr.drarefen.parser.models.ConnectionInputContent
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object BoxConnection {

    enum class Error {
        CANNOT_ENABLE_WIFI,
        CANNOT_GET_IP,
        CANNOT_CONNECT_TO_WIFI,
        COULD_NOT_CONNECT_TO_BOX,
        NO_BOX_DISCOVERED,
        CANNOT_CONNECT_TO_BOX,
        SERVER_ERROR,
        BAD_CREDENTIALS,
        USER_DISABLED,
        NOT_IN_PAIRING_MODE,
        NOT_AUTHENTICATED,
        SERVER_DOWN,
        EPOS_NOT_INITIALIZED,
        ACCOUNT_LOCKED
    }

    enum class State {
        CONNECTING_TO_WIFI,
        CONNECTED_TO_WIFI,
        SEARCHING_BOX,
        BOX_FOUND,
        CONNECTING_TO_BOX,
        CONNECTED_TO_BOX
    }

    enum class Start {
        WIFI,
        BOX
    }

    /**
     * Returns false when the location service is unavailable, and true only if the GPS provider is
     * enabled.
     */
    fun isGPSEnabled(context: Context): Boolean {
        val service = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return service != null && service.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun connectToWifi(context: Context, ssid: String, password: String): Completable {
        return WifiConnectionManager.INSTANCE.connectToWifi(context, ssid, password)
    }

    class Builder(private val context: Context) {

        private var ssid = ""
        private var password = ""
        private var pin = ""
        private var start = Start.BOX
        /**
         * The default combines the Setup, History and ActiveProtocols ids with bitwise or, and
         * mask() replaces the whole value rather than adding bits.
         */
        private var mask = InitManager.AppInitMask.Setup.id or InitManager.AppInitMask.History.id or InitManager.AppInitMask.ActiveProtocols.id
        private var token = ""

        fun ssid(ssid: String) = apply {
            this.ssid = ssid
        }

        fun password(password: String) = apply {
            this.password = password
        }

        fun pin(pin: String) = apply {
            this.pin = pin
        }

        /**
         * Overwrites ssid, password and pin together, so a setter called afterwards overrides just
         * that one field.
         */
        fun fromContent(content: ConnectionInputContent) = apply {
            this.ssid = content.ssid
            this.password = content.password
            this.pin = content.boxPin
        }

        fun mask(mask: Long) = apply {
            this.mask = mask
        }

        fun startAt(start: Start) = apply {
            this.start = start
        }

        fun setToken(token: String) = apply {
            this.token = token
        }

        /**
         * Observable.create defers the work, so each subscription reruns the whole sequence and
         * reads the Builder fields as they are at subscribe time.
         */
        fun connect(callback: (String) -> Unit = {}): Observable<State> {
            return Observable.create { emitter ->
                val disposables = CompositeDisposable()
                // Registering the composite before the stages start means subscriptions added
                // later inside nested handlers are also cancelled on dispose.
                emitter.setDisposable(disposables)
                emitter.onNext(State.CONNECTING_TO_WIFI)
                // If joining takes longer than 60 seconds, the timeout fails the Completable and
                // the error reaches emitter.onError.
                disposables.add(WifiConnectionManager.INSTANCE.connectToWifi(context, ssid, password)
                    .timeout(60, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Completion of the Wi-Fi join emits two states back to back before
                        // discovery begins.
                        emitter.onNext(State.CONNECTED_TO_WIFI)
                        emitter.onNext(State.SEARCHING_BOX)
                        // Discovery tries KIZBOX first, and any error from it waits one second and
                        // then retries once with HTTPS; a second failure reaches onError.
                        disposables.add(BoxConnectionManager.INSTANCE.discoverGateway(context, pin, LocalManager.ServiceType.KIZBOX)
                            .onErrorResumeNext {
                                Single.timer(1, TimeUnit.SECONDS)
                                    .flatMap { BoxConnectionManager.INSTANCE.discoverGateway(context, pin, LocalManager.ServiceType.HTTPS) }
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ gateway ->
                                emitter.onNext(State.BOX_FOUND)
                                emitter.onNext(State.CONNECTING_TO_BOX)
                                // Both Singles are built here, but connectWithoutToken is
                                // subscribed only when the first attempt fails with
                                // NOT_AUTHENTICATED.
                                val connectWithToken = BoxConnectionManager.INSTANCE.connectToGateway(context, gateway, mask, token)
                                // Fallback used when the stored token is rejected
                                val connectWithoutToken = BoxConnectionManager.INSTANCE.connectToGateway(context, gateway, mask, "")
                                disposables.add(connectWithToken
                                    .onErrorResumeNext {
                                        // Only a BoxError carrying NOT_AUTHENTICATED triggers the
                                        // retry, and every other error, including other BoxError
                                        // values, is passed on unchanged.
                                        if (it is BoxError && it.error == Error.NOT_AUTHENTICATED) {
                                            // Clearing the Builder's token means later connect
                                            // calls on the same Builder send an empty token,
                                            // matching the fallback connection.
                                            token = ""
                                            connectWithoutToken
                                        } else Single.error(it)
                                    }
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        callback(it)
                                        // The callback does not run once the observer has disposed.
                                        // The final state and completion are only emitted while
                                        // still subscribed.
                                        if (!emitter.isDisposed) {
                                            emitter.onNext(State.CONNECTED_TO_BOX)
                                            emitter.onComplete()
                                        }
                                    }, emitter::onError))
                            }, emitter::onError))
                    }, emitter::onError))
            }
        }
    }
}
