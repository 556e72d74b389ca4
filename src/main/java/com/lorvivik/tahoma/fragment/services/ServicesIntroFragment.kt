/*
 * Builds the intro screen for one connected service: each logo, text and step link is picked from
 * the shared ServicesActivity.serviceType. onViewCreated hands each view to a setter that chooses
 * a resource by type. The read-more and step links navigate by asking the hosting
 * ServicesIntroActivity to show another fragment. For Google Assistant, the tips area gives way to
 * a GooglePinView whose state comes from StartUpGooglePin and EPSecretsManager. Each PIN create,
 * update or unlock result calls setIllustratorTips again to redraw that view, using the three
 * lateinit fields set in onViewCreated.
 */
package com.lorvivik.tahoma.fragment.services

import android.app.AlertDialog
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.drarefen.epos.manager.EPSecretsManager
import com.drarefen.epos.manager.EPSetupManager
import com.drarefen.epos.manager.SessionManager
import com.drarefen.epos.models.Secret
import com.lorvivik.tahoma.R
import com.lorvivik.tahoma.Tahoma
import com.lorvivik.tahoma.activities.services.ServicesActivity
import com.lorvivik.tahoma.activities.services.ServicesIntroActivity
import com.lorvivik.tahoma.extension.getCurrentPinType
import com.lorvivik.tahoma.extension.getSetupSecret
import com.lorvivik.tahoma.extension.gone
import com.lorvivik.tahoma.fragment.TahomaFragment
import com.lorvivik.tahoma.manager.startup.StartUpGooglePin

/**
 * Intro screen for one connected service; every part picks its content from
 * ServicesActivity.serviceType, falling back to the default logo or an empty string for any
 * other type.
 */
class ServicesIntroFragment : TahomaFragment() {

    /**
     * These three view fields are set in onViewCreated and read later by the PIN callbacks, which
     * rebuild the tips area through setIllustratorTips after a secret is created or updated.
     */
    lateinit var mGoogleLayout: LinearLayout
    lateinit var mGoogleText: TextView
    lateinit var mGooglePinView: GooglePinView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setMainLogo(view.findViewById<AppCompatImageView>(R.id.img_service_logo))
        setIllustratorLogo(view.findViewById<AppCompatImageView>(R.id.img_service_illustrator))
        setIllustratorSubTitle(view.findViewById(R.id.txt_service_intro_illustration_subtitle))
        setIllustratorDetail(view.findViewById(R.id.txt_service_intro_illustration_detail))
        // The fields must be assigned before setIllustratorTips runs, because the PIN listener it
        // installs reads them when a secret result arrives.
        mGoogleLayout = view.findViewById(R.id.layout_service_info)
        mGoogleText = view.findViewById(R.id.txt_service_info)
        mGooglePinView = view.findViewById(R.id.pin_view)
        setIllustratorTips(mGoogleLayout, mGoogleText, mGooglePinView)
        // Both step rows take a text and an arrow view; the setters give each pair one shared
        // click listener.
        setStep1(view.findViewById(R.id.txt_service_intro_go_1), view.findViewById(R.id.iv_service_intro_go_1))
        setStep2(view.findViewById(R.id.txt_service_intro_go_2), view.findViewById(R.id.iv_service_intro_go_2))
    }

    private fun setMainLogo(imageView: ImageView) {
        val resource = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.drawable.logo_with_name_google_assistant
            ServicesActivity.Services.AMAZON_ALEXA -> R.drawable.logo_with_name_amazon_alexa
            ServicesActivity.Services.IFTTT -> R.drawable.logo_with_name_ifttt
            else -> R.drawable.logo_lorvivik_big
        }
        imageView.setImageResource(resource)
    }

    private fun setIllustratorLogo(imageView: ImageView) {
        val resource = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.drawable.img_service_illustrate_google_assistant
            ServicesActivity.Services.AMAZON_ALEXA -> R.drawable.img_service_illustrate_amazon_alexa
            ServicesActivity.Services.IFTTT -> R.drawable.img_service_illustrate_ifttt
            else -> R.drawable.logo_lorvivik_big
        }
        imageView.setImageResource(resource)
    }

    private fun setIllustratorSubTitle(textView: TextView) {
        val resource = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_google_voice_phrase
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.tahoma_alexa_tuto_ask_alexa
            ServicesActivity.Services.IFTTT -> R.string.service_ifttt_voice_phrase
            else -> R.string.empty
        }
        textView.setText(resource)
    }

    private fun setIllustratorDetail(textView: TextView) {
        val resource = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_intro_detail_google
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_alexa_voice_phrase_detail
            ServicesActivity.Services.IFTTT -> R.string.service_intro_detail_ifttt
            else -> R.string.empty
        }
        textView.setText(resource)
        // For every type except IFTTT, a bold, underlined, clickable read-more label is appended
        // after the detail text. The label opens ServicesKnowMoreFragment.
        if (ServicesActivity.serviceType != ServicesActivity.Services.IFTTT) {
            // The text is read back from the view after setText, so it holds the resolved string.
            // With R.string.empty it is that resource's resolved value.
            val text = textView.text
            val sourceString = Tahoma.CONTEXT.resources.getString(R.string.service_intro_read_more)
            val spannableString = "$text  $sourceString"
            // The + 2 skips the two spaces placed between the detail and the label. For a
            // 5-character detail "Hello", the combined string is "Hello  " plus the label, and the
            // spans start at index 7.
            val startIndex = textView.text.toString().length + 2
            val wordToSpan = SpannableString(spannableString)
            wordToSpan.setSpan(UnderlineSpan(), startIndex, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            wordToSpan.setSpan(StyleSpan(Typeface.BOLD), startIndex, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            wordToSpan.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The cast assumes the fragment is hosted by ServicesIntroActivity; any other
                    // host makes this cast fail at click time.
                    run { (activity as ServicesIntroActivity).goToFragment(ServicesKnowMoreFragment()) }
                }
            }, startIndex, spannableString.length, 0)

            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and
            // the label would not react.
            textView.movementMethod = LinkMovementMethod.getInstance()
            textView.text = wordToSpan
        }
    }

    /**
     * Fills the tips text and sets up the Google PIN view. It runs once from onViewCreated and
     * again from each PIN callback, so every call resets visibility, PIN state and the listener
     * from current data.
     */
    fun setIllustratorTips(layout: ViewGroup, textView: TextView, googlePinView: GooglePinView) {
        // For Alexa, the tips layout and PIN view are hidden and nothing else is set up.
        if (ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA) {
            layout.gone()
            googlePinView.gone()
        } else {
            val resources = Tahoma.CONTEXT.resources
            val string = when (ServicesActivity.serviceType) {
                ServicesActivity.Services.AMAZON_ALEXA -> resources.getString(R.string.service_intro_tips_alexa)
                ServicesActivity.Services.IFTTT -> resources.getString(R.string.service_intro_tips_ifttt)
                else -> resources.getString(R.string.empty)
            }
            // Text between the two ${color} markers is shown highlighted
            if (string.contains("\${color}")) {
                // The marker is 8 characters long. The first marker's index holds in the stripped
                // string, and the second shifts left by 8. For "ab${color}cd${color}e", the
                // markers sit at 2 and 12, so the stripped "abcde" is coloured from 2 to 4, which
                // is "cd".
                val colorIndex = string.indexOf("\${color}")
                val lastColorIndex = string.lastIndexOf("\${color}") - 8
                val spannableString = SpannableString(string.replace("\${color}", ""))
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(Tahoma.CONTEXT, R.color.wifi_blue)), colorIndex, lastColorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), colorIndex, lastColorIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                textView.text = spannableString
            } else {
                textView.text = string
            }

            // For Google, the tips layout is hidden, the PIN is masked, and the PIN view is shown
            // only when Google is active and a supported device exists.
            if (ServicesActivity.serviceType == ServicesActivity.Services.GOOGLE_ASSISTANT) {
                googlePinView.showPassword(false)
                layout.visibility = View.GONE
                if (!StartUpGooglePin.instance.isGoogleActivate || !StartUpGooglePin.hasGooglePinSupportedDevices()) {
                    googlePinView.visibility = View.GONE
                } else {
                    // A locked secret forces the BLOCKED layout. Otherwise the view shows whatever
                    // PIN type the secrets manager currently reports.
                    if (StartUpGooglePin.instance.isSecretLocked) {
                        googlePinView.refreshView(GooglePinView.PinViewType.BLOCKED)
                    } else {
                        googlePinView.refreshView(EPSecretsManager.instance.getCurrentPinType())
                    }

                    googlePinView.listener = object : GooglePinView.GooglePinViewListener {
                        override fun onInfoClicked() {
                            googlePinView.showPassword(false)
                            (activity as ServicesIntroActivity).goToFragment(ServicesGoogleSignFragment())
                        }

                        // Pins of three characters or fewer are ignored, so a request is sent only
                        // once a fourth character is entered.
                        override fun onPinChanged(type: GooglePinView.PinViewType, pin: String) {
                            if (pin == null || pin.length <= 3) {
                                return
                            }
                            when (type) {
                                GooglePinView.PinViewType.INITIALIZED -> {
                                    // For an existing PIN, the value of the first setup secret is
                                    // overwritten and sent as an update. getSetupSecret must
                                    // return at least one secret here, or first() throws.
                                    val secret = EPSecretsManager.instance.getSetupSecret().first()
                                    secret.secretValue = pin
                                    EPSecretsManager.instance.startUpdateSecret(secret) { success, _ ->
                                        if (!success) {
                                            // The error dialog is shown only while the fragment
                                            // still has a context. The tips are redrawn afterwards
                                            // whether or not the update succeeded.
                                            context?.let {
                                                AlertDialog.Builder(it)
                                                        .setTitle(R.string.error)
                                                        .setMessage(R.string.tahoma_view_execution_execution_js_states_5)
                                                        .setNegativeButton(R.string.cancelbutton, null)
                                                        .setCancelable(false)
                                                        .create().show()
                                            }
                                        }
                                        // Uses the fields rather than the parameters, so the
                                        // redraw targets the views found in onViewCreated.
                                        setIllustratorTips(mGoogleLayout, mGoogleText, mGooglePinView)
                                    }
                                }
                                GooglePinView.PinViewType.NOT_INITIALIZED -> {
                                    // With no PIN yet, a new SETUP-target secret of kind PIN_CODE
                                    // is created for Google.smarthome, bound to the session's user
                                    // id.
                                    val secret = Secret("SetupLabel", SessionManager.getInstance().userId!!, "Google.smarthome", Secret.SecretTargetType.SETUP, "", "PIN_CODE", pin)
                                    EPSecretsManager.instance.startCreateSecret(secret) { success, error ->
                                        setIllustratorTips(mGoogleLayout, mGoogleText, mGooglePinView)
                                    }
                                }
                                // A blocked view takes no PIN input; it is cleared through
                                // onButtonClicked instead.
                                GooglePinView.PinViewType.BLOCKED -> {
                                }
                            }
                        }

                        override fun onButtonClicked(type: GooglePinView.PinViewType) {
                            when (type) {
                                // For INITIALIZED and NOT_INITIALIZED, the button only unmasks the
                                // PIN; nothing is sent.
                                GooglePinView.PinViewType.INITIALIZED, GooglePinView.PinViewType.NOT_INITIALIZED -> googlePinView.showPassword(true)
                                GooglePinView.PinViewType.BLOCKED -> {
                                    // Unlocking is requested for the Google.smarthome setup. After
                                    // the result, the block status is refreshed, and the tips are
                                    // redrawn one second later with the same views.
                                    EPSetupManager.getInstance().startUnlockSecurityAction("Google.smarthome") { success ->
                                        StartUpGooglePin.instance.refreshBlockStatus()
                                        Handler().postDelayed({ setIllustratorTips(layout, textView, googlePinView) }, 1000)

                                    }
                                }
                            }
                        }
                    }

                }
            } else {
                // Any non-Google type other than Alexa, such as IFTTT, keeps the tips text but
                // never shows the PIN view.
                googlePinView.visibility = View.GONE
            }
        }
    }

    private fun setStep1(description: TextView, arrow: ImageView) {
        val resource = when (ServicesActivity.serviceType) {
            ServicesActivity.Services.GOOGLE_ASSISTANT -> R.string.service_intro_step_1_google
            ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_intro_step_1_alexa
            ServicesActivity.Services.IFTTT -> R.string.service_intro_step_1_ifttt
            else -> R.string.empty
        }
        description.setText(resource)
        // Tapping either the text or the arrow opens ServicesStepOneFragment, whatever the service
        // type.
        val onclickListener = View.OnClickListener { _ ->
            (activity as ServicesIntroActivity).goToFragment(ServicesStepOneFragment())
        }
        description.setOnClickListener(onclickListener)
        arrow.setOnClickListener(onclickListener)
    }

    private fun setStep2(description: TextView, arrow: ImageView) {
        val resource = when (ServicesActivity.serviceType) {
            // Google and Alexa share one step-two title but open different screens below. Any type
            // other than Alexa and IFTTT, Google included, opens ServicesVoiceControlFragment.
            ServicesActivity.Services.GOOGLE_ASSISTANT, ServicesActivity.Services.AMAZON_ALEXA -> R.string.service_voice_title
            ServicesActivity.Services.IFTTT -> R.string.service_use_ifttt_title
            else -> R.string.empty
        }
        description.setText(resource)
        val onclickListener = View.OnClickListener { _ ->
            if (ServicesActivity.serviceType == ServicesActivity.Services.AMAZON_ALEXA) {
                (activity as ServicesIntroActivity).goToFragment(AlexaVoiceControlFragment())
            } else {
                if (ServicesActivity.serviceType != ServicesActivity.Services.IFTTT) {
                    (activity as ServicesIntroActivity).goToFragment(ServicesVoiceControlFragment())
                } else {
                    (activity as ServicesIntroActivity).goToFragment(ServicesUseIftttFragment())
                }
            }
        }
        description.setOnClickListener(onclickListener)
        arrow.setOnClickListener(onclickListener)
    }
}
