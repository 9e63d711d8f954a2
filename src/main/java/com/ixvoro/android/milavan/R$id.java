/*
 * Maps each view identifier name to a fixed int resource ID and holds nothing else: no methods and
 * no state, only static final int fields. Each value follows Android's resource ID layout: the top
 * byte 0x7f is the package, the next byte 0x08 is the type, and the low 16 bits are the entry
 * index. The entries start at index 0 and rise by one per line, in the same order as their names
 * sorted by character code. Each name therefore owns a distinct number, and the trailing decimal
 * comment repeats that number in base ten.
 */
package com.ixvoro.android.milavan;

/**
 * Every field is a compile-time constant, so Java copies each value into any class that reads it,
 * rather than looking it up here at run time. If a number here changes and a class that uses it is
 * not rebuilt, that class keeps the old number and will look up a different view. The class is
 * final, and its members are only int constants.
 */
public final class R$id {

    /**
     * Index 0 of the table. The value is built as 0x7f shifted left 24 plus 0x08 shifted left 16
     * plus 0, that is 2130706432 + 524288 = 2131230720, which matches the decimal comment.
     * Uppercase names sort first because capital letters have lower character codes than lowercase
     * ones. That is why ALT through SYM take indexes 0 to 5, ahead of every lowercase name.
     */
    public static final int ALT = 0x7f080000;   //2131230720
    /**
     * The hex value and its decimal comment must change together. For CTRL, index 1 gives
     * 2131230720 + 1 = 2131230721.
     */
    public static final int CTRL = 0x7f080001;   //2131230721
    public static final int FUNCTION = 0x7f080002;   //2131230722
    public static final int META = 0x7f080003;   //2131230723
    public static final int SHIFT = 0x7f080004;   //2131230724
    /**
     * SYM is the last uppercase name, at index 5. The first lowercase name takes index 6, so the
     * run of six capitalised entries ends here.
     */
    public static final int SYM = 0x7f080005;   //2131230725
    public static final int accessibility_action_clickable_span = 0x7f080006;   //2131230726
    public static final int accessibility_custom_action_0 = 0x7f080007;   //2131230727
    public static final int accessibility_custom_action_1 = 0x7f080008;   //2131230728
    /**
     * The names are ordered as strings, not as numbers. The suffix "10" sorts before "2" because
     * the character '1' is lower than '2'. So accessibility_custom_action_10 sits at index 9,
     * right after _1 at index 8, and well before _2.
     */
    public static final int accessibility_custom_action_10 = 0x7f080009;   //2131230729
    public static final int accessibility_custom_action_11 = 0x7f08000a;   //2131230730
    public static final int accessibility_custom_action_12 = 0x7f08000b;   //2131230731
    public static final int accessibility_custom_action_13 = 0x7f08000c;   //2131230732
    public static final int accessibility_custom_action_14 = 0x7f08000d;   //2131230733
    public static final int accessibility_custom_action_15 = 0x7f08000e;   //2131230734
    public static final int accessibility_custom_action_16 = 0x7f08000f;   //2131230735
    public static final int accessibility_custom_action_17 = 0x7f080010;   //2131230736
    public static final int accessibility_custom_action_18 = 0x7f080011;   //2131230737
    public static final int accessibility_custom_action_19 = 0x7f080012;   //2131230738
    /**
     * The first string position where "2" beats the "1x" suffixes comes after _19. That gives
     * accessibility_custom_action_2 index 0x13 = 19, so 2131230720 + 19 = 2131230739. Code that
     * finds these actions by adding an offset to accessibility_custom_action_0 would land on the
     * wrong entry, because the numeric suffixes are not laid out in numeric order.
     */
    public static final int accessibility_custom_action_2 = 0x7f080013;   //2131230739
    public static final int accessibility_custom_action_20 = 0x7f080014;   //2131230740
    public static final int accessibility_custom_action_21 = 0x7f080015;   //2131230741
    public static final int accessibility_custom_action_22 = 0x7f080016;   //2131230742
    public static final int accessibility_custom_action_23 = 0x7f080017;   //2131230743
    public static final int accessibility_custom_action_24 = 0x7f080018;   //2131230744
    public static final int accessibility_custom_action_25 = 0x7f080019;   //2131230745
    public static final int accessibility_custom_action_26 = 0x7f08001a;   //2131230746
    public static final int accessibility_custom_action_27 = 0x7f08001b;   //2131230747
    public static final int accessibility_custom_action_28 = 0x7f08001c;   //2131230748
    public static final int accessibility_custom_action_29 = 0x7f08001d;   //2131230749
    /**
     * The same string order puts _3 at index 0x1e = 30, after _29, and _30 and _31 follow right
     * after it. The 32 custom action ids fill indexes 7 through 38.
     */
    public static final int accessibility_custom_action_3 = 0x7f08001e;   //2131230750
    public static final int accessibility_custom_action_30 = 0x7f08001f;   //2131230751
    public static final int accessibility_custom_action_31 = 0x7f080020;   //2131230752
    public static final int accessibility_custom_action_4 = 0x7f080021;   //2131230753
    public static final int accessibility_custom_action_5 = 0x7f080022;   //2131230754
    public static final int accessibility_custom_action_6 = 0x7f080023;   //2131230755
    public static final int accessibility_custom_action_7 = 0x7f080024;   //2131230756
    public static final int accessibility_custom_action_8 = 0x7f080025;   //2131230757
    public static final int accessibility_custom_action_9 = 0x7f080026;   //2131230758
    /**
     * action takes index 0x27 = 39. A name that is a prefix of another sorts first, so action
     * comes before action0. The digit '0' (0x30) sorts below '_' (0x5F), so action0 comes before
     * action_auth.
     */
    public static final int action = 0x7f080027;   //2131230759
    public static final int action0 = 0x7f080028;   //2131230760
    public static final int action_auth = 0x7f080029;   //2131230761
    public static final int action_bar = 0x7f08002a;   //2131230762
    public static final int action_bar_activity_content = 0x7f08002b;   //2131230763
    public static final int action_bar_container = 0x7f08002c;   //2131230764
    public static final int action_bar_root = 0x7f08002d;   //2131230765
    public static final int action_bar_spinner = 0x7f08002e;   //2131230766
    public static final int action_bar_subtitle = 0x7f08002f;   //2131230767
    public static final int action_bar_title = 0x7f080030;   //2131230768
    public static final int action_container = 0x7f080031;   //2131230769
    public static final int action_context_bar = 0x7f080032;   //2131230770
    public static final int action_divider = 0x7f080033;   //2131230771
    public static final int action_image = 0x7f080034;   //2131230772
    public static final int action_layout = 0x7f080035;   //2131230773
    public static final int action_menu_divider = 0x7f080036;   //2131230774
    public static final int action_menu_presenter = 0x7f080037;   //2131230775
    public static final int action_mode_bar = 0x7f080038;   //2131230776
    public static final int action_mode_bar_stub = 0x7f080039;   //2131230777
    public static final int action_mode_close_button = 0x7f08003a;   //2131230778
    public static final int action_person_info = 0x7f08003b;   //2131230779
    public static final int action_rule_guide = 0x7f08003c;   //2131230780
    public static final int action_scan_flashlight = 0x7f08003d;   //2131230781
    public static final int action_send_message = 0x7f08003e;   //2131230782
    public static final int action_text = 0x7f08003f;   //2131230783
    /**
     * actions comes after every action_ name, because 's' (0x73) is higher than '_' (0x5F). The
     * plural and singular names hold unrelated ids, 0x7f080040 and 0x7f080027.
     */
    public static final int actions = 0x7f080040;   //2131230784
    public static final int activity_chooser_view_content = 0x7f080041;   //2131230785
    public static final int activity_conversation = 0x7f080042;   //2131230786
    public static final int activity_face_auth = 0x7f080043;   //2131230787
    public static final int activity_message = 0x7f080044;   //2131230788
    public static final int activity_phone_bind = 0x7f080045;   //2131230789
    /**
     * adView sorts before add because 'V' (0x56) is lower than 'd' (0x64). Mixed case changes the
     * order a reader might expect from the alphabet alone.
     */
    public static final int adView = 0x7f080046;   //2131230790
    public static final int add = 0x7f080047;   //2131230791
    public static final int add_template_btn = 0x7f080048;   //2131230792
    public static final int agreementLink = 0x7f080049;   //2131230793
    public static final int agreementText = 0x7f08004a;   //2131230794
    public static final int alertTitle = 0x7f08004b;   //2131230795
    public static final int alignBounds = 0x7f08004c;   //2131230796
    public static final int alignMargins = 0x7f08004d;   //2131230797
    public static final int alipay = 0x7f08004e;   //2131230798
    public static final int alipayName = 0x7f08004f;   //2131230799
    public static final int alipay_account = 0x7f080050;   //2131230800
    public static final int all = 0x7f080051;   //2131230801
    public static final int alreadyCertified = 0x7f080052;   //2131230802
    public static final int always = 0x7f080053;   //2131230803
    public static final int appIcon = 0x7f080054;   //2131230804
    public static final int appName = 0x7f080055;   //2131230805
    public static final int arrow = 0x7f080056;   //2131230806
    public static final int arrow_iv = 0x7f080057;   //2131230807
    public static final int async = 0x7f080058;   //2131230808
    public static final int attribute_info_et = 0x7f080059;   //2131230809
    public static final int attribute_name_tv = 0x7f08005a;   //2131230810
    public static final int auto = 0x7f08005b;   //2131230811
    public static final int avatar = 0x7f08005c;   //2131230812
    public static final int avatar_banner = 0x7f08005d;   //2131230813
    public static final int bar = 0x7f08005e;   //2131230814
    public static final int barrier = 0x7f08005f;   //2131230815
    public static final int beginning = 0x7f080060;   //2131230816
    public static final int bindAlipayButton = 0x7f080061;   //2131230817
    /**
     * block and blocking are separate ids, 0x7f080062 and 0x7f080063. The shorter name sorts first
     * because it is a prefix of the longer one.
     */
    public static final int block = 0x7f080062;   //2131230818
    public static final int blocking = 0x7f080063;   //2131230819
    public static final int body = 0x7f080064;   //2131230820
    public static final int bottom = 0x7f080065;   //2131230821
    /**
     * bottomView (0x66) comes before bottom_layout (0x67), because an uppercase letter sorts below
     * '_'. The same rule orders every camelCase name ahead of its underscore sibling across the
     * table.
     */
    public static final int bottomView = 0x7f080066;   //2131230822
    public static final int bottom_layout = 0x7f080067;   //2131230823
    public static final int bottom_ll = 0x7f080068;   //2131230824
    public static final int bottom_wave_line = 0x7f080069;   //2131230825
    public static final int browser_fragment_layout = 0x7f08006a;   //2131230826
    /**
     * btAuth through btError (0x6b to 0x6e) come before bt_login, because 'A' to 'E' sort below
     * '_'. Then bt_send (0x71) comes before btnCancel (0x72), because '_' (0x5F) sorts below 'n'
     * (0x6E).
     */
    public static final int btAuth = 0x7f08006b;   //2131230827
    public static final int btCancel = 0x7f08006c;   //2131230828
    public static final int btCheck = 0x7f08006d;   //2131230829
    public static final int btError = 0x7f08006e;   //2131230830
    public static final int bt_login = 0x7f08006f;   //2131230831
    public static final int bt_protocol = 0x7f080070;   //2131230832
    public static final int bt_send = 0x7f080071;   //2131230833
    /**
     * btnCancel (0x72) and btn_cancel (0x77) are two distinct ids, 0x7f080072 and 0x7f080077. A
     * lookup must use the one the layout actually declares, or it finds nothing or a different
     * view.
     */
    public static final int btnCancel = 0x7f080072;   //2131230834
    public static final int btnLogin = 0x7f080073;   //2131230835
    public static final int btnOk = 0x7f080074;   //2131230836
    public static final int btnStarPlan = 0x7f080075;   //2131230837
    public static final int btnStarPlanCenter = 0x7f080076;   //2131230838
    public static final int btn_cancel = 0x7f080077;   //2131230839
    public static final int buttonPanel = 0x7f080078;   //2131230840
    public static final int cameraView = 0x7f080079;   //2131230841
    public static final int cancel = 0x7f08007a;   //2131230842
    public static final int cancel_action = 0x7f08007b;   //2131230843
    public static final int captureLine = 0x7f08007c;   //2131230844
    public static final int card_container = 0x7f08007d;   //2131230845
    public static final int center = 0x7f08007e;   //2131230846
    public static final int center_horizontal = 0x7f08007f;   //2131230847
    public static final int center_vertical = 0x7f080080;   //2131230848
    public static final int chains = 0x7f080081;   //2131230849
    public static final int checkViaAlipayButton = 0x7f080082;   //2131230850
    public static final int check_state = 0x7f080083;   //2131230851
    public static final int check_state_ll = 0x7f080084;   //2131230852
    public static final int checkbox = 0x7f080085;   //2131230853
    public static final int checked = 0x7f080086;   //2131230854
    public static final int chest_count = 0x7f080087;   //2131230855
    public static final int chronometer = 0x7f080088;   //2131230856
    public static final int ck_protocol = 0x7f080089;   //2131230857
    public static final int clip_horizontal = 0x7f08008a;   //2131230858
    public static final int clip_vertical = 0x7f08008b;   //2131230859
    public static final int closeButton = 0x7f08008c;   //2131230860
    /**
     * Every name beginning with cn_ falls in one contiguous run, from 0x8d (cn_activity_setting)
     * to 0xaf (cn_wx_list). Inside the run the names still follow character order, so cn_cp sits
     * between cn_alipay_title and cn_persion_info_tips.
     */
    public static final int cn_activity_setting = 0x7f08008d;   //2131230861
    public static final int cn_alipay_title = 0x7f08008e;   //2131230862
    public static final int cn_cp = 0x7f08008f;   //2131230863
    public static final int cn_persion_info_tips = 0x7f080090;   //2131230864
    public static final int cn_person_center_fragment_container = 0x7f080091;   //2131230865
    public static final int cn_person_center_recyclerView = 0x7f080092;   //2131230866
    public static final int cn_person_center_swipeRefreshLayout = 0x7f080093;   //2131230867
    public static final int cn_person_info_fragment_container = 0x7f080094;   //2131230868
    public static final int cn_person_info_fragment_item_container = 0x7f080095;   //2131230869
    public static final int cn_person_info_fragment_item_divider = 0x7f080096;   //2131230870
    public static final int cn_person_info_fragment_item_gap = 0x7f080097;   //2131230871
    public static final int cn_person_info_fragment_item_title = 0x7f080098;   //2131230872
    public static final int cn_person_info_fragment_item_value = 0x7f080099;   //2131230873
    public static final int cn_person_info_recyclerView = 0x7f08009a;   //2131230874
    public static final int cn_person_week_pick_rate_fragment_container = 0x7f08009b;   //2131230875
    public static final int cn_person_week_pick_rate_fragment_item_container = 0x7f08009c;   //2131230876
    public static final int cn_person_week_pick_rate_fragment_item_is_reached = 0x7f08009d;   //2131230877
    public static final int cn_person_week_pick_rate_fragment_item_number = 0x7f08009e;   //2131230878
    public static final int cn_person_week_pick_rate_fragment_item_rate = 0x7f08009f;   //2131230879
    public static final int cn_person_week_pick_rate_fragment_item_time = 0x7f0800a0;   //2131230880
    public static final int cn_person_week_pick_rate_recyclerView = 0x7f0800a1;   //2131230881
    public static final int cn_person_week_pick_rate_swipeRefreshLayout = 0x7f0800a2;   //2131230882
    public static final int cn_pop_layout = 0x7f0800a3;   //2131230883
    public static final int cn_take_money_btn = 0x7f0800a4;   //2131230884
    public static final int cn_take_money_num = 0x7f0800a5;   //2131230885
    public static final int cn_take_money_title = 0x7f0800a6;   //2131230886
    public static final int cn_template_type = 0x7f0800a7;   //2131230887
    public static final int cn_thisweek_grasp_num = 0x7f0800a8;   //2131230888
    public static final int cn_thisweek_grasp_rate = 0x7f0800a9;   //2131230889
    public static final int cn_thisweek_time = 0x7f0800aa;   //2131230890
    public static final int cn_tip = 0x7f0800ab;   //2131230891
    public static final int cn_tip_layout = 0x7f0800ac;   //2131230892
    public static final int cn_weex_container = 0x7f0800ad;   //2131230893
    public static final int cn_wx_btn_cancel = 0x7f0800ae;   //2131230894
    public static final int cn_wx_list = 0x7f0800af;   //2131230895
    /**
     * code takes index 0xb0 = 176, so 2131230720 + 176 = 2131230896. codeInput, codeLabel and
     * codeLayout follow it because the shorter prefix sorts first and 'I' sorts below 'L'.
     */
    public static final int code = 0x7f0800b0;   //2131230896
    public static final int codeInput = 0x7f0800b1;   //2131230897
    public static final int codeLabel = 0x7f0800b2;   //2131230898
    public static final int codeLayout = 0x7f0800b3;   //2131230899
    public static final int collapseActionView = 0x7f0800b4;   //2131230900
    /**
     * container (0xb5) and content (0xb6) are neighbours only by sort order. Their ids carry no
     * other relation, and neither does contentId (0xb7) or contentPanel (0xb8).
     */
    public static final int container = 0x7f0800b5;   //2131230901
    public static final int content = 0x7f0800b6;   //2131230902
    public static final int contentId = 0x7f0800b7;   //2131230903
    public static final int contentPanel = 0x7f0800b8;   //2131230904
    public static final int coordinator = 0x7f0800b9;   //2131230905
    public static final int cp_picker_cancle = 0x7f0800ba;   //2131230906
    public static final int cp_picker_confirm = 0x7f0800bb;   //2131230907
    public static final int cp_picker_title = 0x7f0800bc;   //2131230908
    public static final int custom = 0x7f0800bd;   //2131230909
    public static final int customPanel = 0x7f0800be;   //2131230910
    public static final int custom_dialog_titlebar = 0x7f0800bf;   //2131230911
    public static final int daily_withdraw_limit_tip = 0x7f0800c0;   //2131230912
    /**
     * dataBinding (0xc1) sorts before decor_content_parent (0xc2), because 'a' is lower than 'e'
     * at the second character. The capital 'B' inside the name has no effect on its position.
     */
    public static final int dataBinding = 0x7f0800c1;   //2131230913
    public static final int decor_content_parent = 0x7f0800c2;   //2131230914
    public static final int default_activity_button = 0x7f0800c3;   //2131230915
    public static final int delete_appInfo = 0x7f0800c4;   //2131230916
    public static final int delete_app_install = 0x7f0800c5;   //2131230917
    public static final int delivery_fee = 0x7f0800c6;   //2131230918
    public static final int deposit_gg_coin = 0x7f0800c7;   //2131230919
    public static final int design_bottom_sheet = 0x7f0800c8;   //2131230920
    public static final int design_menu_item_action_area = 0x7f0800c9;   //2131230921
    public static final int design_menu_item_action_area_stub = 0x7f0800ca;   //2131230922
    public static final int design_menu_item_text = 0x7f0800cb;   //2131230923
    public static final int design_navigation_view = 0x7f0800cc;   //2131230924
    public static final int detail = 0x7f0800cd;   //2131230925
    public static final int dialog_bg = 0x7f0800ce;   //2131230926
    public static final int dialog_button = 0x7f0800cf;   //2131230927
    public static final int dialog_layout_button = 0x7f0800d0;   //2131230928
    public static final int dimensions = 0x7f0800d1;   //2131230929
    public static final int direct = 0x7f0800d2;   //2131230930
    public static final int disableHome = 0x7f0800d3;   //2131230931
    public static final int divider = 0x7f0800d4;   //2131230932
    public static final int dns = 0x7f0800d5;   //2131230933
    /**
     * ed_code and ed_phone (0xd6, 0xd7) come before edit_line, because '_' (0x5F) sorts below 'i'
     * (0x69) at the third character.
     */
    public static final int ed_code = 0x7f0800d6;   //2131230934
    public static final int ed_phone = 0x7f0800d7;   //2131230935
    public static final int edit_line = 0x7f0800d8;   //2131230936
    public static final int edit_post = 0x7f0800d9;   //2131230937
    public static final int edit_query = 0x7f0800da;   //2131230938
    public static final int edit_template_info_lay = 0x7f0800db;   //2131230939
    public static final int empty_button = 0x7f0800dc;   //2131230940
    public static final int empty_view = 0x7f0800dd;   //2131230941
    public static final int end = 0x7f0800de;   //2131230942
    public static final int end_padder = 0x7f0800df;   //2131230943
    public static final int ensure = 0x7f0800e0;   //2131230944
    public static final int enterAlways = 0x7f0800e1;   //2131230945
    public static final int enterAlwaysCollapsed = 0x7f0800e2;   //2131230946
    public static final int error = 0x7f0800e3;   //2131230947
    public static final int error_bad = 0x7f0800e4;   //2131230948
    public static final int error_code = 0x7f0800e5;   //2131230949
    /**
     * The camelCase et names, etPassword to etUserName (0xe6 to 0xe9), are ordered by their
     * capital letters P, S, T, U.
     */
    public static final int etPassword = 0x7f0800e6;   //2131230950
    public static final int etSiteCode = 0x7f0800e7;   //2131230951
    public static final int etText = 0x7f0800e8;   //2131230952
    public static final int etUserName = 0x7f0800e9;   //2131230953
    public static final int exclusive_action = 0x7f0800ea;   //2131230954
    public static final int exitUntilCollapsed = 0x7f0800eb;   //2131230955
    public static final int expand_activities_button = 0x7f0800ec;   //2131230956
    public static final int expanded_menu = 0x7f0800ed;   //2131230957
    public static final int fill = 0x7f0800ee;   //2131230958
    public static final int fill_horizontal = 0x7f0800ef;   //2131230959
    public static final int fill_vertical = 0x7f0800f0;   //2131230960
    public static final int filled = 0x7f0800f1;   //2131230961
    public static final int fixed = 0x7f0800f2;   //2131230962
    public static final int forever = 0x7f0800f3;   //2131230963
    public static final int fragment_content = 0x7f0800f4;   //2131230964
    public static final int fragment_preference = 0x7f0800f5;   //2131230965
    public static final int free_chest = 0x7f0800f6;   //2131230966
    public static final int freeze_gg_coin = 0x7f0800f7;   //2131230967
    public static final int freeze_income = 0x7f0800f8;   //2131230968
    public static final int frozen_question = 0x7f0800f9;   //2131230969
    public static final int gap = 0x7f0800fa;   //2131230970
    /**
     * The gesture_ names fill 0xfb to 0x103 as one run. gesture_iv_ comes before gesture_light_
     * because 'i' is lower than 'l'.
     */
    public static final int gesture_iv_player_light = 0x7f0800fb;   //2131230971
    public static final int gesture_iv_player_volume = 0x7f0800fc;   //2131230972
    public static final int gesture_iv_progress = 0x7f0800fd;   //2131230973
    public static final int gesture_light_layout = 0x7f0800fe;   //2131230974
    public static final int gesture_progress_layout = 0x7f0800ff;   //2131230975
    /**
     * At index 0x100 = 256, the low byte of the id wraps to 00 while the next byte moves to 01.
     * gesture_tv_light_percentage is therefore 0x7f080100 = 2131230976. The ids keep rising by
     * exactly one across that boundary.
     */
    public static final int gesture_tv_light_percentage = 0x7f080100;   //2131230976
    public static final int gesture_tv_progress_time = 0x7f080101;   //2131230977
    public static final int gesture_tv_volume_percentage = 0x7f080102;   //2131230978
    public static final int gesture_volume_layout = 0x7f080103;   //2131230979
    public static final int get_code = 0x7f080104;   //2131230980
    public static final int ghost_view = 0x7f080105;   //2131230981
    public static final int glide_custom_view_target_tag = 0x7f080106;   //2131230982
    public static final int gone = 0x7f080107;   //2131230983
    public static final int group_divider = 0x7f080108;   //2131230984
    public static final int group_item_tv = 0x7f080109;   //2131230985
    public static final int groups = 0x7f08010a;   //2131230986
    /**
     * The h5_ names form the largest run, from 0x10b to 0x17a, which is 0x7a - 0x0b + 0x100 + 1 =
     * 112 entries. Each entry's index is fixed by where its full name falls in character order
     * within the run.
     */
    public static final int h5_action_sheet_content = 0x7f08010b;   //2131230987
    public static final int h5_action_sheet_title = 0x7f08010c;   //2131230988
    public static final int h5_app_config = 0x7f08010d;   //2131230989
    /**
     * h5_bt_dot is followed by h5_bt_dot1 and then h5_bt_dot_bg. The bare name sorts first as a
     * prefix, and '1' (0x31) sorts below '_' (0x5F). So each "1" variant sits between the base
     * name and its underscore extensions.
     */
    public static final int h5_bt_dot = 0x7f08010e;   //2131230990
    public static final int h5_bt_dot1 = 0x7f08010f;   //2131230991
    public static final int h5_bt_dot_bg = 0x7f080110;   //2131230992
    public static final int h5_bt_dot_bg1 = 0x7f080111;   //2131230993
    public static final int h5_bt_dot_number = 0x7f080112;   //2131230994
    public static final int h5_bt_dot_number1 = 0x7f080113;   //2131230995
    public static final int h5_bt_image = 0x7f080114;   //2131230996
    public static final int h5_bt_image1 = 0x7f080115;   //2131230997
    public static final int h5_bt_options = 0x7f080116;   //2131230998
    public static final int h5_bt_options1 = 0x7f080117;   //2131230999
    public static final int h5_bt_text = 0x7f080118;   //2131231000
    public static final int h5_bt_text1 = 0x7f080119;   //2131231001
    public static final int h5_buttonLayout = 0x7f08011a;   //2131231002
    public static final int h5_container_root = 0x7f08011b;   //2131231003
    public static final int h5_contentView = 0x7f08011c;   //2131231004
    public static final int h5_contextmenu_singlechoice = 0x7f08011d;   //2131231005
    public static final int h5_custom_view = 0x7f08011e;   //2131231006
    public static final int h5_description = 0x7f08011f;   //2131231007
    public static final int h5_do_app = 0x7f080120;   //2131231008
    public static final int h5_edit_appId = 0x7f080121;   //2131231009
    public static final int h5_error_check_layout = 0x7f080122;   //2131231010
    public static final int h5_false_image = 0x7f080123;   //2131231011
    public static final int h5_font_bar = 0x7f080124;   //2131231012
    public static final int h5_font_blank = 0x7f080125;   //2131231013
    public static final int h5_font_close = 0x7f080126;   //2131231014
    /**
     * h5_font_size1 to h5_font_size4 are contiguous, at 0x127 to 0x12a. Size n is found at
     * 0x7f080126 + n; for example, size 3 gives 0x7f080129 = 2131231017. This spacing holds only
     * while no other name sorts between them.
     */
    public static final int h5_font_size1 = 0x7f080127;   //2131231015
    public static final int h5_font_size2 = 0x7f080128;   //2131231016
    public static final int h5_font_size3 = 0x7f080129;   //2131231017
    public static final int h5_font_size4 = 0x7f08012a;   //2131231018
    public static final int h5_fragment = 0x7f08012b;   //2131231019
    public static final int h5_get_config = 0x7f08012c;   //2131231020
    public static final int h5_h_divider = 0x7f08012d;   //2131231021
    public static final int h5_h_divider_intitle = 0x7f08012e;   //2131231022
    public static final int h5_iv_font_close = 0x7f08012f;   //2131231023
    public static final int h5_iv_font_size1 = 0x7f080130;   //2131231024
    public static final int h5_iv_font_size2 = 0x7f080131;   //2131231025
    public static final int h5_iv_font_size3 = 0x7f080132;   //2131231026
    public static final int h5_iv_font_size4 = 0x7f080133;   //2131231027
    public static final int h5_iv_icon = 0x7f080134;   //2131231028
    public static final int h5_ll_lv_title = 0x7f080135;   //2131231029
    public static final int h5_ll_lv_title_loading = 0x7f080136;   //2131231030
    public static final int h5_ll_title = 0x7f080137;   //2131231031
    public static final int h5_ll_title_search = 0x7f080138;   //2131231032
    public static final int h5_load_app_url = 0x7f080139;   //2131231033
    public static final int h5_loading_body = 0x7f08013a;   //2131231034
    public static final int h5_loading_message = 0x7f08013b;   //2131231035
    public static final int h5_loading_progress = 0x7f08013c;   //2131231036
    public static final int h5_lv_nav_back = 0x7f08013d;   //2131231037
    public static final int h5_lv_nav_back_loading = 0x7f08013e;   //2131231038
    public static final int h5_lv_tv_title = 0x7f08013f;   //2131231039
    /**
     * h5_ly_providerLayout (0x140) and h5_ly_provider_layout (0x141) differ only in case and
     * underscore. They are still two separate ids, and the capital 'L' places the first one ahead.
     */
    public static final int h5_ly_providerLayout = 0x7f080140;   //2131231040
    public static final int h5_ly_provider_layout = 0x7f080141;   //2131231041
    public static final int h5_marginLeftView = 0x7f080142;   //2131231042
    public static final int h5_marginRightView = 0x7f080143;   //2131231043
    public static final int h5_material_background = 0x7f080144;   //2131231044
    public static final int h5_menu_btn_layout = 0x7f080145;   //2131231045
    public static final int h5_menu_btn_left = 0x7f080146;   //2131231046
    public static final int h5_menu_btn_right = 0x7f080147;   //2131231047
    public static final int h5_menu_btn_seprator = 0x7f080148;   //2131231048
    public static final int h5_menu_item_layout = 0x7f080149;   //2131231049
    public static final int h5_menu_title = 0x7f08014a;   //2131231050
    public static final int h5_menu_title_seprator = 0x7f08014b;   //2131231051
    public static final int h5_message = 0x7f08014c;   //2131231052
    public static final int h5_message_content_view = 0x7f08014d;   //2131231053
    public static final int h5_mini_toast_icon = 0x7f08014e;   //2131231054
    public static final int h5_mini_toast_text = 0x7f08014f;   //2131231055
    public static final int h5_nav_close = 0x7f080150;   //2131231056
    public static final int h5_nav_loading = 0x7f080151;   //2131231057
    public static final int h5_nav_loading_loading = 0x7f080152;   //2131231058
    public static final int h5_nav_options = 0x7f080153;   //2131231059
    /**
     * h5_nav_options1 directly follows h5_nav_options, at 0x153 and 0x154. This is the same
     * prefix-then-digit ordering seen at h5_bt_dot.
     */
    public static final int h5_nav_options1 = 0x7f080154;   //2131231060
    public static final int h5_pb_progress = 0x7f080155;   //2131231061
    public static final int h5_pc_container = 0x7f080156;   //2131231062
    public static final int h5_popmenu_container = 0x7f080157;   //2131231063
    public static final int h5_popmenu_dot = 0x7f080158;   //2131231064
    public static final int h5_popmenu_dot_bg = 0x7f080159;   //2131231065
    public static final int h5_popmenu_dot_num = 0x7f08015a;   //2131231066
    public static final int h5_pullrefresh_loading = 0x7f08015b;   //2131231067
    public static final int h5_pullrefresh_progress = 0x7f08015c;   //2131231068
    public static final int h5_pullrefresh_title = 0x7f08015d;   //2131231069
    public static final int h5_rl_search_bar = 0x7f08015e;   //2131231070
    public static final int h5_rl_title = 0x7f08015f;   //2131231071
    public static final int h5_rl_title_bar = 0x7f080160;   //2131231072
    public static final int h5_rpc = 0x7f080161;   //2131231073
    public static final int h5_sessiontabcontainer = 0x7f080162;   //2131231074
    public static final int h5_show_appInfo = 0x7f080163;   //2131231075
    public static final int h5_startApp = 0x7f080164;   //2131231076
    public static final int h5_status_bar_adjust_view = 0x7f080165;   //2131231077
    public static final int h5_tabbaritem_badge = 0x7f080166;   //2131231078
    public static final int h5_tabbaritem_badge_small = 0x7f080167;   //2131231079
    public static final int h5_tabbaritem_txticon = 0x7f080168;   //2131231080
    public static final int h5_tabhost = 0x7f080169;   //2131231081
    public static final int h5_tabrootview = 0x7f08016a;   //2131231082
    public static final int h5_tf_nav_back = 0x7f08016b;   //2131231083
    public static final int h5_tf_nav_ly = 0x7f08016c;   //2131231084
    public static final int h5_title_bar = 0x7f08016d;   //2131231085
    public static final int h5_title_bar_bgview = 0x7f08016e;   //2131231086
    public static final int h5_title_bar_layout = 0x7f08016f;   //2131231087
    public static final int h5_trans_web_content = 0x7f080170;   //2131231088
    public static final int h5_tv_nav_back = 0x7f080171;   //2131231089
    public static final int h5_tv_provider_domain = 0x7f080172;   //2131231090
    public static final int h5_tv_provider_uc = 0x7f080173;   //2131231091
    public static final int h5_tv_provider_uclogo = 0x7f080174;   //2131231092
    public static final int h5_tv_subtitle = 0x7f080175;   //2131231093
    public static final int h5_tv_title = 0x7f080176;   //2131231094
    public static final int h5_tv_title_img = 0x7f080177;   //2131231095
    public static final int h5_v_divider = 0x7f080178;   //2131231096
    public static final int h5_v_divider_loading = 0x7f080179;   //2131231097
    public static final int h5_web_content = 0x7f08017a;   //2131231098
    /**
     * header takes 0x17b, right after the last h5_ entry. header1 and header2 then follow at 0x17c
     * and 0x17d.
     */
    public static final int header = 0x7f08017b;   //2131231099
    public static final int header1 = 0x7f08017c;   //2131231100
    public static final int header2 = 0x7f08017d;   //2131231101
    public static final int hint = 0x7f08017e;   //2131231102
    public static final int home = 0x7f08017f;   //2131231103
    public static final int homeAsUp = 0x7f080180;   //2131231104
    public static final int horizontal = 0x7f080181;   //2131231105
    public static final int icon = 0x7f080182;   //2131231106
    public static final int icon_group = 0x7f080183;   //2131231107
    public static final int ifRoom = 0x7f080184;   //2131231108
    /**
     * im_cellphone (0x185) sorts before image (0x186), because '_' (0x5F) is lower than 'a' (0x61)
     * at the third character.
     */
    public static final int im_cellphone = 0x7f080185;   //2131231109
    public static final int image = 0x7f080186;   //2131231110
    public static final int imageView = 0x7f080187;   //2131231111
    public static final int image_pager = 0x7f080188;   //2131231112
    /**
     * img sorts after image_pager because 'g' is higher than 'a' at the third character. The img_
     * names then follow img directly as longer forms of the same prefix.
     */
    public static final int img = 0x7f080189;   //2131231113
    public static final int img_avator = 0x7f08018a;   //2131231114
    public static final int img_car = 0x7f08018b;   //2131231115
    public static final int img_phone = 0x7f08018c;   //2131231116
    public static final int info = 0x7f08018d;   //2131231117
    public static final int input = 0x7f08018e;   //2131231118
    public static final int inputContent = 0x7f08018f;   //2131231119
    public static final int input_field = 0x7f080190;   //2131231120
    public static final int invisible = 0x7f080191;   //2131231121
    public static final int italic = 0x7f080192;   //2131231122
    public static final int item_container = 0x7f080193;   //2131231123
    public static final int item_header_devide = 0x7f080194;   //2131231124
    public static final int item_key = 0x7f080195;   //2131231125
    public static final int item_touch_helper_previous_elevation = 0x7f080196;   //2131231126
    public static final int item_value = 0x7f080197;   //2131231127
    /**
     * ivCar, ivGas and ivSwitch (0x198 to 0x19a) come before iv_back, because uppercase letters
     * sort below '_'. The iv_ names then run from 0x19b to 0x19d.
     */
    public static final int ivCar = 0x7f080198;   //2131231128
    public static final int ivGas = 0x7f080199;   //2131231129
    public static final int ivSwitch = 0x7f08019a;   //2131231130
    public static final int iv_back = 0x7f08019b;   //2131231131
    public static final int iv_battery = 0x7f08019c;   //2131231132
    public static final int iv_fullScreen = 0x7f08019d;   //2131231133
    /**
     * label1 to label3 are contiguous at 0x19e to 0x1a0, and labeled follows because 'e' is higher
     * than the digits. line1 and line3 further down are not adjacent in value to line, since line
     * itself sits at 0x1a4.
     */
    public static final int label1 = 0x7f08019e;   //2131231134
    public static final int label2 = 0x7f08019f;   //2131231135
    public static final int label3 = 0x7f0801a0;   //2131231136
    public static final int labeled = 0x7f0801a1;   //2131231137
    public static final int largeLabel = 0x7f0801a2;   //2131231138
    public static final int left = 0x7f0801a3;   //2131231139
    public static final int line = 0x7f0801a4;   //2131231140
    public static final int line1 = 0x7f0801a5;   //2131231141
    public static final int line3 = 0x7f0801a6;   //2131231142
    public static final int listMode = 0x7f0801a7;   //2131231143
    public static final int list_item = 0x7f0801a8;   //2131231144
    public static final int list_item_layout = 0x7f0801a9;   //2131231145
    public static final int loadmore = 0x7f0801aa;   //2131231146
    public static final int login_dialog_ivPic = 0x7f0801ab;   //2131231147
    public static final int login_qr_ll = 0x7f0801ac;   //2131231148
    public static final int logout = 0x7f0801ad;   //2131231149
    public static final int logoutTv = 0x7f0801ae;   //2131231150
    public static final int mail_number = 0x7f0801af;   //2131231151
    public static final int masked = 0x7f0801b0;   //2131231152
    public static final int media_actions = 0x7f0801b1;   //2131231153
    public static final int menu_action_light = 0x7f0801b2;   //2131231154
    public static final int message = 0x7f0801b3;   //2131231155
    public static final int message_center = 0x7f0801b4;   //2131231156
    public static final int middle = 0x7f0801b5;   //2131231157
    public static final int mini = 0x7f0801b6;   //2131231158
    public static final int mn_rl_bottom_menu = 0x7f0801b7;   //2131231159
    public static final int money = 0x7f0801b8;   //2131231160
    public static final int money_desc = 0x7f0801b9;   //2131231161
    public static final int month_fee_question = 0x7f0801ba;   //2131231162
    public static final int mtrl_child_content_container = 0x7f0801bb;   //2131231163
    public static final int mtrl_internal_children_alpha_tag = 0x7f0801bc;   //2131231164
    public static final int multiply = 0x7f0801bd;   //2131231165
    public static final int name = 0x7f0801be;   //2131231166
    public static final int navigation_header_container = 0x7f0801bf;   //2131231167
    public static final int negative = 0x7f0801c0;   //2131231168
    public static final int negativeButton = 0x7f0801c1;   //2131231169
    public static final int never = 0x7f0801c2;   //2131231170
    public static final int nickname = 0x7f0801c3;   //2131231171
    public static final int none = 0x7f0801c4;   //2131231172
    public static final int normal = 0x7f0801c5;   //2131231173
    public static final int notification_background = 0x7f0801c6;   //2131231174
    public static final int notification_main_column = 0x7f0801c7;   //2131231175
    public static final int notification_main_column_container = 0x7f0801c8;   //2131231176
    /**
     * num0 to num9 are contiguous at 0x1c9 to 0x1d2, so digit d has id 0x7f0801c9 + d; for
     * example, num7 = 0x1d0 = 2131231184. numBlank (0x1d3) and numDel (0x1d4) come after num9,
     * because 'B' (0x42) and 'D' (0x44) are higher than '9' (0x39).
     */
    public static final int num0 = 0x7f0801c9;   //2131231177
    public static final int num1 = 0x7f0801ca;   //2131231178
    public static final int num2 = 0x7f0801cb;   //2131231179
    public static final int num3 = 0x7f0801cc;   //2131231180
    public static final int num4 = 0x7f0801cd;   //2131231181
    public static final int num5 = 0x7f0801ce;   //2131231182
    public static final int num6 = 0x7f0801cf;   //2131231183
    public static final int num7 = 0x7f0801d0;   //2131231184
    public static final int num8 = 0x7f0801d1;   //2131231185
    public static final int num9 = 0x7f0801d2;   //2131231186
    public static final int numBlank = 0x7f0801d3;   //2131231187
    public static final int numDel = 0x7f0801d4;   //2131231188
    public static final int off = 0x7f0801d5;   //2131231189
    public static final int on = 0x7f0801d6;   //2131231190
    /**
     * The three on names, onAttachStateChangeListener, onDateChanged and onTouch (0x1d7 to 0x1d9),
     * follow on. They are ordered by their capital letters A, D and T.
     */
    public static final int onAttachStateChangeListener = 0x7f0801d7;   //2131231191
    public static final int onDateChanged = 0x7f0801d8;   //2131231192
    public static final int onTouch = 0x7f0801d9;   //2131231193
    public static final int order_address = 0x7f0801da;   //2131231194
    public static final int order_mail_no = 0x7f0801db;   //2131231195
    public static final int outline = 0x7f0801dc;   //2131231196
    public static final int packed = 0x7f0801dd;   //2131231197
    public static final int padding_top_view = 0x7f0801de;   //2131231198
    public static final int pager = 0x7f0801df;   //2131231199
    public static final int parallax = 0x7f0801e0;   //2131231200
    public static final int parent = 0x7f0801e1;   //2131231201
    /**
     * parent, parentPanel and parent_matrix take 0x1e1, 0x1e2 and 0x1e3. The bare prefix comes
     * first, then the uppercase 'P' form, then the underscore form.
     */
    public static final int parentPanel = 0x7f0801e2;   //2131231202
    public static final int parent_matrix = 0x7f0801e3;   //2131231203
    public static final int percent = 0x7f0801e4;   //2131231204
    public static final int phone = 0x7f0801e5;   //2131231205
    public static final int phoneInput = 0x7f0801e6;   //2131231206
    public static final int phoneLabel = 0x7f0801e7;   //2131231207
    public static final int phoneLayout = 0x7f0801e8;   //2131231208
    public static final int phoneName = 0x7f0801e9;   //2131231209
    public static final int pin = 0x7f0801ea;   //2131231210
    /**
     * play_pause (0x1eb) sorts before the player_ names, because '_' (0x5F) is lower than 'e'
     * (0x65) at the fifth character.
     */
    public static final int play_pause = 0x7f0801eb;   //2131231211
    public static final int player_iv_lock = 0x7f0801ec;   //2131231212
    public static final int player_iv_play = 0x7f0801ed;   //2131231213
    public static final int player_ll_error = 0x7f0801ee;   //2131231214
    public static final int player_ll_net = 0x7f0801ef;   //2131231215
    public static final int player_progressBar = 0x7f0801f0;   //2131231216
    public static final int player_rl_progress = 0x7f0801f1;   //2131231217
    public static final int player_surfaceView = 0x7f0801f2;   //2131231218
    public static final int positive = 0x7f0801f3;   //2131231219
    public static final int positiveButton = 0x7f0801f4;   //2131231220
    public static final int progressBar = 0x7f0801f5;   //2131231221
    public static final int progress_circular = 0x7f0801f6;   //2131231222
    public static final int progress_horizontal = 0x7f0801f7;   //2131231223
    public static final int progress_icon = 0x7f0801f8;   //2131231224
    public static final int punish_container = 0x7f0801f9;   //2131231225
    public static final int punish_score = 0x7f0801fa;   //2131231226
    public static final int punish_status = 0x7f0801fb;   //2131231227
    public static final int radio = 0x7f0801fc;   //2131231228
    public static final int rating_bar = 0x7f0801fd;   //2131231229
    public static final int reason = 0x7f0801fe;   //2131231230
    /**
     * recyclerView is 0x1ff, the last index below 512. refresh, which follows it, is 0x200 = 512,
     * giving 2131230720 + 512 = 2131231232.
     */
    public static final int recyclerView = 0x7f0801ff;   //2131231231
    public static final int refresh = 0x7f080200;   //2131231232
    public static final int refresh_overView = 0x7f080201;   //2131231233
    public static final int retry_btn = 0x7f080202;   //2131231234
    public static final int retry_lay = 0x7f080203;   //2131231235
    public static final int reward_money = 0x7f080204;   //2131231236
    public static final int reward_money_img = 0x7f080205;   //2131231237
    public static final int reward_money_num = 0x7f080206;   //2131231238
    public static final int right = 0x7f080207;   //2131231239
    public static final int right_action = 0x7f080208;   //2131231240
    public static final int right_icon = 0x7f080209;   //2131231241
    public static final int right_side = 0x7f08020a;   //2131231242
    public static final int rl_h5_action_sheet = 0x7f08020b;   //2131231243
    public static final int rootLayout = 0x7f08020c;   //2131231244
    public static final int rvp_fragment_container = 0x7f08020d;   //2131231245
    public static final int save_btn = 0x7f08020e;   //2131231246
    /**
     * The save_ names, save_image_matrix to save_scale_type (0x20f to 0x211), follow save_btn
     * (0x20e). Their order is fixed by the character after "save_", namely b, i, n, s.
     */
    public static final int save_image_matrix = 0x7f08020f;   //2131231247
    public static final int save_non_transition_alpha = 0x7f080210;   //2131231248
    public static final int save_scale_type = 0x7f080211;   //2131231249
    public static final int screen = 0x7f080212;   //2131231250
    public static final int scroll = 0x7f080213;   //2131231251
    public static final int scrollIndicatorDown = 0x7f080214;   //2131231252
    public static final int scrollIndicatorUp = 0x7f080215;   //2131231253
    public static final int scrollView = 0x7f080216;   //2131231254
    public static final int scrollable = 0x7f080217;   //2131231255
    /**
     * scrollingView1 and scrollingView2 are adjacent at 0x218 and 0x219. They come after
     * scrollable because 'i' is higher than 'a' at the seventh character.
     */
    public static final int scrollingView1 = 0x7f080218;   //2131231256
    public static final int scrollingView2 = 0x7f080219;   //2131231257
    public static final int search_badge = 0x7f08021a;   //2131231258
    public static final int search_bar = 0x7f08021b;   //2131231259
    public static final int search_button = 0x7f08021c;   //2131231260
    public static final int search_close_btn = 0x7f08021d;   //2131231261
    public static final int search_edit_frame = 0x7f08021e;   //2131231262
    public static final int search_go_btn = 0x7f08021f;   //2131231263
    public static final int search_mag_icon = 0x7f080220;   //2131231264
    public static final int search_plate = 0x7f080221;   //2131231265
    public static final int search_src_text = 0x7f080222;   //2131231266
    public static final int search_voice_btn = 0x7f080223;   //2131231267
    public static final int section_header_lay = 0x7f080224;   //2131231268
    public static final int section_template = 0x7f080225;   //2131231269
    public static final int seekBar = 0x7f080226;   //2131231270
    public static final int select_dialog_listview = 0x7f080227;   //2131231271
    public static final int selected = 0x7f080228;   //2131231272
    public static final int sendButton = 0x7f080229;   //2131231273
    public static final int send_money = 0x7f08022a;   //2131231274
    public static final int send_money_img = 0x7f08022b;   //2131231275
    public static final int send_money_num = 0x7f08022c;   //2131231276
    public static final int send_sms_button = 0x7f08022d;   //2131231277
    public static final int service_fee = 0x7f08022e;   //2131231278
    public static final int service_points = 0x7f08022f;   //2131231279
    public static final int service_points_layout = 0x7f080230;   //2131231280
    public static final int shortcut = 0x7f080231;   //2131231281
    public static final int showCustom = 0x7f080232;   //2131231282
    public static final int showHome = 0x7f080233;   //2131231283
    public static final int showTitle = 0x7f080234;   //2131231284
    public static final int smallLabel = 0x7f080235;   //2131231285
    public static final int smstemplate_attributes = 0x7f080236;   //2131231286
    public static final int snackbar_action = 0x7f080237;   //2131231287
    public static final int snackbar_text = 0x7f080238;   //2131231288
    public static final int snap = 0x7f080239;   //2131231289
    public static final int snapMargins = 0x7f08023a;   //2131231290
    public static final int spServer = 0x7f08023b;   //2131231291
    public static final int spacer = 0x7f08023c;   //2131231292
    public static final int split_action_bar = 0x7f08023d;   //2131231293
    public static final int spread = 0x7f08023e;   //2131231294
    public static final int spread_inside = 0x7f08023f;   //2131231295
    public static final int src_atop = 0x7f080240;   //2131231296
    public static final int src_in = 0x7f080241;   //2131231297
    public static final int src_over = 0x7f080242;   //2131231298
    public static final int standard = 0x7f080243;   //2131231299
    /**
     * star0 to star4 are contiguous at 0x244 to 0x248, so star n has id 0x7f080244 + n; for
     * example, star4 = 2131231304. starPlanMainIv (0x249) comes after them because 'P' (0x50) is
     * higher than every digit.
     */
    public static final int star0 = 0x7f080244;   //2131231300
    public static final int star1 = 0x7f080245;   //2131231301
    public static final int star2 = 0x7f080246;   //2131231302
    public static final int star3 = 0x7f080247;   //2131231303
    public static final int star4 = 0x7f080248;   //2131231304
    public static final int starPlanMainIv = 0x7f080249;   //2131231305
    public static final int starPlanUserCenterBgIv = 0x7f08024a;   //2131231306
    public static final int starPlanUserCenterIv = 0x7f08024b;   //2131231307
    public static final int start = 0x7f08024c;   //2131231308
    public static final int started = 0x7f08024d;   //2131231309
    public static final int state = 0x7f08024e;   //2131231310
    public static final int state_icon = 0x7f08024f;   //2131231311
    public static final int status_bar_latest_event_content = 0x7f080250;   //2131231312
    /**
     * stopped and stretch (0x251, 0x252) come after status_bar_latest_event_content, because 'o'
     * and 'r' are higher than 'a' at the third character.
     */
    public static final int stopped = 0x7f080251;   //2131231313
    public static final int stretch = 0x7f080252;   //2131231314
    public static final int subTitle = 0x7f080253;   //2131231315
    public static final int submenuarrow = 0x7f080254;   //2131231316
    public static final int submitButton = 0x7f080255;   //2131231317
    public static final int submit_area = 0x7f080256;   //2131231318
    public static final int swipeRefreshLayout = 0x7f080257;   //2131231319
    public static final int tabMode = 0x7f080258;   //2131231320
    /**
     * The tag_ names fill 0x259 to 0x260. Adding a name that sorts inside a dense, ordered run
     * like this would move every later entry up by one. Any class built against the current
     * numbers would then point at the neighbouring view.
     */
    public static final int tag_accessibility_actions = 0x7f080259;   //2131231321
    public static final int tag_accessibility_clickable_spans = 0x7f08025a;   //2131231322
    public static final int tag_accessibility_heading = 0x7f08025b;   //2131231323
    public static final int tag_accessibility_pane_title = 0x7f08025c;   //2131231324
    public static final int tag_screen_reader_focusable = 0x7f08025d;   //2131231325
    public static final int tag_transition_group = 0x7f08025e;   //2131231326
    public static final int tag_unhandled_key_event_manager = 0x7f08025f;   //2131231327
    public static final int tag_unhandled_key_listeners = 0x7f080260;   //2131231328
    public static final int take_money = 0x7f080261;   //2131231329
    public static final int take_money_img = 0x7f080262;   //2131231330
    public static final int take_money_num = 0x7f080263;   //2131231331
    /**
     * target0 and target1 sit at 0x264 and 0x265. They come before the template_ names because 'r'
     * is lower than 'm'? No: at the third character 'r' (0x72) is higher than 'm' (0x6D), but the
     * second character 'a' (0x61) is lower than 'e' (0x65), and that earlier difference decides
     * the order.
     */
    public static final int target0 = 0x7f080264;   //2131231332
    public static final int target1 = 0x7f080265;   //2131231333
    public static final int template_choose_remind = 0x7f080266;   //2131231334
    public static final int template_content_tv = 0x7f080267;   //2131231335
    public static final int template_delete_btn = 0x7f080268;   //2131231336
    public static final int template_edit_btn = 0x7f080269;   //2131231337
    public static final int template_example_img = 0x7f08026a;   //2131231338
    public static final int template_example_title = 0x7f08026b;   //2131231339
    public static final int template_list = 0x7f08026c;   //2131231340
    public static final int template_title_tv = 0x7f08026d;   //2131231341
    public static final int template_type_img = 0x7f08026e;   //2131231342
    public static final int template_type_tv = 0x7f08026f;   //2131231343
    /**
     * text and text1 to text4 are contiguous at 0x270 to 0x274, so textN has id 0x7f080270 + N for
     * N from 1 to 4. textSpacerNoButtons (0x275) comes next, because 'S' (0x53) is higher than '4'
     * (0x34).
     */
    public static final int text = 0x7f080270;   //2131231344
    public static final int text1 = 0x7f080271;   //2131231345
    public static final int text2 = 0x7f080272;   //2131231346
    public static final int text3 = 0x7f080273;   //2131231347
    public static final int text4 = 0x7f080274;   //2131231348
    public static final int textSpacerNoButtons = 0x7f080275;   //2131231349
    public static final int textSpacerNoTitle = 0x7f080276;   //2131231350
    public static final int textStart = 0x7f080277;   //2131231351
    public static final int textWatcher = 0x7f080278;   //2131231352
    public static final int text_input_password_toggle = 0x7f080279;   //2131231353
    public static final int textinput_counter = 0x7f08027a;   //2131231354
    public static final int textinput_error = 0x7f08027b;   //2131231355
    public static final int textinput_helper_text = 0x7f08027c;   //2131231356
    public static final int time = 0x7f08027d;   //2131231357
    public static final int tip = 0x7f08027e;   //2131231358
    public static final int tipText = 0x7f08027f;   //2131231359
    public static final int title = 0x7f080280;   //2131231360
    public static final int titleBar = 0x7f080281;   //2131231361
    public static final int titleDividerNoCustom = 0x7f080282;   //2131231362
    public static final int title_icon = 0x7f080283;   //2131231363
    public static final int title_template = 0x7f080284;   //2131231364
    public static final int today_income = 0x7f080285;   //2131231365
    /**
     * tool_bar (0x286) and toolbar (0x287) are different ids. tool_bar sorts first because '_'
     * (0x5F) is lower than 'b' (0x62) at the fifth character.
     */
    public static final int tool_bar = 0x7f080286;   //2131231366
    public static final int toolbar = 0x7f080287;   //2131231367
    public static final int toolbar_bottom_line = 0x7f080288;   //2131231368
    public static final int toolbar_layout = 0x7f080289;   //2131231369
    public static final int toolbar_shadow = 0x7f08028a;   //2131231370
    public static final int toolbar_title = 0x7f08028b;   //2131231371
    public static final int top = 0x7f08028c;   //2131231372
    public static final int topPanel = 0x7f08028d;   //2131231373
    public static final int topView = 0x7f08028e;   //2131231374
    public static final int top_label = 0x7f08028f;   //2131231375
    public static final int top_menu = 0x7f080290;   //2131231376
    public static final int total_gg_coin = 0x7f080291;   //2131231377
    public static final int touch_outside = 0x7f080292;   //2131231378
    public static final int transition_current_scene = 0x7f080293;   //2131231379
    public static final int transition_layout_save = 0x7f080294;   //2131231380
    public static final int transition_position = 0x7f080295;   //2131231381
    public static final int transition_scene_layoutid_cache = 0x7f080296;   //2131231382
    public static final int transition_transform = 0x7f080297;   //2131231383
    /**
     * The camelCase tv names, tvDesc to tvVersion (0x298 to 0x2a5), come before every tv_ name.
     * Paired names such as tvDesc (0x298) and tv_desc (0x2a7) are therefore separate ids.
     */
    public static final int tvDesc = 0x7f080298;   //2131231384
    public static final int tvLeft = 0x7f080299;   //2131231385
    public static final int tvMessage = 0x7f08029a;   //2131231386
    public static final int tvMsg = 0x7f08029b;   //2131231387
    public static final int tvName = 0x7f08029c;   //2131231388
    public static final int tvPassword = 0x7f08029d;   //2131231389
    public static final int tvProblem = 0x7f08029e;   //2131231390
    public static final int tvRight = 0x7f08029f;   //2131231391
    public static final int tvSiteCode = 0x7f0802a0;   //2131231392
    public static final int tvState = 0x7f0802a1;   //2131231393
    public static final int tvSwitch = 0x7f0802a2;   //2131231394
    /**
     * tvTitle is 0x2a3, tv_title is 0x2b9 and title is 0x280. Three names share the same word but
     * map to three unrelated numbers.
     */
    public static final int tvTitle = 0x7f0802a3;   //2131231395
    public static final int tvUserName = 0x7f0802a4;   //2131231396
    public static final int tvVersion = 0x7f0802a5;   //2131231397
    public static final int tv_cancel = 0x7f0802a6;   //2131231398
    public static final int tv_desc = 0x7f0802a7;   //2131231399
    public static final int tv_first_choose = 0x7f0802a8;   //2131231400
    public static final int tv_first_divider = 0x7f0802a9;   //2131231401
    public static final int tv_hint = 0x7f0802aa;   //2131231402
    public static final int tv_hint_divider = 0x7f0802ab;   //2131231403
    public static final int tv_msg = 0x7f0802ac;   //2131231404
    public static final int tv_name = 0x7f0802ad;   //2131231405
    public static final int tv_no_record = 0x7f0802ae;   //2131231406
    public static final int tv_order_num = 0x7f0802af;   //2131231407
    public static final int tv_phone_tips = 0x7f0802b0;   //2131231408
    public static final int tv_rule = 0x7f0802b1;   //2131231409
    public static final int tv_score = 0x7f0802b2;   //2131231410
    public static final int tv_second_choose = 0x7f0802b3;   //2131231411
    public static final int tv_second_divider = 0x7f0802b4;   //2131231412
    public static final int tv_seconds = 0x7f0802b5;   //2131231413
    public static final int tv_system_time = 0x7f0802b6;   //2131231414
    public static final int tv_third_choose = 0x7f0802b7;   //2131231415
    public static final int tv_time = 0x7f0802b8;   //2131231416
    /**
     * tv_title is 0x2b9 = 697, so 2131230720 + 697 = 2131231417. It is the last tv_ entry, because
     * "title" sorts after "third_choose" and "time".
     */
    public static final int tv_title = 0x7f0802b9;   //2131231417
    public static final int unchecked = 0x7f0802ba;   //2131231418
    public static final int uniform = 0x7f0802bb;   //2131231419
    public static final int unlabeled = 0x7f0802bc;   //2131231420
    public static final int up = 0x7f0802bd;   //2131231421
    public static final int url = 0x7f0802be;   //2131231422
    public static final int useLogo = 0x7f0802bf;   //2131231423
    /**
     * The user names, userCodeTv to userSiteNameTv (0x2c0 to 0x2c4), sort by the capitals C, I, N
     * and S. userSiteCodeTv comes before userSiteNameTv because 'C' is lower than 'N'.
     */
    public static final int userCodeTv = 0x7f0802c0;   //2131231424
    public static final int userInfoLl = 0x7f0802c1;   //2131231425
    public static final int userNameTv = 0x7f0802c2;   //2131231426
    public static final int userSiteCodeTv = 0x7f0802c3;   //2131231427
    public static final int userSiteNameTv = 0x7f0802c4;   //2131231428
    /**
     * vBottom through vSwitch (0x2c5 to 0x2ca) come before version, because the uppercase second
     * letters B, C, D, R and S all sort below 'e'.
     */
    public static final int vBottom = 0x7f0802c5;   //2131231429
    public static final int vContainer = 0x7f0802c6;   //2131231430
    public static final int vContent = 0x7f0802c7;   //2131231431
    public static final int vDivider = 0x7f0802c8;   //2131231432
    public static final int vRoot = 0x7f0802c9;   //2131231433
    public static final int vSwitch = 0x7f0802ca;   //2131231434
    public static final int version = 0x7f0802cb;   //2131231435
    public static final int vertical = 0x7f0802cc;   //2131231436
    public static final int video_player = 0x7f0802cd;   //2131231437
    public static final int view_offset_helper = 0x7f0802ce;   //2131231438
    public static final int visible = 0x7f0802cf;   //2131231439
    public static final int web = 0x7f0802d0;   //2131231440
    /**
     * webView (0x2d1) sorts before webview_container (0x2d2), because 'V' (0x56) is lower than 'v'
     * (0x76). The two names differ in case and map to different ids.
     */
    public static final int webView = 0x7f0802d1;   //2131231441
    public static final int webview_container = 0x7f0802d2;   //2131231442
    public static final int withText = 0x7f0802d3;   //2131231443
    public static final int wrap = 0x7f0802d4;   //2131231444
    public static final int wrap_content = 0x7f0802d5;   //2131231445
    /**
     * This is the last entry, at index 0x2d6 = 726, so 2131230720 + 726 = 2131231446. Together
     * with index 0 at ALT, that makes 727 ids, and the next free index would be 0x2d7.
     */
    public static final int zbar_view = 0x7f0802d6;   //2131231446

}
