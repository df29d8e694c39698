/*
 * Declares int ids for dimension resources as public static final fields of one final class, with
 * no methods and no state that changes once the class is initialized. Most fields are constant
 * expressions, and their values are copied at compile time into each class that reads them, so a
 * changed value reaches a caller only when that caller is recompiled. The other fields are blank
 * finals that the static initializer at the end assigns; each read of one is a real field access,
 * which first runs class initialization. Read in declaration order, with each blank final taking
 * its value from the static block, the ids strictly ascend, so no two fields share a value.
 */
package app.res.dimen;

/**
 * Resource ids of dimension values.
 */
public final class DimenRes {
    /**
     * Opens a run at 2131165844 in which the ids climb by one per line through
     * abc_text_size_title_material_toolbar, so that last field holds 2131165844 + 77 = 2131165921.
     * Inside this run there is no spare value between two neighbours. Each field here is a
     * constant variable, so it can serve as a switch case label or an annotation element value;
     * the blank finals further down cannot.
     */
    public static final int abc_action_bar_content_inset_material = 2131165844;
    public static final int abc_action_bar_content_inset_with_nav = 2131165845;
    public static final int abc_action_bar_default_height_material = 2131165846;
    public static final int abc_action_bar_default_padding_end_material = 2131165847;
    public static final int abc_action_bar_default_padding_start_material = 2131165848;
    public static final int abc_action_bar_elevation_material = 2131165849;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165850;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165851;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165852;
    public static final int abc_action_bar_stacked_max_height = 2131165853;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165854;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165855;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165856;
    public static final int abc_action_button_min_height_material = 2131165857;
    public static final int abc_action_button_min_width_material = 2131165858;
    public static final int abc_action_button_min_width_overflow_material = 2131165859;
    public static final int abc_alert_dialog_button_bar_height = 2131165860;
    public static final int abc_alert_dialog_button_dimen = 2131165861;
    public static final int abc_button_inset_horizontal_material = 2131165862;
    public static final int abc_button_inset_vertical_material = 2131165863;
    public static final int abc_button_padding_horizontal_material = 2131165864;
    public static final int abc_button_padding_vertical_material = 2131165865;
    public static final int abc_cascading_menus_min_smallest_width = 2131165866;
    public static final int abc_config_prefDialogWidth = 2131165867;
    public static final int abc_control_corner_material = 2131165868;
    public static final int abc_control_inset_material = 2131165869;
    public static final int abc_control_padding_material = 2131165870;
    public static final int abc_dialog_corner_radius_material = 2131165871;
    public static final int abc_dialog_fixed_height_major = 2131165872;
    public static final int abc_dialog_fixed_height_minor = 2131165873;
    public static final int abc_dialog_fixed_width_major = 2131165874;
    public static final int abc_dialog_fixed_width_minor = 2131165875;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165876;
    public static final int abc_dialog_list_padding_top_no_title = 2131165877;
    public static final int abc_dialog_min_width_major = 2131165878;
    public static final int abc_dialog_min_width_minor = 2131165879;
    public static final int abc_dialog_padding_material = 2131165880;
    public static final int abc_dialog_padding_top_material = 2131165881;
    public static final int abc_dialog_title_divider_material = 2131165882;
    /**
     * Despite alpha in the name, this field holds 2131165883, one more step of the same ascending
     * sequence as its neighbours, not a fraction between 0 and 1; the same holds for every field
     * whose name mentions alpha.
     */
    public static final int abc_disabled_alpha_material_dark = 2131165883;
    public static final int abc_disabled_alpha_material_light = 2131165884;
    public static final int abc_dropdownitem_icon_width = 2131165885;
    public static final int abc_dropdownitem_text_padding_left = 2131165886;
    public static final int abc_dropdownitem_text_padding_right = 2131165887;
    public static final int abc_edit_text_inset_bottom_material = 2131165888;
    public static final int abc_edit_text_inset_horizontal_material = 2131165889;
    public static final int abc_edit_text_inset_top_material = 2131165890;
    public static final int abc_floating_window_z = 2131165891;
    public static final int abc_list_item_height_large_material = 2131165892;
    public static final int abc_list_item_height_material = 2131165893;
    public static final int abc_list_item_height_small_material = 2131165894;
    public static final int abc_list_item_padding_horizontal_material = 2131165895;
    public static final int abc_panel_menu_list_width = 2131165896;
    public static final int abc_progress_bar_height_material = 2131165897;
    public static final int abc_search_view_preferred_height = 2131165898;
    public static final int abc_search_view_preferred_width = 2131165899;
    public static final int abc_seekbar_track_background_height_material = 2131165900;
    public static final int abc_seekbar_track_progress_height_material = 2131165901;
    public static final int abc_select_dialog_padding_start_material = 2131165902;
    public static final int abc_switch_padding = 2131165903;
    public static final int abc_text_size_body_1_material = 2131165904;
    public static final int abc_text_size_body_2_material = 2131165905;
    public static final int abc_text_size_button_material = 2131165906;
    public static final int abc_text_size_caption_material = 2131165907;
    public static final int abc_text_size_display_1_material = 2131165908;
    public static final int abc_text_size_display_2_material = 2131165909;
    public static final int abc_text_size_display_3_material = 2131165910;
    public static final int abc_text_size_display_4_material = 2131165911;
    public static final int abc_text_size_headline_material = 2131165912;
    public static final int abc_text_size_large_material = 2131165913;
    public static final int abc_text_size_medium_material = 2131165914;
    public static final int abc_text_size_menu_header_material = 2131165915;
    public static final int abc_text_size_menu_material = 2131165916;
    public static final int abc_text_size_small_material = 2131165917;
    public static final int abc_text_size_subhead_material = 2131165918;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165919;
    public static final int abc_text_size_title_material = 2131165920;
    public static final int abc_text_size_title_material_toolbar = 2131165921;
    /**
     * The sequence skips after this id: the next field, appcompat_dialog_background_inset, holds
     * 2131165925, not 2131165923. So the id of one field cannot be found by adding an offset to
     * another's.
     */
    public static final int action_bar_size = 2131165922;
    public static final int appcompat_dialog_background_inset = 2131165925;
    /**
     * The three cardview ids run 2131165929, 2131165930, 2131165931. The compat ids that follow
     * start at 2131165933, another skip of two.
     */
    public static final int cardview_compat_inset_shadow = 2131165929;
    public static final int cardview_default_elevation = 2131165930;
    public static final int cardview_default_radius = 2131165931;
    public static final int compat_button_inset_horizontal_material = 2131165933;
    public static final int compat_button_inset_vertical_material = 2131165934;
    public static final int compat_button_padding_horizontal_material = 2131165935;
    public static final int compat_button_padding_vertical_material = 2131165936;
    public static final int compat_control_corner_material = 2131165937;
    /**
     * The two large icon bounds sit next to each other, 2131165938 for height and 2131165939 for
     * width. The order of height and width here is not the order the notification_large_icon pair
     * uses further down.
     */
    public static final int compat_notification_large_icon_max_height = 2131165938;
    public static final int compat_notification_large_icon_max_width = 2131165939;
    /**
     * At 2131165944 this is the last compile-time constant before a stretch where constants and
     * blank finals alternate. The next three ids, 2131165945 to 2131165947, belong to the blank
     * finals declared below and are assigned in the static block.
     */
    public static final int default_dimension = 2131165944;
    /**
     * Declared without a value; the static block sets it to 2131165945, the id right after
     * default_dimension. Java requires each blank final to be assigned exactly once before the
     * static initializer completes. Deleting its assignment below, or assigning it twice, stops
     * compilation.
     */
    public static final int design_appbar_elevation;
    public static final int design_bottom_navigation_active_item_max_width;
    public static final int design_bottom_navigation_active_item_min_width;
    /**
     * A constant again, 2131165948. It sits between the blank
     * design_bottom_navigation_active_item_min_width (2131165947) and the constant on the next
     * line (2131165949), so constants and blank finals share one sequence in declaration order.
     */
    public static final int design_bottom_navigation_active_text_size = 2131165948;
    public static final int design_bottom_navigation_elevation = 2131165949;
    /**
     * From here to design_bottom_navigation_shadow_height, six blank finals take 2131165950
     * through 2131165955 in the static block. The constant text size that follows continues at
     * 2131165956.
     */
    public static final int design_bottom_navigation_height;
    public static final int design_bottom_navigation_icon_size;
    public static final int design_bottom_navigation_item_max_width;
    public static final int design_bottom_navigation_item_min_width;
    public static final int design_bottom_navigation_margin;
    public static final int design_bottom_navigation_shadow_height;
    public static final int design_bottom_navigation_text_size = 2131165956;
    public static final int design_bottom_sheet_elevation = 2131165957;
    public static final int design_bottom_sheet_modal_elevation = 2131165958;
    /**
     * Blank final set to 2131165959 in the static block, between the two bottom sheet elevations
     * (2131165957, 2131165958) and design_fab_border_width (2131165960).
     */
    public static final int design_bottom_sheet_peek_height_min;
    public static final int design_fab_border_width = 2131165960;
    public static final int design_fab_elevation = 2131165961;
    public static final int design_fab_image_size = 2131165962;
    /**
     * The two fab size fields are blank finals assigned 2131165963 and 2131165964. Since neither
     * is a constant expression, a class reading them gets whatever the static block assigned at
     * run time, not a value fixed when that class was compiled.
     */
    public static final int design_fab_size_mini;
    public static final int design_fab_size_normal;
    public static final int design_fab_translation_z_hovered_focused = 2131165965;
    public static final int design_fab_translation_z_pressed = 2131165966;
    public static final int design_navigation_elevation = 2131165967;
    public static final int design_navigation_icon_padding = 2131165968;
    /**
     * Blank final set to 2131165969. The navigation padding constants on either side hold
     * 2131165968 and 2131165970.
     */
    public static final int design_navigation_icon_size;
    public static final int design_navigation_item_horizontal_padding = 2131165970;
    public static final int design_navigation_item_icon_padding = 2131165971;
    public static final int design_navigation_max_width = 2131165972;
    public static final int design_navigation_padding_bottom = 2131165973;
    /**
     * Blank final set to 2131165974. The snackbar constants begin right after it at 2131165975.
     */
    public static final int design_navigation_separator_vertical_padding;
    public static final int design_snackbar_action_inline_max_width = 2131165975;
    public static final int design_snackbar_action_text_color_alpha = 2131165976;
    public static final int design_snackbar_background_corner_radius = 2131165977;
    public static final int design_snackbar_elevation = 2131165978;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165979;
    public static final int design_snackbar_max_width = 2131165980;
    public static final int design_snackbar_min_width = 2131165981;
    public static final int design_snackbar_padding_horizontal = 2131165982;
    /**
     * This field and the next are blank finals set to 2131165983 and 2131165984. They are
     * bracketed by the constant snackbar padding (2131165982) and text size (2131165985).
     */
    public static final int design_snackbar_padding_vertical;
    public static final int design_snackbar_padding_vertical_2lines;
    public static final int design_snackbar_text_size = 2131165985;
    public static final int design_tab_max_width = 2131165986;
    /**
     * Blank final set to 2131165987, between the tab max width (2131165986) and the tab text size
     * (2131165988).
     */
    public static final int design_tab_scrollable_min_width;
    public static final int design_tab_text_size = 2131165988;
    /**
     * This field and the next are blank finals set to 2131165989 and 2131165990.
     * design_textinput_caption_translate_y, at 2131165990, ends the unbroken run that started at
     * 2131165844.
     */
    public static final int design_tab_text_size_2line;
    public static final int design_textinput_caption_translate_y;
    /**
     * The sequence resumes at 2131166006, well above the 2131165990 just before it. This field and
     * the next are another pair named for alpha that hold ids of the same sequence.
     */
    public static final int disabled_alpha_material_dark = 2131166006;
    public static final int disabled_alpha_material_light = 2131166007;
    /**
     * The three fastscroll ids run 2131166032 to 2131166034. The highlight fields then start at
     * 2131166039.
     */
    public static final int fastscroll_default_thickness = 2131166032;
    public static final int fastscroll_margin = 2131166033;
    public static final int fastscroll_minimum_range = 2131166034;
    /**
     * The highlight and hint fields form one unbroken run from 2131166039 to 2131166045. In each
     * pair the dark variant comes one below the light variant.
     */
    public static final int highlight_alpha_material_colored = 2131166039;
    public static final int highlight_alpha_material_dark = 2131166040;
    public static final int highlight_alpha_material_light = 2131166041;
    public static final int hint_alpha_material_dark = 2131166042;
    public static final int hint_alpha_material_light = 2131166043;
    public static final int hint_pressed_alpha_material_dark = 2131166044;
    public static final int hint_pressed_alpha_material_light = 2131166045;
    /**
     * The item touch helper ids run 2131166046 to 2131166048. The material_emphasis fields that
     * follow start at 2131166050.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131166046;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131166047;
    public static final int item_touch_helper_swipe_escape_velocity = 2131166048;
    /**
     * The emphasis ids run 2131166050 to 2131166052. They are followed by the two text view line
     * height fields at 2131166053 and 2131166054.
     */
    public static final int material_emphasis_disabled = 2131166050;
    public static final int material_emphasis_high_type = 2131166051;
    public static final int material_emphasis_medium = 2131166052;
    /**
     * After this pair the sequence skips from 2131166054 to 2131166097, where the
     * mtrl_alert_dialog fields begin.
     */
    public static final int material_text_view_test_line_height = 2131166053;
    public static final int material_text_view_test_line_height_override = 2131166054;
    /**
     * The four alert dialog inset sides and the picker inset run from 2131166097 to 2131166101.
     * The badge fields that follow are mostly blank finals, continuing at 2131166102.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166097;
    public static final int mtrl_alert_dialog_background_inset_end = 2131166098;
    public static final int mtrl_alert_dialog_background_inset_start = 2131166099;
    public static final int mtrl_alert_dialog_background_inset_top = 2131166100;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131166101;
    /**
     * The badge fields mix both kinds. Four blank finals get 2131166102 to 2131166105, the
     * constant text size holds 2131166106, and the blank mtrl_badge_with_text_radius gets
     * 2131166107 in the static block.
     */
    public static final int mtrl_badge_horizontal_edge_offset;
    public static final int mtrl_badge_long_text_horizontal_padding;
    public static final int mtrl_badge_radius;
    public static final int mtrl_badge_text_horizontal_edge_offset;
    public static final int mtrl_badge_text_size = 2131166106;
    public static final int mtrl_badge_with_text_radius;
    /**
     * Blank final set to 2131166108; the mixed-case name is used as written in the static block.
     * The next field, also blank, gets 2131166109.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode;
    public static final int mtrl_bottomappbar_fab_bottom_margin;
    /**
     * The constants resume at 2131166110 and run through the bottom app bar height at 2131166113,
     * just before the button fields.
     */
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166110;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166111;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166112;
    public static final int mtrl_bottomappbar_height = 2131166113;
    /**
     * The button fields are all constants in one unbroken run, 2131166114 to 2131166135. A changed
     * value here reaches callers only when those callers are recompiled.
     */
    public static final int mtrl_btn_corner_radius = 2131166114;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166115;
    public static final int mtrl_btn_disabled_elevation = 2131166116;
    public static final int mtrl_btn_disabled_z = 2131166117;
    public static final int mtrl_btn_elevation = 2131166118;
    public static final int mtrl_btn_focused_z = 2131166119;
    public static final int mtrl_btn_hovered_z = 2131166120;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166121;
    public static final int mtrl_btn_icon_padding = 2131166122;
    public static final int mtrl_btn_inset = 2131166123;
    public static final int mtrl_btn_letter_spacing = 2131166124;
    public static final int mtrl_btn_padding_bottom = 2131166125;
    public static final int mtrl_btn_padding_left = 2131166126;
    public static final int mtrl_btn_padding_right = 2131166127;
    public static final int mtrl_btn_padding_top = 2131166128;
    public static final int mtrl_btn_pressed_z = 2131166129;
    public static final int mtrl_btn_stroke_size = 2131166130;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166131;
    public static final int mtrl_btn_text_btn_padding_left = 2131166132;
    public static final int mtrl_btn_text_btn_padding_right = 2131166133;
    public static final int mtrl_btn_text_size = 2131166134;
    public static final int mtrl_btn_z = 2131166135;
    /**
     * The calendar fields run 2131166136 to 2131166176. Only mtrl_calendar_day_height among them
     * is a blank final; every other id in the run is a constant expression.
     */
    public static final int mtrl_calendar_action_height = 2131166136;
    public static final int mtrl_calendar_action_padding = 2131166137;
    public static final int mtrl_calendar_bottom_padding = 2131166138;
    public static final int mtrl_calendar_content_padding = 2131166139;
    public static final int mtrl_calendar_day_corner = 2131166140;
    /**
     * Blank final set to 2131166141. A read of it goes through a real field access, unlike the
     * constant calendar fields around it.
     */
    public static final int mtrl_calendar_day_height;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166142;
    public static final int mtrl_calendar_day_today_stroke = 2131166143;
    public static final int mtrl_calendar_day_vertical_padding = 2131166144;
    public static final int mtrl_calendar_day_width = 2131166145;
    public static final int mtrl_calendar_days_of_week_height = 2131166146;
    public static final int mtrl_calendar_dialog_background_inset = 2131166147;
    public static final int mtrl_calendar_header_content_padding = 2131166148;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166149;
    public static final int mtrl_calendar_header_divider_thickness = 2131166150;
    public static final int mtrl_calendar_header_height = 2131166151;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166152;
    public static final int mtrl_calendar_header_selection_line_height = 2131166153;
    public static final int mtrl_calendar_header_text_padding = 2131166154;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166155;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166156;
    public static final int mtrl_calendar_landscape_header_width = 2131166157;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166158;
    public static final int mtrl_calendar_month_horizontal_padding = 2131166159;
    public static final int mtrl_calendar_month_vertical_padding = 2131166160;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131166161;
    public static final int mtrl_calendar_navigation_height = 2131166162;
    public static final int mtrl_calendar_navigation_top_padding = 2131166163;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166164;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166165;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166166;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166167;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166168;
    public static final int mtrl_calendar_text_input_padding_top = 2131166169;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166170;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166171;
    /**
     * The year fields close the calendar run with 2131166172 to 2131166176.
     */
    public static final int mtrl_calendar_year_corner = 2131166172;
    public static final int mtrl_calendar_year_height = 2131166173;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166174;
    public static final int mtrl_calendar_year_vertical_padding = 2131166175;
    public static final int mtrl_calendar_year_width = 2131166176;
    /**
     * This field and the next are blank finals set to 2131166177 and 2131166178. The constant card
     * corner radius follows at 2131166179.
     */
    public static final int mtrl_card_checked_icon_margin;
    public static final int mtrl_card_checked_icon_size;
    public static final int mtrl_card_corner_radius = 2131166179;
    public static final int mtrl_card_dragged_z = 2131166180;
    public static final int mtrl_card_elevation = 2131166181;
    public static final int mtrl_card_spacing = 2131166182;
    public static final int mtrl_chip_pressed_translation_z = 2131166183;
    public static final int mtrl_chip_text_size = 2131166184;
    /**
     * Blank final set to 2131166185, and the next field gets 2131166186. The vertical offset
     * between them in this stretch is the constant 2131166187, and the vertical padding after it
     * is blank again at 2131166188.
     */
    public static final int mtrl_edittext_rectangle_top_offset;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166187;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding;
    /**
     * The extended fab fields are constants from 2131166189 through 2131166205, one per line, with
     * no blank final among them.
     */
    public static final int mtrl_extended_fab_bottom_padding = 2131166189;
    public static final int mtrl_extended_fab_corner_radius = 2131166190;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166191;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166192;
    public static final int mtrl_extended_fab_elevation = 2131166193;
    public static final int mtrl_extended_fab_end_padding = 2131166194;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166195;
    public static final int mtrl_extended_fab_icon_size = 2131166196;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166197;
    public static final int mtrl_extended_fab_min_height = 2131166198;
    public static final int mtrl_extended_fab_min_width = 2131166199;
    public static final int mtrl_extended_fab_start_padding = 2131166200;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166201;
    public static final int mtrl_extended_fab_top_padding = 2131166202;
    public static final int mtrl_extended_fab_translation_z_base = 2131166203;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166204;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166205;
    public static final int mtrl_fab_elevation = 2131166206;
    /**
     * Blank final set to 2131166207, between the constant fab elevation (2131166206) and the
     * hover/focus translation (2131166208).
     */
    public static final int mtrl_fab_min_touch_target;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166208;
    public static final int mtrl_fab_translation_z_pressed = 2131166209;
    /**
     * Eight ripple alpha ids follow, 2131166210 to 2131166218, with mtrl_large_touch_target
     * (2131166214) sitting between the high and low groups.
     */
    public static final int mtrl_high_ripple_default_alpha = 2131166210;
    public static final int mtrl_high_ripple_focused_alpha = 2131166211;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166212;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166213;
    public static final int mtrl_large_touch_target = 2131166214;
    public static final int mtrl_low_ripple_default_alpha = 2131166215;
    public static final int mtrl_low_ripple_focused_alpha = 2131166216;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166217;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166218;
    /**
     * Blank final set to 2131166219. The navigation constants continue at 2131166220.
     */
    public static final int mtrl_min_touch_target_size;
    public static final int mtrl_navigation_elevation = 2131166220;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166221;
    public static final int mtrl_navigation_item_icon_padding = 2131166222;
    public static final int mtrl_navigation_item_icon_size = 2131166223;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166224;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166225;
    public static final int mtrl_shape_corner_size_large_component = 2131166226;
    public static final int mtrl_shape_corner_size_medium_component = 2131166227;
    /**
     * Blank final set to 2131166228. Only the small component corner is blank; the large and
     * medium entries above are constants at 2131166226 and 2131166227.
     */
    public static final int mtrl_shape_corner_size_small_component;
    public static final int mtrl_slider_halo_radius = 2131166229;
    /**
     * Blank final set to 2131166230. The slider constants around it hold 2131166229 and
     * 2131166231.
     */
    public static final int mtrl_slider_label_padding;
    public static final int mtrl_slider_label_radius = 2131166231;
    public static final int mtrl_slider_label_square_side = 2131166232;
    public static final int mtrl_slider_thumb_elevation = 2131166233;
    public static final int mtrl_slider_thumb_radius = 2131166234;
    public static final int mtrl_slider_track_height = 2131166235;
    /**
     * This and the next two fields are blank finals set to 2131166236, 2131166237 and 2131166238,
     * after the constant track height (2131166235).
     */
    public static final int mtrl_slider_track_side_padding;
    public static final int mtrl_slider_track_top;
    public static final int mtrl_slider_widget_height;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166239;
    /**
     * Blank final set to 2131166240, between two snackbar alpha constants at 2131166239 and
     * 2131166241.
     */
    public static final int mtrl_snackbar_background_corner_radius;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166241;
    public static final int mtrl_snackbar_margin = 2131166242;
    /**
     * Blank final set to 2131166243, just before the constant text input corner radii at
     * 2131166244 and 2131166245.
     */
    public static final int mtrl_switch_thumb_elevation;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166244;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166245;
    /**
     * This and the next three fields are blank finals set to 2131166246 through 2131166249. The
     * constant end icon margin resumes at 2131166250.
     */
    public static final int mtrl_textinput_box_label_cutout_padding;
    public static final int mtrl_textinput_box_stroke_width_default;
    public static final int mtrl_textinput_box_stroke_width_focused;
    public static final int mtrl_textinput_counter_margin_start;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166250;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166251;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166252;
    public static final int mtrl_toolbar_default_height = 2131166253;
    /**
     * Blank final set to 2131166254, the highest value the static block assigns. Its camel-case
     * neighbours are constants at 2131166255 to 2131166258.
     */
    public static final int mtrl_tooltip_arrowSize;
    public static final int mtrl_tooltip_cornerSize = 2131166255;
    public static final int mtrl_tooltip_minHeight = 2131166256;
    public static final int mtrl_tooltip_minWidth = 2131166257;
    public static final int mtrl_tooltip_padding = 2131166258;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131166259;
    /**
     * The notification fields form an unbroken constant run from 2131166260 to 2131166274. The
     * large icon pair lists height before width, the same order as the compat pair above.
     */
    public static final int notification_action_icon_size = 2131166260;
    public static final int notification_action_text_size = 2131166261;
    public static final int notification_big_circle_margin = 2131166262;
    public static final int notification_content_margin_start = 2131166263;
    public static final int notification_large_icon_height = 2131166264;
    public static final int notification_large_icon_width = 2131166265;
    public static final int notification_main_column_padding_top = 2131166266;
    public static final int notification_media_narrow_margin = 2131166267;
    public static final int notification_right_icon_size = 2131166268;
    public static final int notification_right_side_padding_top = 2131166269;
    public static final int notification_small_icon_background_padding = 2131166270;
    public static final int notification_small_icon_size_as_large = 2131166271;
    public static final int notification_subtext_size = 2131166272;
    public static final int notification_top_pad = 2131166273;
    public static final int notification_top_pad_large_text = 2131166274;
    /**
     * The sequence skips from 2131166274 to 2131166297 here. The tooltip fields then fill
     * 2131166298 to 2131166305.
     */
    public static final int test_mtrl_calendar_day_cornerSize = 2131166297;
    public static final int tooltip_corner_radius = 2131166298;
    public static final int tooltip_horizontal_padding = 2131166299;
    public static final int tooltip_margin = 2131166300;
    public static final int tooltip_precise_anchor_extra_offset = 2131166301;
    public static final int tooltip_precise_anchor_threshold = 2131166302;
    public static final int tooltip_vertical_padding = 2131166303;
    public static final int tooltip_y_offset_non_touch = 2131166304;
    /**
     * At 2131166305 this is the highest id in the class and the last constant declared.
     */
    public static final int tooltip_y_offset_touch = 2131166305;

    // Assigned here so these ids are not inlined as compile-time constants.
    static {
        // Runs once, when the class is initialized. A read of a constant variable such as
        // abc_switch_padding does not trigger that initialization, but the first read of any field
        // assigned here does, so each of these fields already holds its value when such a read
        // returns. The assignments are independent literals, so their order does not change any
        // result; they are listed in ascending order, the same order as the declarations.
        design_appbar_elevation = 2131165945;
        design_bottom_navigation_active_item_max_width = 2131165946;
        design_bottom_navigation_active_item_min_width = 2131165947;
        design_bottom_navigation_height = 2131165950;
        design_bottom_navigation_icon_size = 2131165951;
        design_bottom_navigation_item_max_width = 2131165952;
        design_bottom_navigation_item_min_width = 2131165953;
        design_bottom_navigation_margin = 2131165954;
        design_bottom_navigation_shadow_height = 2131165955;
        design_bottom_sheet_peek_height_min = 2131165959;
        design_fab_size_mini = 2131165963;
        design_fab_size_normal = 2131165964;
        design_navigation_icon_size = 2131165969;
        design_navigation_separator_vertical_padding = 2131165974;
        design_snackbar_padding_vertical = 2131165983;
        design_snackbar_padding_vertical_2lines = 2131165984;
        design_tab_scrollable_min_width = 2131165987;
        design_tab_text_size_2line = 2131165989;
        design_textinput_caption_translate_y = 2131165990;
        // The mtrl assignments start here at 2131166102. Each value falls in the gap that its
        // field leaves between the constants declared next to it above.
        mtrl_badge_horizontal_edge_offset = 2131166102;
        mtrl_badge_long_text_horizontal_padding = 2131166103;
        mtrl_badge_radius = 2131166104;
        mtrl_badge_text_horizontal_edge_offset = 2131166105;
        mtrl_badge_with_text_radius = 2131166107;
        mtrl_bottomappbar_fabOffsetEndMode = 2131166108;
        mtrl_bottomappbar_fab_bottom_margin = 2131166109;
        // Set to 2131166141, the one id inside the calendar run that is not a compile-time
        // constant.
        mtrl_calendar_day_height = 2131166141;
        mtrl_card_checked_icon_margin = 2131166177;
        mtrl_card_checked_icon_size = 2131166178;
        mtrl_edittext_rectangle_top_offset = 2131166185;
        mtrl_exposed_dropdown_menu_popup_elevation = 2131166186;
        mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166188;
        mtrl_fab_min_touch_target = 2131166207;
        mtrl_min_touch_target_size = 2131166219;
        // Set to 2131166228, between the constant medium component corner (2131166227) and the
        // constant slider halo radius (2131166229).
        mtrl_shape_corner_size_small_component = 2131166228;
        mtrl_slider_label_padding = 2131166230;
        mtrl_slider_track_side_padding = 2131166236;
        mtrl_slider_track_top = 2131166237;
        mtrl_slider_widget_height = 2131166238;
        mtrl_snackbar_background_corner_radius = 2131166240;
        mtrl_switch_thumb_elevation = 2131166243;
        mtrl_textinput_box_label_cutout_padding = 2131166246;
        mtrl_textinput_box_stroke_width_default = 2131166247;
        mtrl_textinput_box_stroke_width_focused = 2131166248;
        mtrl_textinput_counter_margin_start = 2131166249;
        // This last assignment, 2131166254, completes the block. After it every blank final holds
        // a value that no code can reassign. A new blank final declared above needs its own line
        // added in this block, or the class does not compile.
        mtrl_tooltip_arrowSize = 2131166254;
    }
}
