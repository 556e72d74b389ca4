package com.drarefen.epos.events
