package com.drarefen.epos.agent

/**
 * This class models an exception corresponding to the use of the EPOS library without start
 */
class EposNotStartedException(msg: String) :
    IllegalStateException(msg)
