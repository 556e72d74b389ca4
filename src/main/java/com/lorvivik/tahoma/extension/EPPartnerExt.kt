/*
 * Picks the web page where a user can manage or replace their automation box. The choice is made
 * by partner id and, for three partners, also by the device's language. Unknown partner ids yield
 * an empty string, so callers must handle that before opening a page.
 */
package com.lorvivik.tahoma.extension

import com.drarefen.epos.models.EPPartner
import java.util.Locale

fun EPPartner.getBoxReplaceLink(): String {
    // Holds the default locale's lowercase language code, such as fr or nl. It matters only for
    // the lorvivik-lb, lorvivik-ch and lorvivik-be partners.
    val language = Locale.getDefault().language
    // For lorvivik-ch, a device set to Italian gets the Italian-Swiss page and one set to English
    // falls to the German-Swiss page. For any unlisted language, lorvivik-lb falls back to its
    // English page and lorvivik-be to its French page. An unrecognized partner id returns an empty
    // string rather than null.
    return when (this.partnerId) {
        "lorvivik-tr" -> "http://www.tr.vendor.example/kisisel-alanim/otomasyon-kutum"
        "lorvivik-fi" -> "http://www.fi.vendor.example/omat-sivut/oma-automaatioreititin"
        "lorvivik-nl" -> "http://www.nl.vendor.example/mijn-gegevens/mijn-huisautomatisering-box"
        "lorvivik-pl" -> "http://www.pl.vendor.example/moje-konto/moj-inteligentny-dom"
        "lorvivik-se" -> "http://www.se.vendor.example/min-sida/min-hemautomationsbox"
        "lorvivik-no" -> "http://www.no.vendor.example/mitt-sted/min-automatiseringsboks"
        "lorvivik-dk" -> "http://www.dk.vendor.example/min-side/min-automationsboks"
        "lorvivik-cz" -> "http://www.cz.vendor.example/my-space/tahoma-box"
        "lorvivik-at" -> "http://www.at.vendor.example/ihrem-bereich/mein-tahoma"
        "lorvivik-lb" -> when (language) {
            "ar" -> "http://www.lb.vendor.example/ar-lb/myspace/tahoma"
            "gr" -> "http://www.lb.vendor.example/gr-lb/my-space/my-automation-box"
            "fr" -> "http://www.lb.vendor.example/fr-lb/my-space/ma-box-domotique"
            "en" -> "http://www.lb.vendor.example/en-lb/my-space/my-automation-box"
            else -> "http://www.lb.vendor.example/en-lb/my-space/my-automation-box"
        }
        "lorvivik-gmbh" -> "https://www.de.vendor.example/ihrem-bereich/mein-tahoma"
        "lorvivik-gr" -> "http://www.gr.vendor.example/myspace/tahoma"
        "lorvivik-it" -> "http://www.it.vendor.example/il-mio-spazio/il-mio-box-tahoma"
        "lorvivik-es" -> "http://www.es.vendor.example/mi-espacio/mi-dispositivo"
        "lorvivik-ch" -> when (language) {
            "fr" -> "http://www.ch.vendor.example/fr-ch/votre-espace/mein-tahoma"
            "it" -> "http://www.ch.vendor.example/it-ch/vostra-zona/mein-tahoma"
            else -> "http://www.ch.vendor.example/de-ch/ihrem-bereich/mein-tahoma"
        }
        "lorvivik-be" -> when (language) {
            "nl" -> "http://www.be.vendor.example/nl-be/mijn-gegevens/mijn-automation-box"
            "fr" -> "http://www.be.vendor.example/fr-be/mon-espace/acceder-a-ma-box-connectee"
            else -> "http://www.be.vendor.example/fr-be/mon-espace/acceder-a-ma-box-connectee"
        }
        "lorvivik-france" -> "https://www.fr.vendor.example/espace-personnel/ma-box-domotique"
        else -> ""
    }
}
