package com.jalvolia.app.hotdiskon;

public final class R {
    // Every constructor fails with the compilation errors recorded for this class.
    public R() {
        throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
    }

    public static final class attr {
        public static final int cameraBearing=0x7f010013;
        public static final int cameraTargetLat=0x7f010014;
        public static final int cameraTargetLng=0x7f010015;
        public static final int cameraTilt=0x7f010016;
        public static final int cameraZoom=0x7f010017;
        public static final int is_cropped=0x7f010011;
        public static final int multi_select=0x7f010007;
        public static final int preset_size=0x7f010010;
        public static final int radius_in_meters=0x7f010008;
        public static final int results_limit=0x7f010009;
        public static final int search_text=0x7f01000a;
        public static final int show_search_box=0x7f01000b;
        public static final int show_pictures=0x7f010000;
        public static final int show_title_bar=0x7f010002;
        public static final int title_text=0x7f010003;
        public static final int done_button_text=0x7f010004;
        public static final int title_bar_background=0x7f010005;
        public static final int done_button_background=0x7f010006;
        public static final int extra_fields=0x7f010001;
        public static final int confirm_logout=0x7f01000c;
        public static final int fetch_user_info=0x7f01000d;
        public static final int login_text=0x7f01000e;
        public static final int logout_text=0x7f01000f;
        public static final int mapType=0x7f010012;
        public static final int uiCompass=0x7f010018;
        public static final int uiRotateGestures=0x7f010019;
        public static final int uiScrollGestures=0x7f01001a;
        public static final int uiTiltGestures=0x7f01001b;
        public static final int uiZoomControls=0x7f01001c;
        public static final int uiZoomGestures=0x7f01001d;
        public static final int useViewLifecycle=0x7f01001e;
        public static final int zOrderOnTop=0x7f01001f;

        public attr() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class color {
        public static final int com_facebook_blue=0x7f060000;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f060001;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f060002;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f060003;
        public static final int com_facebook_loginview_text_color=0x7f060004;

        public color() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class dimen {
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f070000;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f070001;
        public static final int com_facebook_loginview_padding_left=0x7f070002;
        public static final int com_facebook_loginview_padding_right=0x7f070003;
        public static final int com_facebook_loginview_padding_top=0x7f070004;
        public static final int com_facebook_loginview_padding_bottom=0x7f070005;
        public static final int com_facebook_loginview_width=0x7f070006;
        public static final int com_facebook_loginview_height=0x7f070007;
        public static final int com_facebook_loginview_text_size=0x7f070008;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f070009;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f07000a;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f07000b;

        public dimen() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class drawable {
        public static final int account=0x7f020000;
        public static final int blue_loading=0x7f020001;
        public static final int btn_black=0x7f020002;
        public static final int btn_red=0x7f020003;
        public static final int com_facebook_button_check=0x7f020004;
        public static final int com_facebook_button_check_off=0x7f020005;
        public static final int com_facebook_button_check_on=0x7f020006;
        public static final int com_facebook_button_grey_focused=0x7f020007;
        public static final int com_facebook_button_grey_normal=0x7f020008;
        public static final int com_facebook_button_grey_pressed=0x7f020009;
        public static final int com_facebook_close=0x7f02000a;
        public static final int com_facebook_icon=0x7f02000b;
        public static final int com_facebook_list_divider=0x7f02000c;
        public static final int com_facebook_list_section_header_background=0x7f02000d;
        public static final int com_facebook_loginbutton_blue=0x7f02000e;
        public static final int com_facebook_loginbutton_blue_focused=0x7f02000f;
        public static final int com_facebook_loginbutton_blue_normal=0x7f020010;
        public static final int com_facebook_loginbutton_blue_pressed=0x7f020011;
        public static final int com_facebook_loginbutton_silver=0x7f020012;
        public static final int com_facebook_logo=0x7f020013;
        public static final int com_facebook_picker_item_background=0x7f020014;
        public static final int com_facebook_picker_list_focused=0x7f020015;
        public static final int com_facebook_picker_list_longpressed=0x7f020016;
        public static final int com_facebook_picker_list_pressed=0x7f020017;
        public static final int com_facebook_picker_list_selector=0x7f020018;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020019;
        public static final int com_facebook_picker_list_selector_disabled=0x7f02001a;
        public static final int com_facebook_picker_top_button=0x7f02001b;
        public static final int com_facebook_place_default_icon=0x7f02001c;
        public static final int com_facebook_profile_default_icon=0x7f02001d;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f02001e;
        public static final int com_facebook_profile_picture_blank_square=0x7f02001f;
        public static final int com_facebook_top_background=0x7f020020;
        public static final int com_facebook_top_button=0x7f020021;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020022;
        public static final int coupon_icon=0x7f020023;
        public static final int coupons=0x7f020024;
        public static final int cressi_fins=0x7f020025;
        public static final int dailydealdetail_gradient=0x7f020026;
        public static final int deals=0x7f020027;
        public static final int demo_image=0x7f020028;
        public static final int facebook=0x7f020029;
        public static final int facebookshare=0x7f02002a;
        public static final int green_tick=0x7f02002b;
        public static final int ic_action_blipadeal=0x7f02002c;
        public static final int ic_launcher=0x7f02002d;
        public static final int ic_launcher_ico=0x7f02002e;
        public static final int map=0x7f02002f;
        public static final int mapmarker=0x7f020030;
        public static final int percentage_discount_box=0x7f020031;
        public static final int red_cross=0x7f020032;
        public static final int row_grey=0x7f020033;
        public static final int rs1350457373=0x7f020034;
        public static final int settings=0x7f020035;
        public static final int spinner=0x7f020036;
        public static final int twitter=0x7f020037;
        public static final int twitterlogin=0x7f020038;
        public static final int twittershare=0x7f020039;
        public static final int wallet=0x7f02003a;
        public static final int watchlist=0x7f02003b;

        public drawable() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class id {
        public static final int MainBlipADealTab=0x7f040057;
        public static final int TextView01=0x7f04000d;
        public static final int TextView02=0x7f04000f;
        public static final int TextView03=0x7f040089;
        public static final int TextView05=0x7f040079;
        public static final int TextView07=0x7f04007b;
        public static final int buttonAccountCreateCountrySelect=0x7f040010;
        public static final int buttonAccountCreateGenderSelect=0x7f040011;
        public static final int buttonAccountCreateSubmit=0x7f040012;
        public static final int buttonAccountMenuId=0x7f040015;
        public static final int buttonAddToWatchlist=0x7f04009f;
        public static final int buttonBuyThisCoupon=0x7f04007f;
        public static final int buttonBuyThisDeal=0x7f04009e;
        public static final int buttonCouponCity=0x7f040071;
        public static final int buttonCouponCountry=0x7f040074;
        public static final int buttonCouponDisplayNearest=0x7f04008e;
        public static final int buttonCouponLocation=0x7f0400bb;
        public static final int buttonCouponMenuOption=0x7f04008f;
        public static final int buttonCouponType=0x7f04008d;
        public static final int buttonDailyDealCountry=0x7f040099;
        public static final int buttonDailyDealMainMenu=0x7f0400b0;
        public static final int buttonDailydealCategorySelect=0x7f0400ae;
        public static final int buttonDisplayPDF=0x7f040080;
        public static final int buttonForgetPassword=0x7f040014;
        public static final int buttonLoginAccount=0x7f04001b;
        public static final int buttonLogout=0x7f04001f;
        public static final int buttonMapMainMenu=0x7f0400bc;
        public static final int buttonMyLocation=0x7f0400ba;
        public static final int buttonSaveCategory=0x7f0400a9;
        public static final int buttonSettingsApply=0x7f040033;
        public static final int buttonSettingsSave=0x7f04002b;
        public static final int buttonSettingsSavePassword=0x7f040030;
        public static final int buttonSignup=0x7f040013;
        public static final int buttonSortDeals=0x7f0400af;
        public static final int buttonWaitCancel=0x7f0400b4;
        public static final int buttonWalletRefresh=0x7f040038;
        public static final int buttonWalletViewCoupon=0x7f040035;
        public static final int buttonWalletViewEmail=0x7f040034;
        public static final int buttonWatchlistBuyThisDeal=0x7f040041;
        public static final int buttonWatchlistDeleteDeal=0x7f040042;
        public static final int buttonWatchlistRefresh=0x7f040050;
        public static final int com_facebook_login_activity_progress_bar=0x7f04005e;
        public static final int com_facebook_picker_activity_circle=0x7f04005d;
        public static final int com_facebook_picker_checkbox=0x7f040060;
        public static final int com_facebook_picker_checkbox_stub=0x7f040064;
        public static final int com_facebook_picker_divider=0x7f040068;
        public static final int com_facebook_picker_done_button=0x7f040067;
        public static final int com_facebook_picker_image=0x7f040061;
        public static final int com_facebook_picker_list_section_header=0x7f040065;
        public static final int com_facebook_picker_list_view=0x7f04005c;
        public static final int com_facebook_picker_profile_pic_stub=0x7f040062;
        public static final int com_facebook_picker_row_activity_circle=0x7f04005f;
        public static final int com_facebook_picker_title=0x7f040063;
        public static final int com_facebook_picker_title_bar=0x7f04006a;
        public static final int com_facebook_picker_title_bar_stub=0x7f040069;
        public static final int com_facebook_picker_top_bar=0x7f040066;
        public static final int com_facebook_placepickerfragment_search_box_stub=0x7f04006b;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f040070;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f04006e;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f04006f;
        public static final int dailydealRefreshCity=0x7f040097;
        public static final int editTextAccountCreateEmail=0x7f04000a;
        public static final int editTextAccountCreatePassword=0x7f04000e;
        public static final int editTextAccountScreenName=0x7f04000c;
        public static final int editTextPassword=0x7f04001a;
        public static final int editTextPasswordNew=0x7f04002f;
        public static final int editTextPasswordOriginal=0x7f04002d;
        public static final int editTextSettingsEmailAddress=0x7f04002a;
        public static final int editTextSettingsPromoCode=0x7f040032;
        public static final int editTextSettingsScreenName=0x7f040028;
        public static final int editTextUsername=0x7f040019;
        public static final int imageView1=0x7f04003a;
        public static final int imageViewCouponDetailImage=0x7f04007e;
        public static final int imageViewCouponImage=0x7f040091;
        public static final int imageViewDealDetailFacebookShare=0x7f04009d;
        public static final int imageViewDealDetailImage=0x7f04009b;
        public static final int imageViewDealDetailTwitterShare=0x7f04009c;
        public static final int imageViewDealImage=0x7f040054;
        public static final int imageViewFacebookShare=0x7f040017;
        public static final int imageViewFavImageDisplay=0x7f04003e;
        public static final int imageViewMarkerDisplay=0x7f0400b7;
        public static final int imageViewOptionImage=0x7f040021;
        public static final int imageViewSelectedStatus=0x7f0400ab;
        public static final int imageViewTwitterShare=0x7f040018;
        public static final int imageViewWatchlistFacebookShare=0x7f040040;
        public static final int imageViewWatchlistTwitterShare=0x7f04003f;
        public static final int large=0x7f040002;
        public static final int listViewAccountOptionList=0x7f040020;
        public static final int listViewCouponCity=0x7f040072;
        public static final int listViewCouponCountry=0x7f040075;
        public static final int listViewDailyDealCity=0x7f040098;
        public static final int listViewDailyDealCountry=0x7f04009a;
        public static final int listViewDisplayCategoryList=0x7f0400aa;
        public static final int listViewDisplayNearestOfferList=0x7f0400b6;
        public static final int listViewDisplayWalletList=0x7f040039;
        public static final int listViewDisplayWatchList=0x7f040051;
        public static final int listViewMainCoupon=0x7f040090;
        public static final int listViewMainDailyDeal=0x7f0400b1;
        public static final int lmap=0x7f0400bd;
        public static final int loginPageMainLayout=0x7f040008;
        public static final int mainDailyDealWindow=0x7f04001d;
        public static final int none=0x7f040003;
        public static final int normal=0x7f040001;
        public static final int picker_subtitle=0x7f04006d;
        public static final int progressBar1=0x7f0400b3;
        public static final int satellite=0x7f040004;
        public static final int scrollView1=0x7f040007;
        public static final int scrollViewAccountSettings=0x7f040026;
        public static final int scrollViewDealDetailPage=0x7f0400a2;
        public static final int scrollViewLoginActivity=0x7f040016;
        public static final int scrollViewMainCouponScroll=0x7f040083;
        public static final int scrollViewWatchlistDealDetail=0x7f040045;
        public static final int search_box=0x7f04006c;
        public static final int small=0x7f040000;
        public static final int terrain=0x7f040005;
        public static final int textCouponInfoDisplay=0x7f04007d;
        public static final int textDealInfoDisplay=0x7f040024;
        public static final int textView=0;
        public static final int textView1=0x7f040009;
        public static final int textView2=0x7f040076;
        public static final int textView3=0x7f040096;
        public static final int textView7=0x7f04001c;
        public static final int textView8=0x7f04008a;
        public static final int textViewCategoryItem=0x7f0400ac;
        public static final int textViewCityLabel=0x7f040073;
        public static final int textViewCityNameDisplay=0x7f04001e;
        public static final int textViewCompanyName=0x7f0400a0;
        public static final int textViewCouponCompanyName=0x7f040094;
        public static final int textViewCouponConditionBusinessDescriptionId=0x7f040078;
        public static final int textViewCouponConditionBusinessNameId=0x7f040077;
        public static final int textViewCouponConditionTermsAndConditionsId=0x7f04007c;
        public static final int textViewCouponConditionVoucherCodeId=0x7f04007a;
        public static final int textViewCouponDate=0x7f04003b;
        public static final int textViewCouponDaysLeft=0x7f040092;
        public static final int textViewCouponDetailAddress=0x7f040085;
        public static final int textViewCouponDetailCode=0x7f040084;
        public static final int textViewCouponDetailCompanyName=0x7f040081;
        public static final int textViewCouponDetailCondition=0x7f040088;
        public static final int textViewCouponDetailSummary=0x7f040082;
        public static final int textViewCouponDetailTimeLeft=0x7f040087;
        public static final int textViewCouponDetailVendor=0x7f040086;
        public static final int textViewCouponDistance=0x7f040095;
        public static final int textViewCouponMainHeader=0x7f04008c;
        public static final int textViewCouponSummary=0x7f040093;
        public static final int textViewDailyDealHeading=0x7f0400ad;
        public static final int textViewDealDetailSummary=0x7f0400a1;
        public static final int textViewDealDiscount=0x7f040055;
        public static final int textViewDealPrice=0x7f040052;
        public static final int textViewDealSummary=0x7f040025;
        public static final int textViewDealTimeLeft=0x7f040056;
        public static final int textViewDealVendor=0x7f040053;
        public static final int textViewDiscountLabel=0x7f040048;
        public static final int textViewDiscountText=0x7f0400a4;
        public static final int textViewErrorMessage=0x7f0400b5;
        public static final int textViewExpireLabel=0x7f04004e;
        public static final int textViewExpireText=0x7f0400a7;
        public static final int textViewFavCompanyName=0x7f040043;
        public static final int textViewFavDealSummary=0x7f040044;
        public static final int textViewFavDiscountText=0x7f040049;
        public static final int textViewFavExpireText=0x7f04004f;
        public static final int textViewFavLocationText=0x7f04004b;
        public static final int textViewFavPriceText=0x7f040047;
        public static final int textViewFavVendorText=0x7f04004d;
        public static final int textViewGeoCouponAddress=0x7f0400b8;
        public static final int textViewGeoCouponDescription=0x7f0400b9;
        public static final int textViewLocationLabel=0x7f04004a;
        public static final int textViewLocationText=0x7f0400a5;
        public static final int textViewLoginScreenDescription=0x7f040006;
        public static final int textViewMessageWait=0x7f0400b2;
        public static final int textViewOptionDescription=0x7f040023;
        public static final int textViewOptionHeading=0x7f040022;
        public static final int textViewPasswordLabel=0x7f04000b;
        public static final int textViewPriceLabel=0x7f040046;
        public static final int textViewPriceText=0x7f0400a3;
        public static final int textViewVendorLabel=0x7f04004c;
        public static final int textViewVendorText=0x7f0400a6;
        public static final int textViewWalletCouponSubject=0x7f04003d;
        public static final int textViewWalletCouponVendor=0x7f04003c;
        public static final int textViewWalletVendor=0x7f040036;
        public static final int viewFlipperAccount=0x7f04005b;
        public static final int viewFlipperAccount1=0x7f0400be;
        public static final int viewFlipperCoupon=0x7f040059;
        public static final int viewFlipperDailyDeal=0x7f04005a;
        public static final int viewFlipperMap=0x7f040058;
        public static final int webViewCouponBuy=0x7f04008b;
        public static final int webViewDailyDealBuy=0x7f0400a8;
        public static final int webViewWalletPDFDisplay=0x7f040037;

        public id() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class layout {
        public static final int account_create_layout=0x7f030000;
        public static final int account_login_layout=0x7f030001;
        public static final int account_login_v3_layout=0x7f030002;
        public static final int account_main_option_layout=0x7f030003;
        public static final int account_option_row_layout=0x7f030004;
        public static final int account_settings_layout=0x7f030005;
        public static final int account_wallet_detail_layout=0x7f030006;
        public static final int account_wallet_layout=0x7f030007;
        public static final int account_wallet_row_layout=0x7f030008;
        public static final int account_watchlist_detail_layout=0x7f030009;
        public static final int account_watchlist_layout=0x7f03000a;
        public static final int account_watchlist_row_layout=0x7f03000b;
        public static final int activity_main=0x7f03000c;
        public static final int com_facebook_friendpickerfragment=0x7f03000d;
        public static final int com_facebook_login_activity_layout=0x7f03000e;
        public static final int com_facebook_picker_activity_circle_row=0x7f03000f;
        public static final int com_facebook_picker_checkbox=0x7f030010;
        public static final int com_facebook_picker_image=0x7f030011;
        public static final int com_facebook_picker_list_row=0x7f030012;
        public static final int com_facebook_picker_list_section_header=0x7f030013;
        public static final int com_facebook_picker_search_box=0x7f030014;
        public static final int com_facebook_picker_title_bar=0x7f030015;
        public static final int com_facebook_picker_title_bar_stub=0x7f030016;
        public static final int com_facebook_placepickerfragment=0x7f030017;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030018;
        public static final int com_facebook_usersettingsfragment=0x7f030019;
        public static final int coupon_city_layout=0x7f03001a;
        public static final int coupon_city_row_layout=0x7f03001b;
        public static final int coupon_country_layout=0x7f03001c;
        public static final int coupon_country_row_layout=0x7f03001d;
        public static final int coupon_detail_condition_layout=0x7f03001e;
        public static final int coupon_detail_layout=0x7f03001f;
        public static final int coupon_detail_v2_layout=0x7f030020;
        public static final int coupon_detail_webview_layout=0x7f030021;
        public static final int coupon_mainlist_layout=0x7f030022;
        public static final int coupon_mainlist_row_layout=0x7f030023;
        public static final int dailydeal_city_layout=0x7f030024;
        public static final int dailydeal_city_row_layout=0x7f030025;
        public static final int dailydeal_country_layout=0x7f030026;
        public static final int dailydeal_country_row_layout=0x7f030027;
        public static final int dailydeal_detail_layout=0x7f030028;
        public static final int dailydeal_detail_v2_layout=0x7f030029;
        public static final int dailydeal_detail_webview_layout=0x7f03002a;
        public static final int dailydeal_mainlist_category_layout=0x7f03002b;
        public static final int dailydeal_mainlist_category_row_layout=0x7f03002c;
        public static final int dailydeal_mainlist_layout=0x7f03002d;
        public static final int dailydeal_mainlist_row_layout=0x7f03002e;
        public static final int general_wait_layout=0x7f03002f;
        public static final int map_main_closest_offer_layout=0x7f030030;
        public static final int map_main_closest_offer_row_layout=0x7f030031;
        public static final int map_main_layout=0x7f030032;
        public static final int tabber_account=0x7f030033;
        public static final int tabber_coupon=0x7f030034;
        public static final int tabber_dailydeal=0x7f030035;
        public static final int tabber_map=0x7f030036;

        public layout() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;

        public menu() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class string {
        public static final int app_id=0x7f050027;
        public static final int app_name=0x7f050024;
        public static final int citypage_button_country=0x7f050034;
        public static final int citypage_button_refresh=0x7f050033;
        public static final int com_facebook_choose_friends=0x7f05000f;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f050000;
        public static final int com_facebook_internet_permission_error_message=0x7f050013;
        public static final int com_facebook_internet_permission_error_title=0x7f050012;
        public static final int com_facebook_loading=0x7f050011;
        public static final int com_facebook_loginview_cancel_action=0x7f050006;
        public static final int com_facebook_loginview_log_in_button=0x7f050002;
        public static final int com_facebook_loginview_log_out_action=0x7f050005;
        public static final int com_facebook_loginview_log_out_button=0x7f050001;
        public static final int com_facebook_loginview_logged_in_as=0x7f050003;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f050004;
        public static final int com_facebook_logo_content_description=0x7f050007;
        public static final int com_facebook_nearby=0x7f050010;
        public static final int com_facebook_picker_done_button_text=0x7f05000e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f05000c;
        public static final int com_facebook_placepicker_subtitle_format=0x7f05000b;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f05000d;
        public static final int com_facebook_requesterror_password_changed=0x7f050016;
        public static final int com_facebook_requesterror_permissions=0x7f050018;
        public static final int com_facebook_requesterror_reconnect=0x7f050017;
        public static final int com_facebook_requesterror_relogin=0x7f050015;
        public static final int com_facebook_requesterror_web_login=0x7f050014;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f050008;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f050009;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f05000a;
        public static final int common_google_play_services_enable_button=0x7f05001f;
        public static final int common_google_play_services_enable_text=0x7f05001e;
        public static final int common_google_play_services_enable_title=0x7f05001d;
        public static final int common_google_play_services_install_button=0x7f05001c;
        public static final int common_google_play_services_install_text_phone=0x7f05001a;
        public static final int common_google_play_services_install_text_tablet=0x7f05001b;
        public static final int common_google_play_services_install_title=0x7f050019;
        public static final int common_google_play_services_unknown_issue=0x7f050022;
        public static final int common_google_play_services_update_button=0x7f050023;
        public static final int common_google_play_services_update_text=0x7f050021;
        public static final int common_google_play_services_update_title=0x7f050020;
        public static final int countrypage_button_refresh=0x7f050036;
        public static final int countrypage_heading_country=0x7f050035;
        public static final int coupondetail_button_viewdetails=0x7f050065;
        public static final int coupondetail_button_viewpdfcoupon=0x7f050066;
        public static final int coupondetail_textview_code=0x7f050068;
        public static final int coupondetail_textview_condition=0x7f050067;
        public static final int detailpage_button_addtowatchlist=0x7f05002c;
        public static final int detailpage_button_buythisdeal=0x7f05002b;
        public static final int detailpage_dealinfo=0x7f05002a;
        public static final int detailpage_textview_discount=0x7f05002e;
        public static final int detailpage_textview_expire=0x7f050031;
        public static final int detailpage_textview_location=0x7f05002f;
        public static final int detailpage_textview_price=0x7f05002d;
        public static final int detailpage_textview_vendor=0x7f050030;
        public static final int hello_world=0x7f050025;
        public static final int mainaccountpage_login_description=0x7f05003f;
        public static final int mainaccountpage_login_email=0x7f050040;
        public static final int mainaccountpage_login_forgetpassword=0x7f05003e;
        public static final int mainaccountpage_login_loginbutton=0x7f050042;
        public static final int mainaccountpage_login_password=0x7f050041;
        public static final int mainaccountpage_login_signup=0x7f05003d;
        public static final int mainaccountpage_mainmenu_accountsettings=0x7f050047;
        public static final int mainaccountpage_mainmenu_accountsettings_desc=0x7f05004a;
        public static final int mainaccountpage_mainmenu_button_logout=0x7f050044;
        public static final int mainaccountpage_mainmenu_dealswallet=0x7f050046;
        public static final int mainaccountpage_mainmenu_dealswallet_desc=0x7f050049;
        public static final int mainaccountpage_mainmenu_dealswatchlist=0x7f050045;
        public static final int mainaccountpage_mainmenu_dealwatchlist_desc=0x7f050048;
        public static final int mainaccountpage_mainmenu_settingspage_apply=0x7f050059;
        public static final int mainaccountpage_mainmenu_settingspage_back=0x7f050050;
        public static final int mainaccountpage_mainmenu_settingspage_desc=0x7f050051;
        public static final int mainaccountpage_mainmenu_settingspage_emailaddress=0x7f050053;
        public static final int mainaccountpage_mainmenu_settingspage_newpassword=0x7f050056;
        public static final int mainaccountpage_mainmenu_settingspage_oldpassword=0x7f050055;
        public static final int mainaccountpage_mainmenu_settingspage_promocode=0x7f050057;
        public static final int mainaccountpage_mainmenu_settingspage_save=0x7f050058;
        public static final int mainaccountpage_mainmenu_settingspage_savesettings=0x7f050054;
        public static final int mainaccountpage_mainmenu_settingspage_screenname=0x7f050052;
        public static final int mainaccountpage_mainmenu_settingspage_title=0x7f05004f;
        public static final int mainaccountpage_mainmenu_title=0x7f050043;
        public static final int mainaccountpage_mainmenu_walletpage_myaccount=0x7f050061;
        public static final int mainaccountpage_mainmenu_walletpage_myaccount_viewcoupon=0x7f050062;
        public static final int mainaccountpage_mainmenu_walletpage_viewcoupon=0x7f050064;
        public static final int mainaccountpage_mainmenu_walletpage_viewemail=0x7f050063;
        public static final int mainaccountpage_mainmenu_watchlistdetailpage_button_delete=0x7f05004e;
        public static final int mainaccountpage_mainmenu_watchlistpage_button_back=0x7f05004b;
        public static final int mainaccountpage_mainmenu_watchlistpage_refresh_back=0x7f05004d;
        public static final int mainaccountpage_mainmenu_watchlistpage_title_back=0x7f05004c;
        public static final int mainpage_button_sort=0x7f050032;
        public static final int mainpage_category_select=0x7f050029;
        public static final int mainpage_citylist_back=0x7f050028;
        public static final int mainpage_coupon_button_nearesttome=0x7f050038;
        public static final int mainpage_coupon_button_type=0x7f050037;
        public static final int mainpage_coupon_row_redeem=0x7f050039;
        public static final int mainregistrationpage_register_button_cancel=0x7f05005a;
        public static final int mainregistrationpage_register_countrygender=0x7f05005f;
        public static final int mainregistrationpage_register_desc=0x7f05005b;
        public static final int mainregistrationpage_register_emailaddress=0x7f05005d;
        public static final int mainregistrationpage_register_password=0x7f05005e;
        public static final int mainregistrationpage_register_screenname=0x7f05005c;
        public static final int mainregistrationpage_register_submit=0x7f050060;
        public static final int mapmainpage_map_listbutton=0x7f05003b;
        public static final int mapmainpage_map_reset=0x7f05003c;
        public static final int mapmainpage_map_toolbar_couponmapview=0x7f05003a;
        public static final int menu_settings=0x7f050026;

        public string() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080003;
        public static final int AppTheme=0x7f080004;
        public static final int ButtonText=0x7f080002;
        public static final int com_facebook_loginview_default_style=0x7f080000;
        public static final int com_facebook_loginview_silver_style=0x7f080001;

        public style() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
    public static final class styleable {
        public static final int[] MapAttrs=null;
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
        public static final int[] com_facebook_friend_picker_fragment=null;
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        public static final int[] com_facebook_login_view=null;
        public static final int com_facebook_login_view_confirm_logout=0;
        public static final int com_facebook_login_view_fetch_user_info=1;
        public static final int com_facebook_login_view_login_text=2;
        public static final int com_facebook_login_view_logout_text=3;
        public static final int[] com_facebook_picker_fragment=null;
        public static final int com_facebook_picker_fragment_done_button_text=4;
        public static final int com_facebook_picker_fragment_extra_fields=1;
        public static final int com_facebook_picker_fragment_done_button_background=6;
        public static final int com_facebook_picker_fragment_show_pictures=0;
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        public static final int com_facebook_picker_fragment_title_text=3;
        public static final int[] com_facebook_place_picker_fragment=null;
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        public static final int com_facebook_place_picker_fragment_search_text=2;
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        public static final int[] com_facebook_profile_picture_view=null;
        public static final int com_facebook_profile_picture_view_is_cropped=1;
        public static final int com_facebook_profile_picture_view_preset_size=0;

        public styleable() {
            throw new Error("Unresolved compilation problems: \n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n\tDuplicate field R.id.textView\n\tSyntax error on tokens, delete these tokens\n");
        }
    }
}
