package com.lorvivik.tahoma.activities.wifi.fragment

import com.lorvivik.tahoma.fragment.TahomaFragment

/** Base class of the Rail DIN fragments.**/
abstract class RailDinFragment : TahomaFragment(){

}
