package com.lorvivik.tahoma.models

/**
 * Declares no properties or methods, so instances carry no data.
 */
class TaHomaInitExtra {

}
