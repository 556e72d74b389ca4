/*
 * Fetches current weather and a daily forecast from a public weather API and passes the results to
 * registered IWeather listeners. Each request runs in an AsyncTask (RequestTask): doInBackground
 * downloads the body, and for current weather it also extracts the icon number. onPostExecute then
 * parses the body on the main thread. A successful current-weather result updates the temperature,
 * notifies listeners, and immediately starts a second request for the forecast; that forecast is
 * scanned for the first severe condition to report as an alert. Request URLs are built from a
 * coordinate pair, a city name or a postal code, with the user's country ISO code taken from the
 * setup and country managers.
 */
package com.drarefen.epos.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.drarefen.epos.EPOS;
import com.drarefen.epos.models.Country;
import com.drarefen.epos.models.UserLocation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherManager
{

	/**
	 * Used only by startGetWeather. The {appid} placeholder is replaced with the API key.
	 */
	public static final String WEATHER_API_URL = "https://api.openweathermap.org/data/2.5/weather?APPID={appid}&units=metric";

	private static WeatherManager _instance;

	/**
	 * Template for the other requests: {method} becomes "weather" or "forecast/daily" and {appid}
	 * becomes the key. Metric units mean temperatures arrive in degrees Celsius.
	 */
	private String weatherURL = "https://api.openweathermap.org/data/2.5/{method}?appid={appid}&units=metric";

	/**
	 * Used only to get the locale's date format when formatting alert dates.
	 */
	private Context context;

	private double temperature;

	/**
	 * Set from a background thread in doInBackground and read by getIcon and getIconURL.
	 */
	private int icon;

	/**
	 * Hold the most recently reported alert. A forecast with no severe entry leaves them
	 * unchanged.
	 */
	private String alertDescription;
	private String alertDate;

	/**
	 * Only the most recently started task is kept here. Each new request overwrites it, including
	 * the forecast request started from onPostExecute.
	 */
	private RequestTask asynchTask = null;

	private List<IWeather> listeners;

	public enum RequestType
	{
		WEATHER, FORECAST
	}

	private String weather_api;

	public enum WeatherType
	{
		unknown, thunderStorm, drizzle, rain, snow, mist, sun, cloud, extreme, wind, fewCloud,
	}

	class RequestTask extends AsyncTask<String, String, String>
	{
		private RequestType requestType;

		@Override
		protected String doInBackground(String... uri)
		{
			if (isCancelled() || uri.length == 0)
			{ // don't process with stopped task
				return "";
			}

			String str = uri[0];

			// Current-weather URLs have the path segment "/weather". A "forecast/daily" URL has no
			// slash before "weather", so it is classed as FORECAST.
			if (str.contains("/weather"))
			{
				requestType = RequestType.WEATHER;
			} else
			{
				requestType = RequestType.FORECAST;
			}

			StringBuilder resp = new StringBuilder();
			HttpURLConnection urlConnection;
			try
			{
				// the API key is masked before logging
				EPOS.log.d("Weather URL", TextUtils.isEmpty(weather_api) ? str : str.replace(weather_api, "{appid}"));

				URL url = new URL(str);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setDoInput(true);
				urlConnection.connect();

				// For an error status, the error body is logged and resp stays empty. The task
				// then returns "", and onPostExecute reports didNotFindWeather.
				if (urlConnection.getResponseCode() >= 400)
				{
					InputStream responseStream = urlConnection.getErrorStream();

					BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
					String line = "";
					StringBuilder stringBuilder = new StringBuilder();
					while ((line = responseStreamReader.readLine()) != null)
					{
						stringBuilder.append(line);
					}

					EPOS.log.e("Error Weather", stringBuilder.toString());

				} else
				{
					InputStream in = urlConnection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));

					String line = "";
					while ((line = reader.readLine()) != null)
					{
						resp.append(line);//response data
					}
				}

			} catch (IOException e)
			{
				e.printStackTrace();
			}

			// An IOException also leaves this empty, which leads to the same not-found path.
			String result = resp.toString();

			// Parsed here, off the main thread, so the icon number is already stored before
			// onPostExecute runs.
			if (requestType == RequestType.WEATHER)
			{
				JSONObject body = null;
				try
				{
					body = new JSONObject(result);
				} catch (JSONException e)
				{
					e.printStackTrace();
					return result;
				}
				JSONArray weathers = body.optJSONArray("weather");
				if (weathers != null)
				{
					JSONObject weather = weathers.optJSONObject(0);
					if (weather != null)
					{
						String iconStr = weather.optString("icon");
						if (iconStr != null)
						{
							//09d -> 09, 09n -> 09
							iconStr = iconStr.replaceAll("d", "");
							// For example "10n" becomes "10", which gives 10. The leading zero of
							// "09" is lost, so the stored value is 9.
							iconStr = iconStr.replaceAll("n", "");
							try
							{
								icon = Integer.parseInt(iconStr);
							} catch (NumberFormatException e)
							{
								icon = 0;
								e.printStackTrace();
							}
						}
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// An empty result means a failed request or a cancelled task.
			if (TextUtils.isEmpty(result))
			{
				notifyNotFindWeather();
				return;
			}

			try
			{
				JSONObject body = new JSONObject(result);
				switch (requestType)
				{
					case WEATHER:
						parseCurrentWeather(body);
						// Starts the forecast request only after a current-weather response has
						// been parsed, so alerts are always checked right after a temperature
						// update.
						handleWeatherAlerts();
						break;
					case FORECAST:
						parseForecastWeather(body);
						break;
				}

			} catch (JSONException e)
			{
				e.printStackTrace();
				notifyNotFindWeather();
			}
		}
	}

	public interface IWeather
	{
		void didGetTemperature(double temp, WeatherType type);

		void didNotFindWeather();

		void didGetAlertMessage(String describe, String date);

		void didGetIcon(Bitmap bitmap, String url);
	}

	private WeatherManager(Context ctx, String weather_api)
	{
		this.context = ctx;
		this.listeners = new ArrayList<IWeather>();
		this.weather_api = weather_api;
	}

	/**
	 * The context and key are used only when the instance is first created. Later calls return the
	 * same instance and ignore their arguments until resetInstance is called.
	 */
	public static WeatherManager getInstance(Context ctx, String weather_api)
	{
		if (_instance == null)
		{
			synchronized (UserPreferencesManager.class)
			{
				if (_instance == null)
				{
					_instance = new WeatherManager(ctx, weather_api);
				}
			}
		}
		return _instance;
	}

	public static void resetInstance()
	{
		// Drops the singleton, so the next getInstance builds a new one with the arguments it is
		// given.
		_instance = null;
	}

	public double getTemperature()
	{
		return this.temperature;
	}

	public int getIcon()
	{
		return this.icon;
	}

	public void clearIcon()
	{
		this.icon = 0;
	}

	public String getIconURL(String icon)
	{
		if (icon == null)
		{
			// With a null argument the stored icon number is used. For example, a stored 9 gives
			// an address ending in "9.png".
			icon = String.valueOf(this.icon);
		}
		return "https://openweathermap.org/img/w/" + icon + ".png";
	}

	public String getAlertDescription() {
		return alertDescription;
	}

	public String getAlertDate() {
		return alertDate;
	}

	public void registerListener(IWeather listener)
	{
		// A listener that is already registered is not added again, so each callback reaches it
		// only once.
		if (!this.listeners.contains(listener))
		{
			this.listeners.add(listener);
		}
	}

	public void unregisterListener(IWeather listener)
	{
		if (this.listeners.contains(listener))
		{
			this.listeners.remove(listener);
		}
	}

	public void getCurrentWeather()
	{
		// Zero for both coordinates makes handleWeather use the stored user
		// location.
		handleWeather(0,0);
	}

	public void getCurrentWeather(final double latitude, final double longitude)
	{
		this.handleWeather(latitude,longitude);
	}

	public void startGetWeather(String cityName, String isoCode)
	{
		try
		{
			// If encoding fails, the city name is used as given.
			cityName = URLEncoder.encode(cityName, "utf-8");
		} catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		String uri = WEATHER_API_URL.replace("{appid}", weather_api);
		uri+="&zip="+cityName;
		// The query takes the form "&zip=<encoded city>,<isoCode>".
		uri+=","+isoCode;

		this.asynchTask = new RequestTask();
		this.asynchTask.execute(uri);
	}

	public void getCurrentWeatherForCity(String cityName)
	{
		String uri = "";

		if (!TextUtils.isEmpty(cityName))
		{
			// An empty or null city name falls back to the postal code of the stored user
			// location.
			uri = getWeatherURL("weather",cityName);
		} else
		{
			uri = getWeatherURL("weather",0);
		}

		// A null URL, meaning no stored location or no resolvable country, sends no request and
		// notifies no listener.
		if (uri != null)
		{
			this.asynchTask = new RequestTask();
			this.asynchTask.execute(uri);
		}
	}

	private String getWeatherURL(String method, double latitude, double longitude)
	{
		Locale locale = Locale.getDefault();
		String language =	locale.getLanguage();

		String uri = weatherURL.replace("{method}", method)
			.replace("{appid}", weather_api)
			.replace("{lang}", language);

		// A coordinate out of range returns null, so no request is made.
		if (latitude >= -90 && latitude <= 90 && longitude >= -180 && longitude <= 180)
		{
			// For example, latitude 95 is out of range, so null is returned and handleWeather
			// sends no request.
			uri += "&lat=" + latitude + "&lon=" + longitude;
		} else
		{
			return null;
		}
		return uri;
	}

	private String getWeatherURL(String method, int nbDay)
	{
		UserLocation userlocation;
		userlocation = EPSetupManager.getInstance().getCurrentUserLocation();

		// Returns null, so no request is made, when no user location is stored.
		if (null == userlocation || method == null)
		{
			return null;
		}

		String isoCode = CountryInformationManager.getInstance().getISOCodeFromString(userlocation.getCountry());

		String uri = weatherURL.replace("{method}", method)
			.replace("{appid}", weather_api);

		try
		{
			// Queries by the stored postal code plus the country ISO code.
			uri += "&q=" + URLEncoder.encode(userlocation.getPostalCode(), "UTF-8") + "," + isoCode;
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		return uri;
	}

	private String getWeatherURL(String method, String cityName)
	{
		UserLocation userlocation;
		userlocation = EPSetupManager.getInstance().getCurrentUserLocation();

		if (userlocation == null || method == null)
		{
			return null;
		}

		Country country = CountryInformationManager.getInstance().getCountryFromString(userlocation.getCountry());

		// Unlike the postal-code overload, this one returns null when the country cannot be
		// resolved.
		if (country == null)
		{
			return null;
		}


		String isoCode = country.getIsoCode();

		String uri = weatherURL.replace("{method}", method)
								.replace("{appid}", weather_api);

		try
		{
			uri += "&q=" + URLEncoder.encode(cityName, "UTF-8") + "," + isoCode;
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return uri;
	}



	public void stopAlert()
	{
		if (this.asynchTask != null)
		{
			// Cancels only the latest task. Once a current-weather task has finished, that is the
			// forecast task it started.
			this.asynchTask.cancel(true);
		}
	}

	private void handleWeather(double latitude, double longitude)
	{
		String uri;
		// Zero for both values falls back to the stored location.
		if (latitude != 0 || longitude != 0)
		{
			uri = getWeatherURL("weather", latitude, longitude);
		} else
		{
			uri = getWeatherURL("weather", 0);
		}

		if (uri != null)
		{
			this.asynchTask = new RequestTask();
			this.asynchTask.execute(uri);
		}
	}

	private void handleWeatherAlerts()
	{
		// Always queries by the stored postal code, never by coordinates or a city name.
		String uri = getWeatherURL("forecast/daily", 5);

		if (uri != null)
		{
			this.asynchTask = new RequestTask();
			this.asynchTask.execute(uri);
		}
	}

	private void parseCurrentWeather(JSONObject body)
	{
		JSONObject mainObj = body.optJSONObject("main");
		JSONArray weatherArr = body.optJSONArray("weather");
		WeatherType weatherType = WeatherType.unknown;

		// Without a "weather" array, listeners get no callback at all.
		if (weatherArr == null)
		{
			return;
		}

		try
		{
			JSONObject weatherObj = weatherArr.getJSONObject(0);
			if (weatherObj == null)
			{
				return;
			}
			// If reading the first entry fails, the type stays unknown, but the temperature is
			// still reported.
			weatherType = parseWeather(weatherObj);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		if (mainObj == null)
		{
			return;
		}

		// A missing "temp" field is reported as 0.
		this.temperature = mainObj.optDouble("temp", 0);
		notifyGetTemperature(temperature, weatherType);
	}

	private void parseForecastWeather(JSONObject body)
	{
		JSONArray listArr = body.optJSONArray("list");
		int weatherId;
		long datetime = 0;
		String describe = null;
		boolean shouldAlert = false;

		if (listArr != null && listArr.length() > 0)
		{
			for (int index = 0; index < listArr.length(); index++)
			{
				JSONObject listObj = listArr.optJSONObject(index);
				if (listObj == null)
				{
					continue;
				}
				JSONArray weatherArr = listObj.optJSONArray("weather");
				// "dt" is in seconds. Along with describe, it keeps the values of the entry being
				// examined, so after the break they belong to the first alerting entry.
				datetime = listObj.optLong("dt");

				for (int index2 = 0; index2 < weatherArr.length(); index2++)
				{
					JSONObject weatherObj = weatherArr.optJSONObject(index2);
					if (weatherObj == null)
					{
						continue;
					}
					weatherId = weatherObj.optInt("id");
					describe = weatherObj.optString("description");
					// severe conditions that trigger an alert
					if ((weatherId >= 212 && weatherId < 300)
						|| (weatherId >= 312 && weatherId < 400)
						|| (weatherId >= 522 && weatherId < 600)
						|| weatherId == 622 || (weatherId >= 700 && weatherId < 800)
						|| (weatherId >= 900 && weatherId < 1000))
					{
						shouldAlert = true;
						// Stops at the first matching condition in this entry. The outer loop then
						// stops too, so later days are not examined.
						break;
					}
				}

				// keep the date and description of the first alerting day
				if (shouldAlert)
				{
					break;
				}
			}
		}

		if (shouldAlert)
		{
			Calendar calAlert = Calendar.getInstance(Locale.getDefault());
			// Multiplied by 1000 to turn seconds into the milliseconds Calendar expects.
			calAlert.setTimeInMillis(datetime * 1000);

			// The date is formatted with the device's locale date format, which requires the
			// stored context.
			java.text.DateFormat dateFormat = DateFormat.getDateFormat(context);
			Date date = calAlert.getTime();
			String dateStr = dateFormat.format(date);
			this.alertDate = dateStr;
			this.alertDescription = describe;
			notifyGetAlertMessage(describe, dateStr);
		}
	}

	public static WeatherType parseWeather(JSONObject weather)
	{
		// A missing "id" reads as 0 and maps to unknown. For example, 801 gives fewCloud, 804
		// gives cloud, 950 gives wind, and an id from 400 to 499 falls through to unknown.
		int weatherId = weather.optInt("id");

		if (weatherId == 0)
		{
			return WeatherType.unknown;
		} else if (weatherId >= 200 && weatherId < 300)
		{
			return WeatherType.thunderStorm;
		} else if (weatherId >= 300 && weatherId < 400)
		{
			return WeatherType.drizzle;
		} else if (weatherId >= 500 && weatherId < 600)
		{
			return WeatherType.rain;
		} else if (weatherId >= 600 && weatherId < 700)
		{
			return WeatherType.snow;
		} else if (weatherId >= 700 && weatherId < 800)
		{
			return WeatherType.mist;
		} else if (weatherId == 800)
		{
			return WeatherType.sun;
		} else if (weatherId == 801)
		{
			return WeatherType.fewCloud;
		} else if (weatherId > 801 && weatherId < 900)
		{
			return WeatherType.cloud;
		} else if (weatherId >= 900 && weatherId < 950)
		{
			return WeatherType.extreme;
		} else if (weatherId >= 950 && weatherId < 1000)
		{
			return WeatherType.wind;
		} else
		{
			return WeatherType.unknown;
		}
	}

	private void notifyGetTemperature(double temp, WeatherType type)
	{
		// Listeners are called in the order they registered.
		for (IWeather listener : listeners)
		{
			listener.didGetTemperature(temp, type);
		}
	}


	private void notifyGetIcon(Bitmap bitmap, String url)
	{
		for (IWeather listener : listeners)
		{
			listener.didGetIcon(bitmap, url);
		}
	}

	private void notifyGetAlertMessage(String describe, String date)
	{
		for (IWeather listener : listeners)
		{
			listener.didGetAlertMessage(describe, date);
		}
	}

	private void notifyNotFindWeather()
	{
		for (IWeather listener : listeners)
		{
			listener.didNotFindWeather();
		}
	}

}
