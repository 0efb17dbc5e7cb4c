package com.welmedex.ecomapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.events.AdobeTrackingEvent;
import com.welmedex.ecomapp.events.SnackBarRequest;
import com.welmedex.ecomapp.model.InAppMessageHelper;
import com.welmedex.ecomapp.model.abtest.Campaign;
import com.welmedex.ecomapp.model.abtest.Campaigns;
import com.welmedex.ecomapp.model.abtest.TestGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CampaignHelper {
    public static final String DEFAULT_GROUP = "Not in test group";
    public static final String CONTROL_GROUP = "Control";

    //region A/B testing
    public static final String FAKE_TEST = "FakeCampaignForTesting";
    public static final String GOOGLE_PAY_ENABLED = "GooglePayEnabled2";
    public static final String PAYPAL_ENABLED = "PayPalEnabled";
    public static final String ACTIVE_INSURANCE_ENABLED = "ActiveInsuranceEnabled";
    public static final String VENMO_ENABLED = "VenmoEnabled";
    public static final String USE_IP_FOR_EXAM_LOCATION = "ShouldUseIPForExamLocation";
    public static final String AFTERPAY_TOKEN_ONLY = "AfterPayTokenOnly2";
    public static final String ANNUAL_QTY_ON_REORDER = "AnnualQtyOnReorder_1021";
    public static final String IN_APP_UPDATES_ENABLED = "InAppUpdatesEnabled";
    public static final String BRAND_CHOICE_ANY_BRAND_0823 = "BrandChoiceAnyBrand_0823";
    public static final String BRAND_CHOICE_PRICE_COMPARE = "BrandChoicePriceCompare_0924";
    public static final String NARVAR_TRACKING = "NarvarTracking_1023";
    public static final String EXAM_CART_0924 = "ExamCart_0924";
    public static final String ANAGRAM_ENABLED = "AnagramInsurance_0224";
    public static final String USE_INSURANCE_SEARCH_V2 = "InsuranceV2Enabled";
    public static final String EXAM_IN_CART_NOTIFICATION_ENABLED = "ExamInCartNotificationEnabled2";
    public static final String PIN_TO_LOGIN = "PinToLogin_0424";
    public static final String QUANTUM_METRIC = "QuantumMetric_Android";
    public static final String CLICKSTREAM = "Clickstream";
    public static final String SUBSCRIPTION_LIST_RESKIN = "SubscriptionListReskin_0824";
    public static final String SUBSCRIPTION_LIST_DLP = "SubscriptionListDLP_0924";
    public static final String CART_INSURANCE_DOB_ENTRY = "CartInsuranceDobEntry_1024";
    public static final String BUY_BOTH_BRAND_CHOICE = "BuyBothBrandChoice_1024";
    public static final String SHOULD_HIDE_PROMOTION_TEXT_ON_INSURANCE = "ShouldHidePromotionTextOnInsurance";
    public static final String LIVE_PERSON_ENABLED = "EvdeDexEnabled";
    public static final String CART_REFACTOR = "CartRefactor";
    //endregion

    public static HashMap<String, String> activeGroups = new HashMap<>();
    public static HashMap<String, String> temporaryActiveGroups = new HashMap<>();

    /**
     * Returns the first campaign in App.campaigns whose identifier matches exactly, or null if
     * none matches. Exam landing campaigns are not searched here.
     */
    public static Campaign getCampaign(String campaignIdentifier) {
        if (App.campaigns != null && App.campaigns.campaigns != null) {
            for (Campaign campaign : App.campaigns.campaigns) {
                if (campaign.identifier.equals(campaignIdentifier)) {
                    return campaign;
                }
            }
        }
        return null;
    }

    /**
     * Searches App.campaigns first and then App.examLandingCampaigns, so an identifier found in
     * both resolves to the first list. It never returns null; an unknown identifier gives an empty
     * list.
     */
    public static List<TestGroup> getTestGroupsForCampaign(String campaignIdentifier) {
        if (App.campaigns != null && App.campaigns.campaigns != null) {
            for (Campaign campaign : App.campaigns.campaigns) {
                if (campaign.identifier.equals(campaignIdentifier)) {
                    return campaign.testGroups;
                }
            }
        }

        if (App.examLandingCampaigns != null && App.examLandingCampaigns.campaigns != null) {
            for (Campaign campaign : App.examLandingCampaigns.campaigns) {
                if (campaign.identifier.equals(campaignIdentifier)) {
                    return campaign.testGroups;
                }
            }
        }
        return new ArrayList<>();
    }

    /**
     * Group names are matched case-insensitively. -1 means the campaign or group was not found,
     * which is distinct from a real value of 0.
     */
    public static int getValueForTestGroup(String campaignIdentifier, String testGroupName) {
        List<TestGroup> testGroups = getTestGroupsForCampaign(campaignIdentifier);

        for (TestGroup testGroup : testGroups) {
            if (testGroup.name.equalsIgnoreCase(testGroupName)) {
                return testGroup.value;
            }
        }
        return -1;
    }

    public static HashMap<String, String> getTemporaryActiveGroups() {
        return temporaryActiveGroups;
    }

    //region a/b testing
    public static String getTestGroupNameForCampaign(String campaignIdentifier) {
        // If local config campaigns are being used, get the user's group from them
        if (App.usingLocalCampaigns) {
            // With local campaigns the result is a diagnostic string rather than DEFAULT_GROUP
            // when there is no data. The feature checks below compare against the campaign
            // identifier, so they still read as disabled.
            if (App.localActiveCampaigns != null && App.localActiveCampaigns.size() > 0) {
                String localCampaignGroup = App.localActiveCampaigns.get(campaignIdentifier);
                if (!StringUtils.isNotBlank(localCampaignGroup)) {
                    localCampaignGroup = "no entry in local campaigns";
                }
                return localCampaignGroup;
            } else {
                return "no data for local campaigns";
            }
        } else if (activeGroups.containsKey(campaignIdentifier)) {
            // The campaign is in the list of active campaigns, so use that entry
            String testGroup = activeGroups.get(campaignIdentifier);
            if (App.adobeTrackerEnabled) {
                App.bus.post(new AdobeTrackingEvent(
                                new TrackingEvent("~ " + testGroup,
                                        "Campaign Check - (" + campaignIdentifier + ")", null, Calendar.getInstance(), ""))
                ); // Track placy for existing member of test group
            }
            return testGroup;
        } else {
            Campaign campaign = getCampaign(campaignIdentifier);

            if (campaign != null) {
                // A campaign with a non-null conditions list must pass shouldSendCampaign before
                // the user is bucketed. When it fails, nothing is cached and DEFAULT_GROUP is
                // returned.
                if (campaign.conditions == null || InAppMessageHelper.shouldSendCampaign(campaign)) {
                    // if campaign has conditions and we should send the campaign
                    // or the campaign has no conditions
                    boolean shouldRoll = false;
                    List<TestGroup> testGroups = CampaignHelper.getTestGroupsForCampaign(campaignIdentifier);
                    int accumulator = 0;
                    // The roll is read from the "ABTesting" preferences and only drawn once per
                    // campaign identifier, so a user lands in the same bucket across launches as
                    // long as the group values stay the same.
                    int randomNumber = getRandomNumberForCampaign(campaignIdentifier, false);

                    // Groups are laid end to end over 1..100 in list order. With values 20, 30 and
                    // 50, rolls 1-20 pick the first group, 21-50 the second and 51-100 the third.
                    // Reordering the list or changing a value moves users between groups.
                    for (TestGroup testGroup : testGroups) {
                        accumulator += testGroup.value;
                        if (randomNumber <= accumulator) {

                            if (App.adobeTrackerEnabled) {
                                if (shouldRoll) {
                                    App.bus.post(new AdobeTrackingEvent(
                                            new TrackingEvent("~ " + testGroup.name,
                                                    "Campaign Roll - (" + campaignIdentifier + ")", null, Calendar.getInstance(), ""))
                                    ); // Track roll with placy for new member of test group
                                } else {
                                    App.bus.post(new AdobeTrackingEvent(
                                                    new TrackingEvent("~ " + testGroup.name,
                                                            "Campaign Check - (" + campaignIdentifier + ")", null, Calendar.getInstance(), ""))
                                    ); // Track placy for existing member of test group
                                }
                            }
                            activeGroups.put(campaignIdentifier, testGroup.name);
                            return testGroup.name;
                        }
                    }

                    // check if the campaign doesnt have test groups before assigning default group
                    if (testGroups.size() > 0) {
                        activeGroups.put(campaignIdentifier, DEFAULT_GROUP);
                    }
                }
            }
        }

        return DEFAULT_GROUP;
    }

    /**
     * The shouldRoll argument is a local copy, so setting it here has no effect on the caller.
     */
    public static int getRandomNumberForCampaign(String campaignIdentifier, Boolean shouldRoll) {
        SharedPreferences keys = App.context.getSharedPreferences("ABTesting", Context.MODE_PRIVATE);

        // -1 marks "never rolled". It cannot clash with a stored roll, because stored rolls are
        // always 1..100.
        int randomNumber = keys.getInt(campaignIdentifier, -1);

        if (randomNumber == -1) {
            shouldRoll = true;
            randomNumber = newRandomNumberForKey(campaignIdentifier);
        }

        return randomNumber;
    }

    public static int newRandomNumberForKey(String campaignIdentifier) {
        SharedPreferences keys = App.context.getSharedPreferences("ABTesting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = keys.edit();
        Random r = new Random();

        // nextInt(100) returns 0..99, so this is 1..100. That lets the check "roll <= running
        // total" give a group of value 100 every user and a group of value 0 nobody.
        int randomNumber = r.nextInt(100) + 1; // returns number between 1 and 100

        editor.putInt(campaignIdentifier, randomNumber);
        // commit() writes synchronously, so the roll is on disk before the group built from it is
        // used.
        editor.commit();
        return randomNumber;
    }

    /**
     * @return active tests
     */
    public static HashMap<String, String> getActiveGroups() {
        // Check campaigns
        if (!App.ignoreCampaignConditions) {
            // Campaigns whose conditions no longer hold are removed from activeGroups on every
            // call. Passing ones get an assignment, which may be DEFAULT_GROUP.
            ArrayList<Campaign> campaignsWithConditions = getCampaignsWithConditions();
            for (Campaign campaign : campaignsWithConditions) {
                if (!InAppMessageHelper.shouldSendCampaign(campaign)) {
                    CampaignHelper.activeGroups.remove(campaign.identifier);
                } else {
                    // when shouldSendCampaign is true, if it's just a campaign the user hasn't been tested for yet it will assign DEFAULT_GROUP to the campaign here.
                    String testGroupName = getTestGroupNameForCampaign(campaign.identifier);
                    CampaignHelper.activeGroups.put(campaign.identifier, testGroupName);
                }
            }
        }

        // check email promo
        if (App.emailPromo != null) {
            // If the promo is expired
            if (App.emailPromo.isExpired()) {
                // An expired or already-claimed non-reusable promo is cleared from App, so its
                // snackbar is shown at most once per promo set.
                if (StringUtils.isNotEmpty(App.emailPromo.expiredText))
                    App.bus.post(new SnackBarRequest(App.emailPromo.expiredText, 3000, R.color.primary_red, R.color.white));
                App.emailPromo = null;
            }
            // if the promo has been used already.
            else if (App.usedEmailPromos != null && App.usedEmailPromos.contains(App.emailPromo) && !App.emailPromo.isReusable) {
                if (StringUtils.isNotEmpty(App.emailPromo.claimedText))
                    App.bus.post(new SnackBarRequest(App.emailPromo.claimedText, 3000, R.color.primary_red, R.color.white));
                App.emailPromo = null;
            } else {
                // Promo, reward and abandoned-cart entries use the same string as key and value,
                // unlike A/B entries, which map a campaign to a group name.
                CampaignHelper.activeGroups.put(App.emailPromo.campaignName, App.emailPromo.campaignName);
            }
        }

        // check express exam
        ArrayList<String> examRewards = App.getExpressExamRewards();
        if (examRewards != null && examRewards.size() > 0) {
            String[] freeBonuses = examRewards.toArray(new String[examRewards.size()]);
            for (String reward : freeBonuses) {
                CampaignHelper.activeGroups.put(reward, reward);
            }
        }

        // check for expedited shipping promo
        if (App.isExpeditedShippingPromoCodeApplied && App.expeditedShippingPromoCode != null) {
            // This key is re-synced on every call, so clearing the applied flag also drops the
            // entry.
            CampaignHelper.activeGroups.put("ExpeditedShippingPromoCode", App.expeditedShippingPromoCode);
        } else {
            CampaignHelper.activeGroups.remove("ExpeditedShippingPromoCode");
        }

        if (StringUtils.isNotEmpty(App.abandonedCartPromoId)) {
            Calendar expirationDate = Calendar.getInstance();
            expirationDate.setTimeInMillis(App.abandonedCartPromoExpirationTimestamp);
            // A timestamp of 0 means the promo has no expiry.
            if (App.abandonedCartPromoExpirationTimestamp == 0 || Calendar.getInstance().before(expirationDate)) {
                Log.d("Abandoned", "Abandoned cart promo added");
                CampaignHelper.activeGroups.put(App.abandonedCartPromoId, App.abandonedCartPromoId);
            } else {
                Log.d("Abandoned", "Abandoned cart promo expired");
                App.abandonedCartPromoId = null;
                App.abandonedCartPromoExpirationTimestamp = 0;
                // Both stored keys are removed so the expired promo is not restored on the next
                // launch.
                App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE).edit()
                        .remove("AbandonedCartPromoId").apply();
                App.context.getSharedPreferences("com.welmedex.1800Contacts_preferences", Context.MODE_PRIVATE).edit()
                        .remove("AbandonedCartPromoExpiration").apply();
            }

        }

        // App.activeCampaignGroups points at the same map object, not a copy, so later changes to
        // activeGroups show up there too.
        App.activeCampaignGroups = CampaignHelper.activeGroups;
        return CampaignHelper.activeGroups;
    }

    /**
     * Returns all campaigns that have conditions for them
     */
    private static ArrayList<Campaign> getCampaignsWithConditions() {
        ArrayList<Campaign> campaignsWithConditions = new ArrayList<>();
        // Both App.campaigns and its campaigns list are checked for null here.
        if (App.campaigns != null && App.campaigns.campaigns != null) {
            // Iteration locks on the campaigns list itself. Code that changes that list needs to
            // hold the same lock.
            synchronized (App.campaigns.campaigns) {
                for (Campaign campaign : App.campaigns.campaigns) {
                    if (campaign.conditions != null && campaign.conditions.size() > 0) {
                        campaignsWithConditions.add(campaign);
                    }
                }
            }
        }
        return campaignsWithConditions;
    }

    /**
     * Assign campaigns that limit their assignment group evaluation to onLoad.
     *
     * @param campaigns: The campaigns to evaluate.
     */
    public static void evaluateOnLoad(Campaigns campaigns) {

        // check campaigns, shouldSendCampaign check boolean
        if (campaigns != null && campaigns.campaigns != null) {
            for (Campaign campaign : campaigns.campaigns) {
                // If the campaign is evaluate on load or the campaign has been assigned to the user
                if (campaign.evaluateOnLoad || existsInCachedActiveCampaigns(campaign.identifier)) {
                    // All campaigns with no conditions, we should get the test group when evaluateOnLoad is true
                    // Campaigns with conditions must also have shouldSendCampaign be true before we check their assignment group
                    if (campaign.conditions == null || (campaign.conditions != null && InAppMessageHelper.shouldSendCampaign(campaign))) {
                        // Called only for its side effect of caching the assignment in
                        // activeGroups.
                        getTestGroupNameForCampaign(campaign.identifier);
                    }
                }
            }
        }
    }

    /**
     * Returns if the campaign identifier is one of the cached group values.
     */
    private static boolean existsInCachedActiveCampaigns(String campaignIdentifier) {
        if (App.activeCampaignGroups != null) {
            for (String cachedCampaign : App.activeCampaignGroups.keySet()) {
                // This compares against the map's values, not its keys, ignoring case. An entry
                // stored as key = value, like the promo entries above, matches on its identifier.
                if (App.activeCampaignGroups.get(cachedCampaign).equalsIgnoreCase(campaignIdentifier)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String logActiveCampaigns() {
        StringBuilder sb = new StringBuilder();
        sb.append("Active Campaigns: ");
        if (App.activeCampaignGroups != null && App.activeCampaignGroups.size() > 0) {
            for (Map.Entry<String, String> activeCampaign : App.activeCampaignGroups.entrySet()) {
                sb.append(activeCampaign.toString());
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * This method does not add the campaign/group to App.activeCampaignsGroups,
     * It only returns if a given campaign/group is active
     * but does NOT assign the user to it
     *
     * @return true if the matching test group has a non-zero value, false otherwise
     */
    public static boolean isCampaignActive_NoDiceRoll(String campaignName, String campaignVariantName) {
        Campaign campaign = getCampaign(campaignName);
        // If campaign exists and either has no conditions or meets all conditions
        if (campaign != null && (campaign.conditions == null || InAppMessageHelper.shouldSendCampaign(campaign))) {
            for (TestGroup testGroup : CampaignHelper.getTestGroupsForCampaign(campaignName)) {
                // Find testGroup matching campaignVariantName
                if (testGroup.name.equalsIgnoreCase(campaignVariantName)) {
                    return testGroup.value != 0;
                }
            }
        }
        return false;
    }

    /**
     * This will remove a group key from the activeGroups hashmap.
     *
     * @param hashmapKey: group to remove
     */
    public static void removeKeyFromActiveGroups(final String hashmapKey) {
        // Blank keys are ignored, and a key that is absent is a no-op.
        if (activeGroups != null && activeGroups.size() > 0 && StringUtils.isNotBlank(hashmapKey) && activeGroups.containsKey(hashmapKey)) {
            activeGroups.remove(hashmapKey);
        }
    }

    /**
     * Places a campaign group in the temporary active groups.
     *
     * @param campaignName:        Campaign Name to add to temporary list
     * @param campaignVariantName: Variant name
     */
    public static void setTempActiveCampaignGroupManually(String campaignName, String campaignVariantName) {
        // Writes to temporaryActiveGroups only. It does not affect activeGroups or what
        // getTestGroupNameForCampaign returns.
        getTemporaryActiveGroups().put(campaignName, campaignVariantName);
    }

    /*
     * Exam Landing Page Campaign Helpers
     */
    public static TestGroup getCurrentExamLandingTestGroup() {
        if (App.examLandingCampaigns != null && App.examLandingCampaigns.campaigns != null && !App.examLandingCampaigns.campaigns.isEmpty()) {
            int accumulator = 0;
            // SOLO EXAM LANDING PAGE TEST
            String soloExamLandingPageCampaign = App.examLandingCampaigns.campaigns.get(0).identifier;
            // If we have already seen the campaign, place cached group.
            if (CampaignHelper.activeGroups.containsKey(soloExamLandingPageCampaign)) {
                String currentGroup = CampaignHelper.activeGroups.get(soloExamLandingPageCampaign);
                for (TestGroup testGroup : App.examLandingCampaigns.campaigns.get(0).testGroups) {
                    if (testGroup.name.equals(currentGroup)) {
                        return testGroup;
                    }
                }
            }
            // If we have not seen the campaign, determine and place the user in the correct group
            int randomTestNumber = getRandomNumberForCampaign(soloExamLandingPageCampaign, false);
            // The same cumulative 1..100 bucketing as getTestGroupNameForCampaign applies here,
            // without the tracking events. It returns null when the values sum below the roll.
            for (TestGroup testGroup : App.examLandingCampaigns.campaigns.get(0).testGroups) {
                accumulator += testGroup.value;
                if (randomTestNumber <= accumulator) {
                    CampaignHelper.activeGroups.put(soloExamLandingPageCampaign, testGroup.name);
                    return testGroup;
                }
            }
        }
        return null;
    }

    /**
     * The exam price varies with the exam landing campaign; the price in force is kept as that
     * campaign's temporary group, so tracking reports it.
     */
    public static void setVariableExamPricingGroup(float examCost) {
        if (App.examLandingCampaigns != null && App.examLandingCampaigns.campaigns != null && !App.examLandingCampaigns.campaigns.isEmpty()) {
            setTempActiveCampaignGroupManually(App.examLandingCampaigns.campaigns.get(0).identifier, String.valueOf(examCost));
        }
    }

    public static void removeVariableExamPricingActiveTestGroup() {
        if (App.examLandingCampaigns != null && App.examLandingCampaigns.campaigns != null && !App.examLandingCampaigns.campaigns.isEmpty()) {
            getTemporaryActiveGroups().remove(App.examLandingCampaigns.campaigns.get(0).identifier);
        }
    }

    /*
     * Individual Campaign/Test Helpers
     */

    /**
     * If the fake a/b test is enabled or not for testing purposes.
     *
     * @return isEnabled
     */
    public static boolean isFakeTestEnabled() {
        // Each feature check is true only when the assigned group's name equals the campaign
        // identifier. Control, DEFAULT_GROUP and any other group name all read as disabled.
        return getTestGroupNameForCampaign(FAKE_TEST).equals(FAKE_TEST);
    }

    /**
     * If google pay is enabled or not
     *
     * @return isEnabled
     */
    public static boolean isGooglePayEnabled() {
        return getTestGroupNameForCampaign(GOOGLE_PAY_ENABLED).equals(GOOGLE_PAY_ENABLED);
    }

    public static boolean isPayPalEnabled() {
        return getTestGroupNameForCampaign(PAYPAL_ENABLED).equals(PAYPAL_ENABLED);
    }

    public static boolean isActiveInsuranceEnabled() {
        return getTestGroupNameForCampaign(ACTIVE_INSURANCE_ENABLED).equals(ACTIVE_INSURANCE_ENABLED);
    }

    public static boolean isVenmoEnabled() {
        return getTestGroupNameForCampaign(VENMO_ENABLED).equals(VENMO_ENABLED);
    }

    // The older checkout and quantity screens' campaigns are not named anywhere in the app: until
    // they are, each reads as not in its test group (the control layout and behaviour).
    public static boolean showRxCapture() {
        return false;
    }

    public static boolean showRxCaptureAboveContinue() {
        return false;
    }

    public static boolean isRemoveSubtotalfromQuantitySelect() {
        return false;
    }

    public static boolean isQuantityAndNameShowingLensInfo() {
        return false;
    }

    public static boolean isImportGoogleAddressEnabled() {
        return false;
    }

    public static boolean isAutoReorderAvailable() {
        return false;
    }

    public static boolean isNoAutoReorderDecisionAutoReorderDefault() {
        return false;
    }

    public static boolean isNoAutoReorderDecisionOneTimeDefault() {
        return false;
    }

    /** Android Pay is Google Pay's former name: the same campaign. */
    public static boolean isAndroidPayEnabled() {
        return isGooglePayEnabled();
    }

    public static boolean isCDPSlotsEnabled() {
        return false;
    }

    public static boolean isRIDashboardPrimaryStateCDPSlotEnabled() {
        return false;
    }

    public static boolean shouldUseIPForExamLocation() {
        return getTestGroupNameForCampaign(USE_IP_FOR_EXAM_LOCATION).equals(USE_IP_FOR_EXAM_LOCATION);
    }

    public static boolean isAfterPayTokenOnlyAvailable() {
        return getTestGroupNameForCampaign(AFTERPAY_TOKEN_ONLY).equals(AFTERPAY_TOKEN_ONLY);
    }

    public static boolean isAnnualQtyOnReorder() {
        return getTestGroupNameForCampaign(ANNUAL_QTY_ON_REORDER).equals(ANNUAL_QTY_ON_REORDER);
    }

    public static boolean areInAppUpdatesEnabled() {
        return getTestGroupNameForCampaign(IN_APP_UPDATES_ENABLED).equals(IN_APP_UPDATES_ENABLED);
    }

    public static boolean isBrandChoiceAnyBrand() {
        return getTestGroupNameForCampaign(BRAND_CHOICE_ANY_BRAND_0823).equals(BRAND_CHOICE_ANY_BRAND_0823);
    }

    public static boolean isNarvarTracking() {
        return getTestGroupNameForCampaign(NARVAR_TRACKING).equals(NARVAR_TRACKING);
    }

    public static boolean isExamCartRemoval() {
        return getTestGroupNameForCampaign(EXAM_CART_0924).equals(EXAM_CART_0924);
    }

    public static boolean isAnagramEnabled() {
        return getTestGroupNameForCampaign(ANAGRAM_ENABLED).equals(ANAGRAM_ENABLED);
    }

    public static boolean useInsuranceSearchV2() {
        return getTestGroupNameForCampaign(USE_INSURANCE_SEARCH_V2).equals(USE_INSURANCE_SEARCH_V2);
    }

    public static boolean isExamInCartNotificationEnabled() {
        return getTestGroupNameForCampaign(EXAM_IN_CART_NOTIFICATION_ENABLED).equals(EXAM_IN_CART_NOTIFICATION_ENABLED);
    }

    public static boolean isPinToLoginEnabled() {
        return getTestGroupNameForCampaign(PIN_TO_LOGIN).equals(PIN_TO_LOGIN);
    }

    public static boolean isQuantumEnabled() {
        return getTestGroupNameForCampaign(QUANTUM_METRIC).equals(QUANTUM_METRIC);
    }

    public static boolean isClickstreamEnabled() {
        return getTestGroupNameForCampaign(CLICKSTREAM).equals(CLICKSTREAM);
    }

    public static boolean isSubscriptionListReskin() {
        return getTestGroupNameForCampaign(SUBSCRIPTION_LIST_RESKIN).equals(SUBSCRIPTION_LIST_RESKIN);
    }

    public static boolean isSubscriptionListDLP() {
        return getTestGroupNameForCampaign(SUBSCRIPTION_LIST_DLP).equals(SUBSCRIPTION_LIST_DLP);
    }

    public static boolean isBrandChoiceSavingsPreOrder() {
        return getTestGroupNameForCampaign(BRAND_CHOICE_PRICE_COMPARE).equals(BRAND_CHOICE_PRICE_COMPARE);
    }

    public static boolean isCartInsuranceDobEntry() {
        return getTestGroupNameForCampaign(CART_INSURANCE_DOB_ENTRY).equals(CART_INSURANCE_DOB_ENTRY);
    }

    public static boolean isBuyBothBrandChoice() {
        return getTestGroupNameForCampaign(BUY_BOTH_BRAND_CHOICE).equals(BUY_BOTH_BRAND_CHOICE);
    }

    public static boolean shouldHidePromotionTextOnInsurance() {
        return getTestGroupNameForCampaign(SHOULD_HIDE_PROMOTION_TEXT_ON_INSURANCE).equals(SHOULD_HIDE_PROMOTION_TEXT_ON_INSURANCE);
    }

    public static boolean isCartRefactor() {
        return getTestGroupNameForCampaign(CART_REFACTOR).equals(CART_REFACTOR);
    }

    public static boolean isEvdeDexEnabled() {
        return false;
    }

    // The campaign that turns Tealium off is not named anywhere in the app: until it is, Tealium stays on.
    public static boolean isTealiumDisabled() {
        return false;
    }

    // Neither are the campaigns of the older rebate and prescription-list screens: each reads as not in
    // its test group.
    public static boolean isUpdatedRebateSubmission() {
        return false;
    }

    public static boolean isShowingParamsOnRxList() {
        return false;
    }

    //endregion
}
