package com.drarefen.epos.provider.local

//TODO : Handle local connection part
internal object LocalModuleRequestOffline : ILocalModuleRequest
