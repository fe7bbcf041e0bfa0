package com.rentatix.skinned.templateapp4;

public final class R {
    public static final class attr {
        public static final int fontVariant=0x7f010000;
        public static final int textStyle=0x7f010001;
        /**  Name of the multi-select attribute 
         */
        public static final int multi_select=0x7f010002;
        /**  Name of the fields attribute 
         */
        public static final int extra_fields=0x7f01000d;
        /**  Name of the show pictures attribute 
         */
        public static final int show_pictures=0x7f01000c;
        /**  Name of the confirm logout attribute 
         */
        public static final int confirm_logout=0x7f010008;
        /**  Name of the fetch user info attribute 
         */
        public static final int fetch_user_info=0x7f010009;
        /**  Name of the Login Text attribute 
         */
        public static final int login_text=0x7f01000a;
        /**  Name of the Logout Text attribute 
         */
        public static final int logout_text=0x7f01000b;
        /**  Name of the foreground color attribute 
         */
        public static final int foreground_color=0x7f010003;
        /**  Name of the object id attribute 
         */
        public static final int object_id=0x7f010004;
        /**  Name of the object style attribute 
         */
        public static final int style=0x7f010005;
        /**  Name of the auxiliary view position attribute 
         */
        public static final int auxiliary_view_position=0x7f010006;
        /**  Name of the horizontal alignment attribute 
         */
        public static final int horizontal_alignment=0x7f010007;
        /**  Name of the show title bar attribute 
         */
        public static final int show_title_bar=0x7f01000e;
        /**  Name of the Title text attribute 
         */
        public static final int title_text=0x7f01000f;
        /**  Name of the Done Button Text attribute 
         */
        public static final int done_button_text=0x7f010010;
        /**  Name of the title bar background attribute 
         */
        public static final int title_bar_background=0x7f010011;
        /**  Name of the done button background attribute 
         */
        public static final int done_button_background=0x7f010012;
        /**  Name of the search text attribute 
         */
        public static final int search_text=0x7f010015;
        /**  Name of the results limit attribute 
         */
        public static final int results_limit=0x7f010014;
        /**  Name of the radius in meters attribute 
         */
        public static final int radius_in_meters=0x7f010013;
        /**  Name of the show search box attribute 
         */
        public static final int show_search_box=0x7f010016;
        /**  Name of the preset_size attribute 
 */
        public static final int preset_size=0x7f010017;
        /**  Name of the is_cropped attribute 
 */
        public static final int is_cropped=0x7f010018;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070001;
        public static final int activity_vertical_margin=0x7f070002;
        public static final int com_facebook_picker_divider_width=0x7f070000;
        public static final int auramsa_toolbar_height=0x7f070003;
        public static final int rentatix_button_height=0x7f070004;
        public static final int rentatix_progress_bar=0x7f070005;
        public static final int rentatix_search_bar_height=0x7f070006;
        public static final int rentatix_titlebar_height=0x7f070007;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f070008;
        public static final int com_facebook_likeboxcountview_border_width=0x7f070009;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f07000a;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f07000b;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f07000c;
        public static final int com_facebook_likeboxcountview_text_size=0x7f07000d;
        public static final int com_facebook_likebutton_compound_drawable_padding=0x7f07000e;
        public static final int com_facebook_likebutton_padding_bottom=0x7f07000f;
        public static final int com_facebook_likebutton_padding_left=0x7f070010;
        public static final int com_facebook_likebutton_padding_right=0x7f070011;
        public static final int com_facebook_likebutton_padding_top=0x7f070012;
        public static final int com_facebook_likebutton_text_size=0x7f070013;
        public static final int com_facebook_likeview_edge_padding=0x7f070014;
        public static final int com_facebook_likeview_internal_padding=0x7f070015;
        public static final int com_facebook_likeview_text_size=0x7f070016;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f070017;
        public static final int com_facebook_loginview_padding_bottom=0x7f070018;
        public static final int com_facebook_loginview_padding_left=0x7f070019;
        public static final int com_facebook_loginview_padding_right=0x7f07001a;
        public static final int com_facebook_loginview_padding_top=0x7f07001b;
        public static final int com_facebook_loginview_text_size=0x7f07001c;
        public static final int com_facebook_picker_place_image_size=0x7f07001d;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f07001e;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f07001f;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f070020;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f070021;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f070022;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f070023;
    }
    public static final class string {
        /**  Name of the App 
         */
        public static final int app_name=0x7f06005a;
        public static final int rentatix_aura=0x7f060000;
        public static final int rentatix_aura_error_nonperm=0x7f060001;
        public static final int rentatix_aura_error_perm=0x7f060002;
        public static final int rentatix_cannotloadlinkerror=0x7f060003;
        public static final int rentatix_channelsubscribeNoChanneltext=0x7f060004;
        public static final int rentatix_channelsubscribefailtext=0x7f060005;
        public static final int rentatix_channelsubscribetext=0x7f060006;
        public static final int rentatix_connectivity_warning=0x7f060007;
        public static final int rentatix_could_not_find_activity=0x7f060008;
        public static final int rentatix_creating_screenshot=0x7f060009;
        public static final int rentatix_error=0x7f06000a;
        public static final int rentatix_facebook_action_cancelled=0x7f06000b;
        public static final int rentatix_facebook_login_cancelled=0x7f06000c;
        public static final int rentatix_facebook_no_link_to_post=0x7f06000d;
        public static final int rentatix_facebook_permission_not_granted=0x7f06000e;
        public static final int rentatix_facebook_post=0x7f06000f;
        public static final int rentatix_facebook_posted_to_facebook=0x7f060010;
        public static final int rentatix_facebook_posting_to_facebook=0x7f060011;
        public static final int rentatix_facebook_posting_to_facebook_failed=0x7f060012;
        public static final int rentatix_generalsocialscreenshottext=0x7f060013;
        public static final int rentatix_like_failed=0x7f060014;
        public static final int rentatix_load_message=0x7f060015;
        public static final int rentatix_no_geo_auras=0x7f060016;
        public static final int rentatix_pleasewait=0x7f060017;
        public static final int rentatix_qr_address_info_header=0x7f060018;
        public static final int rentatix_qr_calendar_info_header=0x7f060019;
        public static final int rentatix_qr_content_default_header=0x7f06001a;
        public static final int rentatix_qr_email_info_header=0x7f06001b;
        public static final int rentatix_qr_no_activity_found=0x7f06001c;
        public static final int rentatix_qr_phone_info_header=0x7f06001d;
        public static final int rentatix_qr_sms_info_header=0x7f06001e;
        public static final int rentatix_qr_url_info_header=0x7f06001f;
        public static final int rentatix_save_to_gallery=0x7f060020;
        public static final int rentatix_saved_to_movies=0x7f060021;
        public static final int rentatix_savescreenshotsavedtoasttext=0x7f060022;
        public static final int rentatix_savescreenshotsavefailed=0x7f060023;
        public static final int rentatix_saving_to_movies=0x7f060024;
        public static final int rentatix_saving_video=0x7f060025;
        public static final int rentatix_screenshotFailed=0x7f060026;
        public static final int rentatix_screenshotUploadFailed=0x7f060027;
        public static final int rentatix_screenshot_failed=0x7f060028;
        public static final int rentatix_send_facebook_text=0x7f060029;
        public static final int rentatix_send_twitter_text=0x7f06002a;
        public static final int rentatix_share_dialog_header=0x7f06002b;
        public static final int rentatix_startup_failed=0x7f06002c;
        public static final int rentatix_take_video_tip=0x7f06002d;
        public static final int rentatix_twiter_down=0x7f06002e;
        public static final int rentatix_twitter_characters_left=0x7f06002f;
        public static final int rentatix_twitter_duplicate=0x7f060030;
        public static final int rentatix_twitter_general=0x7f060031;
        public static final int rentatix_twitter_general_network=0x7f060032;
        public static final int rentatix_twitter_logging_in=0x7f060033;
        public static final int rentatix_twitter_login_to_twitter_failed=0x7f060034;
        public static final int rentatix_twitter_post=0x7f060035;
        public static final int rentatix_twitter_posted_to_twitter=0x7f060036;
        public static final int rentatix_twitter_posting=0x7f060037;
        public static final int rentatix_twitter_posting_to_twitter_failed=0x7f060038;
        public static final int rentatix_twitter_rate_limit=0x7f060039;
        public static final int rentatix_twitter_relogin=0x7f06003a;
        public static final int rentatix_twitter_too_long=0x7f06003b;
        public static final int rentatix_twitter_too_many_characters=0x7f06003c;
        public static final int rentatix_twitter_too_many_posts=0x7f06003d;
        public static final int rentatix_twitterscreenshottext=0x7f06003e;
        public static final int rentatix_uploading_screenshot=0x7f06003f;
        public static final int com_facebook_choose_friends=0x7f060040;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f060041;
        public static final int com_facebook_image_download_unknown_error=0x7f060042;
        public static final int com_facebook_internet_permission_error_message=0x7f060043;
        public static final int com_facebook_internet_permission_error_title=0x7f060044;
        public static final int com_facebook_like_button_liked=0x7f0600aa;
        public static final int com_facebook_like_button_not_liked=0x7f0600ab;
        public static final int com_facebook_loading=0x7f060045;
        public static final int com_facebook_loginview_cancel_action=0x7f060046;
        public static final int com_facebook_loginview_log_in_button=0x7f060047;
        public static final int com_facebook_loginview_log_out_action=0x7f060048;
        public static final int com_facebook_loginview_log_out_button=0x7f060049;
        public static final int com_facebook_loginview_logged_in_as=0x7f06004a;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f06004b;
        public static final int com_facebook_logo_content_description=0x7f06004c;
        public static final int com_facebook_nearby=0x7f06004d;
        /**  Name of the Done Button Text 
         */
        public static final int com_facebook_picker_done_button_text=0x7f06004e;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f06004f;
        public static final int com_facebook_placepicker_subtitle_format=0x7f060050;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f060051;
        public static final int com_facebook_requesterror_password_changed=0x7f060052;
        public static final int com_facebook_requesterror_permissions=0x7f060053;
        public static final int com_facebook_requesterror_reconnect=0x7f060054;
        public static final int com_facebook_requesterror_relogin=0x7f060055;
        public static final int com_facebook_requesterror_web_login=0x7f060056;
        public static final int com_facebook_tooltip_default=0x7f0600ac;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f060057;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f060058;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f060059;
        public static final int rentatix_InvalidEmailAddress=0x7f060060;
        public static final int rentatix_InvalidPassword=0x7f060061;
        public static final int rentatix_InvalidUsername=0x7f060062;
        public static final int rentatix_InvalidUsernameOrPassword=0x7f060063;
        public static final int rentatix_LoginFailure=0x7f060065;
        public static final int rentatix_usernameTakenError=0x7f0600a8;
        public static final int rentatix_Search=0x7f060067;
        public static final int rentatix_Username=0x7f060069;
        public static final int rentatix_Email=0x7f06005b;
        public static final int rentatix_Password=0x7f060066;
        public static final int rentatix_Like=0x7f060064;
        public static final int rentatix_Share=0x7f060068;
        public static final int rentatix_serverError=0x7f0600a1;
        public static final int rentatix_noMatchPassword=0x7f060091;
        public static final int rentatix_searchTextViewHint=0x7f06009e;
        public static final int rentatix_settings_text=0x7f0600a2;
        public static final int rentatix_Follow=0x7f06005e;
        public static final int rentatix_Filter_Auras=0x7f06005d;
        public static final int rentatix_Filter_All=0x7f06005c;
        public static final int rentatix_Following=0x7f06005f;
        public static final int rentatix_by=0x7f06006d;
        public static final int rentatix_aura_channel_pick_text=0x7f06006a;
        public static final int rentatix_browse_tab_name=0x7f06006c;
        public static final int rentatix_auras_in_channel=0x7f06006b;
        public static final int rentatix_channel_arrow=0x7f060071;
        public static final int rentatix_channels=0x7f060072;
        public static final int rentatix_channel=0x7f060070;
        public static final int rentatix_find_tab_name=0x7f06007e;
        public static final int rentatix_viewfinder_tab_name=0x7f0600a9;
        public static final int rentatix_create_tab_name=0x7f060078;
        public static final int rentatix_me_tab_name=0x7f06008a;
        public static final int rentatix_confirm_password_text=0x7f060075;
        public static final int rentatix_description_text=0x7f06007a;
        public static final int rentatix_confirm_password=0x7f060074;
        public static final int rentatix_email_text=0x7f06007b;
        public static final int rentatix_existing=0x7f06007d;
        public static final int rentatix_finish_text=0x7f06007f;
        public static final int rentatix_forgot_password=0x7f060081;
        public static final int rentatix_join=0x7f060082;
        public static final int rentatix_logout_text=0x7f060087;
        public static final int rentatix_my_auras_text=0x7f06008b;
        public static final int rentatix_name_text=0x7f06008c;
        public static final int rentatix_private_text=0x7f06009b;
        public static final int rentatix_new=0x7f06008d;
        public static final int rentatix_public_text=0x7f06009c;
        public static final int rentatix_new_password_text=0x7f060090;
        public static final int rentatix_password_text=0x7f060098;
        public static final int rentatix_search_rentatix=0x7f06009f;
        public static final int rentatix_checksum_failed=0x7f060073;
        public static final int rentatix_create_workflow_name=0x7f060079;
        public static final int rentatix_create_overlay_name=0x7f060077;
        public static final int rentatix_create_channel_name=0x7f060076;
        public static final int rentatix_loading_channel=0x7f060086;
        public static final int rentatix_following_text=0x7f060080;
        public static final int rentatix_error_dialog=0x7f06007c;
        public static final int rentatix_new_channel_tap=0x7f06008e;
        public static final int rentatix_me_no_following=0x7f060089;
        public static final int rentatix_me_no_auras=0x7f060088;
        public static final int rentatix_cant_create_context=0x7f06006f;
        public static final int rentatix_cant_create_auth=0x7f06006e;
        public static final int rentatix_like=0x7f060083;
        public static final int rentatix_liked_this=0x7f060084;
        public static final int rentatix_overlay_device=0x7f060095;
        public static final int rentatix_overlay_rentatix_library=0x7f060094;
        public static final int rentatix_plugin_version=0x7f06009a;
        public static final int rentatix_plugin_name=0x7f060099;
        public static final int rentatix_password_hint_text=0x7f060097;
        public static final int rentatix_new_password_hint=0x7f06008f;
        public static final int rentatix_not_customisable_plugin_key=0x7f060092;
        public static final int rentatix_parameter_is_null=0x7f060096;
        public static final int rentatix_resource_id_not_found=0x7f06009d;
        public static final int rentatix_likes=0x7f060085;
        public static final int rentatix_searching_for_auras=0x7f0600a0;
        public static final int rentatix_setup_failed=0x7f0600a3;
        public static final int rentatix_setup_failed_camera=0x7f0600a4;
        public static final int rentatix_setup_failed_key=0x7f0600a5;
        public static final int rentatix_setup_failed_param_null=0x7f0600a6;
        public static final int rentatix_not_supported=0x7f060093;
        public static final int rentatix_share_text=0x7f0600a7;
    }
    public static final class id {
        public static final int box_count=0x7f0a0000;
        public static final int button=0x7f0a0001;
        public static final int standard=0x7f0a0002;
        public static final int rentatix_view=0x7f0a000c;
        public static final int rentatix_bracesView=0x7f0a000d;
        public static final int rentatix_help_button=0x7f0a000f;
        public static final int rentatix_torch_button=0x7f0a000e;
        public static final int rentatix_organizerButton=0x7f0a0011;
        public static final int rentatix_geo_button=0x7f0a0010;
        public static final int rentatix_guide=0x7f0a0012;
        public static final int rentatix_qr_info=0x7f0a0013;
        public static final int rentatix_list_geo_auras=0x7f0a0014;
        public static final int rentatix_record_button=0x7f0a0018;
        public static final int rentatix_screenshot_button=0x7f0a0017;
        public static final int rentatix_start_button=0x7f0a0019;
        public static final int rentatix_recording_progress_bar=0x7f0a0016;
        public static final int rentatix_actionbar=0x7f0a0015;
        public static final int rentatix_geo_list_elem_text=0x7f0a0045;
        public static final int rentatix_geo_list_elem_spinner=0x7f0a0046;
        public static final int com_facebook_picker_list_view=0x7f0a006a;
        public static final int com_facebook_picker_activity_circle=0x7f0a006b;
        public static final int com_facebook_login_activity_progress_bar=0x7f0a006c;
        public static final int com_facebook_picker_row_activity_circle=0x7f0a006d;
        public static final int com_facebook_picker_checkbox_stub=0x7f0a0072;
        public static final int com_facebook_picker_checkbox=0x7f0a006e;
        public static final int com_facebook_picker_image=0x7f0a006f;
        public static final int com_facebook_picker_profile_pic_stub=0x7f0a0070;
        public static final int com_facebook_picker_title=0x7f0a0071;
        public static final int com_facebook_picker_list_section_header=0x7f0a0073;
        public static final int rentatix_following_list_view=0x7f0a0044;
        public static final int rentatix_facebook_login_button=0x7f0a0043;
        public static final int rentatix_facebook_posting_button=0x7f0a0042;
        public static final int rentatix_facebook_posting_message_box=0x7f0a0041;
        public static final int rentatix_iconImageView=0x7f0a004f;
        public static final int rentatix_creatorName=0x7f0a0057;
        public static final int rentatix_find_forward_icon=0x7f0a0058;
        public static final int rentatix_by=0x7f0a0056;
        public static final int rentatix_findResultName=0x7f0a0051;
        public static final int channel_info_edit=0x7f0a002e;
        public static final int channel_info_purple_toolbar=0x7f0a002d;
        public static final int channel_info_right_button_layout=0x7f0a0027;
        public static final int channel_info_root_view=0x7f0a001e;
        public static final int channel_info_fake_header=0x7f0a001f;
        public static final int channel_info_loading_placeholder=0x7f0a0020;
        public static final int channel_info_icon=0x7f0a0022;
        public static final int channel_info_author_name=0x7f0a0026;
        public static final int channel_info_subscribe=0x7f0a0028;
        public static final int channel_info_add=0x7f0a002f;
        public static final int channel_info_like=0x7f0a0029;
        public static final int channel_info_description_tv=0x7f0a002c;
        public static final int channel_info_description_linear=0x7f0a002b;
        public static final int channel_info_auras_loading_placeholder=0x7f0a0030;
        public static final int rentatix_channel_info_load_information_a=0x7f0a0021;
        public static final int rentatix_channel_info_load_information_b=0x7f0a0031;
        public static final int rentatix_aurasGridView=0x7f0a0032;
        public static final int channel_info_touch_consumer=0x7f0a0033;
        public static final int rentatix_okButton=0x7f0a0035;
        public static final int rentatix_cancelButton=0x7f0a0036;
        public static final int rentatix_errorMessage=0x7f0a0034;
        public static final int rentatix_topnavbar=0x7f0a005d;
        public static final int rentatix_find_aura_count=0x7f0a0054;
        public static final int rentatix_find_author_info_space=0x7f0a0055;
        public static final int rentatix_find_no_likes=0x7f0a0053;
        public static final int channel_info_aura_more=0x7f0a0024;
        public static final int rentatix_channel_info_likes_tv=0x7f0a0023;
        public static final int channel_info_author_layout=0x7f0a0025;
        public static final int rentatix_explore_refreshview=0x7f0a003f;
        public static final int rentatix_explore_gridview=0x7f0a0040;
        public static final int rentatix_explore_grid_item_image=0x7f0a003c;
        public static final int rentatix_explore_grid_item_text=0x7f0a003d;
        public static final int qr_info_header=0x7f0a003a;
        public static final int qr_info_content=0x7f0a003b;
        public static final int rentatix_customguide_web_frameview=0x7f0a0037;
        public static final int rentatix_customguide_webview=0x7f0a0038;
        public static final int rentatix_customguide_web_close=0x7f0a0039;
        public static final int rentatix_explore_linear_layout=0x7f0a003e;
        public static final int rentatix_explore_preview_aura_image=0x7f0a001a;
        public static final int rentatix_explore_preview_channel_bar=0x7f0a001b;
        public static final int rentatix_explore_preview_channel_name=0x7f0a001c;
        public static final int rentatix_explore_channel_info_btn=0x7f0a001d;
        public static final int rentatix_saveScreenshotButton=0x7f0a004e;
        public static final int rentatix_channelInfoContainer=0x7f0a0050;
        public static final int rentatix_shareButton=0x7f0a004d;
        public static final int rentatix_screenshotBitmap=0x7f0a004c;
        public static final int VideoPlaybackView=0x7f0a004b;
        public static final int rentatix_ratingsContainer=0x7f0a0052;
        public static final int channel_info_share=0x7f0a002a;
        public static final int rentatix_fullscreen_custom_content=0x7f0a0064;
        public static final int rentatix_progress_indicator=0x7f0a0063;
        public static final int rentatix_webview_main_content=0x7f0a0069;
        public static final int rentatix_twitter_posting_button=0x7f0a0061;
        public static final int rentatix_charsLeft=0x7f0a0060;
        public static final int rentatix_twitter_posting_message_box=0x7f0a005f;
        public static final int rentatix_tweetScreenshot=0x7f0a0062;
        public static final int rentatix_splashImage1=0x7f0a0059;
        public static final int rentatix_web_topbar=0x7f0a0065;
        public static final int rentatix_web_topbar_back=0x7f0a0066;
        public static final int rentatix_web_topbar_forward=0x7f0a0067;
        public static final int rentatix_web_topbar_done=0x7f0a0068;
        public static final int rentatix_activity_title_text=0x7f0a005e;
        public static final int com_facebook_picker_title_bar_stub=0x7f0a0077;
        public static final int com_facebook_picker_title_bar=0x7f0a0078;
        public static final int com_facebook_search_bar_view=0x7f0a007a;
        public static final int picker_subtitle=0x7f0a0079;
        public static final int com_facebook_picker_search_text=0x7f0a007b;
        public static final int com_facebook_picker_top_bar=0x7f0a0074;
        public static final int com_facebook_picker_divider=0x7f0a0076;
        public static final int com_facebook_picker_done_button=0x7f0a0075;
        public static final int com_facebook_body_frame=0x7f0a007c;
        public static final int com_facebook_button_xout=0x7f0a007e;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f0a0081;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f0a0082;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f0a0083;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0a007f;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0a007d;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0a0080;
        public static final int small=0x7f0a000b;
        public static final int normal=0x7f0a000a;
        public static final int large=0x7f0a0009;
        public static final int right=0x7f0a0008;
        public static final int left=0x7f0a0007;
        public static final int center=0x7f0a0006;
        public static final int top=0x7f0a0005;
        public static final int inline=0x7f0a0004;
        public static final int bottom=0x7f0a0003;
        public static final int rounded_corners=0x7f0a0084;
    }
    public static final class layout {
        public static final int activity_rentatix_view=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int rentatix_aura_preview=0x7f030002;
        public static final int rentatix_channel_info_tab=0x7f030003;
        public static final int rentatix_custom_dialog=0x7f030004;
        public static final int rentatix_customguide_webiew=0x7f030006;
        public static final int rentatix_default_qr_info=0x7f030007;
        public static final int rentatix_error_dialog=0x7f030008;
        public static final int rentatix_explore_grid_item=0x7f030009;
        public static final int rentatix_explore_tab=0x7f03000a;
        public static final int rentatix_facebook_posting=0x7f03000b;
        public static final int rentatix_following_me_tab=0x7f03000c;
        public static final int rentatix_geo_list_element=0x7f03000d;
        public static final int rentatix_organiser_tab_activity=0x7f03000f;
        public static final int rentatix_playbackview=0x7f030010;
        public static final int rentatix_position_overlay_view=0x7f030011;
        public static final int rentatix_savefile=0x7f030012;
        public static final int rentatix_screenshotview=0x7f030013;
        public static final int rentatix_search_cell=0x7f030014;
        public static final int rentatix_splash_activity=0x7f030015;
        public static final int rentatix_titlebar=0x7f030017;
        public static final int rentatix_twitter_posting=0x7f030018;
        public static final int rentatix_video_loading_view=0x7f030019;
        public static final int rentatix_webview=0x7f03001a;
        public static final int com_facebook_friendpickerfragment=0x7f03001b;
        public static final int com_facebook_login_activity_layout=0x7f03001c;
        public static final int com_facebook_picker_activity_circle_row=0x7f03001d;
        public static final int com_facebook_picker_checkbox=0x7f03001e;
        public static final int com_facebook_picker_image=0x7f03001f;
        public static final int com_facebook_picker_list_row=0x7f030020;
        public static final int com_facebook_picker_list_section_header=0x7f030021;
        public static final int com_facebook_picker_search_box=0x7f030022;
        public static final int com_facebook_picker_title_bar=0x7f030023;
        public static final int com_facebook_picker_title_bar_stub=0x7f030024;
        public static final int com_facebook_placepickerfragment=0x7f030025;
        public static final int com_facebook_placepickerfragment_list_row=0x7f030026;
        public static final int com_facebook_search_bar_layout=0x7f030027;
        public static final int com_facebook_tooltip_bubble=0x7f030028;
        public static final int com_facebook_usersettingsfragment=0x7f030029;
    }
    public static final class drawable {
        public static final int rentatix_button_text=0x7f020004;
        public static final int rentatix_channel_bg=0x7f020005;
        public static final int rentatix_channel_info_bg=0x7f020006;
        public static final int rentatix_channel_info_top_background=0x7f020007;
        public static final int rentatix_rounded_button_shape=0x7f020059;
        public static final int rentatix_rounded_text_input=0x7f02005a;
        public static final int rentatix_web_back=0x7f020080;
        public static final int rentatix_web_fw=0x7f020083;
        public static final int rentatix_web_back_on=0x7f020082;
        public static final int rentatix_web_fw_on=0x7f020085;
        public static final int rentatix_web_back_off=0x7f020081;
        public static final int rentatix_web_fw_off=0x7f020084;
        public static final int rentatix_channel_radio_state_background=0x7f020008;
        public static final int rentatix_follow_background_state=0x7f020014;
        public static final int rentatix_follow_background_off=0x7f020012;
        public static final int rentatix_follow_background_on=0x7f020013;
        public static final int rentatix_follow_background_wait=0x7f020015;
        public static final int rentatix_like_background_off=0x7f02003e;
        public static final int rentatix_like_state_background=0x7f020042;
        public static final int rentatix_like_button_off=0x7f02003f;
        public static final int rentatix_like_button_on=0x7f020040;
        public static final int rentatix_like_button_pressed=0x7f020041;
        public static final int rentatix_purple_radio_btn=0x7f020053;
        public static final int rentatix_edit_text_bg=0x7f02000d;
        public static final int rentatix_channel_selector_background_on=0x7f02000a;
        public static final int rentatix_channel_selector_background_off=0x7f020009;
        public static final int rentatix_brace_corner_tl=0x7f020002;
        public static final int rentatix_brace_corner_tr=0x7f020003;
        public static final int rentatix_brace_corner_bl=0x7f020000;
        public static final int rentatix_brace_corner_br=0x7f020001;
        public static final int rentatix_flash_button=0x7f02000e;
        public static final int rentatix_flash_pressed=0x7f020010;
        public static final int rentatix_flash_default=0x7f02000f;
        public static final int rentatix_flash_selected=0x7f020011;
        public static final int rentatix_geo_button=0x7f02001a;
        public static final int rentatix_help_icon_default=0x7f02001c;
        public static final int rentatix_help_icon_pressed=0x7f02001d;
        public static final int rentatix_help_button=0x7f02001b;
        public static final int rentatix_organizer_button_default=0x7f02004c;
        public static final int rentatix_organizer_button_pressed=0x7f02004d;
        public static final int rentatix_organizer_button=0x7f02004b;
        public static final int rentatix_privacy_pressed=0x7f02004f;
        public static final int rentatix_privacy_selected=0x7f020050;
        public static final int rentatix_privacy_default=0x7f02004e;
        public static final int rentatix_privacy_state_background=0x7f020051;
        public static final int rentatix_share_on=0x7f020062;
        public static final int rentatix_share_pressed=0x7f020063;
        public static final int rentatix_share_state_background=0x7f020064;
        public static final int rentatix_screenshot_tr_button=0x7f02005e;
        public static final int rentatix_screenshot_aura=0x7f02005b;
        public static final int rentatix_screenshot_aura_pressed=0x7f02005c;
        public static final int rentatix_screenshot_overlay=0x7f02005d;
        public static final int rentatix_rate_aura_tr_button=0x7f020057;
        public static final int rentatix_rate_aura_icon_selected=0x7f020056;
        public static final int rentatix_rate_aura_icon_pressed=0x7f020055;
        public static final int rentatix_rate_aura_icon=0x7f020054;
        public static final int rentatix_record_stop_button=0x7f020058;
        public static final int rentatix_progress_bar=0x7f020052;
        public static final int rentatix_list_divider=0x7f020043;
        public static final int rentatix_dark_grey_box=0x7f02000c;
        public static final int rentatix_more_button_default=0x7f020044;
        public static final int rentatix_more_button_pressed=0x7f020046;
        public static final int rentatix_more_button_selected=0x7f020047;
        public static final int rentatix_more_button_disabled=0x7f020045;
        public static final int rentatix_more_button_state_background=0x7f020048;
        public static final int rentatix_generic_button_pressed=0x7f020017;
        public static final int rentatix_generic_button_selected=0x7f020018;
        public static final int rentatix_generic_button_default=0x7f020016;
        public static final int rentatix_generic_button_state_background=0x7f020019;
        public static final int rentatix_small_search_icon=0x7f020071;
        public static final int rentatix_icon_close=0x7f02001e;
        public static final int rentatix_icon_close_grey=0x7f02001f;
        public static final int rentatix_start_splash_image=0x7f020072;
        public static final int rentatix_titlebar_background=0x7f02007b;
        public static final int rentatix_tab_background=0x7f020073;
        public static final int rentatix_tab_icon_explore=0x7f020074;
        public static final int rentatix_tab_icon_profile=0x7f020075;
        public static final int rentatix_tab_icon_tracking=0x7f020076;
        public static final int rentatix_slanty_background=0x7f020065;
        public static final int rentatix_slanty_major_bar_on=0x7f020069;
        public static final int rentatix_slanty_major_bar_off=0x7f020068;
        public static final int rentatix_slanty_major_inverted_bar_on=0x7f02006c;
        public static final int rentatix_slanty_major_inverted_bar_off=0x7f02006b;
        public static final int rentatix_slanty_minor_on=0x7f02006f;
        public static final int rentatix_slanty_minor_off=0x7f02006e;
        public static final int rentatix_slanty_major_filter_toggle_background=0x7f02006a;
        public static final int rentatix_slanty_major_inverted_filter_toggle_background=0x7f02006d;
        public static final int rentatix_slanty_filter_toggle_on=0x7f020067;
        public static final int rentatix_slanty_filter_toggle_background=0x7f020066;
        public static final int rentatix_slanty_share_button_background=0x7f020070;
        public static final int rentatix_myauras_edit_toggle_state_background=0x7f02004a;
        public static final int rentatix_icon_myauras_edit_background_selected=0x7f020033;
        public static final int rentatix_icon_myauras_edit_highlighted=0x7f020034;
        public static final int rentatix_icon_myauras_edit_selected=0x7f020035;
        public static final int rentatix_icon_myauras_edit_background_highlighted=0x7f020032;
        public static final int rentatix_icon_myauras_edit_background_default=0x7f020031;
        public static final int rentatix_myauras_add_button_state_background=0x7f020049;
        public static final int rentatix_icon_myauras_add_background_highlighted=0x7f02002d;
        public static final int rentatix_icon_myauras_add_background_default=0x7f02002c;
        public static final int rentatix_icon_myauras_add_highlighted=0x7f02002e;
        public static final int rentatix_icon_myauras_add_selected=0x7f02002f;
        public static final int rentatix_icon_private_explore=0x7f020037;
        public static final int rentatix_icon_private_explore_highlighted=0x7f020038;
        public static final int rentatix_icon_public_explore=0x7f020039;
        public static final int rentatix_icon_public_explore_highlighted=0x7f02003a;
        public static final int rentatix_icon_myauras_edit_unselected=0x7f020036;
        public static final int rentatix_icon_myauras_add_unselected=0x7f020030;
        public static final int rentatix_icon_following_dot=0x7f020024;
        public static final int rentatix_icon_following_dot_highlighted=0x7f020025;
        public static final int rentatix_icon_following_dot_selected=0x7f020026;
        public static final int rentatix_icon_location_aura_highlighted=0x7f02002b;
        public static final int rentatix_icon_like_explore=0x7f020028;
        public static final int rentatix_icon_like_explore_selected=0x7f02002a;
        public static final int rentatix_icon_like_explore_highlighted=0x7f020029;
        public static final int rentatix_icon_follow_explore=0x7f020021;
        public static final int rentatix_icon_follow_explore_selected=0x7f020023;
        public static final int rentatix_icon_follow_explore_highlighted=0x7f020022;
        public static final int rentatix_unselected_me_icon=0x7f02007f;
        public static final int rentatix_selected_me_icon=0x7f020061;
        public static final int rentatix_unselected_auras_icon=0x7f02007d;
        public static final int rentatix_selected_auras_icon=0x7f02005f;
        public static final int rentatix_icon_share=0x7f02003c;
        public static final int rentatix_icon_share_highlighted=0x7f02003d;
        public static final int rentatix_icon_forward=0x7f020027;
        public static final int rentatix_tab_unselected_background=0x7f020078;
        public static final int rentatix_tab_selected_background=0x7f020077;
        public static final int rentatix_unselected_home_featured_icon=0x7f02007e;
        public static final int rentatix_selected_home_featured_icon=0x7f020060;
        public static final int rentatix_tabwidget_background=0x7f020079;
        public static final int rentatix_icon_search_forward=0x7f02003b;
        public static final int rentatix_toolbar_background=0x7f02007c;
        public static final int com_facebook_profile_default_icon=0x7f0200a7;
        public static final int com_facebook_button_grey_focused=0x7f02008d;
        public static final int com_facebook_button_grey_normal=0x7f02008e;
        public static final int com_facebook_button_grey_pressed=0x7f02008f;
        public static final int com_facebook_button_blue=0x7f020086;
        public static final int com_facebook_button_blue_focused=0x7f020087;
        public static final int com_facebook_button_blue_normal=0x7f020088;
        public static final int com_facebook_button_blue_pressed=0x7f020089;
        public static final int com_facebook_inverse_icon=0x7f020098;
        public static final int com_facebook_close=0x7f020097;
        public static final int com_facebook_logo=0x7f02009c;
        public static final int com_facebook_loginbutton_silver=0x7f02009b;
        public static final int com_facebook_button_like=0x7f020090;
        public static final int com_facebook_button_like_icon_selected=0x7f020094;
        public static final int com_facebook_button_like_icon=0x7f020093;
        public static final int com_facebook_button_like_background=0x7f020091;
        public static final int com_facebook_button_like_pressed=0x7f020095;
        public static final int com_facebook_button_like_selected=0x7f020096;
        public static final int com_facebook_button_like_background_selected=0x7f020092;
        public static final int com_facebook_place_default_icon=0x7f0200a6;
        public static final int com_facebook_profile_picture_blank_square=0x7f0200a9;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f0200a8;
        public static final int com_facebook_top_button=0x7f0200b3;
        public static final int com_facebook_list_divider=0x7f020099;
        public static final int com_facebook_list_section_header_background=0x7f02009a;
        public static final int com_facebook_picker_item_background=0x7f02009d;
        public static final int com_facebook_picker_top_button=0x7f0200a5;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f0200a2;
        public static final int com_facebook_picker_list_selector_disabled=0x7f0200a3;
        public static final int com_facebook_picker_list_selector=0x7f0200a1;
        public static final int com_facebook_picker_list_pressed=0x7f0200a0;
        public static final int com_facebook_picker_list_longpressed=0x7f02009f;
        public static final int com_facebook_picker_list_focused=0x7f02009e;
        public static final int com_facebook_picker_default_separator_color=0x7f0200ba;
        public static final int com_facebook_picker_magnifier=0x7f0200a4;
        public static final int com_facebook_button_check=0x7f02008a;
        public static final int com_facebook_button_check_off=0x7f02008b;
        public static final int com_facebook_button_check_on=0x7f02008c;
        public static final int com_facebook_top_background=0x7f0200b2;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f0200b4;
        public static final int com_facebook_tooltip_black_background=0x7f0200aa;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f0200ab;
        public static final int com_facebook_tooltip_black_topnub=0x7f0200ac;
        public static final int com_facebook_tooltip_black_xout=0x7f0200ad;
        public static final int com_facebook_tooltip_blue_background=0x7f0200ae;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f0200af;
        public static final int com_facebook_tooltip_blue_topnub=0x7f0200b0;
        public static final int com_facebook_tooltip_blue_xout=0x7f0200b1;
        public static final int ic_record=0x7f0200b5;
        public static final int ic_screenshot=0x7f0200b6;
        public static final int ic_stop_record=0x7f0200b7;
    }
    public static final class style {
        public static final int AppTheme=0x7f090000;
        public static final int rentatix_channel_radioButton=0x7f09000b;
        /**  Filter Button style 
         */
        public static final int rentatix_filter_button=0x7f09000e;
        /**  Filter Button LEFT side style 
         */
        public static final int rentatix_filter_button_left=0x7f09000f;
        /**  Filter Button RIGHT side style 
         */
        public static final int rentatix_filter_button_right=0x7f090010;
        /**  Big sized Filter Button style 
         */
        public static final int rentatix_big_filter_button=0x7f090001;
        public static final int rentatix_big_filter_button_left=0x7f090002;
        public static final int rentatix_big_filter_button_right=0x7f090003;
        /**  Big sized Inverted Filter Button style 
         */
        public static final int rentatix_big_inverted_filter_button=0x7f090005;
        public static final int rentatix_big_inverted_filter_button_left=0x7f090006;
        public static final int rentatix_big_inverted_filter_button_right=0x7f090007;
        /**  Share Button style 
         */
        public static final int rentatix_share_button=0x7f090017;
        /**  Share Button LEFT side style 
         */
        public static final int rentatix_share_button_left=0x7f090018;
        /**  Share Button RIGHT side style 
         */
        public static final int rentatix_share_button_right=0x7f090019;
        /**  Dialog text style 
         */
        public static final int rentatix_dialog_text=0x7f09000c;
        public static final int rentatix_greytitleBar=0x7f090012;
        public static final int rentatix_breadcrumbsBar=0x7f090009;
        public static final int rentatix_breadcrumbsBar_text=0x7f09000a;
        public static final int rentatix_heading_text=0x7f090013;
        public static final int rentatix_emphasis_heading_text=0x7f09000d;
        public static final int rentatix_white_heading_text=0x7f09001d;
        public static final int rentatix_big_heading_text=0x7f090004;
        public static final int tooltip_bubble_text=0x7f090020;
        public static final int com_facebook_loginview_default_style=0x7f09001e;
        public static final int com_facebook_loginview_silver_style=0x7f09001f;
        public static final int rentatix_titleBar_text=0x7f09001c;
        public static final int rentatix_titleBar=0x7f09001b;
        public static final int rentatix_rounded_dark_gray_dialog=0x7f090015;
        public static final int rentatix_blue_rounded_button=0x7f090008;
        public static final int rentatix_rounded_text_input=0x7f090016;
        public static final int rentatix_form_edit_text=0x7f090011;
        public static final int rentatix_standard_edit_text=0x7f09001a;
        public static final int rentatix_radioButton=0x7f090014;
    }
    public static final class styleable {
        /** Attributes that can be used with a GothamButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GothamButton_fontVariant com.rentatix.skinned.templateapp4:fontVariant}</code></td><td></td></tr>
           <tr><td><code>{@link #GothamButton_textStyle com.rentatix.skinned.templateapp4:textStyle}</code></td><td></td></tr>
           </table>
           @see #GothamButton_fontVariant
           @see #GothamButton_textStyle
         */
        public static final int[] GothamButton={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#fontVariant}
          attribute's value can be found in the {@link #GothamButton} array.

         @attr name com.rentatix.skinned.templateapp4:fontVariant
        */
        public static final int GothamButton_fontVariant=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#textStyle}
          attribute's value can be found in the {@link #GothamButton} array.

         @attr name com.rentatix.skinned.templateapp4:textStyle
        */
        public static final int GothamButton_textStyle=1;
        /** Attributes that can be used with a GothamTextView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GothamTextView_fontVariant com.rentatix.skinned.templateapp4:fontVariant}</code></td><td></td></tr>
           <tr><td><code>{@link #GothamTextView_textStyle com.rentatix.skinned.templateapp4:textStyle}</code></td><td></td></tr>
           </table>
           @see #GothamTextView_fontVariant
           @see #GothamTextView_textStyle
         */
        public static final int[] GothamTextView={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#fontVariant}
          attribute's value can be found in the {@link #GothamTextView} array.

         @attr name com.rentatix.skinned.templateapp4:fontVariant
        */
        public static final int GothamTextView_fontVariant=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#textStyle}
          attribute's value can be found in the {@link #GothamTextView} array.

         @attr name com.rentatix.skinned.templateapp4:textStyle
        */
        public static final int GothamTextView_textStyle=1;
        /** Attributes that can be used with a GothamToggleButton.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #GothamToggleButton_fontVariant com.rentatix.skinned.templateapp4:fontVariant}</code></td><td></td></tr>
           <tr><td><code>{@link #GothamToggleButton_textStyle com.rentatix.skinned.templateapp4:textStyle}</code></td><td></td></tr>
           </table>
           @see #GothamToggleButton_fontVariant
           @see #GothamToggleButton_textStyle
         */
        public static final int[] GothamToggleButton={
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#fontVariant}
          attribute's value can be found in the {@link #GothamToggleButton} array.

         @attr name com.rentatix.skinned.templateapp4:fontVariant
        */
        public static final int GothamToggleButton_fontVariant=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#textStyle}
          attribute's value can be found in the {@link #GothamToggleButton} array.

         @attr name com.rentatix.skinned.templateapp4:textStyle
        */
        public static final int GothamToggleButton_textStyle=1;
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_friend_picker_fragment_multi_select com.rentatix.skinned.templateapp4:multi_select}</code></td><td></td></tr>
           </table>
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment={
            0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.

          @attr name com.rentatix.skinned.templateapp4:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select=0;
        /** Attributes that can be used with a com_facebook_like_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_like_view_foreground_color com.rentatix.skinned.templateapp4:foreground_color}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_object_id com.rentatix.skinned.templateapp4:object_id}</code></td><td> Specifies The Facebook Object ID for this LikeButton </td></tr>
           <tr><td><code>{@link #com_facebook_like_view_style com.rentatix.skinned.templateapp4:style}</code></td><td> Specifies the visual style for the LikeButton </td></tr>
           <tr><td><code>{@link #com_facebook_like_view_auxiliary_view_position com.rentatix.skinned.templateapp4:auxiliary_view_position}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_like_view_horizontal_alignment com.rentatix.skinned.templateapp4:horizontal_alignment}</code></td><td> Specifies The horizontal alignment for the LikeButton </td></tr>
           </table>
           @see #com_facebook_like_view_foreground_color
           @see #com_facebook_like_view_object_id
           @see #com_facebook_like_view_style
           @see #com_facebook_like_view_auxiliary_view_position
           @see #com_facebook_like_view_horizontal_alignment
         */
        public static final int[] com_facebook_like_view={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#foreground_color}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          @attr name com.rentatix.skinned.templateapp4:foreground_color
        */
        public static final int com_facebook_like_view_foreground_color=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#object_id}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          Specifies The Facebook Object ID for this LikeButton 
          @attr name com.rentatix.skinned.templateapp4:object_id
        */
        public static final int com_facebook_like_view_object_id=1;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#style}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          Specifies the visual style for the LikeButton 
          @attr name com.rentatix.skinned.templateapp4:style
        */
        public static final int com_facebook_like_view_style=2;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#auxiliary_view_position}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          @attr name com.rentatix.skinned.templateapp4:auxiliary_view_position
        */
        public static final int com_facebook_like_view_auxiliary_view_position=3;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#horizontal_alignment}
          attribute's value can be found in the {@link #com_facebook_like_view} array.

          Specifies The horizontal alignment for the LikeButton 
          @attr name com.rentatix.skinned.templateapp4:horizontal_alignment
        */
        public static final int com_facebook_like_view_horizontal_alignment=4;
        /** LoginButton class initialization arguments.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_login_view_confirm_logout com.rentatix.skinned.templateapp4:confirm_logout}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_fetch_user_info com.rentatix.skinned.templateapp4:fetch_user_info}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_login_text com.rentatix.skinned.templateapp4:login_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_login_view_logout_text com.rentatix.skinned.templateapp4:logout_text}</code></td><td></td></tr>
           </table>
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view={
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

         @attr name com.rentatix.skinned.templateapp4:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

         @attr name com.rentatix.skinned.templateapp4:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info=1;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

         @attr name com.rentatix.skinned.templateapp4:login_text
        */
        public static final int com_facebook_login_view_login_text=2;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.

         @attr name com.rentatix.skinned.templateapp4:logout_text
        */
        public static final int com_facebook_login_view_logout_text=3;
        /** Attributes to apply to the Picker class 
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_pictures com.rentatix.skinned.templateapp4:show_pictures}</code></td><td> Indicates whether the fragment should show pictures </td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_extra_fields com.rentatix.skinned.templateapp4:extra_fields}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_show_title_bar com.rentatix.skinned.templateapp4:show_title_bar}</code></td><td>Name of the Show Title Bar</td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_text com.rentatix.skinned.templateapp4:title_text}</code></td><td>Name of the Title Text </td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_text com.rentatix.skinned.templateapp4:done_button_text}</code></td><td>Name of the Done Button Text </td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_title_bar_background com.rentatix.skinned.templateapp4:title_bar_background}</code></td><td>Name of the Title Bar Background </td></tr>
           <tr><td><code>{@link #com_facebook_picker_fragment_done_button_background com.rentatix.skinned.templateapp4:done_button_background}</code></td><td> Name of the Done Button Background </td></tr>
           </table>
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_text
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_done_button_background
         */
        public static final int[] com_facebook_picker_fragment={
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          Indicates whether the fragment should show pictures 
          @attr name com.rentatix.skinned.templateapp4:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

         @attr name com.rentatix.skinned.templateapp4:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields=1;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          Name of the Show Title Bar
          @attr name com.rentatix.skinned.templateapp4:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar=2;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          Name of the Title Text 
          @attr name com.rentatix.skinned.templateapp4:title_text
        */
        public static final int com_facebook_picker_fragment_title_text=3;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          Name of the Done Button Text 
          @attr name com.rentatix.skinned.templateapp4:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text=4;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          Name of the Title Bar Background 
          @attr name com.rentatix.skinned.templateapp4:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background=5;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.

          Name of the Done Button Background 
          @attr name com.rentatix.skinned.templateapp4:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background=6;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_radius_in_meters com.rentatix.skinned.templateapp4:radius_in_meters}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_results_limit com.rentatix.skinned.templateapp4:results_limit}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_search_text com.rentatix.skinned.templateapp4:search_text}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_place_picker_fragment_show_search_box com.rentatix.skinned.templateapp4:show_search_box}</code></td><td></td></tr>
           </table>
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment={
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name com.rentatix.skinned.templateapp4:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

         @attr name com.rentatix.skinned.templateapp4:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit=1;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

          @attr name com.rentatix.skinned.templateapp4:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text=2;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.

         @attr name com.rentatix.skinned.templateapp4:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box=3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_preset_size com.rentatix.skinned.templateapp4:preset_size}</code></td><td></td></tr>
           <tr><td><code>{@link #com_facebook_profile_picture_view_is_cropped com.rentatix.skinned.templateapp4:is_cropped}</code></td><td></td></tr>
           </table>
           @see #com_facebook_profile_picture_view_preset_size
           @see #com_facebook_profile_picture_view_is_cropped
         */
        public static final int[] com_facebook_profile_picture_view={
            0x7f010017, 0x7f010018
        };
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

         @attr name com.rentatix.skinned.templateapp4:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size=0;
        /**
          <p>This symbol is the offset where the {@link com.rentatix.skinned.templateapp4.R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.

         @attr name com.rentatix.skinned.templateapp4:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped=1;
    }
    public static final class xml {
        public static final int aurams_settings_fragment_preferences=0x7f040000;
    }
    public static final class color {
        public static final int rentatix_balloon_colour=0x7f080005;
        public static final int rentatix_transparent_dark_emphasis_colour=0x7f08002c;
        public static final int rentatix_dark_emphasis_colour=0x7f080009;
        public static final int rentatix_semi_transparent_dark_emphasis_colour=0x7f08001a;
        public static final int rentatix_errorColour=0x7f08000e;
        public static final int com_facebook_blue=0x7f08002e;
        public static final int rentatix_light_purple=0x7f080013;
        public static final int rentatix_dark_purple=0x7f08000d;
        public static final int rentatix_badge_teal=0x7f080004;
        public static final int rentatix_banner_purple=0x7f080007;
        public static final int rentatix_banner_block_purple=0x7f080006;
        public static final int rentatix_badge_blue=0x7f080001;
        public static final int rentatix_badge_purple=0x7f080003;
        public static final int rentatix_badge_gray=0x7f080002;
        public static final int rentatix_pastel_purple=0x7f080018;
        public static final int rentatix_transparent_pastel_purple=0x7f08002d;
        public static final int rentatix_light_grey=0x7f080011;
        public static final int rentatix_mid_light_gray=0x7f080017;
        public static final int rentatix_grey_white_state_color=0x7f08003c;
        public static final int rentatix_light_gray=0x7f080010;
        public static final int rentatix_dark_grey=0x7f08000b;
        public static final int rentatix_mid_grey=0x7f080016;
        public static final int rentatix_dark_gray=0x7f08000a;
        public static final int rentatix_mid_dark_gray=0x7f080014;
        public static final int rentatix_mid_gray=0x7f080015;
        public static final int rentatix_textColour=0x7f080029;
        public static final int rentatix_themeColor=0x7f08002a;
        /**  Highlighted text colour 
         */
        public static final int rentatix_highlightedTextColor=0x7f08000f;
        /**  Shadow Text colour 
         */
        public static final int rentatix_shadowColor=0x7f08001b;
        /**  Stroke colour 
         */
        public static final int rentatix_stroke_trans=0x7f080028;
        /**  backgroundColour 
         */
        public static final int rentatix_backgroundColour=0x7f080000;
        public static final int rentatix_white_midnight_state_color=0x7f08003d;
        public static final int rentatix_light_midnight=0x7f080012;
        public static final int rentatix_dark_midnight=0x7f08000c;
        public static final int rentatix_slanty_off_major_bar_start_color=0x7f08001d;
        public static final int rentatix_slanty_off_major_bar_end_color=0x7f08001c;
        public static final int rentatix_slanty_off_major_inverted_bar_end_color=0x7f08001e;
        public static final int rentatix_slanty_off_major_inverted_bar_start_color=0x7f08001f;
        public static final int rentatix_slanty_off_minor_start_color=0x7f080021;
        public static final int rentatix_slanty_off_minor_end_color=0x7f080020;
        public static final int rentatix_slanty_on_major_bar_start_color=0x7f080023;
        public static final int rentatix_slanty_on_major_bar_end_color=0x7f080022;
        public static final int rentatix_slanty_on_major_inverted_bar_start_color=0x7f080025;
        public static final int rentatix_slanty_on_major_inverted_bar_end_color=0x7f080024;
        public static final int rentatix_slanty_on_minor_start_color=0x7f080027;
        public static final int rentatix_slanty_on_minor_end_color=0x7f080026;
        public static final int rentatix_qrbackground=0x7f080019;
        public static final int rentatix_toast_color=0x7f08002b;
        public static final int rentatix_cropview_background=0x7f080008;
        public static final int com_facebook_loginview_text_color=0x7f080033;
        public static final int com_facebook_likeview_text_color=0x7f080032;
        public static final int com_facebook_likebutton_text_color=0x7f080031;
        public static final int com_facebook_likeboxcountview_text_color=0x7f080030;
        public static final int com_facebook_likeboxcountview_border_color=0x7f08002f;
        public static final int com_facebook_picker_search_bar_background=0x7f080034;
        public static final int com_facebook_picker_search_bar_text=0x7f080035;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f080037;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f080038;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f080036;
    }
}
