/*
 * Supplies the four home-screen pages to a ViewPager2 and names their tabs; the title getPageTitle
 * gives for a position matches the fragment createFragment builds for that position.
 */
package com.welmedex.ecomapp.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.welmedex.ecomapp.fragment.DynamicHomeFragment
import com.welmedex.ecomapp.fragment.OrderHistoryListFragment
import com.welmedex.ecomapp.fragment.RxWalletFragment
import com.welmedex.ecomapp.fragment.SubscriptionListFragment

class NewHomeTabPagerAdapter  (fragment: Fragment) : FragmentStateAdapter(fragment) {
    /**
     * Page count; getPageTitle and createFragment each cover positions 0 to 3.
     */
    private val MAX_VIEW_COUNT = 4;

    companion object {
        /**
         * Any position outside 0 to 3 falls back to the prescriptions title.
         */
        fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "HOME"
                1 -> "PRESCRIPTIONS"
                2 -> "ORDERS"
                3 -> "SUBSCRIPTIONS"
                else -> "PRESCRIPTIONS"
            }
        }
    }

    override fun getItemCount(): Int {
        return MAX_VIEW_COUNT
    }

    /**
     * A new fragment is built each time the pager asks for a page; the else branch serves position
     * 3, the subscriptions page.
     */
    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                DynamicHomeFragment()
            }
            1 -> {
                RxWalletFragment()
            }
            2 -> {
                OrderHistoryListFragment()
            }
            else -> {
                SubscriptionListFragment()
            }
        }
    }
}
