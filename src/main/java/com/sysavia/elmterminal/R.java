package com.sysavia.elmterminal;

public final class R {
    public static final class array {
        public static final int topic_arrays=0x7f0a0000;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int cameraBearing=0x7f010004;
        public static final int cameraTargetLat=0x7f010005;
        public static final int cameraTargetLng=0x7f010006;
        public static final int cameraTilt=0x7f010007;
        public static final int cameraZoom=0x7f010008;
        public static final int mapType=0x7f010003;
        public static final int uiCompass=0x7f010009;
        public static final int uiRotateGestures=0x7f01000a;
        public static final int uiScrollGestures=0x7f01000b;
        public static final int uiTiltGestures=0x7f01000c;
        public static final int uiZoomControls=0x7f01000d;
        public static final int uiZoomGestures=0x7f01000e;
        public static final int useViewLifecycle=0x7f01000f;
        public static final int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f040015;
        public static final int common_signin_btn_text_light=0x7f040016;
        public static final int dark_text=0x7f040013;
        public static final int gray=0x7f04000d;
        public static final int mint1=0x7f04000e;
        public static final int mint2=0x7f04000f;
        public static final int mint3=0x7f040010;
        public static final int mint4=0x7f040011;
        public static final int mint5=0x7f040012;
        public static final int olive=0x7f04000c;
        public static final int olive_light=0x7f04000b;
        public static final int olive_text=0x7f040014;
        public static final int white=0x7f04000a;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }
    public static final class drawable {
        public static final int common_signin_btn_icon_dark=0x7f020000;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020001;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020002;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020003;
        public static final int common_signin_btn_icon_disabled_light=0x7f020004;
        public static final int common_signin_btn_icon_focus_dark=0x7f020005;
        public static final int common_signin_btn_icon_focus_light=0x7f020006;
        public static final int common_signin_btn_icon_light=0x7f020007;
        public static final int common_signin_btn_icon_normal_dark=0x7f020008;
        public static final int common_signin_btn_icon_normal_light=0x7f020009;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02000a;
        public static final int common_signin_btn_icon_pressed_light=0x7f02000b;
        public static final int common_signin_btn_text_dark=0x7f02000c;
        public static final int common_signin_btn_text_disabled_dark=0x7f02000d;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f02000e;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02000f;
        public static final int common_signin_btn_text_disabled_light=0x7f020010;
        public static final int common_signin_btn_text_focus_dark=0x7f020011;
        public static final int common_signin_btn_text_focus_light=0x7f020012;
        public static final int common_signin_btn_text_light=0x7f020013;
        public static final int common_signin_btn_text_normal_dark=0x7f020014;
        public static final int common_signin_btn_text_normal_light=0x7f020015;
        public static final int common_signin_btn_text_pressed_dark=0x7f020016;
        public static final int common_signin_btn_text_pressed_light=0x7f020017;
        public static final int connect_icon=0x7f020018;
        public static final int disconn_icon=0x7f020019;
        public static final int help_icon=0x7f02001a;
        public static final int ic_plusone_medium_off_client=0x7f02001b;
        public static final int ic_plusone_small_off_client=0x7f02001c;
        public static final int ic_plusone_standard_off_client=0x7f02001d;
        public static final int ic_plusone_tall_off_client=0x7f02001e;
        public static final int icon=0x7f02001f;
        public static final int obd_connected=0x7f020020;
        public static final int obd_disconnected=0x7f020021;
    }
    public static final class id {
        public static final int action_settings=0x7f05002d;
        public static final int adLayout=0x7f050005;
        public static final int backButton=0x7f050018;
        public static final int bt_connect_item=0x7f05002a;
        public static final int button1=0x7f050027;
        public static final int cmndBox=0x7f050023;
        public static final int help_item=0x7f05002b;
        public static final int hybrid=0x7f050004;
        public static final int ignition_item=0x7f05002c;
        public static final int linearLayout1=0x7f050016;
        public static final int main_frame=0x7f05001b;
        public static final int main_layout=0x7f050019;
        public static final int textView1=0x7f05001a;
        public static final int none=0x7f050000;
        public static final int normal=0x7f050001;
        public static final int paired_devices=0x7f050011;
        public static final int resultBox=0x7f050017;
        public static final int satellite=0x7f050002;
        public static final int scroll=0x7f050015;
        public static final int sendButton=0x7f050024;
        public static final int sign_in_button=0x7f050028;
        public static final int spinner1=0x7f050014;
        public static final int terrain=0x7f050003;
        public static final int textAligner=0x7f050007;
        public static final int textAlignerTop=0x7f050006;
        public static final int textAvg=0x7f05000c;
        public static final int textEngineStatusVal=0x7f05000e;
        public static final int textMake=0x7f050008;
        public static final int textSmogTestVal=0x7f05000f;
        public static final int textThisWeek=0x7f05000d;
        public static final int textTimeOff=0x7f050026;
        public static final int textTitle=0x7f05000b;
        public static final int textViewAveFuelVal=0x7f050012;
        public static final int textViewAvg=0x7f05001d;
        public static final int textViewAvgVal=0x7f05001e;
        public static final int textViewModel=0x7f05000a;
        public static final int textViewNextServiceMiles=0x7f050022;
        public static final int textViewNextServiceMilesVal=0x7f050021;
        public static final int textViewNowVal=0x7f05001c;
        public static final int textViewSpeed=0x7f050020;
        public static final int textViewSpeedVal=0x7f05001f;
        public static final int textViewThisFuelVal=0x7f050013;
        public static final int textViewTimeOff=0x7f050025;
        public static final int textViewYear=0x7f050009;
        public static final int title_paired_devices=0x7f050010;
        public static final int try_button=0x7f050029;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f070000;
    }
    public static final class layout {
        public static final int admob_layout=0x7f030000;
        public static final int car_make_fragment=0x7f030001;
        public static final int car_status_fragment=0x7f030002;
        public static final int device_list=0x7f030003;
        public static final int device_name=0x7f030004;
        public static final int fuel_cost_fragment=0x7f030005;
        public static final int help_fragment=0x7f030006;
        public static final int layout_bt_select=0x7f030007;
        public static final int layout_bt_term=0x7f030008;
        public static final int layout_help=0x7f030009;
        public static final int mpg_fragment=0x7f03000a;
        public static final int next_service_fragment=0x7f03000b;
        public static final int term_fragment=0x7f03000c;
        public static final int time_loc_fragment=0x7f03000d;
        public static final int user_login=0x7f03000e;
    }
    public static final class menu {
        public static final int bt_connect_menu=0x7f0b0000;
        public static final int help_menu=0x7f0b0001;
        public static final int ignition_menu=0x7f0b0002;
        public static final int main=0x7f0b0003;
    }
    public static final class string {
        public static final int action_settings=0x7f060041;
        public static final int app_name=0x7f06001a;
        public static final int auth_client_needs_enabling_title=0x7f060015;
        public static final int auth_client_needs_installation_title=0x7f060016;
        public static final int auth_client_needs_update_title=0x7f060017;
        public static final int auth_client_play_services_err_notification_msg=0x7f060018;
        public static final int auth_client_requested_by_msg=0x7f060019;
        public static final int auth_client_using_bad_version_title=0x7f060014;
        public static final int average=0x7f060020;
        public static final int back=0x7f060042;
        public static final int bt_caption=0x7f06003b;
        public static final int button_scan=0x7f060035;
        public static final int car_status=0x7f060022;
        public static final int common_google_play_services_enable_button=0x7f060006;
        public static final int common_google_play_services_enable_text=0x7f060005;
        public static final int common_google_play_services_enable_title=0x7f060004;
        public static final int common_google_play_services_install_button=0x7f060003;
        public static final int common_google_play_services_install_text_phone=0x7f060001;
        public static final int common_google_play_services_install_text_tablet=0x7f060002;
        public static final int common_google_play_services_install_title=0x7f060000;
        public static final int common_google_play_services_invalid_account_text=0x7f06000c;
        public static final int common_google_play_services_invalid_account_title=0x7f06000b;
        public static final int common_google_play_services_network_error_text=0x7f06000a;
        public static final int common_google_play_services_network_error_title=0x7f060009;
        public static final int common_google_play_services_unknown_issue=0x7f06000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f060010;
        public static final int common_google_play_services_unsupported_text=0x7f06000f;
        public static final int common_google_play_services_unsupported_title=0x7f06000e;
        public static final int common_google_play_services_update_button=0x7f060011;
        public static final int common_google_play_services_update_text=0x7f060008;
        public static final int common_google_play_services_update_title=0x7f060007;
        public static final int common_signin_button_text=0x7f060012;
        public static final int common_signin_button_text_long=0x7f060013;
        public static final int consumption_title=0x7f06001e;
        public static final int continue_btn=0x7f060040;
        public static final int databaseVersion=0x7f060044;
        public static final int days=0x7f06002a;
        public static final int engine=0x7f060023;
        public static final int enter_car=0x7f06002f;
        public static final int failed_value=0x7f06001c;
        public static final int fuel_cost=0x7f060025;
        public static final int help_topic_prompt=0x7f060043;
        public static final int in=0x7f060032;
        public static final int locate=0x7f06003d;
        public static final int make=0x7f06002b;
        public static final int make_appointment=0x7f06002e;
        public static final int miles=0x7f060029;
        public static final int model=0x7f06002d;
        public static final int next_service=0x7f060027;
        public static final int no_service=0x7f06001d;
        public static final int none_found=0x7f060037;
        public static final int none_paired=0x7f060036;
        public static final int now=0x7f06001f;
        public static final int oil_change=0x7f060028;
        public static final int ok_value=0x7f06001b;
        public static final int or=0x7f060031;
        public static final int scanning=0x7f060038;
        public static final int select_device=0x7f060039;
        public static final int sign_in=0x7f06003a;
        public static final int smog_test=0x7f060024;
        public static final int speed=0x7f060021;
        public static final int test_drive_label=0x7f06003f;
        public static final int this_week=0x7f060026;
        public static final int time_turned_off=0x7f06003c;
        public static final int title_other_devices=0x7f060034;
        public static final int title_paired_devices=0x7f060033;
        public static final int total_miles=0x7f06003e;
        public static final int vin=0x7f060030;
        public static final int year=0x7f06002c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int MainText=0x7f080002;
        public static final int MainText_CarMake=0x7f080007;
        public static final int MainText_Title=0x7f080008;
        public static final int MainText_White=0x7f080003;
        public static final int MainText_White_Large=0x7f080004;
        public static final int MainText_White_Medium=0x7f080005;
        public static final int MainText_White_Small=0x7f080006;
        public static final int fragmentNumbers=0x7f080009;
        public static final int fragmentNumbers_Large=0x7f08000a;
        public static final int fragmentNumbers_Medium=0x7f08000b;
        public static final int fragmentNumbers_Small=0x7f08000c;
    }
    public static final class styleable {
        public static final int[] AdsAttrs=new int[]{0x7f010000,0x7f010001,0x7f010002};
        public static final int AdsAttrs_adSize=0;
        public static final int AdsAttrs_adSizes=1;
        public static final int AdsAttrs_adUnitId=2;
        public static final int[] MapAttrs=new int[]{0x7f010003,0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008,0x7f010009,0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,0x7f010010};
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
    }
}
