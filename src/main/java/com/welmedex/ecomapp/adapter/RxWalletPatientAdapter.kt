/*
 * Drives the Rx Wallet list: an optional promo banner at position 0, one row per patient, then a
 * trailing add-prescription row. Whether the banner is shown comes from mPromoViewConfig, and the
 * mPromoBannerActive flag shifts both the item count and the patient index by one. Each patient
 * row holds its own horizontal RecyclerView fed by a RxWalletPrescriptionAdapter. Center-snap
 * scrolling is set up once when the row is created, while the dot indicator is removed and
 * re-added on every bind. setItems and setPatients both swap in a whole new list and refresh
 * everything.
 */
package com.welmedex.ecomapp.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.welmedex.ecomapp.R
import com.welmedex.ecomapp.application.App
import com.welmedex.ecomapp.listener.PrescriptionClickListener
import com.welmedex.ecomapp.model.AdminError
import com.welmedex.ecomapp.model.MAMLObject
import com.welmedex.ecomapp.model.Patient
import com.welmedex.ecomapp.model.ViewConfiguration
import com.welmedex.ecomapp.utils.AndroidUtils
import com.welmedex.ecomapp.utils.PromoBannerUtils
import com.welmedex.ecomapp.utils.QuantumUtil
import com.welmedex.ecomapp.view.CenterSnapHorizontalRecyclerViewHelper
import com.welmedex.ecomapp.view.DotsIndicatorDecoration
import com.welmedex.ecomapp.view.PB_SvgMiniBanner
import com.welmedex.ecomapp.view.PB_Template
import com.google.gson.Gson

import java.util.Locale

/**
 * When the add row is tapped, mActivity is cast to FragmentActivity and mClickListener is
 * dereferenced with !!, so that tap relies on both.
 */
class RxWalletPatientAdapter(
        val mActivity: Activity,
        var mPatientList: List<Patient>?,
        var mPromoViewConfig: ViewConfiguration? = null,
        val mClickListener: PrescriptionClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * onCreateViewHolder and onBindViewHolder compare against these three codes: banner 0, patient
     * 1, add row 2.
     */
    private var VIEW_TYPE_PROMO_BANNER = 0
    private val VIEW_TYPE_PATIENT_CELL = 1
    private val VIEW_TYPE_ADD_NEW_CELL = 2
    private var mPromoBanner: PB_Template? = null
    private val mPageName: String = "Rx Wallet"
    /**
     * Set in init and set to true again in getItemViewType when position 0 resolves to the banner;
     * getItemCount and getPositionLookupOffset both read it.
     */
    private var mPromoBannerActive = false

    init {
        mPromoBannerActive = promoBannerEnabled()
    }

    /**
     * Replaces the list and redraws everything; the banner flag is left as is, so the index offset
     * stays the same.
     */
    fun setItems(newPatientList: List<Patient>?) {
        mPatientList = newPatientList
        notifyDataSetChanged()
    }

    /**
     * Example with the banner active and 3 patients: itemCount is 5, position 0 is the banner, 1
     * to 3 are patients and 4 is the add row. Without the banner there are 4 items: 0 to 2 are
     * patients and 3 is the add row.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && promoBannerEnabled()) {
            mPromoBannerActive = true
            return VIEW_TYPE_PROMO_BANNER
        }

        // The banner check runs first, so position 0 goes to the banner even though it would also
        // be the last position of a one-item list.
        if (position == itemCount - 1) return VIEW_TYPE_ADD_NEW_CELL
        return VIEW_TYPE_PATIENT_CELL
    }

    override fun getItemCount(): Int {
        // There is always an add rx cell
        val offset = if (mPromoBannerActive) 2 else 1
        // A null or empty list still yields 1, or 2 with the banner, so the add row and its empty
        // state always show.
        return if (mPatientList.isNullOrEmpty()) offset else mPatientList!!.size + offset
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_PROMO_BANNER) {
            // This branch is only reached when promoBannerEnabled found the config non-null, which
            // backs the !! here.
            mPromoBanner = PromoBannerUtils.getPromoBannerView(mActivity, mPromoViewConfig!!, mPageName)
            mPromoBanner?.let { bannerView ->
                bannerView.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                             ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    // The 16dp top margin is added only when the config's MAML marks the banner as
                    // a card.
                    topMargin = if (shouldAddTopMargin()) AndroidUtils.convertDpToPixel(16f, mActivity) else 0
                }
                PromoBannerView(bannerView as View)
            } ?: run {
                //if a banner fails to be created, we will log an admin error with the personal content label and slot
                App.bus.post(AdminError("PromoBannerFailed", "Cant build banner: ${mPromoViewConfig!!.appPersonalContentLabel} for slot: ${mPromoViewConfig!!.slot}"))

                // If building the banner fails, a mock SVG mini banner for the same slot takes its
                // place, so position 0 still gets a view.
                val config = PromoBannerUtils.mockSVGMiniBannerViewConfig("app_rxwallet_primarycomponent").apply {
                    slot = "app_rxwallet_primarycomponent"
                }
                val banner = PB_SvgMiniBanner(mActivity, config, mPageName, false).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                }
                PromoBannerView(banner as View)
            }

        } else if (viewType == VIEW_TYPE_ADD_NEW_CELL) {
            val addNewRxCell = LayoutInflater.from(mActivity)
                    .inflate(R.layout.rx_wallet_patient_list_add_rx, parent, false)
            RxWalletAddRxViewHolder(addNewRxCell)
        } else {
            val screenWidth = App.getScreenWidth()
            val rxWalletCell = LayoutInflater.from(mActivity)
                    .inflate(R.layout.rx_wallet_patient_list_item, parent, false)
            val holder = RxWalletPatientViewHolder(rxWalletCell)

            // Snap scrolling and the dot parameters are attached once per holder here; binding
            // only swaps in new data.
            CenterSnapHorizontalRecyclerViewHelper.build(mActivity, holder.mRecyclerView, getDotDecoratorParams(), screenWidth, holder.adapter)
            return holder
        }
    }

    /**
     * Parses the maml JSON as a MAMLObject and returns its isCard value; a null config, blank MAML
     * or any parse exception gives false.
     */
    private fun shouldAddTopMargin() : Boolean {
        mPromoViewConfig?.let {
            if (!it.maml.isNullOrBlank()) {
                try {
                    val maml = Gson().fromJson(it.maml, MAMLObject::class.java)
                    return maml.isCard
                } catch (e: Exception) {
                    //do nothing
                }
            }
        }
        return false
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This value is the view type of the position, not a list index.
        val index = getItemViewType(position)

        when {
            index == VIEW_TYPE_PATIENT_CELL -> {
                val holder = holder as RxWalletPatientViewHolder
                // With the banner active, position 1 maps to patient 0; without it, position 0
                // does.
                val patient = mPatientList!![getPositionLookupOffset(position)]
                holder.mPatientNameTextView.text = patient.fullName()
                QuantumUtil.maskViews(holder.mPatientNameTextView)

                //
                // Remove any instances of DotIndicatorDecoration in the RC
                // This is necessary when scrolling through the RC - bindViewHolder is called and the dot
                // decoration will be added again to the existing recycler view if we don't call remove first.
                //
                val dotsIndicatorDecoration = ArrayList<RecyclerView.ItemDecoration>()
                // Decorations are matched by simple class name, so any class with that exact name
                // is removed.
                for (i in 0 until holder.mRecyclerView.itemDecorationCount) {
                    val itemDecoration = holder.mRecyclerView.getItemDecorationAt(i)
                    if (itemDecoration.javaClass.simpleName.equals("DotsIndicatorDecoration", ignoreCase = false)) {
                        dotsIndicatorDecoration.add(itemDecoration)
                    }
                }

                if (dotsIndicatorDecoration.isNotEmpty()) {
                    for (itemDecoration in dotsIndicatorDecoration) {
                        holder.mRecyclerView.removeItemDecoration(itemDecoration)
                    }
                }

                val prescriptions = patient.prescriptions;
                // Dots appear only when the patient has at least two prescriptions; a single card
                // gets none.
                if (!prescriptions.isNullOrEmpty() && prescriptions.size > 1) {
                    holder.mRecyclerView.addItemDecoration(DotsIndicatorDecoration(getDotDecoratorParams()))
                }
                // Pushes this patient into the row's own prescription adapter.
                holder.adapter.updateData(patient)
            }
            getItemViewType(position) == VIEW_TYPE_ADD_NEW_CELL -> {
                val holder = holder as RxWalletAddRxViewHolder

                /*
                * We only want to show the empty state if there are no patients.
                * */
                val visibility = if (mPatientList.isNullOrEmpty()) View.VISIBLE else View.GONE

                holder.mEmptyStateTitle.visibility = visibility
                holder.mEmptyStateSubtitle.visibility = visibility

                // The listener is set again on every bind; the second argument is true when
                // App.customer has no patients.
                holder.mAddNewRxTextView.setOnClickListener {
                    val activity = mActivity as FragmentActivity
                    mClickListener!!.addNewPrescriptionButtonClicked(activity, App.customer.patients.isNullOrEmpty())
                }
            }
            getItemViewType(position) == VIEW_TYPE_PROMO_BANNER -> {
                // The banner is fully built in onCreateViewHolder, so there is nothing to bind.
                return
            }
        }
    }

    private fun getPositionLookupOffset(position: Int) : Int {
        // Turns an adapter position into a patient-list index by removing the banner slot.
        return if (mPromoBannerActive) position - 1 else position
    }

    inner class RxWalletPatientViewHolder(var mContentView: View) : RecyclerView.ViewHolder(mContentView) {
        var mRecyclerView = mContentView.findViewById<RecyclerView>(R.id.RxWalletListItemRecyclerView)!!
        var mPatientNameTextView = mContentView.findViewById<TextView>(R.id.RxWalletListItemPatientNameTextView)!!
        /**
         * Each patient row gets its own inner adapter, which shares this adapter's activity, page
         * name and click listener.
         */
        var adapter: RxWalletPrescriptionAdapter = getRxAdapter()

        private fun getRxAdapter(): RxWalletPrescriptionAdapter {
            return RxWalletPrescriptionAdapter(mActivity, mPageName, null, null, mClickListener, false)
        }
    }

    inner class RxWalletAddRxViewHolder(var mContentView: View) : RecyclerView.ViewHolder(mContentView) {
        var mAddNewRxTextView = mContentView.findViewById<TextView>(R.id.RxWalletNewRxTextView)!!
        var mEmptyStateTitle = mContentView.findViewById<TextView>(R.id.rxWalletEmptyStateTitle)!!
        var mEmptyStateSubtitle = mContentView.findViewById<TextView>(R.id.rxWalletEmptyStateSubtitle)!!
    }

    inner class PromoBannerView(var container: View) : RecyclerView.ViewHolder(container)

    /**
     * True only when the config is present, populated, and its slot, lowercased with Locale.ROOT,
     * equals the Rx Wallet primary component slot.
     */
    private fun promoBannerEnabled(): Boolean = mPromoViewConfig != null && mPromoViewConfig?.isPopulated == true && mPromoViewConfig!!.slot!!.lowercase(Locale.ROOT) == "app_rxwallet_primarycomponent"

    private fun getDotDecoratorParams(): DotsIndicatorDecorationParams {
        val radius = mActivity.resources.getDimensionPixelSize(R.dimen.pager_dot_radius)
        // Passes the dot radius, twice that radius, the dot height dimension, then the active and
        // inactive dot colors.
        val dotDecoratorParams = DotsIndicatorDecorationParams(radius, radius * 2,
                mActivity.resources.getDimensionPixelSize(R.dimen.pager_dot_height),
                ContextCompat.getColor(mActivity, R.color.rx_wallet_active_pager_dot),
                ContextCompat.getColor(mActivity, R.color.rx_wallet_inactive_pager_dot))
        return dotDecoratorParams
    }

    /**
     * Does the same as setItems but takes a non-null ArrayList.
     */
    fun setPatients(mergeRxList: ArrayList<Patient>) {
        mPatientList = mergeRxList
        this.notifyDataSetChanged()
    }
}
