/*
 * Shows a consent screen (heading, description, an accept button and a close button) inside a
 * RelativeLayout by inflating a shared layout and drawing Compose content into the ComposeView it
 * contains. Each constructor runs initView, which inflates that layout and finds the ComposeView,
 * so openConsentScreen can later store the AMSConsentViewValue and hand CreateConsentView to it.
 * CreateConsentView turns the value's hex and alpha pairs into AMSColorItem objects, resolves them
 * through AMSThemeColorUtils, and aligns a column of texts and buttons by the value's alignment
 * string. Each text first shows its given string and is replaced when
 * AMSLanguageUtils.downloadLanguageModel calls back with a translation. Button taps go to the
 * listener from setConsentListener and are ignored while none is set.
 */
package com.obvomex.baselibrary.consentview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import com.obvomex.baselibrary.R
import com.obvomex.baselibrary.animations.pressClickEffect
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.utils.AMSFontUtils
import com.obvomex.baselibrary.utils.AMSIconUtils
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/**
 * Custom composable view for displaying a consent screen with customizable properties.
 *
 * This view provides a consent screen with a heading, description, accept button, and close button.
 * It allows for customization of text colors, button colors, background, alignment, and labels for the buttons.
 *
 */
class AMSConsentComposeView: RelativeLayout, AMSComposeConsent {
    /**
     * Filled by initView from R.id.cv_main; if it stays null, the safe call in openConsentScreen
     * skips setContent and nothing is drawn.
     */
    private var composeView: ComposeView? = null
    /**
     * Null until setConsentListener runs, so taps before then do nothing.
     */
    private var amsConsentListener: AMSConsentViewListener? = null
    private var appContext: Context? = null
    /**
     * CreateConsentView reads the heading and description from this field rather than its
     * parameter; openConsentScreen sets it before setContent so the two match.
     */
    private var amsConsentValue: AMSConsentViewValue? = null
    /**
     * Built once when the view is constructed; if the heading font is null it falls back to the
     * paragraph font.
     */
    private val fontStyleHeading = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = AMSFontUtils.getCurrentHeadingFont() ?: AMSFontUtils.getCurrentParagraphFont()
    )

    /**
     * Shared by the description text and the close button label.
     */
    private val fontStyleDisclaimar = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AMSFontUtils.getCurrentParagraphFont()
    )

    private val fontStyleAccept = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontFamily = AMSFontUtils.getCurrentParagraphFont()
    )

    /**
     * Both constructors store the context and inflate the layout before any screen can be opened.
     */
    constructor(context: Context) : super(context) {
        appContext = context
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        appContext = context
        initView(context)
    }

    /**
     * Resolves colors and labels from the value, then stacks everything in a full-size Box: the
     * theme background color, an optional cropped background image, then the column of texts and
     * buttons placed by the value's alignment.
     */
    @Composable
    private fun CreateConsentView(value: AMSConsentViewValue) {
        var appTextColor = AMSColorItem()
        var appButtonColor = AMSColorItem()
        var appPrimaryColor = AMSColorItem()
        var appSecondaryColor = AMSColorItem()
        var appCloseTextColor = AMSColorItem()

        val alignment: Alignment = value.alignment.getAlignment()

        appTextColor.setHex(value.buttonTextColor)
        appTextColor.setAlpha(value.buttonTextColorAlpha)

        appButtonColor.setHex(value.buttonBackgroundColor)
        appButtonColor.setAlpha(value.buttonBackgroundColorAlpha)

        appPrimaryColor.setHex(value.primaryTextColor)
        appPrimaryColor.setAlpha(value.primaryTextColorAlpha)

        appSecondaryColor.setHex(value.secondaryTextColor)
        appSecondaryColor.setAlpha(value.secondaryTextColorAlpha)

        val acceptBtnText = value.acceptButtonText
        val closeBtnText = value.closeButtonText

        // Reuses the secondary text hex but fixes alpha at 1f, so secondaryTextColorAlpha does not
        // affect the close label.
        appCloseTextColor.setHex(value.secondaryTextColor)
        appCloseTextColor.setAlpha(1f)

        val background = value.background

        // Each AMSColorItem is passed through the theme utilities to get the Compose color used
        // below; the background color takes no input from the value.
        val appContentButtonTextColor = AMSThemeColorUtils.getContentAcceptTextColor(appTextColor)
        val appButtonColorRes = AMSThemeColorUtils.getContentButtonBackColor(appButtonColor)
        val appPrimaryColorRes = AMSThemeColorUtils.getContentPrimaryColor(appPrimaryColor)
        val appSecondaryColorRes = AMSThemeColorUtils.getContentSecondaryColor(appSecondaryColor)
        val appBackgroundColor = AMSThemeColorUtils.getContentBackgroundColor()
        val appCloseTxtColor = AMSThemeColorUtils.getContentCloseTextColor(appCloseTextColor)
        // The close button background is derived from the button background color
        val appCloseColor = AMSThemeColorUtils.getContentCloseBackColor(appButtonColor)

        Box(
            Modifier
                .fillMaxSize()
                .background(appBackgroundColor)
        ) {

            // The image is drawn before the Column, so the texts and buttons sit on top of it;
            // ContentScale.Crop fills the whole box.
            if (AMSThemeColorUtils.displayBackgroundImage()) {
                Image(
                    painter = rememberAsyncImagePainter(background),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                    contentScale = ContentScale.Crop
                )
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(alignment)
                    .padding(vertical = 70.dp, horizontal = 0.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // remember keeps the state across recompositions; a null heading becomes the
                // string "null" through Kotlin's nullable toString.
                val consentHeading = remember { mutableStateOf(amsConsentValue?.consentHeading.toString()) }

                // When the callback runs, its text is written into the remembered state, and that
                // triggers a recomposition showing the translated heading.
                AMSLanguageUtils.downloadLanguageModel(amsConsentValue?.consentHeading.toString()) { translatedText ->
                    consentHeading.value = translatedText
                }

                Text(
                    text = consentHeading.value,
                    style = fontStyleHeading,
                    color = appPrimaryColorRes,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .padding(horizontal = 24.dp, vertical = 0.dp)
                        .fillMaxWidth()
                )

                // Works like the heading: it starts with the raw description, and the translation
                // replaces it through the callback below.
                val consentDescription = remember { mutableStateOf(amsConsentValue?.consentDescription.toString()) }

                AMSLanguageUtils.downloadLanguageModel(amsConsentValue?.consentDescription.toString()) { translatedText ->
                    consentDescription.value = translatedText
                }

                Text(
                    text = consentDescription.value,
                    style = fontStyleDisclaimar,
                    color = appSecondaryColorRes,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(start = 24.dp, end = 24.dp, top = 10.dp, bottom = 20.dp).fillMaxWidth()
                )

                // Padding comes before clip, background and clickable, so the padded margin stays
                // outside the colored shape and does not react to taps.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 24.dp, top = 20.dp, bottom = 0.dp)
                        .pressClickEffect()
                        .clip(AMSIconUtils.buttonShape)
                        .background(appButtonColorRes, shape = AMSIconUtils.buttonShape)
                        .clickable { onAcceptClick() }
                ) {
                    // Keyed only by remember, so the first acceptBtnText seen in this composition
                    // is kept until a translation overwrites it.
                    val acceptText = remember { mutableStateOf(acceptBtnText) }

                    AMSLanguageUtils.downloadLanguageModel(acceptBtnText) { translatedText ->
                        acceptText.value = translatedText
                    }

                    Text(
                        text = acceptText.value,
                        style = fontStyleAccept,
                        color = appContentButtonTextColor,
                        modifier = Modifier
                            .padding(start = 0.dp, end = 0.dp, top = 13.dp, bottom = 13.dp)
                            .align(Alignment.Center)
                    )
                }

                // The close button uses the same modifier order as the accept button, but with
                // equal 24dp side padding.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, top = 20.dp, bottom = 0.dp)
                        .pressClickEffect()
                        .clip(AMSIconUtils.buttonShape)
                        .background(appCloseColor.copy(alpha = 0.1f), shape = AMSIconUtils.buttonShape)
                        .clickable { onCloseClick() }
                ) {
                    val closeText = remember { mutableStateOf(closeBtnText) }

                    AMSLanguageUtils.downloadLanguageModel(closeBtnText) { translatedText ->
                        closeText.value = translatedText
                    }

                    Text(
                        text = closeText.value,
                        style = fontStyleDisclaimar,
                        color = appCloseTxtColor,
                        modifier = Modifier
                            .padding(start = 0.dp, end = 0.dp, top = 13.dp, bottom = 13.dp)
                            .align(Alignment.Center)
                    )
                }
            }
        }
    }

    /**
     * Extension function to determine the alignment of compose.
     *
     * @receiver The alignment of the consent screen, as defined in the `AMSConsentViewValue`.
     * @return The corresponding `Alignment` value.
     */
    private fun String.getAlignment(): Alignment {
        // The match is case-sensitive and exact: "up" gives TopCenter, "down" or "bottom" gives
        // BottomCenter, and "center", "top" or "Up" all fall through to Center.
        return when (this) {
            "center" -> Alignment.Center
            "up" -> Alignment.TopCenter
            "down", "bottom" -> Alignment.BottomCenter
            else -> Alignment.Center
        }
    }


    /**
     * Inflating with attachToRoot true adds the layout's children directly to this view, which is
     * why findViewById on this view can then locate the ComposeView.
     */
    private fun initView(context: Context) {
        setFitsSystemWindows(true)

        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.ams_common_layout, this, true)

        composeView = findViewById(R.id.cv_main)
    }

    /**
     * Forwards the tap to the listener, if one is set.
     */
    private fun onAcceptClick() {
        amsConsentListener?.onAcceptBtnClick()
    }

    /**
     * Forwards the tap to the listener, if one is set.
     */
    private fun onCloseClick() {
        amsConsentListener?.onCloseBtnClick()
    }

    /**
     * Calling this again stores the new value and replaces the whole Compose content with a screen
     * built from it.
     */
    fun openConsentScreen(amsConsentValue: AMSConsentViewValue) {
        this.amsConsentValue = amsConsentValue
        composeView?.setContent {
            CreateConsentView(amsConsentValue)
        }
    }

    /**
     * Replaces any earlier listener; only the most recent one receives taps.
     */
    override fun setConsentListener(amsListener: AMSConsentViewListener) {
        amsConsentListener = amsListener
    }

}
