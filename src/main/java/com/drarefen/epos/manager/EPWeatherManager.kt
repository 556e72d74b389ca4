package com.drarefen.epos.manager

import android.os.Handler
import com.drarefen.epos.EPOS
import com.drarefen.epos.extension.optJSONObjectWithDefault
import com.drarefen.epos.models.WeatherResponse
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class EPWeatherManager private constructor() : EPOSManager {
	companion object {
		/**
		 * Volatile makes a stored instance visible to other threads without locking.
		 */
		@Volatile
		private var INSTANCE: EPWeatherManager? = null

		/**
		 * Return the instance of ${EPWeatherManager}
		 */
		@JvmStatic
		val instance: EPWeatherManager
			get() = INSTANCE ?: synchronized(this) {
				INSTANCE ?: EPWeatherManager().also { INSTANCE = it }
			}

		private const val WEATHER_URL = "https://api.openweathermap.org/data/2.5"

		private val TAG = "EPWeatherManager"
	}

	private enum class CheckType {
		EQUAL, EQUAL_AND_SUP, SUP
	}

	/**
	 * Define the metric System to use of the weather.
	 */
	enum class Unit(val value: String) {
		/**
		 * Get the temperature in Kelvin.
		 */
		KELVIN(""),
		/**
		 * Get the temperature in Celsius.
		 */
		CELSIUS("metric"),
		/**
		 * Get the temperature in Fahrenheit.
		 */
		FAHRENHEIT("imperial")
	}

	/**
	 * Give possibility to specify which method to use.
	 */
	enum class Method(val value: String) {
		/**
		 * Specify to use the weather API.
		 */
		WEATHER("weather"),
		/**
		 * Specify to use the forecast API.
		 */
		FORECAST("forecast")
	}

	/* WEATHER CONDITION ID */
	/**
	 * Filter to manage the weather conditions.
	 */
	enum class Weather(private val from: Int, private val to: Int,
					   private val check: CheckType = CheckType.EQUAL_AND_SUP)
	{
		UNKNOWN(0, 0),
		THUNDERSTORM(200, 300),
		DRIZZLE(300, 400),
		RAIN(500, 600),
		SNOW(600, 700),
		MIST(700, 800),
		SUN(800, 800, CheckType.EQUAL),
		CLOUD(800, 900, CheckType.SUP),
		EXTREME(900, 950),
		WIND(950, 1000);

		companion object {
			/**
			 * Return weather according to the weather ID given.
			 * @param id weather id.
			 */
			fun fromWeather(id: Int) : Weather {
				// UNKNOWN is left out of the scan and returned only when no other range matches.
				// Ids 400 to 499 and anything at or above 1000 also end up here.
				val weatherList = values().filter { it != UNKNOWN }
				weatherList.forEach {
					// Ranges are half-open: EQUAL matches only `from`, EQUAL_AND_SUP matches
					// `from` to `to - 1`, and SUP matches `from + 1` to `to - 1`. So 800 gives
					// SUN, 804 gives CLOUD, 500 gives RAIN and 600 gives SNOW.
					when (it.check) {
						CheckType.EQUAL ->  {
							if (it.from == id && it.to == id) {
								return it
							}
						}
						CheckType.EQUAL_AND_SUP -> {
							if (id in (it.from .. (it.to - 1))) {
								return it
							}
						}
						CheckType.SUP -> {
							// Starting at `from + 1` keeps 800 out of CLOUD, so it maps only to
							// SUN.
							if (id in (it.from + 1) .. (it.to - 1)) {
								return it
							}
						}
					}
				}
				return UNKNOWN
			}
		}
	}

	/** Available parameters for communication with API weather */
	private enum class Type(val value: String) {
		APPID("appid"),
		LAT("lat"),
		LON("lon"),
		CITY_ID("id"),
		CITY_NAME("q"),
		ZIPCODE("zip"),
		UNIT("units") }

	/* LISTENER */
	/**
     * Define a listener to be implemented to intercept weather received.
     */
	interface Listener {
		/**
		 * Received all weather response.
		 * @param response weather information received by the API.
		 */
		fun onWeatherReceived(response: WeatherResponse) {}

		/**
		 * Received simplify weather response.
		 * @param temperature temperature (in the metric used by the ${Unit}).
		 * @param pressure pressure in hPa.
		 * @param humidity humidity in %.
		 * @param weather given by the manager type from ${Weather}.
		 */
		fun onWeatherReceived(temperature: Float, pressure: Int, humidity: Int, weather: Weather) {}

		/**
		 * Get error sent during retrieving weather.
		 * @param error error message.
		 */
		fun onWeatherError(error: String) {}
	}

	/* PRIVATE MEMBERS */
	private val handler = Handler()
	/**
	 * Stays empty until init is called. Requests made before that always end in onWeatherError
	 * with an empty message.
	 */
	private var apiKey = ""
	private val listeners = mutableListOf<Listener>()

	/**
	 * Initialize the manager with the API key.
	 * @param apiKey API key specify by the user.
	 */
	fun init(apiKey: String) {
		this.apiKey = apiKey
	}

	/**
	 * Get the weather from latitude and longitude.
	 * @param latitude the latitude.
	 * @param longitude the longitude.
	 * @param method which API method to use (${Method}, weather by default).
	 * @param unit Unit for the metric system (${Unit} celsius by default).
	 */
	fun startGetWeatherFromLatLong(latitude: Double = Double.MAX_VALUE,
								   longitude: Double = Double.MAX_VALUE,
								   method: Method = Method.WEATHER,
								   unit: Unit = Unit.CELSIUS)
	{
		val params = mutableMapOf<Type, String>()

		// Double.MAX_VALUE means "not given". Both coordinates must be given, otherwise the user's
		// current location is used. If that is null, no position is sent.
		if (latitude != Double.MAX_VALUE && longitude != Double.MAX_VALUE) {
			params[Type.LAT] = latitude.toString()
			params[Type.LON] = longitude.toString()
		} else {
			val location = EPSetupManager.getInstance().currentUserLocation
			location?.let {
				params[Type.LAT] = it.latitude
				params[Type.LON] = it.longitude
			}
		}

		makeRequest(params, method, unit)
	}

	/**
	 * Get the weather from a zip code.
	 * @param zipCode the zip code (with or without country).
	 * @param isoCode the country's ISO code.
	 * @param method which API method to use (${Method}, weather by default).
	 * @param unit Unit for the metric system (${Unit} celsius by default).
	 */
	fun startGetWeatherFromZipCode(zipCode: String,
								   isoCode: String = "",
								   method: Method = Method.WEATHER,
								   unit: Unit = Unit.CELSIUS)
	{
		val params = mutableMapOf<Type, String>()

		 // The API expects "zip,country", e.g. "75001,fr".
		 params[Type.ZIPCODE] = if (isoCode.isNotEmpty()) "$zipCode,$isoCode" else zipCode

		makeRequest(params, method, unit)
	}

	/**
	 * Get the weather from a city's name.
	 * @param cityName the city's name.
	 * @param isoCode the country's ISO code.
	 * @param method which API method to use (${Method}, weather by default).
	 * @param unit Unit for the metric system (${Unit} celsius by default).
	 */
	fun startGetWeatherFromCity(cityName: String,
								isoCode: String = "",
								method: Method = Method.WEATHER,
								unit: Unit = Unit.CELSIUS)
	{
		val params = mutableMapOf<Type, String>()

		params[Type.CITY_NAME] = if (isoCode.isNotEmpty()) "$cityName,$isoCode" else cityName

		makeRequest(params, method, unit)
	}

	/**
	 * Create the request and execute it.
	 * @param params the query parameters of the request.
	 * @param method which API method to use (${Method}, weather by default).
	 * @param unit Unit for the metric system (${Unit} celsius by default).
	 */
	private fun makeRequest(params: MutableMap<Type, String>,
							method: Method, unit: Unit)
	{
		// Each request runs on its own new thread so the network call stays off the caller's
		// thread.
		Thread(
			Request(
				this.apiKey,
				params,
				method,
				unit,
				this::handlerResponse,
				this::notifyError)
		).start()
	}

	override fun initialize() {}

	override fun clear() {
		this.listeners.clear()
	}

	/**
	 * Allow the implementer to get weather response.
	 * @param listener ${EPWeatherManager.Listener} callback listener.
	 */
	fun registerListener(listener: Listener) {
		// A listener registered twice is kept once and notified once.
		if (!listeners.contains(listener)) {
			listeners.add(listener)
		}
	}

	/**
	 * Unregister the listener to not retrieve anymore weather.
	 * @param listener ${EPWeatherManager.Listener} to remove.
	 */
	fun unregisterListener(listener: Listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener)
		}
	}

	private class Request(
		private val apiKey: String,
		private val params: MutableMap<Type, String>,
		private val method: Method,
		private val unit: Unit,
		private val callback: (WeatherResponse) -> kotlin.Unit,
		private val error: (String) -> kotlin.Unit) : Runnable
	{
		override fun run() {
			val (error, response) = this.executeRequest(this.buildUrl(params, method, unit))
			// An empty body is treated as an error even when the status was 200.
			if (!error && response.isNotEmpty()) {
				val jsonObject = JSONObject(response)

				val weatherList = mutableListOf<WeatherResponse.Weather>()
				jsonObject.optJSONArray("weather")?.let {
					for (i in 0 until it.length()) {
						val json = it.getJSONObject(i)
						weatherList.add(WeatherResponse.Weather(json))
					}
				}

				val coordJson = if (jsonObject.has("coord")) jsonObject.getJSONObject("coord") else JSONObject()
				val coord = WeatherResponse.Coordinate(coordJson)

				val base = jsonObject.optString("base", "")

				val main = WeatherResponse.Main(jsonObject.optJSONObjectWithDefault("main"))

				val wind = WeatherResponse.Wind(jsonObject.optJSONObjectWithDefault("wind"))

				val clouds = WeatherResponse.Cloud(jsonObject.optJSONObjectWithDefault("clouds"))

				val rain = WeatherResponse.Rain(jsonObject.optJSONObjectWithDefault("rain"))

				// MAX_VALUE marks a field missing from the JSON, here and for "id" and "cod".
				val dt = jsonObject.optLong("dt", Long.MAX_VALUE)

				val sys = WeatherResponse.Sys(jsonObject.optJSONObjectWithDefault("sys"))

				val id = jsonObject.optInt("id", Int.MAX_VALUE)

				val name = jsonObject.optString("name", "")
				val cod = jsonObject.optInt("cod", Int.MAX_VALUE)

				callback(WeatherResponse(coord, weatherList, base, main, wind, clouds, rain, dt, sys, id, name, cod))
			} else {
				this.error(response)
			}
		}

		private fun buildUrl(params: MutableMap<Type, String>, method: Method, unit: Unit): String {
			// With an empty key the empty URL fails in executeRequest, and listeners then get
			// onWeatherError with an empty message.
			if (apiKey.isEmpty()) {
				EPOS.log.e(TAG, "no api key")
				return ""
			}

			// This writes into the caller's map, so the key and units always travel with the
			// query.
			params[Type.APPID] = apiKey
			// Kelvin is sent by leaving out the units parameter, which is why KELVIN has an empty
			// value.
			if (unit != Unit.KELVIN) {
				params[Type.UNIT] = unit.value
			}

			var url = WEATHER_URL + "/" + method.value

			if (!params.isEmpty()) {
				url += "?"
			}

			params.forEach {
				url = url.plus("${it.key.value}=${URLEncoder.encode(it.value, "UTF-8")}&")
			}

			if (params.isNotEmpty()) {
				// Drops the trailing '&' added after the last pair, e.g.
				// "weather?q=Paris%2Cfr&appid=...&units=metric".
				url = url.substring(0, url.length - 1)
			}

			// The API key is masked so it does not end up in the logs
			EPOS.log.d(TAG, "URL: ${url.replace(apiKey, "***")}")

			return url
		}

		/**
		 * Execute the REST request.
		 * @param url specify the complete URL.
		 */
		private fun executeRequest(url: String): Pair<Boolean, String> {
			val response: String
			val urlConnection: HttpURLConnection
			try {
				val urlObj = URL(url)
				urlConnection = urlObj.openConnection() as HttpURLConnection
				urlConnection.requestMethod = "GET"
				urlConnection.doInput = true

				/* Open connection and retrieving result */
				urlConnection.connect()

				// For a non-200 status the error body is read and flagged, and run passes it
				// unchanged to the error callback.
				if (urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
					// Error
					response = urlConnection.errorStream?.let { getStringFromInputStream(it) } ?: ""
					return Pair(true, response)
				} else {
					response = getStringFromInputStream(urlConnection.inputStream)
					return Pair(false, response)
				}

			} catch (e: IOException) {
				e.printStackTrace()
			}

			// An IOException, including a malformed URL, ends here. The empty text makes run
			// report an error with an empty message.
			return Pair(false, "")
		}

		/**
		 * Convert an InputStream to String.
		 * @param inputStream Stream containing information to retrieve.
		 */
		private fun getStringFromInputStream(inputStream: InputStream): String {
			val br: BufferedReader
			val response = StringBuilder("")
			br = BufferedReader(
				InputStreamReader(inputStream)
			)
			var bLine = br.readLine()
			while (bLine != null) {
				response.append(bLine)
				bLine = br.readLine()
			}

			return response.toString()
		}
	}

	/**
	 * Response to call the ${Listener} provided by ${EPWeatherManager}.
	 * @param response the parsed weather response, or null to notify an error.
	 */
	private fun handlerResponse(response: WeatherResponse?) {
		response?.let {
			// Listeners are called on the thread whose looper backs `handler`, not on the request
			// thread.
			handler.post {
				// Each listener gets the short form first, built from the first weather entry
				// only, then the full response.
				listeners.toList().forEach { listener ->
					listener.onWeatherReceived(it.main.temp, it.main.pressure, it.main.humidity,
						if (it.weather.isNotEmpty())
							Weather.fromWeather(it.weather[0].id)
						else
							Weather.UNKNOWN)
					listener.onWeatherReceived(it)
				}
			}
		} ?: notifyError("")
	}

	/**
	 * Response to call the ${Listener.onWeatherError} provided by ${EPWeatherManager}.
	 * @param error to send back.
	 */
	private fun notifyError(error: String) {
		// Iterates over a copy so a listener can unregister itself inside the callback. Listeners
		// are called on the thread whose looper backs `handler`.
		handler.post {
			listeners.toList()
				.forEach {
					it.onWeatherError(error)
				}
		}
	}
}
