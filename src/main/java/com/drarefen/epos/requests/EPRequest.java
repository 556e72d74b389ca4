/*
 * Describes one HTTP request: a method, a URL flagged to use the base URL or not, headers, query
 * parameters, body bytes, a random tag and a flag restricting its logging. Body setters turn
 * strings and JSON into bytes. getParameters joins the parameters into a query string, which
 * toString appends after "METHOD:url".
 */
package com.drarefen.epos.requests;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EPRequest
{
	private boolean m_use_base = true;
	private HashMap<String, String> m_parameters = new HashMap<>();
	private boolean m_log_restricted = false; //indicates if log printing should be restricted (contains user passwords)

	public void setMethod(Method method)
	{
		m_method = method;
	}

	public void setUrl(String url)
	{
		m_url = url;
	}

	public void setUseBaseUrl(boolean use_base)
	{
		m_use_base = use_base;
	}

	public void addHeader(String name, String value)
	{
		m_headers.put(name, value);
	}

	public void setBodyData(byte[] body_data)
	{
		m_body_data = body_data;
	}

	/**
	 * A null string sets a null body, while the byte conversion uses the platform default charset.
	 */
	public void setBodyData(String body_data)
	{
		if (body_data == null)
		{
			setBodyData((byte[])null);
		}
		else
		{
			setBodyData(body_data.getBytes());
		}
	}

	/**
	 * A null JSON object leaves the current body unchanged, unlike a null string.
	 */
	public void setBodyData(JSONObject jsobj)
	{
		if (jsobj != null)
		{
			setBodyData(jsobj.toString());
		}
	}

	public void setBodyData(JSONArray jsarr)
	{
		if (jsarr != null)
		{
			setBodyData(jsarr.toString());
		}
	}

	public void addParameter(String name, String value)
	{
		m_parameters.put(name, value);
	}

	public Method getMethod()
	{
		return m_method;
	}

	public String getUrl()
	{
		return m_url;
	}

	public boolean getUseBaseUrl()
	{
		return m_use_base;
	}

	public byte[] getBodyData()
	{
		return m_body_data;
	}

	/**
	 * Joins parameters as key=value pairs separated by "&", in HashMap order and without encoding;
	 * {a=1, b=2} may give "a=1&b=2". Returns null when there are none.
	 */
	public String getParameters()
	{
		if (m_parameters.size() == 0)
		{
			return null;
		}

		StringBuilder builder = new StringBuilder();

		for (String key : m_parameters.keySet())
		{
			builder.append("&" + key + "=" + m_parameters.get(key));
		}

		// Every pair starts with "&", so only that leading separator is removed.
		if (builder.charAt(0) == '&')
		{
			builder.deleteCharAt(0);
		}

		return builder.toString();
	}

	public Map<String, String> getHeaders()
	{
		return m_headers;
	}

	public String getTag()
	{
		return m_tag;
	}

	public void setLogRestricted(Boolean restricted)
	{
		m_log_restricted = restricted;
	}

	public boolean isLogRestricted()
	{
		return m_log_restricted;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();

		builder.append(m_method.toString());
		builder.append(":");
		builder.append(m_url);

		String parameters = getParameters();
		if (parameters != null)
		{
			builder.append("?" + parameters);
		}

		return builder.toString();
	}

	public EPRequest()
	{
		m_use_base = true;
		// The body starts as an empty array, not null.
		m_body_data = new byte[0];

		m_headers = new HashMap<>();

		m_log_restricted = false;

		// Set a random tag
		m_tag =  UUID.randomUUID().toString();
	}

	public enum Method
	{
		get(0),
		post(1),
		put(2),
		delete(3);

		private int value;
		Method(int method)
		{
			value = method;
		}

		/**
		 * Returns the fixed code 0 to 3 given to each method.
		 */
		public int getVolleyMethod()
		{
			return value;
		}
	}

	public enum Error
	{
		networkError,
		serverError,
		authFailureError,
		parseError,
		noConnectionError,
		timeoutError,
		unknownError
	}

	private String m_tag;
	private Method m_method = Method.get;
	private String m_url = "";

	private byte[] m_body_data;

	private Map<String,String> m_headers;
}
