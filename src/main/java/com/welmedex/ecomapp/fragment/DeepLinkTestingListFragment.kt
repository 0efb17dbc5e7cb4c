/*
 * Lists the entries of App.deepLinkTestingList in a Compose list hosted inside a view-binding
 * layout. When an entry is tapped, its URL is turned into a JSON payload and passed to
 * ActionQueuetils.mockDeepLink. The list is read once when the view is created, so later changes
 * to App.deepLinkTestingList appear only after the view is recreated. DeepLinkList draws either a
 * placeholder or one clickable row per item, and its click callback leads back to openDeepLink.
 */
package com.welmedex.ecomapp.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.activity.MyActivity
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.compose.Indigo
import com.welmedex.ecomapp.compose.LightColors
import com.welmedex.ecomapp.compose.walsheimMeduim
import com.welmedex.ecomapp.compose.walsheimRegular
import com.welmedex.ecomapp.databinding.DeepLinkTestingListBinding
import com.welmedex.ecomapp.model.DeepLinkTestingListItem
import com.welmedex.ecomapp.utils.ActionQueuetils

/**
 * Developer tool: the deep links of App.deepLinkTestingList; tapping one runs it as if it had been
 * opened from outside the app.
 */
class DeepLinkTestingListFragment : Fragment(), AnimateBack {
    private var _binding: DeepLinkTestingListBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DeepLinkTestingListBinding.inflate(inflater, container, false)
        (activity as MyActivity).setNavigationAsset(binding.deepLinkToolbar, R.drawable.ic_back, R.color.white)
        binding.deepLinkToolbar.setNavigationOnClickListener { requireActivity().onBackPressed() }
        binding.mainToolbarTitle.text = "Deep links"
        // A null list becomes empty, which DeepLinkList shows as "No deep links to test".
        val items = App.deepLinkTestingList.orEmpty()
        binding.deepLinkComposeView.setContent {
            MaterialTheme(colorScheme = LightColors()) {
                // The rows take their colours from the app's LightColors scheme through
                // MaterialTheme.
                DeepLinkList(items) { openDeepLink(it) }
            }
        }
        return binding.root
    }

    private fun openDeepLink(item: DeepLinkTestingListItem) {
        // Items without a URL do nothing on tap, though they are still listed with an empty URL
        // line.
        val url = item.url ?: return
        // buildJSONPayloadFromUrl turns the URL into the payload that mockDeepLink consumes; the
        // host must be a MyActivity or the cast throws.
        ActionQueuetils.mockDeepLink(activity as MyActivity, ActionQueuetils.buildJSONPayloadFromUrl(url, false), false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}

/**
 * Stateless: shows the items as given and in order, and reports taps through onClick.
 */
@Composable
private fun DeepLinkList(items: List<DeepLinkTestingListItem>, onClick: (DeepLinkTestingListItem) -> Unit) {
    if (items.isEmpty()) {
        Text("No deep links to test", modifier = Modifier.padding(16.dp), fontFamily = FontFamily.walsheimRegular())
        return
    }
    LazyColumn {
        items(items) { item ->
            Column(modifier = Modifier.fillMaxWidth().clickable { onClick(item) }.padding(16.dp)) {
                // Null names and URLs are drawn as empty text rather than skipped.
                Text(item.name ?: "", color = Color.Indigo, fontSize = 16.sp, fontFamily = FontFamily.walsheimMeduim())
                Text(item.url ?: "", fontSize = 12.sp, fontFamily = FontFamily.walsheimRegular())
            }
            // A divider follows every row, the last one included.
            HorizontalDivider()
        }
    }
}
