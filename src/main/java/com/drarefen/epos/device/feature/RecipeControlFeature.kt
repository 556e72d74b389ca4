/*
 * Lets a Device select a recipe and read the current recipe and the available, supported and
 * per-category recipe lists. Setting a recipe sends a setRecipe command with a STRING parameter
 * through the device's applyWithCommand. Reading a list takes the raw state or attribute value,
 * turns it into a JSON array with toSafeJSONArray and reads each element by position, so the
 * element order is kept.
 */
package com.drarefen.epos.device.feature

import com.drarefen.epos.device.Device
import com.drarefen.epos.extension.device.attributeValue
import com.drarefen.epos.extension.device.stateValue
import com.drarefen.epos.extension.device.toSafeJSONArray
import com.drarefen.epos.models.Command
import com.drarefen.epos.models.CommandParameter
import org.json.JSONObject

interface RecipeControlFeature : OGPFeature {

    companion object {
        const val FEATURE_NAME = "recipeControl"

        fun getCommandForSetRecipe(recipe: String): Command =
            Command("setRecipe", CommandParameter(recipe, CommandParameter.Type.STRING))
    }

    fun applySetRecipe(recipe: String, actionLabel: String?): String? =
        (this as Device).applyWithCommand(getCommandForSetRecipe(recipe), actionLabel)

    // States

    val currentRecipe: String?
        get() = "core:RecipeState".stateValue(this as Device)

    /**
     * Elements are read with optString, which converts an entry to a string instead of throwing
     * when it is not a string.
     */
    val currentAvailableRecipes: List<String>
        get() = "core:AvailableRecipesState".stateValue(this as Device).toSafeJSONArray().let { array ->
            (0 until array.length()).map { index -> array.optString(index) }
        }

    // Attributes

    val supportedRecipes: List<String>
        get() = "core:SupportedRecipes".attributeValue(this as Device).toSafeJSONArray().let { array ->
            (0 until array.length()).map { index -> array.optString(index) }
        }

    /**
     * An entry that is not a JSON object becomes an empty JSONObject, which gives a category with
     * an empty name and no recipes.
     */
    val supportedRecipesByCategory: List<OGPRecipeCategory>
        get() = "core:SupportedRecipesByCategory".attributeValue(this as Device).toSafeJSONArray().let { array ->
            (0 until array.length()).map { index -> OGPRecipeCategory(array.optJSONObject(index) ?: JSONObject()) }
        }

    data class OGPRecipeCategory(
        val category: String,
        val recipes: List<String>
    ) {
        /**
         * A missing "recipes" array gives an empty list through orEmpty, and a missing "category"
         * gives an empty string from optString.
         */
        constructor(jsonObject: JSONObject) : this(
            jsonObject.optString("category"),
            jsonObject.optJSONArray("recipes")?.let { jsonArray ->
                (0 until jsonArray.length()).map { index -> jsonArray.optString(index) }
            }.orEmpty()
        )
    }
}
