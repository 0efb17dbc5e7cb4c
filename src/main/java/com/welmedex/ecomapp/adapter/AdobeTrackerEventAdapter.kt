/*
 * Shows a list of TrackingEvent entries in a RecyclerView, one card per event, coloured by event
 * type, with a tap-to-expand table of context data. refreshDataSet sorts the shared list in place,
 * newest first, and redraws it. Each bind resets the recycled holder: it clears old context rows,
 * recomputes visibility, colours and text, and then rebuilds the table. The expanded state is
 * stored on the event itself, so it survives recycling. The Adobe filter is applied at bind time
 * by hiding cards, so the item count still includes filtered events.
 */
package com.welmedex.ecomapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.utils.AnimationHelper
import com.welmedex.ecomapp.utils.TrackingEvent
import com.welmedex.ecomapp.view.AdobeTrackingEventLogTextView
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.SortedMap

/******
 * This is a recyclerview adapter that helps display the list of TrackingEvent that show in the
 * Adobe Tracker debug menu. We filter out events of different type from the unfiltered list if
 * [mAdobeOnlyFilter] is set to true
 * */
class AdobeTrackerEventAdapter(
    context: FragmentActivity,
    trackingEventsList: ArrayList<TrackingEvent>
) : RecyclerView.Adapter<ViewHolder>() {

    var mContext = context
    /**
     * Held by reference: refreshDataSet sorts this same list, so the caller's list is reordered
     * too.
     */
    var mTrackingEventList = trackingEventsList
    /**
     * Only read inside update, so changing it has no effect until the items are bound again, for
     * example through refreshDataSet.
     */
    var mAdobeOnlyFilter = false

    override fun getItemCount(): Int {
        return mTrackingEventList.size
    }

    /**
     * Swaps the reference without notifying the view; refreshDataSet is the call that sorts the
     * new list and redraws it.
     */
    fun setEventData(eventData: ArrayList<TrackingEvent>) {
        mTrackingEventList = eventData
    }

    /**
     * Every item uses the same layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.adobe_tracking_event_layout, parent, false)
        return AdobeTrackingEventViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates this holder type.
        val tileViewHolder = viewHolder as AdobeTrackingEventViewHolder
        tileViewHolder.update(mTrackingEventList[position])
    }

    fun refreshDataSet() {
        Collections.sort(mTrackingEventList, CustomComparator())
        notifyDataSetChanged()
    }

    /**
     * Inner so that binding can read mContext and mAdobeOnlyFilter from the adapter.
     */
    inner class AdobeTrackingEventViewHolder(container: View) : RecyclerView.ViewHolder(container) {

        var container = container
        var eventContainer: View = container.findViewById(R.id.adobe_event_container)
        var eventTypeTextView: TextView = container.findViewById(R.id.adobe_event_type_text_view)
        var eventTimeTextView: TextView = container.findViewById(R.id.adobe_event_timestamp_text_view)
        var eventValueTextView: TextView = container.findViewById(R.id.adobe_event_value_text_view)
        var navigationEventIndicator: View = container.findViewById(R.id.navigation_event_indicator)
        var eventContextDataContainer: LinearLayout = container.findViewById(R.id.adobe_tracker_context_data_container)

        fun update(event: TrackingEvent) {
            // Holders are reused, so the previous event's rows must be removed before this event's
            // rows are added, or they would pile up.
            eventContextDataContainer.removeAllViews()

            // A match needs "adobe" in the lowercased type, so "Adobe Page" stays visible and
            // "Firebase Event" is hidden.
            if (mAdobeOnlyFilter) {
                if (!event.mEventType.lowercase(Locale.getDefault()).contains("adobe")) {
                    eventContainer.visibility = View.GONE
                } else {
                    eventContainer.visibility = View.VISIBLE
                }
            } else {
                eventContainer.visibility = View.VISIBLE
            }

            // Navigation events only show the indicator, without any event details.
            if (event.mEventType.equals("NAVIGATION", true)) {
                // Removes any expand listener left from an earlier bind, so a recycled card cannot
                // toggle this event.
                eventContainer.setOnClickListener(null)
                eventValueTextView.text = ""
                eventTypeTextView.text = ""
                eventTimeTextView.text = ""
                toggleTextViewVisibility(false)
            } else {
                // Restores the state kept on the event, so a card scrolled away and back opens in
                // the same state.
                if(event.mIsExpanded) {
                    eventContextDataContainer.visibility = View.VISIBLE
                } else {
                    eventContextDataContainer.visibility = View.GONE
                }
                val colorId: Int
                val colorIdLight: Int
                // This is a case-sensitive match, unlike the NAVIGATION check, so "Page" or
                // "EVENT" fall through to the roll colours.
                if (event.mEventType.equals("page")) {
                    colorId = R.color.tracking_debug_page_color
                    colorIdLight = R.color.tracking_debug_page_light_color
                }
                else if (event.mEventType.equals("event"))  {
                    colorId = R.color.tracking_debug_event_color
                    colorIdLight = R.color.tracking_debug_event_light_color
                }
                else {
                    // Only the strong colour differs between these branches; both use the same
                    // light colour.
                    if(event.mEventType.lowercase(Locale.ROOT).contains("campaign roll")) {
                        colorId = R.color.test_new_roll_debug_event_color
                        colorIdLight = R.color.test_roll_debug_event_light_color
                    } else {
                        colorId = R.color.test_roll_debug_event_color
                        colorIdLight = R.color.test_roll_debug_event_light_color
                    }
                }
                val color = ContextCompat.getColor(mContext, colorId)
                eventContainer.setBackgroundColor(color)
                val colorLight = ContextCompat.getColor(mContext, colorIdLight)
                eventContextDataContainer.setBackgroundColor(colorLight)

                // The listener captures this event, animates from its current state and then flips
                // the flag that the next bind will read.
                eventContainer.setOnClickListener {
                    if (event.mIsExpanded) {
                        AnimationHelper.collapseView(eventContextDataContainer, 300)
                    } else {
                        AnimationHelper.expandView(eventContextDataContainer, 300)
                    }
                    event.mIsExpanded = !event.mIsExpanded
                }
                eventValueTextView.text = event.mEventValue
                eventTypeTextView.text = event.mEventType
                // Prefixes the source when it is set: src "web" with time "12:00" gives "web -
                // 12:00", and an empty src gives just "12:00".
                val shic = if (event.src != "") {
                    event.src + " - "
                } else {
                    ""
                }
                eventTimeTextView.text = shic + event.mTimeStampText
                toggleTextViewVisibility(true)

                // toSortedMap orders the keys in natural String order, so the table rows come out
                // alphabetical.
                var mappedMap: SortedMap<String, Any?>? = null
                if(event.mContextData != null) {
                    mappedMap = event.mContextData!!.toSortedMap()
                }

                buildContextDataTable(mappedMap)
            }
        }

        private fun buildContextDataTable(contextData: SortedMap<String, Any?>?) {
            // A null or empty map leaves the container empty, after update has already cleared it.
            if (contextData != null && contextData.size > 0) {
                for ((key, value) in contextData) {
                    val contextTextView = AdobeTrackingEventLogTextView(mContext)
                    contextTextView.setKeyText(key)
                    // toString on a null value gives the text "null".
                    val mappedValue = contextData[key].toString()
                    contextTextView.setValueText(mappedValue)
                    eventContextDataContainer.addView(contextTextView)
                }
            }
        }

        /**
         * The navigation indicator always takes the opposite state to the three text views.
         */
        private fun toggleTextViewVisibility(shouldShow: Boolean) {
            eventTimeTextView.visibility = if (shouldShow) View.VISIBLE else View.GONE
            eventTypeTextView.visibility = if (shouldShow) View.VISIBLE else View.GONE
            eventValueTextView.visibility = if (shouldShow) View.VISIBLE else View.GONE
            navigationEventIndicator.visibility = if (shouldShow) View.GONE else View.VISIBLE
        }
    }

    /**
     * Compares o2 to o1, so sorting gives descending mTimeStampCal order, with a 10:05 event
     * placed before a 10:00 event.
     */
    class CustomComparator : Comparator<TrackingEvent> {
        override fun compare(o1: TrackingEvent, o2: TrackingEvent): Int {
            return o2.mTimeStampCal.compareTo(o1.mTimeStampCal)
        }
    }

}
