/*
 * Tells whether the user belongs to a named test group of a campaign. Known group assignments,
 * either local or from CampaignHelper, decide first. Otherwise a number stored per campaign in the
 * "ABTesting" preferences is mapped onto the groups' cumulative weights.
 */
package com.welmedex.ecomapp.utils

import android.util.Log
import com.welmedex.ecomapp.application.App

class CampaignUtils {
    companion object {
        fun isAlreadyInCampaign(campaignName: String, candidateTestGroupName: String): Boolean {
            val localActiveCampaigns = if (App.usingLocalCampaigns) App.localActiveCampaigns else CampaignHelper.activeGroups

            if (!localActiveCampaigns.isNullOrEmpty()
                    && localActiveCampaigns.containsKey(campaignName)) {
                val isInGroup = localActiveCampaigns[campaignName].equals(candidateTestGroupName, true)
                Log.d("dicelessCampaignCheck", "IsInGroup: $campaignName : $candidateTestGroupName = $isInGroup")
                return isInGroup
            }

            // A missing entry yields -1, which skips the bucket lookup and ends in false.
            val campaignRandomNum = App.context.getSharedPreferences("ABTesting", 0).getInt(campaignName, -1)

            if (campaignRandomNum >= 0) {
                var floorNum = 0
                val testGroups = CampaignHelper.getTestGroupsForCampaign(campaignName)
                // With groups weighted 50 and 50, a stored number of 30 or exactly 50 falls in the
                // first group and 70 in the second. A number above the total weight matches no
                // group.
                for (testGroup in testGroups) {
                    floorNum += testGroup.value
                    if (campaignRandomNum <= floorNum) {
                        val isInGroup = testGroup.name.equals(candidateTestGroupName, true)
                        Log.d("dicelessCampaignCheck", "IsInGroup: $campaignName : $candidateTestGroupName = $isInGroup")
                        return isInGroup
                    }
                }
            }

            Log.d("dicelessCampaignCheck", "IsInGroup: $campaignName : $candidateTestGroupName = NO GROUPS, FALSE")
            return false
        }
    }
}
