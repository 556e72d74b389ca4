/*
 * Carries a BoxConnection.Error through RxJava error channels, and errorCode defaults to -1.
 */
package fr.drarefen.boxconnection

class BoxError(val error: BoxConnection.Error, val errorCode:Int = -1) : Throwable()
