/*
 * Maps Android layout resource ids and root-view tag strings to concrete ViewDataBinding classes
 * for 103 layouts. The path starts at getDataBinder, which turns a resource id into a dense
 * internal id through INTERNAL_LAYOUT_ID_LOOKUP and checks that the view carries a tag. It then
 * hands off to one of three switch methods chosen by (id - 1) / 50, where the matching case
 * compares the tag with that layout's expected strings and either builds the binding or throws.
 * getLayoutId goes the other way, from a tag string back to a resource id, through a separate map
 * that also holds the landscape variants. All tables are static, filled once by class initializers
 * and only read afterwards, and collectDependencies adds the base adapters mapper from the
 * androidx library.
 */
package com.welvirio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvirio.databinding.ActivityAddRatingBindingImpl;
import com.welvirio.databinding.ActivityBoxConfigBindingImpl;
import com.welvirio.databinding.ActivityBuzzerBindingImpl;
import com.welvirio.databinding.ActivityChangePasswordBindingImpl;
import com.welvirio.databinding.ActivityChessClockBindingImpl;
import com.welvirio.databinding.ActivityChessClockBindingLandImpl;
import com.welvirio.databinding.ActivityChessClockSettingsBindingImpl;
import com.welvirio.databinding.ActivityConfigureCountdownBindingImpl;
import com.welvirio.databinding.ActivityContactUsBindingImpl;
import com.welvirio.databinding.ActivityCountdownListBindingImpl;
import com.welvirio.databinding.ActivityCreateGameBindingImpl;
import com.welvirio.databinding.ActivityCreatePollBindingImpl;
import com.welvirio.databinding.ActivityDashboardBindingImpl;
import com.welvirio.databinding.ActivityFilterByBindingImpl;
import com.welvirio.databinding.ActivityFingerChooserBindingImpl;
import com.welvirio.databinding.ActivityForgotPasswordBindingImpl;
import com.welvirio.databinding.ActivityFragmentContainerBindingImpl;
import com.welvirio.databinding.ActivityGalleryDetailBindingImpl;
import com.welvirio.databinding.ActivityGalleryViewBindingImpl;
import com.welvirio.databinding.ActivityGenerateNameBindingImpl;
import com.welvirio.databinding.ActivityGenerateNameBindingLandImpl;
import com.welvirio.databinding.ActivityImageCropBindingImpl;
import com.welvirio.databinding.ActivityInAppUpdateBindingImpl;
import com.welvirio.databinding.ActivityInviteCodeBindingImpl;
import com.welvirio.databinding.ActivityLoginBindingImpl;
import com.welvirio.databinding.ActivityMinistryRoleBindingImpl;
import com.welvirio.databinding.ActivityMyFiltersBindingImpl;
import com.welvirio.databinding.ActivityMyGameDescriptionBindingImpl;
import com.welvirio.databinding.ActivityMyInviteCodesBindingImpl;
import com.welvirio.databinding.ActivityMyProfileBindingImpl;
import com.welvirio.databinding.ActivityPollingBindingImpl;
import com.welvirio.databinding.ActivityPollingBindingLandImpl;
import com.welvirio.databinding.ActivityPollingResultBindingImpl;
import com.welvirio.databinding.ActivityPollingResultBindingLandImpl;
import com.welvirio.databinding.ActivityRandomNameBindingImpl;
import com.welvirio.databinding.ActivityRandomNumberBindingImpl;
import com.welvirio.databinding.ActivityRandomNumberBindingLandImpl;
import com.welvirio.databinding.ActivityRegistrationBindingImpl;
import com.welvirio.databinding.ActivityRichInputBindingImpl;
import com.welvirio.databinding.ActivityScoreBoardBindingImpl;
import com.welvirio.databinding.ActivityScoreBoardBindingLandImpl;
import com.welvirio.databinding.ActivitySplashBindingImpl;
import com.welvirio.databinding.ActivityStopWatchToolsBindingImpl;
import com.welvirio.databinding.ActivityStopWatchToolsBindingLandImpl;
import com.welvirio.databinding.ActivityTermsAndConditionsBindingImpl;
import com.welvirio.databinding.ActivityViewRatingBindingImpl;
import com.welvirio.databinding.ActivityWheelBindingImpl;
import com.welvirio.databinding.ActivityWheelBindingLandImpl;
import com.welvirio.databinding.DialogColorChooserBindingImpl;
import com.welvirio.databinding.DialogSaveBoardBindingImpl;
import com.welvirio.databinding.FragmentAccountBindingImpl;
import com.welvirio.databinding.FragmentCreateGameBindingImpl;
import com.welvirio.databinding.FragmentCreateIcebreakerBindingImpl;
import com.welvirio.databinding.FragmentGameBindingImpl;
import com.welvirio.databinding.FragmentGameCreateDescriptionBindingImpl;
import com.welvirio.databinding.FragmentGameCreateFilterBindingImpl;
import com.welvirio.databinding.FragmentGameListBindingImpl;
import com.welvirio.databinding.FragmentIcebrakerBindingImpl;
import com.welvirio.databinding.FragmentIcebreakerAnswerBindingImpl;
import com.welvirio.databinding.FragmentMyFavouritesBindingImpl;
import com.welvirio.databinding.FragmentMyGamesBindingImpl;
import com.welvirio.databinding.FragmentMyIcebreakerBindingImpl;
import com.welvirio.databinding.FragmentMyNotesBindingImpl;
import com.welvirio.databinding.FragmentMyPlayedGamesBindingImpl;
import com.welvirio.databinding.FragmentToolBindingImpl;
import com.welvirio.databinding.GalleryToolbarBindingImpl;
import com.welvirio.databinding.ItemAccountBindingImpl;
import com.welvirio.databinding.ItemAddGameDescriptionBindingImpl;
import com.welvirio.databinding.ItemAssignFilterBindingImpl;
import com.welvirio.databinding.ItemChessClockSettingsBindingImpl;
import com.welvirio.databinding.ItemChooserBindingImpl;
import com.welvirio.databinding.ItemCountdownBindingImpl;
import com.welvirio.databinding.ItemCreatePollBindingImpl;
import com.welvirio.databinding.ItemFeaturedGameCardBindingImpl;
import com.welvirio.databinding.ItemFilterBindingImpl;
import com.welvirio.databinding.ItemFilterFlickerBindingImpl;
import com.welvirio.databinding.ItemGalleryBindingImpl;
import com.welvirio.databinding.ItemGalleryImageDetailBindingImpl;
import com.welvirio.databinding.ItemGalleryVideoDetailBindingImpl;
import com.welvirio.databinding.ItemGameBasicDetailBindingImpl;
import com.welvirio.databinding.ItemGameFilterBindingImpl;
import com.welvirio.databinding.ItemGameImagesBindingImpl;
import com.welvirio.databinding.ItemGameVideosBindingImpl;
import com.welvirio.databinding.ItemGamesImagesBindingImpl;
import com.welvirio.databinding.ItemHomeTopBindingImpl;
import com.welvirio.databinding.ItemIcebreakerQuestionBindingImpl;
import com.welvirio.databinding.ItemImageVideoBindingImpl;
import com.welvirio.databinding.ItemLoadGamesBindingImpl;
import com.welvirio.databinding.ItemMinistryRoleBindingImpl;
import com.welvirio.databinding.ItemMyFilterBindingImpl;
import com.welvirio.databinding.ItemMyIceBreakerChildBindingImpl;
import com.welvirio.databinding.ItemMyIcebreakerBindingImpl;
import com.welvirio.databinding.ItemMyIcebreakerHeaderBindingImpl;
import com.welvirio.databinding.ItemMyInviteCodeBindingImpl;
import com.welvirio.databinding.ItemMyNotesBindingImpl;
import com.welvirio.databinding.ItemNotificationBindingImpl;
import com.welvirio.databinding.ItemPollAnswerBindingImpl;
import com.welvirio.databinding.ItemPollListBindingImpl;
import com.welvirio.databinding.ItemPollingResultBindingImpl;
import com.welvirio.databinding.ItemRadioBindingImpl;
import com.welvirio.databinding.ItemRandomHistoryListBindingImpl;
import com.welvirio.databinding.ItemRandomNameHistoryListBindingImpl;
import com.welvirio.databinding.ItemRandomNameListBindingImpl;
import com.welvirio.databinding.ItemReviewBindingImpl;
import com.welvirio.databinding.ItemScoreBoardBindingImpl;
import com.welvirio.databinding.ItemScoreBoardGridBindingImpl;
import com.welvirio.databinding.ItemToolBindingImpl;
import com.welvirio.databinding.ItemViewGameDescriptionBindingImpl;
import com.welvirio.databinding.LayoutSocialLoginBindingImpl;
import com.welvirio.databinding.LayoutToolBottomBindingImpl;
import com.welvirio.databinding.ToolbarMasterBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the whole mapping as static tables plus switch code, with no instance fields, so every
 * instance answers the same way. Adding a layout takes five matching edits: a LAYOUT_ constant
 * with the next free number, an INTERNAL_LAYOUT_ID_LOOKUP entry, a case in the switch method for
 * its block of fifty, an import for its binding class, and one InnerLayoutIdLookup entry per
 * folder variant. Without the case, getDataBinder returns null for that layout. Without the tag
 * entry, getLayoutId returns 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids start at 1, not 0, because SparseIntArray.get returns 0 for a key it does not
   * hold and getDataBinder reads 0 as an unknown layout. No layout may take that value. The ids
   * run from 1 to 103 with no gaps.
   */
  private static final int LAYOUT_ACTIVITYADDRATING = 1;

  private static final int LAYOUT_ACTIVITYBOXCONFIG = 2;

  private static final int LAYOUT_ACTIVITYBUZZER = 3;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 4;

  /**
   * activity_chess_clock is one of eight layouts that have both a default and a landscape tag.
   * Both share this single id, and the switch case tells them apart only by the view's tag string.
   */
  private static final int LAYOUT_ACTIVITYCHESSCLOCK = 5;

  private static final int LAYOUT_ACTIVITYCHESSCLOCKSETTINGS = 6;

  private static final int LAYOUT_ACTIVITYCONFIGURECOUNTDOWN = 7;

  private static final int LAYOUT_ACTIVITYCONTACTUS = 8;

  private static final int LAYOUT_ACTIVITYCOUNTDOWNLIST = 9;

  private static final int LAYOUT_ACTIVITYCREATEGAME = 10;

  private static final int LAYOUT_ACTIVITYCREATEPOLL = 11;

  private static final int LAYOUT_ACTIVITYDASHBOARD = 12;

  private static final int LAYOUT_ACTIVITYFILTERBY = 13;

  private static final int LAYOUT_ACTIVITYFINGERCHOOSER = 14;

  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 15;

  private static final int LAYOUT_ACTIVITYFRAGMENTCONTAINER = 16;

  private static final int LAYOUT_ACTIVITYGALLERYDETAIL = 17;

  private static final int LAYOUT_ACTIVITYGALLERYVIEW = 18;

  /**
   * The default and landscape files of activity_generate_name share this one id. The case for it
   * picks ActivityGenerateNameBindingLandImpl or ActivityGenerateNameBindingImpl from the tag
   * alone.
   */
  private static final int LAYOUT_ACTIVITYGENERATENAME = 19;

  private static final int LAYOUT_ACTIVITYIMAGECROP = 20;

  private static final int LAYOUT_ACTIVITYINAPPUPDATE = 21;

  private static final int LAYOUT_ACTIVITYINVITECODE = 22;

  private static final int LAYOUT_ACTIVITYLOGIN = 23;

  private static final int LAYOUT_ACTIVITYMINISTRYROLE = 24;

  private static final int LAYOUT_ACTIVITYMYFILTERS = 25;

  private static final int LAYOUT_ACTIVITYMYGAMEDESCRIPTION = 26;

  private static final int LAYOUT_ACTIVITYMYINVITECODES = 27;

  private static final int LAYOUT_ACTIVITYMYPROFILE = 28;

  /**
   * Two tags map to id 29: the landscape one and the default one for activity_polling.
   */
  private static final int LAYOUT_ACTIVITYPOLLING = 29;

  /**
   * activity_polling_result has a landscape tag as well, yet it still takes only one internal id;
   * its case holds two tag checks.
   */
  private static final int LAYOUT_ACTIVITYPOLLINGRESULT = 30;

  private static final int LAYOUT_ACTIVITYRANDOMNAME = 31;

  /**
   * activity_random_number also has two tag variants under this single id. In its case the default
   * tag is tested before the landscape one.
   */
  private static final int LAYOUT_ACTIVITYRANDOMNUMBER = 32;

  private static final int LAYOUT_ACTIVITYREGISTRATION = 33;

  private static final int LAYOUT_ACTIVITYRICHINPUT = 34;

  /**
   * Shared by the default and landscape tags of activity_score_board.
   */
  private static final int LAYOUT_ACTIVITYSCOREBOARD = 35;

  private static final int LAYOUT_ACTIVITYSPLASH = 36;

  /**
   * Shared by the default and landscape tags of activity_stop_watch_tools, so that case builds
   * either ActivityStopWatchToolsBindingImpl or its Land counterpart.
   */
  private static final int LAYOUT_ACTIVITYSTOPWATCHTOOLS = 37;

  private static final int LAYOUT_ACTIVITYTERMSANDCONDITIONS = 38;

  private static final int LAYOUT_ACTIVITYVIEWRATING = 39;

  /**
   * activity_wheel is the eighth and last layout with a landscape variant. Every id after this one
   * has a single tag.
   */
  private static final int LAYOUT_ACTIVITYWHEEL = 40;

  private static final int LAYOUT_DIALOGCOLORCHOOSER = 41;

  private static final int LAYOUT_DIALOGSAVEBOARD = 42;

  /**
   * The fragment ids begin at 43. They are still in the first block, because (43 - 1) / 50 = 0.
   */
  private static final int LAYOUT_FRAGMENTACCOUNT = 43;

  private static final int LAYOUT_FRAGMENTCREATEGAME = 44;

  private static final int LAYOUT_FRAGMENTCREATEICEBREAKER = 45;

  private static final int LAYOUT_FRAGMENTGAME = 46;

  private static final int LAYOUT_FRAGMENTGAMECREATEDESCRIPTION = 47;

  private static final int LAYOUT_FRAGMENTGAMECREATEFILTER = 48;

  private static final int LAYOUT_FRAGMENTGAMELIST = 49;

  /**
   * At 50 this is the last id handled by internalGetViewDataBinding0, because integer division in
   * getDataBinder gives (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_FRAGMENTICEBRAKER = 50;

  /**
   * At 51 this opens the second block: (51 - 1) / 50 = 1, so its case lives in
   * internalGetViewDataBinding1. If a constant is renumbered across the 50 or 100 boundary, its
   * case has to move to the other method with it.
   */
  private static final int LAYOUT_FRAGMENTICEBREAKERANSWER = 51;

  private static final int LAYOUT_FRAGMENTMYFAVOURITES = 52;

  private static final int LAYOUT_FRAGMENTMYGAMES = 53;

  private static final int LAYOUT_FRAGMENTMYICEBREAKER = 54;

  private static final int LAYOUT_FRAGMENTMYNOTES = 55;

  private static final int LAYOUT_FRAGMENTMYPLAYEDGAMES = 56;

  private static final int LAYOUT_FRAGMENTTOOL = 57;

  private static final int LAYOUT_GALLERYTOOLBAR = 58;

  /**
   * 59 falls in the second block, (59 - 1) / 50 = 1, like every item_ layout except none.
   */
  private static final int LAYOUT_ITEMACCOUNT = 59;

  private static final int LAYOUT_ITEMADDGAMEDESCRIPTION = 60;

  private static final int LAYOUT_ITEMASSIGNFILTER = 61;

  private static final int LAYOUT_ITEMCHESSCLOCKSETTINGS = 62;

  private static final int LAYOUT_ITEMCHOOSER = 63;

  private static final int LAYOUT_ITEMCOUNTDOWN = 64;

  private static final int LAYOUT_ITEMCREATEPOLL = 65;

  private static final int LAYOUT_ITEMFEATUREDGAMECARD = 66;

  private static final int LAYOUT_ITEMFILTER = 67;

  private static final int LAYOUT_ITEMFILTERFLICKER = 68;

  private static final int LAYOUT_ITEMGALLERY = 69;

  private static final int LAYOUT_ITEMGALLERYIMAGEDETAIL = 70;

  private static final int LAYOUT_ITEMGALLERYVIDEODETAIL = 71;

  private static final int LAYOUT_ITEMGAMEBASICDETAIL = 72;

  private static final int LAYOUT_ITEMGAMEFILTER = 73;

  private static final int LAYOUT_ITEMGAMEIMAGES = 74;

  private static final int LAYOUT_ITEMGAMEVIDEOS = 75;

  private static final int LAYOUT_ITEMGAMESIMAGES = 76;

  private static final int LAYOUT_ITEMHOMETOP = 77;

  private static final int LAYOUT_ITEMICEBREAKERQUESTION = 78;

  private static final int LAYOUT_ITEMIMAGEVIDEO = 79;

  private static final int LAYOUT_ITEMLOADGAMES = 80;

  private static final int LAYOUT_ITEMMINISTRYROLE = 81;

  private static final int LAYOUT_ITEMMYFILTER = 82;

  private static final int LAYOUT_ITEMMYICEBREAKERCHILD = 83;

  private static final int LAYOUT_ITEMMYICEBREAKER = 84;

  private static final int LAYOUT_ITEMMYICEBREAKERHEADER = 85;

  private static final int LAYOUT_ITEMMYINVITECODE = 86;

  private static final int LAYOUT_ITEMMYNOTES = 87;

  private static final int LAYOUT_ITEMNOTIFICATION = 88;

  private static final int LAYOUT_ITEMPOLLANSWER = 89;

  private static final int LAYOUT_ITEMPOLLLIST = 90;

  private static final int LAYOUT_ITEMPOLLINGRESULT = 91;

  private static final int LAYOUT_ITEMRADIO = 92;

  private static final int LAYOUT_ITEMRANDOMHISTORYLIST = 93;

  private static final int LAYOUT_ITEMRANDOMNAMEHISTORYLIST = 94;

  private static final int LAYOUT_ITEMRANDOMNAMELIST = 95;

  private static final int LAYOUT_ITEMREVIEW = 96;

  private static final int LAYOUT_ITEMSCOREBOARD = 97;

  private static final int LAYOUT_ITEMSCOREBOARDGRID = 98;

  private static final int LAYOUT_ITEMTOOL = 99;

  /**
   * 100 is the last id in internalGetViewDataBinding1, since (100 - 1) / 50 = 1.
   */
  private static final int LAYOUT_ITEMVIEWGAMEDESCRIPTION = 100;

  /**
   * From 101 onward, (101 - 1) / 50 = 2 sends the id to internalGetViewDataBinding2.
   */
  private static final int LAYOUT_LAYOUTSOCIALLOGIN = 101;

  private static final int LAYOUT_LAYOUTTOOLBOTTOM = 102;

  /**
   * 103 is the highest id and also the capacity given to INTERNAL_LAYOUT_ID_LOOKUP. A new layout
   * would take 104 and still land in block 2, since (104 - 1) / 50 = 2. Ids from 151 up would need
   * a block 3, which getDataBinder's switch does not have, and would come back as null.
   */
  private static final int LAYOUT_TOOLBARMASTER = 103;

  /**
   * Maps an R.layout resource id to the dense internal id above. The initial capacity of 103
   * equals the number of entries put in below. A lookup miss returns 0, which getDataBinder reads
   * as a layout this mapper does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(103);

  static {
    // Runs once when the class initializes, so the table is full before any getDataBinder call can
    // read it. Each put pairs one resource id with one internal id. SparseIntArray.put replaces
    // the value on a repeated key, so a layout listed twice would keep only its last pairing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_rating, LAYOUT_ACTIVITYADDRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_box_config, LAYOUT_ACTIVITYBOXCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_buzzer, LAYOUT_ACTIVITYBUZZER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    // Only the resource id goes into this table, never a folder variant. The landscape and default
    // files of activity_chess_clock share R.layout.activity_chess_clock, so this one entry covers
    // both.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chess_clock, LAYOUT_ACTIVITYCHESSCLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_chess_clock_settings, LAYOUT_ACTIVITYCHESSCLOCKSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_configure_countdown, LAYOUT_ACTIVITYCONFIGURECOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_countdown_list, LAYOUT_ACTIVITYCOUNTDOWNLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_game, LAYOUT_ACTIVITYCREATEGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_create_poll, LAYOUT_ACTIVITYCREATEPOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dashboard, LAYOUT_ACTIVITYDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_filter_by, LAYOUT_ACTIVITYFILTERBY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_finger_chooser, LAYOUT_ACTIVITYFINGERCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fragment_container, LAYOUT_ACTIVITYFRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gallery_detail, LAYOUT_ACTIVITYGALLERYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_gallery_view, LAYOUT_ACTIVITYGALLERYVIEW);
    // As with activity_chess_clock, one entry here serves both tag variants of
    // activity_generate_name.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_generate_name, LAYOUT_ACTIVITYGENERATENAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_image_crop, LAYOUT_ACTIVITYIMAGECROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_in_app_update, LAYOUT_ACTIVITYINAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_invite_code, LAYOUT_ACTIVITYINVITECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ministry_role, LAYOUT_ACTIVITYMINISTRYROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_filters, LAYOUT_ACTIVITYMYFILTERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_game_description, LAYOUT_ACTIVITYMYGAMEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_invite_codes, LAYOUT_ACTIVITYMYINVITECODES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_profile, LAYOUT_ACTIVITYMYPROFILE);
    // activity_polling and activity_polling_result each need one entry here, even though each has
    // two tags in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_polling, LAYOUT_ACTIVITYPOLLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_polling_result, LAYOUT_ACTIVITYPOLLINGRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_random_name, LAYOUT_ACTIVITYRANDOMNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_random_number, LAYOUT_ACTIVITYRANDOMNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration, LAYOUT_ACTIVITYREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rich_input, LAYOUT_ACTIVITYRICHINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_score_board, LAYOUT_ACTIVITYSCOREBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_stop_watch_tools, LAYOUT_ACTIVITYSTOPWATCHTOOLS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_terms_and_conditions, LAYOUT_ACTIVITYTERMSANDCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_view_rating, LAYOUT_ACTIVITYVIEWRATING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wheel, LAYOUT_ACTIVITYWHEEL);
    // Dialog layouts are keyed the same way as activity layouts; the table does not care how a
    // view is later shown.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_color_chooser, LAYOUT_DIALOGCOLORCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_save_board, LAYOUT_DIALOGSAVEBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_game, LAYOUT_FRAGMENTCREATEGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_create_icebreaker, LAYOUT_FRAGMENTCREATEICEBREAKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game, LAYOUT_FRAGMENTGAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_create_description, LAYOUT_FRAGMENTGAMECREATEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_create_filter, LAYOUT_FRAGMENTGAMECREATEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_game_list, LAYOUT_FRAGMENTGAMELIST);
    // fragment_icebraker maps to 50, the last id routed to internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_icebraker, LAYOUT_FRAGMENTICEBRAKER);
    // From this entry the internal ids are 51 and up, which getDataBinder routes to
    // internalGetViewDataBinding1 until 100.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_icebreaker_answer, LAYOUT_FRAGMENTICEBREAKERANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_favourites, LAYOUT_FRAGMENTMYFAVOURITES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_games, LAYOUT_FRAGMENTMYGAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_icebreaker, LAYOUT_FRAGMENTMYICEBREAKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_notes, LAYOUT_FRAGMENTMYNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_played_games, LAYOUT_FRAGMENTMYPLAYEDGAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool, LAYOUT_FRAGMENTTOOL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.gallery_toolbar, LAYOUT_GALLERYTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_account, LAYOUT_ITEMACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_add_game_description, LAYOUT_ITEMADDGAMEDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_assign_filter, LAYOUT_ITEMASSIGNFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chess_clock_settings, LAYOUT_ITEMCHESSCLOCKSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_chooser, LAYOUT_ITEMCHOOSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_countdown, LAYOUT_ITEMCOUNTDOWN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_create_poll, LAYOUT_ITEMCREATEPOLL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_game_card, LAYOUT_ITEMFEATUREDGAMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter, LAYOUT_ITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_flicker, LAYOUT_ITEMFILTERFLICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gallery, LAYOUT_ITEMGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gallery_image_detail, LAYOUT_ITEMGALLERYIMAGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_gallery_video_detail, LAYOUT_ITEMGALLERYVIDEODETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_basic_detail, LAYOUT_ITEMGAMEBASICDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_filter, LAYOUT_ITEMGAMEFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_images, LAYOUT_ITEMGAMEIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_game_videos, LAYOUT_ITEMGAMEVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_games_images, LAYOUT_ITEMGAMESIMAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_top, LAYOUT_ITEMHOMETOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_icebreaker_question, LAYOUT_ITEMICEBREAKERQUESTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_image_video, LAYOUT_ITEMIMAGEVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_load_games, LAYOUT_ITEMLOADGAMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ministry_role, LAYOUT_ITEMMINISTRYROLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_filter, LAYOUT_ITEMMYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_ice_breaker_child, LAYOUT_ITEMMYICEBREAKERCHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_icebreaker, LAYOUT_ITEMMYICEBREAKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_icebreaker_header, LAYOUT_ITEMMYICEBREAKERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_invite_code, LAYOUT_ITEMMYINVITECODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_my_notes, LAYOUT_ITEMMYNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_notification, LAYOUT_ITEMNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_poll_answer, LAYOUT_ITEMPOLLANSWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_poll_list, LAYOUT_ITEMPOLLLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_polling_result, LAYOUT_ITEMPOLLINGRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_radio, LAYOUT_ITEMRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_random_history_list, LAYOUT_ITEMRANDOMHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_random_name_history_list, LAYOUT_ITEMRANDOMNAMEHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_random_name_list, LAYOUT_ITEMRANDOMNAMELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_review, LAYOUT_ITEMREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_score_board, LAYOUT_ITEMSCOREBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_score_board_grid, LAYOUT_ITEMSCOREBOARDGRID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tool, LAYOUT_ITEMTOOL);
    // item_view_game_description takes 100, the closing id of the second block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_game_description, LAYOUT_ITEMVIEWGAMEDESCRIPTION);
    // layout_social_login takes 101, the first id that reaches internalGetViewDataBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_social_login, LAYOUT_LAYOUTSOCIALLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tool_bottom, LAYOUT_LAYOUTTOOLBOTTOM);
    // This is the 103rd and last entry, so every internal constant has exactly one resource id
    // pointing at it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_master, LAYOUT_TOOLBARMASTER);
  }

  /**
   * Builds bindings for internal ids 1 through 50. For the given id, the case compares tag with
   * each folder variant's expected string and constructs that variant's binding class from
   * component and view. A tag that matches none of them throws IllegalArgumentException with the
   * received value. An id with no case here falls through to null. getDataBinder has already
   * thrown on a null tag before calling.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // Cases are keyed on the internal constants, not on R.layout values, which only the static
    // lookups read.
    switch(internalId) {
      // Example: for R.layout.activity_add_rating, INTERNAL_LAYOUT_ID_LOOKUP yields 1, and (1 - 1)
      // / 50 = 0 routes the call here. A root view tagged "layout/activity_add_rating_0" then gets
      // an ActivityAddRatingBindingImpl.
      case  LAYOUT_ACTIVITYADDRATING: {
        // equals is called on the string constant, so a tag that is not a String simply compares
        // unequal. Any such value ends in the throw below.
        if ("layout/activity_add_rating_0".equals(tag)) {
          return new ActivityAddRatingBindingImpl(component, view);
        }
        // String concatenation prints the tag through its toString, so the message shows what the
        // view actually carried.
        throw new IllegalArgumentException("The tag for activity_add_rating is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBOXCONFIG: {
        if ("layout/activity_box_config_0".equals(tag)) {
          return new ActivityBoxConfigBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_box_config is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYBUZZER: {
        if ("layout/activity_buzzer_0".equals(tag)) {
          return new ActivityBuzzerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_buzzer is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
        if ("layout/activity_change_password_0".equals(tag)) {
          return new ActivityChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_change_password is invalid. Received: " + tag);
      }
      // Two folder variants share this id. A tag of "layout-land/activity_chess_clock_0" gets the
      // landscape binding class, and "layout/activity_chess_clock_0" gets the default one. Each
      // test is an exact match, so the order of the two checks does not change the result.
      case  LAYOUT_ACTIVITYCHESSCLOCK: {
        if ("layout-land/activity_chess_clock_0".equals(tag)) {
          return new ActivityChessClockBindingLandImpl(component, view);
        }
        // This check is reached only when the tag was not the landscape string. If it also fails,
        // neither variant matched and the throw follows.
        if ("layout/activity_chess_clock_0".equals(tag)) {
          return new ActivityChessClockBindingImpl(component, view);
        }
        // The message names the layout, not a variant, since either folder's tag would have been
        // accepted.
        throw new IllegalArgumentException("The tag for activity_chess_clock is invalid. Received: " + tag);
      }
      // Only the default-folder tag is accepted here, so a "layout-land/" tag carrying this layout
      // name still throws.
      case  LAYOUT_ACTIVITYCHESSCLOCKSETTINGS: {
        if ("layout/activity_chess_clock_settings_0".equals(tag)) {
          return new ActivityChessClockSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_chess_clock_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONFIGURECOUNTDOWN: {
        if ("layout/activity_configure_countdown_0".equals(tag)) {
          return new ActivityConfigureCountdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_configure_countdown is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCONTACTUS: {
        if ("layout/activity_contact_us_0".equals(tag)) {
          return new ActivityContactUsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCOUNTDOWNLIST: {
        if ("layout/activity_countdown_list_0".equals(tag)) {
          return new ActivityCountdownListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_countdown_list is invalid. Received: " + tag);
      }
      // activity_create_game and fragment_create_game (id 44) have separate resource ids and tags.
      // Each has its own case and binding class, and neither accepts the other's tag.
      case  LAYOUT_ACTIVITYCREATEGAME: {
        if ("layout/activity_create_game_0".equals(tag)) {
          return new ActivityCreateGameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_game is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCREATEPOLL: {
        if ("layout/activity_create_poll_0".equals(tag)) {
          return new ActivityCreatePollBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_create_poll is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDASHBOARD: {
        if ("layout/activity_dashboard_0".equals(tag)) {
          return new ActivityDashboardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_dashboard is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFILTERBY: {
        // The suffix "_0" is part of the exact match. A tag that lacks it or carries any other
        // suffix is rejected like any other mismatch.
        if ("layout/activity_filter_by_0".equals(tag)) {
          return new ActivityFilterByBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_filter_by is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFINGERCHOOSER: {
        if ("layout/activity_finger_chooser_0".equals(tag)) {
          return new ActivityFingerChooserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_finger_chooser is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
        if ("layout/activity_forgot_password_0".equals(tag)) {
          return new ActivityForgotPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYFRAGMENTCONTAINER: {
        if ("layout/activity_fragment_container_0".equals(tag)) {
          return new ActivityFragmentContainerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGALLERYDETAIL: {
        if ("layout/activity_gallery_detail_0".equals(tag)) {
          return new ActivityGalleryDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gallery_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYGALLERYVIEW: {
        if ("layout/activity_gallery_view_0".equals(tag)) {
          return new ActivityGalleryViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_gallery_view is invalid. Received: " + tag);
      }
      // Same two-variant shape as activity_chess_clock. The "layout-land/" prefix selects
      // ActivityGenerateNameBindingLandImpl, and the plain "layout/" prefix selects
      // ActivityGenerateNameBindingImpl.
      case  LAYOUT_ACTIVITYGENERATENAME: {
        if ("layout-land/activity_generate_name_0".equals(tag)) {
          return new ActivityGenerateNameBindingLandImpl(component, view);
        }
        if ("layout/activity_generate_name_0".equals(tag)) {
          return new ActivityGenerateNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_generate_name is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYIMAGECROP: {
        if ("layout/activity_image_crop_0".equals(tag)) {
          return new ActivityImageCropBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_image_crop is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINAPPUPDATE: {
        if ("layout/activity_in_app_update_0".equals(tag)) {
          return new ActivityInAppUpdateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_in_app_update is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYINVITECODE: {
        if ("layout/activity_invite_code_0".equals(tag)) {
          return new ActivityInviteCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_invite_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYLOGIN: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMINISTRYROLE: {
        if ("layout/activity_ministry_role_0".equals(tag)) {
          return new ActivityMinistryRoleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ministry_role is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYFILTERS: {
        if ("layout/activity_my_filters_0".equals(tag)) {
          return new ActivityMyFiltersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_filters is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYGAMEDESCRIPTION: {
        if ("layout/activity_my_game_description_0".equals(tag)) {
          return new ActivityMyGameDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_game_description is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYINVITECODES: {
        if ("layout/activity_my_invite_codes_0".equals(tag)) {
          return new ActivityMyInviteCodesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_invite_codes is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMYPROFILE: {
        if ("layout/activity_my_profile_0".equals(tag)) {
          return new ActivityMyProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
      }
      // The landscape tag is tested first here, then the default tag; at most one of the two
      // equals calls can succeed.
      case  LAYOUT_ACTIVITYPOLLING: {
        if ("layout-land/activity_polling_0".equals(tag)) {
          return new ActivityPollingBindingLandImpl(component, view);
        }
        if ("layout/activity_polling_0".equals(tag)) {
          return new ActivityPollingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_polling is invalid. Received: " + tag);
      }
      // activity_polling_result follows the same pattern as activity_polling, with its own Land
      // and default binding classes.
      case  LAYOUT_ACTIVITYPOLLINGRESULT: {
        if ("layout-land/activity_polling_result_0".equals(tag)) {
          return new ActivityPollingResultBindingLandImpl(component, view);
        }
        if ("layout/activity_polling_result_0".equals(tag)) {
          return new ActivityPollingResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_polling_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRANDOMNAME: {
        if ("layout/activity_random_name_0".equals(tag)) {
          return new ActivityRandomNameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_random_name is invalid. Received: " + tag);
      }
      // Here the default tag is tested before the landscape one, the reverse of
      // activity_chess_clock. Both are exact string matches and at most one can succeed, so the
      // order does not matter.
      case  LAYOUT_ACTIVITYRANDOMNUMBER: {
        if ("layout/activity_random_number_0".equals(tag)) {
          return new ActivityRandomNumberBindingImpl(component, view);
        }
        if ("layout-land/activity_random_number_0".equals(tag)) {
          return new ActivityRandomNumberBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_random_number is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTRATION: {
        if ("layout/activity_registration_0".equals(tag)) {
          return new ActivityRegistrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRICHINPUT: {
        if ("layout/activity_rich_input_0".equals(tag)) {
          return new ActivityRichInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_rich_input is invalid. Received: " + tag);
      }
      // activity_score_board also checks the default tag first; a landscape tag falls through to
      // the second test.
      case  LAYOUT_ACTIVITYSCOREBOARD: {
        if ("layout/activity_score_board_0".equals(tag)) {
          return new ActivityScoreBoardBindingImpl(component, view);
        }
        if ("layout-land/activity_score_board_0".equals(tag)) {
          return new ActivityScoreBoardBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_score_board is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPLASH: {
        if ("layout/activity_splash_0".equals(tag)) {
          return new ActivitySplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
      }
      // Default first, then landscape: the two tags for activity_stop_watch_tools produce
      // different binding classes from the same view argument.
      case  LAYOUT_ACTIVITYSTOPWATCHTOOLS: {
        if ("layout/activity_stop_watch_tools_0".equals(tag)) {
          return new ActivityStopWatchToolsBindingImpl(component, view);
        }
        if ("layout-land/activity_stop_watch_tools_0".equals(tag)) {
          return new ActivityStopWatchToolsBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_stop_watch_tools is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYTERMSANDCONDITIONS: {
        if ("layout/activity_terms_and_conditions_0".equals(tag)) {
          return new ActivityTermsAndConditionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_terms_and_conditions is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYVIEWRATING: {
        if ("layout/activity_view_rating_0".equals(tag)) {
          return new ActivityViewRatingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_view_rating is invalid. Received: " + tag);
      }
      // This is the last of the eight two-variant cases. All cases after it have a single tag
      // check.
      case  LAYOUT_ACTIVITYWHEEL: {
        if ("layout/activity_wheel_0".equals(tag)) {
          return new ActivityWheelBindingImpl(component, view);
        }
        if ("layout-land/activity_wheel_0".equals(tag)) {
          return new ActivityWheelBindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_wheel is invalid. Received: " + tag);
      }
      // Dialog layouts go through the same tag check as activity layouts.
      case  LAYOUT_DIALOGCOLORCHOOSER: {
        if ("layout/dialog_color_chooser_0".equals(tag)) {
          return new DialogColorChooserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_color_chooser is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSAVEBOARD: {
        if ("layout/dialog_save_board_0".equals(tag)) {
          return new DialogSaveBoardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_save_board is invalid. Received: " + tag);
      }
      // 43 gives (43 - 1) / 50 = 0, so the fragment layouts up to fragment_icebraker stay in this
      // first method.
      case  LAYOUT_FRAGMENTACCOUNT: {
        if ("layout/fragment_account_0".equals(tag)) {
          return new FragmentAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATEGAME: {
        if ("layout/fragment_create_game_0".equals(tag)) {
          return new FragmentCreateGameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_game is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCREATEICEBREAKER: {
        if ("layout/fragment_create_icebreaker_0".equals(tag)) {
          return new FragmentCreateIcebreakerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create_icebreaker is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGAME: {
        if ("layout/fragment_game_0".equals(tag)) {
          return new FragmentGameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_game is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGAMECREATEDESCRIPTION: {
        if ("layout/fragment_game_create_description_0".equals(tag)) {
          return new FragmentGameCreateDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_game_create_description is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGAMECREATEFILTER: {
        if ("layout/fragment_game_create_filter_0".equals(tag)) {
          return new FragmentGameCreateFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_game_create_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGAMELIST: {
        if ("layout/fragment_game_list_0".equals(tag)) {
          return new FragmentGameListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_game_list is invalid. Received: " + tag);
      }
      // Last case of this method, id 50. fragment_icebreaker_answer, id 51, continues in
      // internalGetViewDataBinding1.
      case  LAYOUT_FRAGMENTICEBRAKER: {
        if ("layout/fragment_icebraker_0".equals(tag)) {
          return new FragmentIcebrakerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_icebraker is invalid. Received: " + tag);
      }
    }
    // Reached only for an id with no case above. getDataBinder sends only ids 1 to 50 here and
    // each has a case, so with the cases as listed this line is not hit.
    return null;
  }

  /**
   * Same contract as internalGetViewDataBinding0, for internal ids 51 through 100. Every layout in
   * this range has a single default-folder tag, so each case makes one comparison before throwing.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Example: fragment_icebreaker_answer maps to 51, (51 - 1) / 50 = 1 selects this method, and
      // the tag "layout/fragment_icebreaker_answer_0" yields FragmentIcebreakerAnswerBindingImpl.
      case  LAYOUT_FRAGMENTICEBREAKERANSWER: {
        if ("layout/fragment_icebreaker_answer_0".equals(tag)) {
          return new FragmentIcebreakerAnswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_icebreaker_answer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYFAVOURITES: {
        if ("layout/fragment_my_favourites_0".equals(tag)) {
          return new FragmentMyFavouritesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_favourites is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYGAMES: {
        if ("layout/fragment_my_games_0".equals(tag)) {
          return new FragmentMyGamesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_games is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYICEBREAKER: {
        if ("layout/fragment_my_icebreaker_0".equals(tag)) {
          return new FragmentMyIcebreakerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_icebreaker is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYNOTES: {
        if ("layout/fragment_my_notes_0".equals(tag)) {
          return new FragmentMyNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_notes is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMYPLAYEDGAMES: {
        if ("layout/fragment_my_played_games_0".equals(tag)) {
          return new FragmentMyPlayedGamesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_played_games is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTTOOL: {
        if ("layout/fragment_tool_0".equals(tag)) {
          return new FragmentToolBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_tool is invalid. Received: " + tag);
      }
      // gallery_toolbar (58) and toolbar_master (103) are separate layouts handled in different
      // methods. Each accepts only its own tag.
      case  LAYOUT_GALLERYTOOLBAR: {
        if ("layout/gallery_toolbar_0".equals(tag)) {
          return new GalleryToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for gallery_toolbar is invalid. Received: " + tag);
      }
      // item_account is id 59. A "layout/fragment_account_0" tag, although it names a related
      // layout, fails this equals and throws.
      case  LAYOUT_ITEMACCOUNT: {
        if ("layout/item_account_0".equals(tag)) {
          return new ItemAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMADDGAMEDESCRIPTION: {
        if ("layout/item_add_game_description_0".equals(tag)) {
          return new ItemAddGameDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_add_game_description is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMASSIGNFILTER: {
        if ("layout/item_assign_filter_0".equals(tag)) {
          return new ItemAssignFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_assign_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHESSCLOCKSETTINGS: {
        if ("layout/item_chess_clock_settings_0".equals(tag)) {
          return new ItemChessClockSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chess_clock_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCHOOSER: {
        if ("layout/item_chooser_0".equals(tag)) {
          return new ItemChooserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_chooser is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCOUNTDOWN: {
        if ("layout/item_countdown_0".equals(tag)) {
          return new ItemCountdownBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_countdown is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMCREATEPOLL: {
        if ("layout/item_create_poll_0".equals(tag)) {
          return new ItemCreatePollBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_create_poll is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFEATUREDGAMECARD: {
        if ("layout/item_featured_game_card_0".equals(tag)) {
          return new ItemFeaturedGameCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_featured_game_card is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILTER: {
        if ("layout/item_filter_0".equals(tag)) {
          return new ItemFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMFILTERFLICKER: {
        if ("layout/item_filter_flicker_0".equals(tag)) {
          return new ItemFilterFlickerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_flicker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGALLERY: {
        if ("layout/item_gallery_0".equals(tag)) {
          return new ItemGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGALLERYIMAGEDETAIL: {
        if ("layout/item_gallery_image_detail_0".equals(tag)) {
          return new ItemGalleryImageDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gallery_image_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGALLERYVIDEODETAIL: {
        if ("layout/item_gallery_video_detail_0".equals(tag)) {
          return new ItemGalleryVideoDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_gallery_video_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGAMEBASICDETAIL: {
        if ("layout/item_game_basic_detail_0".equals(tag)) {
          return new ItemGameBasicDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_game_basic_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGAMEFILTER: {
        if ("layout/item_game_filter_0".equals(tag)) {
          return new ItemGameFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_game_filter is invalid. Received: " + tag);
      }
      // item_game_images and item_games_images (id 76) differ by one letter. Their tags, binding
      // classes and internal ids are distinct, so a view inflated from one cannot pass the other's
      // check.
      case  LAYOUT_ITEMGAMEIMAGES: {
        if ("layout/item_game_images_0".equals(tag)) {
          return new ItemGameImagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_game_images is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGAMEVIDEOS: {
        if ("layout/item_game_videos_0".equals(tag)) {
          return new ItemGameVideosBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_game_videos is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMGAMESIMAGES: {
        if ("layout/item_games_images_0".equals(tag)) {
          return new ItemGamesImagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_games_images is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOMETOP: {
        if ("layout/item_home_top_0".equals(tag)) {
          return new ItemHomeTopBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_home_top is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMICEBREAKERQUESTION: {
        if ("layout/item_icebreaker_question_0".equals(tag)) {
          return new ItemIcebreakerQuestionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_icebreaker_question is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMIMAGEVIDEO: {
        if ("layout/item_image_video_0".equals(tag)) {
          return new ItemImageVideoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image_video is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMLOADGAMES: {
        if ("layout/item_load_games_0".equals(tag)) {
          return new ItemLoadGamesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_load_games is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMINISTRYROLE: {
        if ("layout/item_ministry_role_0".equals(tag)) {
          return new ItemMinistryRoleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ministry_role is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYFILTER: {
        if ("layout/item_my_filter_0".equals(tag)) {
          return new ItemMyFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_filter is invalid. Received: " + tag);
      }
      // item_my_ice_breaker_child spells the word with an underscore, unlike item_my_icebreaker
      // (84) and item_my_icebreaker_header (85). The tag must match this spelling exactly.
      case  LAYOUT_ITEMMYICEBREAKERCHILD: {
        if ("layout/item_my_ice_breaker_child_0".equals(tag)) {
          return new ItemMyIceBreakerChildBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_ice_breaker_child is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYICEBREAKER: {
        if ("layout/item_my_icebreaker_0".equals(tag)) {
          return new ItemMyIcebreakerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_icebreaker is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYICEBREAKERHEADER: {
        if ("layout/item_my_icebreaker_header_0".equals(tag)) {
          return new ItemMyIcebreakerHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_icebreaker_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYINVITECODE: {
        if ("layout/item_my_invite_code_0".equals(tag)) {
          return new ItemMyInviteCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_invite_code is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMMYNOTES: {
        if ("layout/item_my_notes_0".equals(tag)) {
          return new ItemMyNotesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_my_notes is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMNOTIFICATION: {
        if ("layout/item_notification_0".equals(tag)) {
          return new ItemNotificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_notification is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOLLANSWER: {
        if ("layout/item_poll_answer_0".equals(tag)) {
          return new ItemPollAnswerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_poll_answer is invalid. Received: " + tag);
      }
      // item_poll_list and item_polling_result (91) are separate cases with separate tags; a
      // near-miss in the name throws rather than falling through to the other.
      case  LAYOUT_ITEMPOLLLIST: {
        if ("layout/item_poll_list_0".equals(tag)) {
          return new ItemPollListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_poll_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPOLLINGRESULT: {
        if ("layout/item_polling_result_0".equals(tag)) {
          return new ItemPollingResultBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_polling_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRADIO: {
        if ("layout/item_radio_0".equals(tag)) {
          return new ItemRadioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_radio is invalid. Received: " + tag);
      }
      // item_random_history_list and item_random_name_history_list (94) share most of their name,
      // but exact comparison keeps them apart.
      case  LAYOUT_ITEMRANDOMHISTORYLIST: {
        if ("layout/item_random_history_list_0".equals(tag)) {
          return new ItemRandomHistoryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_random_history_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRANDOMNAMEHISTORYLIST: {
        if ("layout/item_random_name_history_list_0".equals(tag)) {
          return new ItemRandomNameHistoryListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_random_name_history_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRANDOMNAMELIST: {
        if ("layout/item_random_name_list_0".equals(tag)) {
          return new ItemRandomNameListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_random_name_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMREVIEW: {
        if ("layout/item_review_0".equals(tag)) {
          return new ItemReviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_review is invalid. Received: " + tag);
      }
      // item_score_board and item_score_board_grid (98) are distinct. The tag for the grid layout
      // carries "_grid" before the "_0" suffix.
      case  LAYOUT_ITEMSCOREBOARD: {
        if ("layout/item_score_board_0".equals(tag)) {
          return new ItemScoreBoardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_score_board is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSCOREBOARDGRID: {
        if ("layout/item_score_board_grid_0".equals(tag)) {
          return new ItemScoreBoardGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_score_board_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTOOL: {
        if ("layout/item_tool_0".equals(tag)) {
          return new ItemToolBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_tool is invalid. Received: " + tag);
      }
      // Last case here, id 100, since (100 - 1) / 50 = 1.
      case  LAYOUT_ITEMVIEWGAMEDESCRIPTION: {
        if ("layout/item_view_game_description_0".equals(tag)) {
          return new ItemViewGameDescriptionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_view_game_description is invalid. Received: " + tag);
      }
    }
    // Falls through only if an id from 51 to 100 had no case; the caller returns that null
    // unchanged.
    return null;
  }

  /**
   * Handles the remaining internal ids 101 to 103, the three layouts past the second block of
   * fifty, with the same tag-check-or-throw contract.
   */
  private final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Example: R.layout.layout_social_login maps to 101, (101 - 1) / 50 = 2 selects this method,
      // and the tag "layout/layout_social_login_0" yields LayoutSocialLoginBindingImpl.
      case  LAYOUT_LAYOUTSOCIALLOGIN: {
        if ("layout/layout_social_login_0".equals(tag)) {
          return new LayoutSocialLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_social_login is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOOLBOTTOM: {
        if ("layout/layout_tool_bottom_0".equals(tag)) {
          return new LayoutToolBottomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_tool_bottom is invalid. Received: " + tag);
      }
      // 103 is the highest internal id. A layout added after it would get its case in this method
      // as long as its id stays at or below 150.
      case  LAYOUT_TOOLBARMASTER: {
        if ("layout/toolbar_master_0".equals(tag)) {
          return new ToolbarMasterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_master is invalid. Received: " + tag);
      }
    }
    // Unlisted ids end here as null, as in the other two block methods.
    return null;
  }

  /**
   * Entry point for a layout with one root view. It translates layoutId through
   * INTERNAL_LAYOUT_ID_LOOKUP, requires a tag on view, and delegates by block of fifty. It returns
   * null when layoutId is not one of the 103 listed layouts, and throws when the view is untagged
   * or its tag does not fit the layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id missing from the table comes back as 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Internal ids start at 1, so > 0 separates known layouts from misses. A miss skips to the
    // final null without reading the view's tag.
    if(localizedLayoutId > 0) {
      // The tag is read once and passed down, so every branch of the block method compares the
      // same value.
      final Object tag = view.getTag();
      // An untagged root cannot be matched to a folder variant. It fails here with a
      // RuntimeException before any switch is reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50 per lookup method.
      switch((localizedLayoutId - 1) / 50) {
        // Worked split: id 1 gives 0 / 50 = 0, id 50 gives 49 / 50 = 0, id 51 gives 50 / 50 = 1,
        // id 101 gives 100 / 50 = 2, and id 103 gives 102 / 50 = 2. Subtracting 1 first keeps ids
        // 50 and 100 in the lower block.
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        // Ids 51 to 100.
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
        // Ids 101 to 103. There is no case 3, so an id of 151 or more would skip every branch and
        // reach the null below.
        case 2: {
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Null here means either an unknown layoutId or a block method that found no case for the id.
    return null;
  }

  /**
   * Overload for a layout given as an array of root views. After the guard and the lookup, it only
   * checks that the first view carries a tag when the layout is known. No branch builds a binding
   * from several roots, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view overload; an unlisted layoutId yields 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Same known-layout test as the single-view overload.
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A known layout whose first root is untagged throws here instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached by unknown layouts and by known layouts with a tagged first view alike.
    return null;
  }

  /**
   * Reverse lookup from a root tag string to its R.layout resource id, through
   * InnerLayoutIdLookup. Returns 0 for a null tag or any string not in the map.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so that call does not trigger its
    // static block.
    if (tag == null) {
      return 0;
    }
    // The first access here loads InnerLayoutIdLookup and runs its static block. HashMap.get
    // returns null on a miss.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when present, since unboxing null would throw
    // NullPointerException; a miss becomes 0. Example: "layout-land/activity_wheel_0" and
    // "layout/activity_wheel_0" both return R.layout.activity_wheel.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id back into its name through InnerBrLookup. Only id 0 is listed.
   * SparseArray.get returns null for a missing key, so any other id yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mapper this one relies on: one instance of the base adapters
   * DataBinderMapperImpl from the androidx databinding library. Each call creates a new list and a
   * new mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Written fully qualified because its simple name, DataBinderMapperImpl, is the same as this
    // class's name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the binding-variable names read by convertBrIdToString. As a static nested class,
   * its static block runs on the first access to sKeys, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 1, for its one entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // 0 is paired with "_all". It is the only variable id this mapper can name.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout map read by getLayoutId. Like InnerBrLookup, it is filled on
   * first use of sKeys. It has 111 entries: one per layout, plus a second for each of the eight
   * layouts with a landscape variant, so 103 + 8.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The 111 passed here equals the number of puts below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(111);

    static {
      // Keys are the exact tag strings that the switch methods compare against. A key changed here
      // must change in its case too, or getLayoutId and getDataBinder will disagree on which tags
      // belong to a layout.
      sKeys.put("layout/activity_add_rating_0", R.layout.activity_add_rating);
      sKeys.put("layout/activity_box_config_0", R.layout.activity_box_config);
      sKeys.put("layout/activity_buzzer_0", R.layout.activity_buzzer);
      sKeys.put("layout/activity_change_password_0", R.layout.activity_change_password);
      // The landscape and default tags of activity_chess_clock are two keys with the same value.
      // HashMap allows equal values, so both resolve to one resource id.
      sKeys.put("layout-land/activity_chess_clock_0", R.layout.activity_chess_clock);
      sKeys.put("layout/activity_chess_clock_0", R.layout.activity_chess_clock);
      sKeys.put("layout/activity_chess_clock_settings_0", R.layout.activity_chess_clock_settings);
      sKeys.put("layout/activity_configure_countdown_0", R.layout.activity_configure_countdown);
      sKeys.put("layout/activity_contact_us_0", R.layout.activity_contact_us);
      sKeys.put("layout/activity_countdown_list_0", R.layout.activity_countdown_list);
      sKeys.put("layout/activity_create_game_0", R.layout.activity_create_game);
      sKeys.put("layout/activity_create_poll_0", R.layout.activity_create_poll);
      sKeys.put("layout/activity_dashboard_0", R.layout.activity_dashboard);
      sKeys.put("layout/activity_filter_by_0", R.layout.activity_filter_by);
      sKeys.put("layout/activity_finger_chooser_0", R.layout.activity_finger_chooser);
      sKeys.put("layout/activity_forgot_password_0", R.layout.activity_forgot_password);
      sKeys.put("layout/activity_fragment_container_0", R.layout.activity_fragment_container);
      sKeys.put("layout/activity_gallery_detail_0", R.layout.activity_gallery_detail);
      sKeys.put("layout/activity_gallery_view_0", R.layout.activity_gallery_view);
      // Two keys for activity_generate_name, each pointing at R.layout.activity_generate_name.
      sKeys.put("layout-land/activity_generate_name_0", R.layout.activity_generate_name);
      sKeys.put("layout/activity_generate_name_0", R.layout.activity_generate_name);
      sKeys.put("layout/activity_image_crop_0", R.layout.activity_image_crop);
      sKeys.put("layout/activity_in_app_update_0", R.layout.activity_in_app_update);
      sKeys.put("layout/activity_invite_code_0", R.layout.activity_invite_code);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_ministry_role_0", R.layout.activity_ministry_role);
      sKeys.put("layout/activity_my_filters_0", R.layout.activity_my_filters);
      sKeys.put("layout/activity_my_game_description_0", R.layout.activity_my_game_description);
      sKeys.put("layout/activity_my_invite_codes_0", R.layout.activity_my_invite_codes);
      sKeys.put("layout/activity_my_profile_0", R.layout.activity_my_profile);
      // Landscape and default keys for activity_polling; the next pair repeats this for
      // activity_polling_result.
      sKeys.put("layout-land/activity_polling_0", R.layout.activity_polling);
      sKeys.put("layout/activity_polling_0", R.layout.activity_polling);
      sKeys.put("layout-land/activity_polling_result_0", R.layout.activity_polling_result);
      sKeys.put("layout/activity_polling_result_0", R.layout.activity_polling_result);
      sKeys.put("layout/activity_random_name_0", R.layout.activity_random_name);
      // Here the default entry comes before its landscape twin. The keys differ, so the order of
      // puts has no effect on what get returns.
      sKeys.put("layout/activity_random_number_0", R.layout.activity_random_number);
      sKeys.put("layout-land/activity_random_number_0", R.layout.activity_random_number);
      sKeys.put("layout/activity_registration_0", R.layout.activity_registration);
      sKeys.put("layout/activity_rich_input_0", R.layout.activity_rich_input);
      sKeys.put("layout/activity_score_board_0", R.layout.activity_score_board);
      // The second key for activity_score_board; both resolve to the same resource id.
      sKeys.put("layout-land/activity_score_board_0", R.layout.activity_score_board);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_stop_watch_tools_0", R.layout.activity_stop_watch_tools);
      // Landscape key for activity_stop_watch_tools, listed after its default key as in the switch
      // case.
      sKeys.put("layout-land/activity_stop_watch_tools_0", R.layout.activity_stop_watch_tools);
      sKeys.put("layout/activity_terms_and_conditions_0", R.layout.activity_terms_and_conditions);
      sKeys.put("layout/activity_view_rating_0", R.layout.activity_view_rating);
      sKeys.put("layout/activity_wheel_0", R.layout.activity_wheel);
      // This is the last landscape key. From here on each layout has one key.
      sKeys.put("layout-land/activity_wheel_0", R.layout.activity_wheel);
      sKeys.put("layout/dialog_color_chooser_0", R.layout.dialog_color_chooser);
      sKeys.put("layout/dialog_save_board_0", R.layout.dialog_save_board);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_create_game_0", R.layout.fragment_create_game);
      sKeys.put("layout/fragment_create_icebreaker_0", R.layout.fragment_create_icebreaker);
      sKeys.put("layout/fragment_game_0", R.layout.fragment_game);
      sKeys.put("layout/fragment_game_create_description_0", R.layout.fragment_game_create_description);
      sKeys.put("layout/fragment_game_create_filter_0", R.layout.fragment_game_create_filter);
      sKeys.put("layout/fragment_game_list_0", R.layout.fragment_game_list);
      // The key keeps the fragment_icebraker spelling, matching its tag check and its resource
      // name; a corrected spelling here alone would no longer match.
      sKeys.put("layout/fragment_icebraker_0", R.layout.fragment_icebraker);
      sKeys.put("layout/fragment_icebreaker_answer_0", R.layout.fragment_icebreaker_answer);
      sKeys.put("layout/fragment_my_favourites_0", R.layout.fragment_my_favourites);
      sKeys.put("layout/fragment_my_games_0", R.layout.fragment_my_games);
      sKeys.put("layout/fragment_my_icebreaker_0", R.layout.fragment_my_icebreaker);
      sKeys.put("layout/fragment_my_notes_0", R.layout.fragment_my_notes);
      sKeys.put("layout/fragment_my_played_games_0", R.layout.fragment_my_played_games);
      sKeys.put("layout/fragment_tool_0", R.layout.fragment_tool);
      sKeys.put("layout/gallery_toolbar_0", R.layout.gallery_toolbar);
      sKeys.put("layout/item_account_0", R.layout.item_account);
      sKeys.put("layout/item_add_game_description_0", R.layout.item_add_game_description);
      sKeys.put("layout/item_assign_filter_0", R.layout.item_assign_filter);
      sKeys.put("layout/item_chess_clock_settings_0", R.layout.item_chess_clock_settings);
      sKeys.put("layout/item_chooser_0", R.layout.item_chooser);
      sKeys.put("layout/item_countdown_0", R.layout.item_countdown);
      sKeys.put("layout/item_create_poll_0", R.layout.item_create_poll);
      sKeys.put("layout/item_featured_game_card_0", R.layout.item_featured_game_card);
      sKeys.put("layout/item_filter_0", R.layout.item_filter);
      sKeys.put("layout/item_filter_flicker_0", R.layout.item_filter_flicker);
      sKeys.put("layout/item_gallery_0", R.layout.item_gallery);
      sKeys.put("layout/item_gallery_image_detail_0", R.layout.item_gallery_image_detail);
      sKeys.put("layout/item_gallery_video_detail_0", R.layout.item_gallery_video_detail);
      sKeys.put("layout/item_game_basic_detail_0", R.layout.item_game_basic_detail);
      sKeys.put("layout/item_game_filter_0", R.layout.item_game_filter);
      sKeys.put("layout/item_game_images_0", R.layout.item_game_images);
      sKeys.put("layout/item_game_videos_0", R.layout.item_game_videos);
      sKeys.put("layout/item_games_images_0", R.layout.item_games_images);
      sKeys.put("layout/item_home_top_0", R.layout.item_home_top);
      sKeys.put("layout/item_icebreaker_question_0", R.layout.item_icebreaker_question);
      sKeys.put("layout/item_image_video_0", R.layout.item_image_video);
      sKeys.put("layout/item_load_games_0", R.layout.item_load_games);
      sKeys.put("layout/item_ministry_role_0", R.layout.item_ministry_role);
      sKeys.put("layout/item_my_filter_0", R.layout.item_my_filter);
      // This key must keep the underscore in "ice_breaker" to match the tag tested in the
      // LAYOUT_ITEMMYICEBREAKERCHILD case.
      sKeys.put("layout/item_my_ice_breaker_child_0", R.layout.item_my_ice_breaker_child);
      sKeys.put("layout/item_my_icebreaker_0", R.layout.item_my_icebreaker);
      sKeys.put("layout/item_my_icebreaker_header_0", R.layout.item_my_icebreaker_header);
      sKeys.put("layout/item_my_invite_code_0", R.layout.item_my_invite_code);
      sKeys.put("layout/item_my_notes_0", R.layout.item_my_notes);
      sKeys.put("layout/item_notification_0", R.layout.item_notification);
      sKeys.put("layout/item_poll_answer_0", R.layout.item_poll_answer);
      sKeys.put("layout/item_poll_list_0", R.layout.item_poll_list);
      sKeys.put("layout/item_polling_result_0", R.layout.item_polling_result);
      sKeys.put("layout/item_radio_0", R.layout.item_radio);
      sKeys.put("layout/item_random_history_list_0", R.layout.item_random_history_list);
      sKeys.put("layout/item_random_name_history_list_0", R.layout.item_random_name_history_list);
      sKeys.put("layout/item_random_name_list_0", R.layout.item_random_name_list);
      sKeys.put("layout/item_review_0", R.layout.item_review);
      sKeys.put("layout/item_score_board_0", R.layout.item_score_board);
      sKeys.put("layout/item_score_board_grid_0", R.layout.item_score_board_grid);
      sKeys.put("layout/item_tool_0", R.layout.item_tool);
      sKeys.put("layout/item_view_game_description_0", R.layout.item_view_game_description);
      sKeys.put("layout/layout_social_login_0", R.layout.layout_social_login);
      sKeys.put("layout/layout_tool_bottom_0", R.layout.layout_tool_bottom);
      // Last of the 111 keys. The map is complete once this static block finishes, and after that
      // it is only read.
      sKeys.put("layout/toolbar_master_0", R.layout.toolbar_master);
    }
  }
}
