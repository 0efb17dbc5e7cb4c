/*
 * Edits the MAML text of one personal content item in a Compose form and saves it through the REST
 * client, with the results arriving as bus events. The label and template type come from the
 * fragment arguments in onCreateView. Each onResume registers on the bus and requests the item by
 * label, and the matching reply fills the text field. Save serializes the label and the edited
 * text into a collection item update for the environment that matches the build; a successful
 * update closes the screen and a failure shows a toast. Registration ends in onPause, so replies
 * that arrive while the screen is paused are not handled.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.compose.Indigo
import com.welmedex.ecomapp.compose.LightColors
import com.welmedex.ecomapp.compose.walsheimBold
import com.welmedex.ecomapp.compose.walsheimRegular
import com.welmedex.ecomapp.events.GetAppPersonalContentEvent
import com.welmedex.ecomapp.events.UpdateCollectionItemEvent
import com.welmedex.ecomapp.model.AppPersonalContentItem
import com.welmedex.ecomapp.model.UpdateCollectionItemRequest
import com.welmedex.ecomapp.model.rest.RestClient
import com.welmedex.ecomapp.utils.BundleUtils
import com.welmedex.ecomapp.utils.MMPrefs
import com.welmedex.ecomapp.utils.MMType

/**
 * Marketing tool: edits the MAML of one personal content banner ("PersonalContentLabel", shown
 * with its "TemplateType") and saves it back to the app personal content collection.
 */
class AppPersonalContentEditFragment : Fragment(), AnimateBack {
    private var mLabel: String? = null
    private var mTemplateType: String? = null
    /**
     * Compose state, so writing it from the bus handler or from typing recomposes the text field.
     */
    private val mMaml = mutableStateOf("")

    override fun onResume() {
        super.onResume()
        App.bus.register(this)
        // Refetching on every resume means a matching reply overwrites any unsaved edits with the
        // server's MAML. With no label, nothing is requested and the field stays empty.
        mLabel?.let { RestClient.getInstance().getAppPersonalContent(mamLabels = arrayOf(it)) }
    }

    override fun onPause() {
        super.onPause()
        App.bus.unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read here and not earlier, so mLabel is null until the view is first created. onResume
        // runs after onCreateView, so the fetch sees the label.
        mLabel = BundleUtils.getStringFromBundle(arguments, "PersonalContentLabel", null)
        mTemplateType = BundleUtils.getStringFromBundle(arguments, "TemplateType", null)
        return ComposeView(requireContext()).apply {
            setContent {
                MaterialTheme(colorScheme = LightColors()) {
                    Column(modifier = Modifier.padding(16.dp).verticalScroll(rememberScrollState())) {
                        Text(mLabel ?: "", color = Color.Indigo, fontSize = 20.sp, fontFamily = FontFamily.walsheimBold())
                        Text(mTemplateType ?: "", fontSize = 14.sp, fontFamily = FontFamily.walsheimRegular())
                        OutlinedTextField(value = mMaml.value, onValueChange = { mMaml.value = it },
                            label = { Text("MAML") }, modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp))
                        Button(onClick = { save() }, modifier = Modifier.fillMaxWidth()) {
                            Text("Save")
                        }
                    }
                }
            }
        }
    }

    private fun save() {
        // Without a label there is no item to address, so save returns silently and gives no
        // feedback.
        val label = mLabel ?: return
        val request = UpdateCollectionItemRequest()
        // Any build state other than production targets Staging.
        request.environment = if (MMPrefs.BUILD_STATE == MMType.PRODUCTION) "Production" else "Staging"
        request.jsonContent = Gson().toJson(AppPersonalContentItem(label, mMaml.value))
        RestClient.getInstance().updateCollectionItem("apppersonalcontent", label, request)
    }

    @Subscribe
    fun handleGetAppPersonalContent(event: GetAppPersonalContentEvent) {
        // The reply may hold several items. Only the one whose label equals this screen's label is
        // used.
        val item = event.data?.collectionItems?.firstOrNull { it.label == mLabel }
        if (event.success && item != null) {
            // A null MAML clears the field rather than keeping the earlier text.
            mMaml.value = item.maml ?: ""
        }
    }

    @Subscribe
    fun handleUpdateCollectionItem(event: UpdateCollectionItemEvent) {
        // Any UpdateCollectionItemEvent received while the screen is resumed closes it or shows
        // the toast, whether or not it came from this screen's save.
        if (event.success) {
            requireActivity().onBackPressed()
        } else {
            Toast.makeText(requireContext(), "Failed to save appPersonalContent", Toast.LENGTH_SHORT).show()
        }
    }
}
