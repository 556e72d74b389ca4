/*
 * Defines the thermostat-setup events as a sealed hierarchy, and each concrete event can be
 * rebuilt from a JSONObject. Every leaf carries the timestamp, name and setupOID that its parents
 * pass up the chain. Most operations are a sealed parent with a Completed or Success leaf and a
 * Failed leaf, and the failures add a failureType string. The JSON constructors read fields with
 * org.json opt accessors, so missing keys give default values instead of throwing.
 * CandidatesDiscovered hands its array to the private parseCandidates, which builds each element
 * by reflection.
 */
package com.drarefen.epos.events

import com.drarefen.epos.models.ThermostatCandidate
import java.lang.reflect.InvocationTargetException
import org.json.JSONArray
import org.json.JSONObject

/**
 * Sealed root, so its subclasses are limited to this file and a `when` over it can be checked for
 * exhaustiveness; the Thermostat branch is the subtree declared here.
 */
sealed class LorvivikEvent(
    timestamp: Long,
    name: String
) : Event(timestamp, name) {
  /**
   * Holds setupOID as a public val, so code can read it from any thermostat event without knowing
   * the concrete leaf.
   */
  sealed class Thermostat(
      timestamp: Long,
      name: String,
      val setupOID: String
  ) :
      LorvivikEvent(timestamp, name) {

    /**
     * Declared directly under Thermostat rather than under Discover, so a `when` branch on
     * Discover does not catch this gateway failure.
     */
    class GatewayDiscoverFailed(
        timestamp: Long,
        name: String,
        setupOID: String,
        val gatewayId: String,
        val failureType: String
    ) : Thermostat(timestamp, name, setupOID) {
      /**
       * The JSON constructors below all follow this shape: each field is read by key with
       * optLong/optString, so an absent key becomes 0 or a default string rather than a
       * JSONException.
       */
      constructor(json: JSONObject) : this(
          timestamp = json.optLong("timestamp"),
          name = json.optString("name"),
          setupOID = json.optString("setupOID"),
          gatewayId = json.optString("gatewayId"),
          failureType = json.optString("failureType")
      )
    }

    class Discovered(
        timestamp: Long,
        name: String,
        setupOID: String,
        val thermostatId: String,
        val thermostatLabel: String
    ) : Thermostat(timestamp, name, setupOID) {
      constructor(json: JSONObject) : this(
          timestamp = json.optLong("timestamp"),
          name = json.optString("name"),
          setupOID = json.optString("setupOID"),
          thermostatId = json.optString("thermostatId"),
          thermostatLabel = json.optString("thermostatLabel")
      )
    }

    /**
     * Groups the two outcomes of one discovery step, so matching on Discover handles both
     * Completed and Failed and then narrows by leaf.
     */
    sealed class Discover(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : Thermostat(timestamp, name, setupOID) {
      class Completed(
          timestamp: Long,
          name: String,
          setupOID: String
      ) : Discover(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID")
        )
      }

      class Failed(
          timestamp: Long,
          name: String,
          setupOID: String,
          val failureType: String
      ) : Discover(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            failureType = json.optString("failureType")
        )
      }
    }

    /**
     * Only reports the outcome of candidate discovery; the candidates themselves arrive in the
     * separate CandidatesDiscovered event.
     */
    sealed class DiscoverCandidates(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : Thermostat(timestamp, name, setupOID) {
      class Completed(
          timestamp: Long,
          name: String,
          setupOID: String
      ) : DiscoverCandidates(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID")
        )
      }

      class Failed(
          timestamp: Long,
          name: String,
          setupOID: String,
          val failureType: String
      ) : DiscoverCandidates(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            failureType = json.optString("failureType")
        )
      }
    }

    class CandidatesDiscovered(
        timestamp: Long,
        name: String,
        setupOID: String,
        val candidates: List<ThermostatCandidate>
    ) : Thermostat(timestamp, name, setupOID) {
      /**
       * Lists the reflective exceptions for Java callers; parseCandidates catches only
       * NoSuchMethodException, so a failure inside the candidate's constructor or its
       * instantiation propagates out of this constructor.
       */
      @Throws(
          IllegalAccessException::class,
          InstantiationException::class,
          InvocationTargetException::class,
          NoSuchMethodException::class
      )
      /**
       * optJSONArray gives null when "candidates" is absent or is not an array, and
       * parseCandidates turns that null into an empty list.
       */
      constructor(json: JSONObject) : this(
          timestamp = json.optLong("timestamp"),
          name = json.optString("name"),
          setupOID = json.optString("setupOID"),
          candidates = parseCandidates(json.optJSONArray("candidates"))
      )
    }

    /**
     * Same Completed/Failed pair as Discover, for the token-generation step.
     */
    sealed class GenerateOAuthTokens(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : Thermostat(timestamp, name, setupOID) {
      class Completed(
          timestamp: Long,
          name: String,
          setupOID: String
      ) : GenerateOAuthTokens(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID")
        )
      }

      class Failed(
          timestamp: Long,
          name: String,
          setupOID: String,
          val failureType: String
      ) : GenerateOAuthTokens(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            failureType = json.optString("failureType")
        )
      }
    }

    /**
     * deviceURL sits on the parent, so both Success and Failed expose it and a handler matching on
     * DeleteWebhook can read it without narrowing.
     */
    sealed class DeleteWebhook(
        timestamp: Long,
        name: String,
        setupOID: String,
        val deviceURL: String
    ) : Thermostat(timestamp, name, setupOID) {
      class Success(
          timestamp: Long,
          name: String,
          setupOID: String,
          deviceURL: String,
          val webhookId: Int
      ) : DeleteWebhook(timestamp, name, setupOID, deviceURL) {
        /**
         * webhookId is read with optInt, so a missing or non-numeric value yields 0.
         */
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceURL = json.optString("deviceURL"),
            webhookId = json.optInt("webhookId")
        )
      }

      class Failed(
          timestamp: Long,
          name: String,
          setupOID: String,
          deviceURL: String,
          val failureType: String
      ) : DeleteWebhook(timestamp, name, setupOID, deviceURL) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceURL = json.optString("deviceURL"),
            failureType = json.optString("failureType")
        )
      }
    }

    /**
     * Another Completed/Failed pair with no extra fields beyond failureType on the failure.
     */
    sealed class CurrentTokens(
        timestamp: Long,
        name: String,
        setupOID: String
    ) : Thermostat(timestamp, name, setupOID) {
      class Completed(
          timestamp: Long,
          name: String,
          setupOID: String
      ) : CurrentTokens(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID")
        )
      }

      class Failed(
          timestamp: Long,
          name: String,
          setupOID: String,
          val failureType: String
      ) : CurrentTokens(timestamp, name, setupOID) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            failureType = json.optString("failureType")
        )
      }
    }

    /**
     * Same shape as DeleteWebhook, except that Success carries no webhook id, only the inherited
     * deviceURL.
     */
    sealed class RegisterWebhook(
        timestamp: Long,
        name: String,
        setupOID: String,
        val deviceURL: String
    ) : Thermostat(timestamp, name, setupOID) {
      class Success(
          timestamp: Long,
          name: String,
          setupOID: String,
          deviceURL: String
      ) : RegisterWebhook(timestamp, name, setupOID, deviceURL) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceURL = json.optString("deviceURL")
        )
      }

      class Failed(
          timestamp: Long,
          name: String,
          setupOID: String,
          deviceURL: String,
          val failureType: String
      ) : RegisterWebhook(timestamp, name, setupOID, deviceURL) {
        constructor(json: JSONObject) : this(
            timestamp = json.optLong("timestamp"),
            name = json.optString("name"),
            setupOID = json.optString("setupOID"),
            deviceURL = json.optString("deviceURL"),
            failureType = json.optString("failureType")
        )
      }
    }
  }
}

// Builds each candidate through its JSONObject constructor; a missing array yields an empty list.
private fun parseCandidates(array: JSONArray?) =
    (0 until (array?.length() ?: 0)).mapNotNull {
      // The try is inside the per-index lambda, so a lookup failure drops only that index. For
      // example, an array of length 3 visits indices 0, 1 and 2, and if the constructor cannot be
      // found, each attempt yields null and the result is an empty list rather than an exception.
      try {
        // Looks up the public constructor that takes one JSONObject on every iteration;
        // optJSONObject passes null for an element that is not an object.
        ThermostatCandidate::class.java.getConstructor(JSONObject::class.java)
            .newInstance(array?.optJSONObject(it))
      } catch (e: NoSuchMethodException) {
        // The null is removed by mapNotNull, so the list holds only candidates that were built
        // successfully.
        null
      }
    }
