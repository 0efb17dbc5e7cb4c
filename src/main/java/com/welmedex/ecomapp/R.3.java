package com.welmedex.ecomapp;

public final class R {

    public static final class id {
        public static final int accessoryQuantityStepperContainer = 0x7f0a0057;
        public static final int accessory_details_quantity_stepper_container = 0x7f0a0058;

        public static final int accountSettingsContainer = 0x7f0a0059;
        public static final int accountSettingsDivider = 0x7f0a005a;
        public static final int accountSettingsHeader = 0x7f0a005b;
        public static final int account_name_textview = 0x7f0a005c;
        public static final int account_settings_divider = 0x7f0a005d;
        public static final int account_settings_toolbar = 0x7f0a005e;

        public static final int activeInsuranceContinueButton = 0x7f0a0073;
        public static final int activeInsuranceLandingToolbar = 0x7f0a0074;
        public static final int acuityLandingTitle = 0x7f0a0076;
        public static final int acuity_test_toolbar = 0x7f0a0077;
        public static final int acuity_text_image_view = 0x7f0a0078;

        public static final int addNewCardButton = 0x7f0a007a;
        public static final int addNewPaymentTextView = 0x7f0a007b;
        public static final int addNewShippingAddressTextView = 0x7f0a007c;
        public static final int addPasswordComposeView = 0x7f0a007d;
        public static final int addPasswordToolbarTitle = 0x7f0a007e;
        public static final int add_doctor_list_item_container = 0x7f0a007f;
        public static final int add_doctor_toolbar = 0x7f0a0080;
        public static final int add_eye_clinic_button = 0x7f0a0081;
        public static final int add_left_eye_layout = 0x7f0a0082;
        public static final int add_password_toolbar = 0x7f0a0083;
        public static final int add_right_eye_layout = 0x7f0a0084;
        public static final int add_to_cart_button = 0x7f0a0085;
        public static final int address1EditText = 0x7f0a0086;
        public static final int address1InputLabel = 0x7f0a0087;
        public static final int address2EditText = 0x7f0a0088;
        public static final int address2InputLabel = 0x7f0a0089;
        public static final int addressScrollView = 0x7f0a008a;
        public static final int addressTextView = 0x7f0a008b;

        public static final int adobeAssuranceCardView = 0x7f0a008e;
        public static final int adobeAssuranceConnectButton = 0x7f0a008f;
        public static final int adobeAssuranceDisconnectButton = 0x7f0a0090;
        public static final int adobeAssuranceIdEditText = 0x7f0a0091;
        public static final int adobeAssuranceIdInputLayout = 0x7f0a0092;
        public static final int adobeAssurancePopUpContainer = 0x7f0a0093;
        public static final int adobeAssuranceStatusTextView = 0x7f0a0094;
        public static final int adobeAssuranceTile = 0x7f0a0095;
        public static final int adobeSwitch = 0x7f0a0096;
        public static final int adobe_clear_log_button = 0x7f0a0097;
        public static final int adobe_event_container = 0x7f0a0098;
        public static final int adobe_event_timestamp_text_view = 0x7f0a0099;
        public static final int adobe_event_type_text_view = 0x7f0a009a;
        public static final int adobe_event_value_text_view = 0x7f0a009b;
        public static final int adobe_tracker_card_view = 0x7f0a009c;
        public static final int adobe_tracker_context_data_container = 0x7f0a009d;
        public static final int adobe_tracker_drawer = 0x7f0a009e;
        public static final int adobe_tracker_minimized_text_view = 0x7f0a009f;
        public static final int adobe_tracker_recycler_view = 0x7f0a00a0;

        public static final int afterpayCheckoutButton = 0x7f0a00a1;

        public static final int alreadyInExamInCartTextView = 0x7f0a00a5;
        public static final int alternateBrandContainerView = 0x7f0a00a6;
        public static final int alternateBrandPriceFocusedContainerView = 0x7f0a00a7;

        public static final int animation_line_image_view = 0x7f0a00b0;
        public static final int animation_line_layout = 0x7f0a00b1;
        public static final int appHomeInsuranceComponent = 0x7f0a00b2;
        public static final int appHomePrimaryComponent = 0x7f0a00b3;
        public static final int appHomeSecondaryComponent1 = 0x7f0a00b4;
        public static final int appHomeSecondaryComponent2 = 0x7f0a00b5;
        public static final int appHomeSecondaryComponent3 = 0x7f0a00b6;
        public static final int appHomeSecondaryComponent4 = 0x7f0a00b7;
        public static final int appHomeSecondaryComponent5 = 0x7f0a00b8;
        public static final int appLandingEditToolbarText = 0x7f0a00b9;
        public static final int appLandingPageEditDlpContainer = 0x7f0a00ba;
        public static final int appLandingPageEditPinnedBottomContainer = 0x7f0a00bb;
        public static final int appLandingPageEditPreviewButton = 0x7f0a00bc;
        public static final int appLandingPageEditSaveButton = 0x7f0a00bd;
        public static final int appLandingPageEditToolbar = 0x7f0a00be;
        public static final int appLandingPageEditViewContainer = 0x7f0a00bf;
        public static final int appLandingPageListContainer = 0x7f0a00c0;
        public static final int appLandingPageListToolbar = 0x7f0a00c1;
        public static final int appLandingPagesTextView = 0x7f0a00c2;
        public static final int appPersonalContentContainer = 0x7f0a00c3;
        public static final int appPersonalContentEditSheetBody = 0x7f0a00c4;
        public static final int appPersonalContentEditSheetContainer = 0x7f0a00c5;
        public static final int appPersonalContentEditSheetHeader = 0x7f0a00c6;
        public static final int appPersonalContentEditToolbar = 0x7f0a00c7;
        public static final int appPersonalContentSaveButton = 0x7f0a00c8;
        public static final int appPersonalContentTextView = 0x7f0a00c9;
        public static final int appVersionTextView = 0x7f0a00ca;
        public static final int app_update_banner_button = 0x7f0a00cb;

        public static final int applySSNButton = 0x7f0a00cc;
        public static final int apply_button = 0x7f0a00cd;
        public static final int apply_button_container = 0x7f0a00ce;
        public static final int apply_loading_indicator = 0x7f0a00cf;

        public static final int aquasoftComponentsLinearLayout = 0x7f0a00d0;

        public static final int aquasoftDailyTextView = 0x7f0a00d1;
        public static final int aquasoftLearnMoreToolbar = 0x7f0a00d2;

        public static final int aquasoftPriceFocusedSaveButton = 0x7f0a00d3;

        public static final int availability_text = 0x7f0a00dc;

        public static final int backToSignInLink = 0x7f0a00de;
        public static final int backgroundColorRow = 0x7f0a00df;
        public static final int backgroundColorSwatchCardView = 0x7f0a00e0;
        public static final int backgroundColorTextView = 0x7f0a00e1;
        public static final int backgroundImageUrlInputLayout = 0x7f0a00e2;

        public static final int benefitLabelTextView = 0x7f0a00e7;
        public static final int benefitMemberTextView = 0x7f0a00e8;
        public static final int benefitPlanIdTextView = 0x7f0a00e9;
        public static final int benefitSingleUseTextView = 0x7f0a00ea;
        public static final int benefitTextView = 0x7f0a00eb;
        public static final int benefitsErrorContainer = 0x7f0a00ec;
        public static final int betterWayBlueColorRow = 0x7f0a00ed;
        public static final int betterWayBlueColorSwatch = 0x7f0a00ee;
        public static final int betterWayBlueColorTextView = 0x7f0a00ef;

        public static final int biometricSetupCardView = 0x7f0a00f0;
        public static final int biometricSetupChevron = 0x7f0a00f1;
        public static final int biometricSetupHeaderIcon = 0x7f0a00f2;
        public static final int biometricSetupTextView = 0x7f0a00f3;
        public static final int biometric_continue_button = 0x7f0a00f4;
        public static final int biometric_email_text_view = 0x7f0a00f5;
        public static final int biometric_password_edit_text = 0x7f0a00f6;
        public static final int biometric_password_edit_text_input_layout = 0x7f0a00f7;
        public static final int biometric_reset_password_description_text_view = 0x7f0a00f8;
        public static final int biometric_reset_password_link = 0x7f0a00f9;
        public static final int biometric_setup_mask = 0x7f0a00fa;
        public static final int biometric_toolbar = 0x7f0a00fb;

        public static final int blue_link_text_view = 0x7f0a00fd;

        public static final int both_eyes_selection_button = 0x7f0a00ff;

        public static final int bottomBoxesImageView = 0x7f0a0101;
        public static final int bottomSheetRxInfoLayout = 0x7f0a0102;
        public static final int bottomSheetSSNInfoLayout = 0x7f0a0103;

        public static final int bottom_divider = 0x7f0a0104;
        public static final int bottom_sheet = 0x7f0a0105;

        public static final int bottom_sheet_transparency = 0x7f0a0109;

        public static final int box_truck_image = 0x7f0a010c;
        public static final int brandChoiceBoxesImage = 0x7f0a010d;
        public static final int brandChoiceBuyBothLandingToolbar = 0x7f0a010e;
        public static final int brandChoiceComposeView = 0x7f0a010f;
        public static final int brandChoiceLandingToolbar = 0x7f0a0110;
        public static final int brandIdEditText = 0x7f0a0111;
        public static final int brandIdInputLabel = 0x7f0a0112;
        public static final int brandNameLabel = 0x7f0a0113;
        public static final int brandNameValue = 0x7f0a0114;
        public static final int brandNotFoundTextView = 0x7f0a0115;
        public static final int brand_details_cardview = 0x7f0a0116;
        public static final int brand_details_content = 0x7f0a0117;
        public static final int brand_details_dismiss_button = 0x7f0a0118;
        public static final int brand_details_loading_indicator = 0x7f0a0119;
        public static final int brand_details_modal = 0x7f0a011a;
        public static final int brand_details_scrollview = 0x7f0a011b;
        public static final int brand_image_view = 0x7f0a011c;
        public static final int brand_name = 0x7f0a011d;
        public static final int brand_name_textview = 0x7f0a011e;
        public static final int brand_quantity_text_view = 0x7f0a011f;

        public static final int brightYellowColorRow = 0x7f0a0120;
        public static final int brightYellowColorSwatch = 0x7f0a0121;
        public static final int brightYellowColorTextView = 0x7f0a0122;

        public static final int button = 0x7f0a012c;
        public static final int buttonContainer = 0x7f0a012d;

        public static final int buttonsTabContainer = 0x7f0a012f;
        public static final int buttonsTabContent = 0x7f0a0130;
        public static final int buttonsTabIndicator = 0x7f0a0131;
        public static final int buttonsTabLabel = 0x7f0a0132;

        public static final int calendar_button = 0x7f0a0137;
        public static final int call_button = 0x7f0a0138;
        public static final int camera_view = 0x7f0a013a;
        public static final int campaign_recycler_view = 0x7f0a013b;
        public static final int campaign_setting_dependencies = 0x7f0a013c;
        public static final int campaign_setting_group_switch = 0x7f0a013d;
        public static final int campaign_setting_identifier_layout = 0x7f0a013e;
        public static final int campaign_setting_identifier_name = 0x7f0a013f;
        public static final int campaign_setting_note = 0x7f0a0140;
        public static final int campaign_settings_edit_text = 0x7f0a0141;
        public static final int campaign_settings_radio_group = 0x7f0a0142;
        public static final int campaign_settings_toolbar = 0x7f0a0143;

        public static final int canBeOrderedLabel = 0x7f0a0144;
        public static final int canBeOrderedValue = 0x7f0a0145;
        public static final int cancelOrderButton = 0x7f0a0146;
        public static final int cancel_fingerprint_button = 0x7f0a0149;
        public static final int cancel_insurance_button = 0x7f0a014a;
        public static final int cancel_order_button = 0x7f0a014b;
        public static final int cancel_order_toolbar = 0x7f0a014c;
        public static final int cancel_subscription_button = 0x7f0a014d;
        public static final int cancel_subscription_toolbar = 0x7f0a014e;

        public static final int cardLinearLayout = 0x7f0a014f;
        public static final int cardTabContainer = 0x7f0a0150;
        public static final int cardTabContent = 0x7f0a0151;
        public static final int cardTabIndicator = 0x7f0a0152;
        public static final int cardTabLabel = 0x7f0a0153;
        public static final int card_view_layout = 0x7f0a0154;

        public static final int cartCheckoutDetailsContainer = 0x7f0a0155;
        public static final int cartComposeView = 0x7f0a0156;
        public static final int cartLineItemBannerTransparency = 0x7f0a0157;
        public static final int cartLineItemBrandDivider = 0x7f0a0158;
        public static final int cartLineItemContainer = 0x7f0a0159;
        public static final int cartLineItemEditButton = 0x7f0a015a;
        public static final int cartLineItemFullNameTextView = 0x7f0a015b;
        public static final int cartLineItemGuaranteeBanner = 0x7f0a015c;
        public static final int cartLineItemLeftBrandImageView = 0x7f0a015d;
        public static final int cartLineItemLeftBrandPriceContainer = 0x7f0a015e;
        public static final int cartLineItemLeftBrandQuantityTextView = 0x7f0a015f;
        public static final int cartLineItemLeftBrandSubtotalAfterDiscountTextView = 0x7f0a0160;
        public static final int cartLineItemLeftBrandSubtotalBeforeDiscountTextView = 0x7f0a0161;
        public static final int cartLineItemLeftBrandSubtotalNoDiscountTextView = 0x7f0a0162;
        public static final int cartLineItemLeftInStockTextView = 0x7f0a0163;
        public static final int cartLineItemRightBrandImageView = 0x7f0a0164;
        public static final int cartLineItemRightBrandPriceContainer = 0x7f0a0165;
        public static final int cartLineItemRightBrandQuantityTextView = 0x7f0a0166;
        public static final int cartLineItemRightBrandSubtotalAfterDiscountTextView = 0x7f0a0167;
        public static final int cartLineItemRightBrandSubtotalBeforeDiscountTextView = 0x7f0a0168;
        public static final int cartLineItemRightBrandSubtotalNoDiscountTextView = 0x7f0a0169;
        public static final int cartLineItemRightInStockTextView = 0x7f0a016a;
        public static final int cartLineItemSavingsBanner = 0x7f0a016b;
        public static final int cartLinetItemLeftBrandRow = 0x7f0a016c;
        public static final int cartLinetItemLeftBrandStepperContainer = 0x7f0a016d;
        public static final int cartLinetItemLeftBrandSubscriptionContainer = 0x7f0a016e;
        public static final int cartLinetItemLeftBrandSubscriptionImageView = 0x7f0a016f;
        public static final int cartLinetItemLeftBrandSubscriptionTextView = 0x7f0a0170;
        public static final int cartLinetItemLeftBrandSubtotalSpinner = 0x7f0a0171;
        public static final int cartLinetItemRightBrandRow = 0x7f0a0172;
        public static final int cartLinetItemRightBrandStepperContainer = 0x7f0a0173;
        public static final int cartLinetItemRightBrandSubscriptionContainer = 0x7f0a0174;
        public static final int cartLinetItemRightBrandSubscriptionImageView = 0x7f0a0175;
        public static final int cartLinetItemRightBrandSubscriptionTextView = 0x7f0a0176;
        public static final int cartLinetItemRightBrandSubtotalSpinner = 0x7f0a0177;
        public static final int cartListItemBrandImageView = 0x7f0a0178;
        public static final int cartListItemRemoveButton = 0x7f0a0179;
        public static final int cartMainLayout = 0x7f0a017a;
        public static final int cartScrollView = 0x7f0a017b;
        public static final int cartScrollViewContainer = 0x7f0a017c;
        public static final int cartShimmerView1 = 0x7f0a017d;
        public static final int cartStateShimmerFooter = 0x7f0a017e;
        public static final int cartSubtotalsCardView = 0x7f0a017f;
        public static final int cartSubtotalsTableLayout = 0x7f0a0180;
        public static final int cartToolbar = 0x7f0a0181;
        public static final int cart_list_item_eye_position = 0x7f0a0182;
        public static final int cart_list_item_product_name_text_view = 0x7f0a0183;
        public static final int cart_list_item_quantity_text_view = 0x7f0a0184;
        public static final int cart_list_item_subscription_layout = 0x7f0a0185;
        public static final int cart_list_item_subscription_text_view = 0x7f0a0186;
        public static final int cart_list_item_total_price_text_view = 0x7f0a0187;
        public static final int ccpaTextView = 0x7f0a0188;

        public static final int change_brand = 0x7f0a0190;
        public static final int change_email_address_save_button = 0x7f0a0191;
        public static final int change_email_address_toolbar = 0x7f0a0192;
        public static final int change_email_row = 0x7f0a0193;

        public static final int channelOrderUpdatesRadioButton = 0x7f0a0194;
        public static final int channelPromoRadioButton = 0x7f0a0195;
        public static final int channelReorderRemindersRadioButton = 0x7f0a0196;
        public static final int chat_container = 0x7f0a0197;
        public static final int checkEmailTextForCodeTextView = 0x7f0a0198;

        public static final int checkbox = 0x7f0a0199;
        public static final int checkbox_filters_container = 0x7f0a019a;

        public static final int checkmarkImageView = 0x7f0a019c;

        public static final int checkoutLoadingStateFooter = 0x7f0a019d;
        public static final int checkoutLoadingStateHeader = 0x7f0a019e;
        public static final int checkoutLoadingView1 = 0x7f0a019f;
        public static final int checkoutLoadingView2 = 0x7f0a01a0;
        public static final int checkoutTotalsTableLayout = 0x7f0a01a1;

        public static final int choose_other_lens_button = 0x7f0a01a2;

        public static final int cityEditText = 0x7f0a01a5;
        public static final int cityInputLabel = 0x7f0a01a6;

        public static final int clear_prefs_button = 0x7f0a01a8;
        public static final int clear_search_button = 0x7f0a01a9;
        public static final int clear_search_doctor = 0x7f0a01aa;
        public static final int clear_search_location = 0x7f0a01ab;

        public static final int clickstreamSwitch = 0x7f0a01ad;

        public static final int cmsCampaignsCard = 0x7f0a01b1;

        public static final int colorSwatchCardView = 0x7f0a01b3;
        public static final int color_image = 0x7f0a01b4;

        public static final int communicationSettingsContainer = 0x7f0a01b5;
        public static final int communicationSettingsHeader = 0x7f0a01b6;

        public static final int condensed_left_eye_power = 0x7f0a01b9;
        public static final int condensed_left_photo_submitted = 0x7f0a01ba;
        public static final int condensed_right_eye_power = 0x7f0a01bb;
        public static final int condensed_right_photo_submitted = 0x7f0a01bc;

        public static final int connected_to = 0x7f0a01be;
        public static final int connectionSettingsCard = 0x7f0a01bf;

        public static final int contactUsButton = 0x7f0a01c1;
        public static final int contactUsEmailButton = 0x7f0a01c2;
        public static final int contactUsPhoneButton = 0x7f0a01c3;
        public static final int contactUsTextButton = 0x7f0a01c4;
        public static final int contact_us_email = 0x7f0a01c5;
        public static final int contact_us_keep_order_link = 0x7f0a01c6;
        public static final int contact_us_live_chat = 0x7f0a01c7;
        public static final int contact_us_live_chat_button = 0x7f0a01c8;
        public static final int contact_us_ohd_button = 0x7f0a01c9;
        public static final int contact_us_phone_text = 0x7f0a01ca;
        public static final int contact_us_privacy_policy_text_view = 0x7f0a01cb;
        public static final int contact_us_software_licenses_text_view = 0x7f0a01cc;
        public static final int contact_us_terms_of_service_text_view = 0x7f0a01cd;
        public static final int contact_us_text_message = 0x7f0a01ce;
        public static final int contact_us_title_textview = 0x7f0a01cf;
        public static final int contact_us_toolbar = 0x7f0a01d0;
        public static final int contactsAreInCartText = 0x7f0a01d1;

        public static final int containerOfSand = 0x7f0a01d3;

        public static final int contentScrollView = 0x7f0a01d6;
        public static final int content_container = 0x7f0a01d7;

        public static final int continueButton = 0x7f0a01d9;
        public static final int continueButtonBottomTextView = 0x7f0a01da;
        public static final int continueButtonContainer = 0x7f0a01db;
        public static final int continueShoppingButton = 0x7f0a01dc;
        public static final int continueToCartButton = 0x7f0a01dd;
        public static final int continue_button = 0x7f0a01de;

        public static final int costLabel = 0x7f0a01e2;
        public static final int costValue = 0x7f0a01e3;
        public static final int coupon_code_carat_image_view = 0x7f0a01e5;
        public static final int coupon_code_description = 0x7f0a01e6;
        public static final int coupon_code_edit_text = 0x7f0a01e7;
        public static final int coupon_code_entry_container = 0x7f0a01e8;
        public static final int coupon_code_feedback_message = 0x7f0a01e9;
        public static final int coupon_code_frame_layout = 0x7f0a01ea;
        public static final int coupon_code_label = 0x7f0a01eb;
        public static final int coupon_code_removal_container = 0x7f0a01ec;
        public static final int coupon_code_remove_link = 0x7f0a01ed;

        public static final int createAccountThenInsuranceExamButton = 0x7f0a01ef;
        public static final int createCardBillingHeader = 0x7f0a01f0;
        public static final int createCreditCardToolbar = 0x7f0a01f1;
        public static final int create_subscription_button = 0x7f0a01f2;
        public static final int credentialSettingsContainer = 0x7f0a01f3;
        public static final int credentialSettingsHeader = 0x7f0a01f4;
        public static final int credentials_header = 0x7f0a01f5;

        public static final int creditCardDetailsTitle = 0x7f0a01f6;
        public static final int creditCardLogoImageView = 0x7f0a01f7;
        public static final int creditCardNumberEditText = 0x7f0a01f8;
        public static final int creditCardNumberInputLabel = 0x7f0a01f9;
        public static final int creditItemNameTextView = 0x7f0a01fa;
        public static final int creditItemPriceTextView = 0x7f0a01fb;

        public static final int currentBrandTopCornersFillerView = 0x7f0a01fc;
        public static final int custom_endpoint_url_edit_text = 0x7f0a01ff;
        public static final int custom_endpoint_url_linear_layout = 0x7f0a0200;
        public static final int custom_endpoint_url_text_input_layout = 0x7f0a0201;

        public static final int customerGroupClearButton = 0x7f0a0202;
        public static final int customerGroupContainerTitle = 0x7f0a0203;
        public static final int customerGroupEnableButton = 0x7f0a0204;
        public static final int customerGroupRadioButton = 0x7f0a0205;
        public static final int customerGroupRecyclerView = 0x7f0a0206;
        public static final int customerGroupsCardView = 0x7f0a0207;
        public static final int customerGroupsContainer = 0x7f0a0208;
        public static final int customerGroupsTag = 0x7f0a0209;

        public static final int customerReviewsContainer = 0x7f0a020a;
        public static final int customerReviewsDivider = 0x7f0a020b;
        public static final int customerReviewsRecyclerView = 0x7f0a020c;

        public static final int customer_continue_button = 0x7f0a020d;
        public static final int customer_decision_promo_image_view = 0x7f0a020e;
        public static final int customer_decision_take_exam_button = 0x7f0a020f;
        public static final int customer_decision_toolbar = 0x7f0a0210;

        public static final int cvvEditText = 0x7f0a0212;
        public static final int cvvHelpImageView = 0x7f0a0213;
        public static final int cvvInputLabel = 0x7f0a0214;

        public static final int data_source_cms_radio_button = 0x7f0a0216;
        public static final int data_source_local_radio_button = 0x7f0a0217;
        public static final int date_entry_error_message = 0x7f0a0218;
        public static final int date_entry_layout = 0x7f0a0219;

        public static final int date_picker_image_view = 0x7f0a021b;

        public static final int debugSettingsTagDrawer = 0x7f0a021c;
        public static final int debug_menu_header = 0x7f0a021d;
        public static final int debug_options_drawer = 0x7f0a021e;
        public static final int debug_settings_toolbar = 0x7f0a021f;

        public static final int deepLinkComposeView = 0x7f0a0223;
        public static final int deepLinkToolbar = 0x7f0a0224;
        public static final int deepLinksTile = 0x7f0a0225;
        public static final int defaultScrollSpacerView = 0x7f0a0226;
        public static final int defaultSeemoreImageView = 0x7f0a0227;

        public static final int deleteAccountButton = 0x7f0a0229;
        public static final int deleteAccountCardView = 0x7f0a022a;
        public static final int deleteAccountChevron = 0x7f0a022b;
        public static final int deleteAccountConfirmationToolbar = 0x7f0a022c;
        public static final int deleteAccountHeaderIcon = 0x7f0a022d;
        public static final int deleteAccountInfoText = 0x7f0a022e;
        public static final int deleteAccountReadyLinearLayout = 0x7f0a022f;
        public static final int deleteAccountReadyToolbar = 0x7f0a0230;
        public static final int deleteAccountRow = 0x7f0a0231;
    }
}
