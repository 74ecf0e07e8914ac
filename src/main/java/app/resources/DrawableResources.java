/*
 * Holds int ids for drawable resources as public static final fields, with no methods. Part of the
 * fields are assigned where they are declared, and the rest are left blank and assigned in the
 * static initializer at the end. From 2131165215 through 2131165300 each number belongs to exactly
 * one field, split between the two kinds of assignment, and the later fields form separate runs.
 */
package app.resources;

/**
 * Drawable resource ids.
 */
public final class DrawableResources {
	/**
	 * Declared first yet holds 2131165216, one above the 2131165215 that the static block gives
	 * the next field, so declaration order is not numeric order here; find an id by its value, not
	 * by its position in the list.
	 */
	public static final int abc_action_bar_item_background_material = 2131165216;
	/**
	 * Declared with no value, so it is not a compile-time constant: readers fetch it from this
	 * class at run time, which runs the static initializer first, and it cannot be a switch case
	 * label or annotation element.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha;
	public static final int abc_btn_borderless_material;
	public static final int abc_btn_check_material;
	public static final int abc_btn_check_material_anim;
	/**
	 * Inline constants such as this one are copied by javac into every class that reads them, so a
	 * changed value reaches those classes only after they are recompiled.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165220;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165221;
	public static final int abc_btn_colored_material;
	public static final int abc_btn_default_mtrl_shape;
	public static final int abc_btn_radio_material;
	public static final int abc_btn_radio_material_anim;
	/**
	 * After the four blank finals above, which hold 2131165222 through 2131165225, the inline
	 * values resume at 2131165226 and run to 2131165229.
	 */
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165226;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165227;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165228;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165229;
	public static final int abc_cab_background_internal_bg;
	public static final int abc_cab_background_top_material;
	public static final int abc_cab_background_top_mtrl_alpha;
	/**
	 * This single inline value, 2131165233, sits between two runs of blank finals, 2131165230 to
	 * 2131165232 above and 2131165234 to 2131165236 below.
	 */
	public static final int abc_control_background_material = 2131165233;
	public static final int abc_dialog_material_background;
	public static final int abc_edit_text_material;
	public static final int abc_ic_ab_back_material;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165237;
	public static final int abc_ic_clear_material = 2131165238;
	public static final int abc_ic_commit_search_api_mtrl_alpha;
	public static final int abc_ic_go_search_api_material = 2131165240;
	public static final int abc_ic_menu_copy_mtrl_am_alpha;
	public static final int abc_ic_menu_cut_mtrl_alpha;
	public static final int abc_ic_menu_overflow_material = 2131165243;
	public static final int abc_ic_menu_paste_mtrl_am_alpha;
	public static final int abc_ic_menu_selectall_mtrl_alpha;
	public static final int abc_ic_menu_share_mtrl_alpha;
	public static final int abc_ic_search_api_material = 2131165247;
	public static final int abc_ic_star_black_16dp = 2131165248;
	public static final int abc_ic_star_black_36dp = 2131165249;
	public static final int abc_ic_star_black_48dp = 2131165250;
	public static final int abc_ic_star_half_black_16dp = 2131165251;
	public static final int abc_ic_star_half_black_36dp = 2131165252;
	public static final int abc_ic_star_half_black_48dp = 2131165253;
	public static final int abc_ic_voice_search_api_material = 2131165254;
	public static final int abc_item_background_holo_dark = 2131165255;
	public static final int abc_item_background_holo_light = 2131165256;
	public static final int abc_list_divider_material = 2131165257;
	public static final int abc_list_divider_mtrl_alpha;
	public static final int abc_list_focused_holo = 2131165259;
	public static final int abc_list_longpressed_holo = 2131165260;
	public static final int abc_list_pressed_holo_dark = 2131165261;
	public static final int abc_list_pressed_holo_light = 2131165262;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165263;
	public static final int abc_list_selector_background_transition_holo_light = 2131165264;
	public static final int abc_list_selector_disabled_holo_dark = 2131165265;
	public static final int abc_list_selector_disabled_holo_light = 2131165266;
	public static final int abc_list_selector_holo_dark = 2131165267;
	public static final int abc_list_selector_holo_light = 2131165268;
	/**
	 * Five blank finals in a row, which take 2131165269 through 2131165273 in the static block.
	 */
	public static final int abc_menu_hardkey_panel_mtrl_mult;
	public static final int abc_popup_background_mtrl_mult;
	public static final int abc_ratingbar_indicator_material;
	public static final int abc_ratingbar_material;
	public static final int abc_ratingbar_small_material;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165274;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165275;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165276;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165277;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165278;
	/**
	 * Eight blank finals from 2131165279 to 2131165286, then 2131165287 inline, then twelve more
	 * blank finals from 2131165288 to 2131165299.
	 */
	public static final int abc_seekbar_thumb_material;
	public static final int abc_seekbar_tick_mark_material;
	public static final int abc_seekbar_track_material;
	public static final int abc_spinner_mtrl_am_alpha;
	public static final int abc_spinner_textfield_background_material;
	public static final int abc_switch_thumb_material;
	public static final int abc_switch_track_mtrl_alpha;
	public static final int abc_tab_indicator_material;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165287;
	public static final int abc_text_cursor_material;
	public static final int abc_text_select_handle_left_mtrl_dark;
	public static final int abc_text_select_handle_left_mtrl_light;
	public static final int abc_text_select_handle_middle_mtrl_dark;
	public static final int abc_text_select_handle_middle_mtrl_light;
	public static final int abc_text_select_handle_right_mtrl_dark;
	public static final int abc_text_select_handle_right_mtrl_light;
	public static final int abc_textfield_activated_mtrl_alpha;
	public static final int abc_textfield_default_mtrl_alpha;
	public static final int abc_textfield_search_activated_mtrl_alpha;
	public static final int abc_textfield_search_default_mtrl_alpha;
	public static final int abc_textfield_search_material;
	/**
	 * Ends the unbroken run at 2131165300; the next field jumps to 2131165313, and no field in
	 * this class holds a number in between.
	 */
	public static final int abc_vector_test = 2131165300;
	public static final int btn_checkbox_checked_mtrl = 2131165313;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165314;
	public static final int btn_checkbox_unchecked_mtrl = 2131165315;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165316;
	public static final int btn_radio_off_mtrl = 2131165317;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165318;
	public static final int btn_radio_on_mtrl = 2131165319;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165320;
	/**
	 * The values jump from 2131165320 on the line above to 2131165416, then run without a gap
	 * through 2131165427.
	 */
	public static final int notification_action_background = 2131165416;
	public static final int notification_bg = 2131165417;
	public static final int notification_bg_low = 2131165418;
	public static final int notification_bg_low_normal = 2131165419;
	public static final int notification_bg_low_pressed = 2131165420;
	public static final int notification_bg_normal = 2131165421;
	public static final int notification_bg_normal_pressed = 2131165422;
	public static final int notification_icon_background = 2131165423;
	public static final int notification_template_icon_bg = 2131165424;
	public static final int notification_template_icon_low_bg = 2131165425;
	public static final int notification_tile_bg = 2131165426;
	public static final int notify_panel_notification_icon_bg = 2131165427;
	/**
	 * The last two fields, 2131165449 and 2131165450, stand apart from the run above, which ends
	 * at 2131165427.
	 */
	public static final int tooltip_frame_dark = 2131165449;
	public static final int tooltip_frame_light = 2131165450;

	static {
		abc_ab_share_pack_mtrl_alpha = 2131165215;
		abc_btn_borderless_material = 2131165217;
		abc_btn_check_material = 2131165218;
		abc_btn_check_material_anim = 2131165219;
		abc_btn_colored_material = 2131165222;
		abc_btn_default_mtrl_shape = 2131165223;
		abc_btn_radio_material = 2131165224;
		abc_btn_radio_material_anim = 2131165225;
		abc_cab_background_internal_bg = 2131165230;
		abc_cab_background_top_material = 2131165231;
		abc_cab_background_top_mtrl_alpha = 2131165232;
		abc_dialog_material_background = 2131165234;
		abc_edit_text_material = 2131165235;
		abc_ic_ab_back_material = 2131165236;
		abc_ic_commit_search_api_mtrl_alpha = 2131165239;
		abc_ic_menu_copy_mtrl_am_alpha = 2131165241;
		abc_ic_menu_cut_mtrl_alpha = 2131165242;
		abc_ic_menu_paste_mtrl_am_alpha = 2131165244;
		abc_ic_menu_selectall_mtrl_alpha = 2131165245;
		abc_ic_menu_share_mtrl_alpha = 2131165246;
		abc_list_divider_mtrl_alpha = 2131165258;
		abc_menu_hardkey_panel_mtrl_mult = 2131165269;
		abc_popup_background_mtrl_mult = 2131165270;
		abc_ratingbar_indicator_material = 2131165271;
		abc_ratingbar_material = 2131165272;
		abc_ratingbar_small_material = 2131165273;
		abc_seekbar_thumb_material = 2131165279;
		abc_seekbar_tick_mark_material = 2131165280;
		abc_seekbar_track_material = 2131165281;
		abc_spinner_mtrl_am_alpha = 2131165282;
		abc_spinner_textfield_background_material = 2131165283;
		abc_switch_thumb_material = 2131165284;
		abc_switch_track_mtrl_alpha = 2131165285;
		abc_tab_indicator_material = 2131165286;
		abc_text_cursor_material = 2131165288;
		abc_text_select_handle_left_mtrl_dark = 2131165289;
		abc_text_select_handle_left_mtrl_light = 2131165290;
		abc_text_select_handle_middle_mtrl_dark = 2131165291;
		abc_text_select_handle_middle_mtrl_light = 2131165292;
		abc_text_select_handle_right_mtrl_dark = 2131165293;
		abc_text_select_handle_right_mtrl_light = 2131165294;
		abc_textfield_activated_mtrl_alpha = 2131165295;
		abc_textfield_default_mtrl_alpha = 2131165296;
		abc_textfield_search_activated_mtrl_alpha = 2131165297;
		abc_textfield_search_default_mtrl_alpha = 2131165298;
		// Last assignment, giving 2131165299 to this field, one below the inline 2131165300
		// declared just after this field's declaration.
		abc_textfield_search_material = 2131165299;
	}
}
