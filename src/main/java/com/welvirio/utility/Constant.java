/*
 * Holds application-wide constants under a shared TGA_ prefix: string key names and values, plus
 * int and long numbers used as codes, sizes, durations and view or save modes. Nothing here
 * computes anything. Other code reads these fields by name, so a value stored under one string can
 * only be read back through a constant holding the same string. Most fields are final, but several
 * String, int and long fields are plain static, so they can be reassigned at run time and every
 * reader then sees the new value.
 */
package com.welvirio.utility;

/**
 * Has only static members, so callers use them as Constant.NAME. An instance created through the
 * implicit public constructor would carry no state of its own.
 */
public class Constant {
    /*Api Configuration*/

    /*This is common fields to used in API*/
    public static final String MediaType_Multipart = "multipart/form-data";

    /**
     * Readers and writers match on the string content, not on the field. Changing any of these
     * values breaks lookups of entries written under the old string, even though the field name
     * stays the same.
     */
    public static final String TGA_Secrets = "TGA_Secrets";
    public static final String TGA_Os = "Os";
    /**
     * An int value rather than a key name, unlike the string constants around it.
     */
    public static final int TGA_Device_Type_Android = 1;
    public static final String TGA_Add = "Add";
    public static final String TGA_Model = "Model";
    public static final String TGA_AppVersion = "AppVersion";
    public static final String TGA_AccessToken = "AccessToken";
    public static final String TGA_Email = "Email";
    public static final String TGA_Password = "Password";
    public static final String TGA_PasswordEnc = "PasswordEnc";
    public static final String TGA_SortBy = "SortBy";
    public static final String TGA_PageNo = "PageNo";
    public static final String TGA_FilterId = "FilterId";
    public static final String TGA_GameVideos = "GameVideos";
    public static final String TGA_GameImages = "GameImages";
    public static final String TGA_AssignFilters = "AssignFilters";
    public static final String TGA_RemoveRateFiles = "RemoveRateFiles";
    public static final String TGA_RateVideos = "RateVideos";
    public static final String TGA_RateImages = "RateImages";
    public static final String TGA_CountdownDefaultTime = "CountdownDefaultTime";
    public static final String TGA_ConfigurationModel = "ConfigurationModel";
    public static final String TGA_RegisterModel = "RegisterModel";
    public static final String TGA_RemoveGameFiles = "RemoveGameFiles";
    public static final String TGA_ReturnResult_InviteCode = "ReturnResultInviteCode";

    /**
     * 101 and 102 are distinct, so code receiving one of them can tell the two cases apart with a
     * plain equality check.
     */
    public static final int TGA_Invite_Code_Reg = 101;
    public static final int TGA_Invite_Code_Login = 102;


    /**
     * 24000 carries no unit here. It is far below TGA_25_Mb_Size (26,214,400), so the two cannot
     * be compared without knowing what unit each caller assumes.
     */
    public static final int TGA_VideoLimitSize = 24000;
    /**
     * 406 and 408 sit apart from the 401–404 block further down. All six values differ, so one
     * switch can list each as its own case.
     */
    public static final int TGA_Facebook_Already_Link = 406;
    public static final int TGA_Google_Already_Link = 408;

    /*Api Params*/
    public static final String TGA_Rating = "Rating";
    public static final String TGA_Comment = "Comment";
    public static final String TGA_IsPlayed = "IsPlayed";
    public static final String TGA_FacebookId = "FacebookId";
    public static final String TGA_GoogleId = "GoogleId";
    public static final String TGA_FirstName = "FirstName";
    public static final String TGA_LastName = "LastName";
    public static final String TGA_DeviceToken = "DeviceToken";
    public static final String TGA_DeviceType = "DeviceType";
    public static final String TGA_Login_Type = "LoginType";
    public static final String TGA_InviteCode = "InviteCode";
    public static final String TGA_InviteCodeId = "InviteCodeId";
    public static final String TGA_My_InviteCode = "MyInviteCode";
    public static final String TGA_IsForceFul = "IsForceFul";
    public static final String TGA_SocialUser = "SocialUser";
    /**
     * Holds the same string as TGA_CountdownId further down. Both fields address one entry, so a
     * value put under either is found under the other.
     */
    public static final String TGA_CountDown_Id = "CountdownId";
    public static final String TGA_GameId = "GameId";
    public static final String TGA_GameTitle = "GameTitle";
    public static final String TGA_IsDeepLink = "IsDeepLink";
    public static final String TGA_NotificationId = "NotificationId";
    /**
     * Declared without final, like several keys and numbers below. Any code may reassign it, and
     * readers then get the new string.
     */
    public static String TGA_Notification_Sent_Id = "NotificationSentId";
    public static final String TGA_File = "File";
    public static final String TGA_File_Id = "FileId";
    public static final String TGA_Videos = "Videos";
    public static final String TGA_Images = "Images";
    public static final String TGA_MillisecondTime = "MillisecondTime";
    public static final String TGA_IsProduction = "IsProduction";

    public static final String TGA_Generated_Icebreaker = "GeneratedIcebreakers";
    public static final String TGA_Generated_GameId = "GeneratedGameIds";

    public static final String TGA_TabType = "TabType";
    public static String TGA_Subject = "Subject";
    public static String TGA_Description = "Description";
    public static final String TGA_Web_Url = "Web_Url";
    public static final String TGA_My_Ministry_Role = "MyMinistryRole";
    public static final String TGA_My_Ministry_Role_Position = "MyMinistryRolePosition";

    public static final String TGA_Name_List = "Name_list";
    public static String TGA_ScoreBoardLayout = "ScoreBoardLayout";

    /**
     * Kept as the strings "0" and "99999", so numeric use needs parsing, which yields 0 and 99999.
     * TGA_Min_Number and TGA_Max_Number just below are key names, not bounds.
     */
    public static final String TGA_Min_Random_Number = "0";
    public static final String TGA_Max_Random_Number = "99999";

    public static final String TGA_Min_Number = "MinNumber";
    public static final String TGA_Max_Number = "MaxNumber";

    //Profile Picture
    public static final String TGA_ProfileImage = "ProfileImage";
    public static final String TGA_Is_Profile_Updated = "IsProfileUpdated";
    public static final String TGA_Repeated_Checked = "RepeatChecked";

    /*Password Update*/
    public static final String TGA_Old_Password = "OldPassword";
    public static final String TGA_New_Password = "NewPassword";
    public static final String TGA_Old_PasswordEnc = "OldPasswordEnc";
    public static final String TGA_New_PasswordEnc = "NewPasswordEnc";

    public static final String TGA_CountdownId = "CountdownId";
    public static final String TGA_TimerSeconds = "TimerSeconds";
    public static final String TGA_OverlayImageUrl = "OverlayImageUrl";
    public static final String TGA_BackgroundValue = "BackgroundValue";
    /**
     * Unlike the key names around it, this value is a file name. It has a leading slash and a .png
     * extension included in the string.
     */
    public static final String TGA_Countdown_Overlay_Image = "/TGA_Overlay.png";
    public static final String TGA_ImagePath = "ImagePath";
    public static final String TGA_CommentId = "CommentId";
    public static final String TGA_RatingId = "RatingId";


    /**
     * IsFavourite here and IsFavorites (TGA_IsFavourites, further down) are different strings, so
     * these two keys never address the same entry.
     */
    public static final String TGA_IsFavourite = "IsFavourite";
    public static final String TGA_IsFromAutoLogin = "IsFromAutoLogin";
    public static final String TGA_IsFromLogin = "IsFromLogin";


    public static String TGA_Last_Random_Time = "LastRandomTime";
    public static final int TGA_Splash_Time = 1000;
    public static final int TGA_Back_Press_Time = 2000;

    /**
     * Codes 401 to 404 are consecutive and differ from the 406 and 408 codes above. Together they
     * are the only values in the 400 range in this class.
     */
    public static final int TGA_Invalid_Token = 401;
    public static final int TGA_Fail_Response = 402;
    public static final int TGA_Invalid_Invite_Code = 403;
    public static final int TGA_Not_Found = 404;

    /**
     * Evaluates to 25 × 1024 × 1024 = 26,214,400, well within the int maximum of 2,147,483,647.
     */
    public static final int TGA_25_Mb_Size = 25 * 1024 * 1024;

    public static final String TGA_Media_Position = "Media_Position";

    public static String TGA_List_Color_Id = "ColorId";

    /*Score Board Code*/
    public static String TGA_Score_Board_List = "score_board_list";
    /**
     * List view is 1 and grid view (TGA_Score_Board_Grid_Item_View) is 2, so a single int can tell
     * the two layouts apart. Both fields are non-final.
     */
    public static int TGA_Score_Board_List_Item_View = 1;
          /*String key for score board*/
    public static String TGA_Last_Added_List_Id = "Last_Added_List";
    public static final String TGA_Team_List = "Team_List";
    /**
     * Keys for one list and its teams, plus per-option name, score and id. They are matched as
     * exact strings, case included, so OptionId and optionId would be separate entries.
     */
    public static String TGA_List_Id = "ListId";
    public static String TGA_List_Name = "ListName";
    public static String TGA_List_Teams = "Teams";
    public static String TGA_List_Team_Option_Name = "OptionName";
    public static String TGA_List_Team_Option_Score = "OptionScore";
    public static String TGA_List_Team_Option_Id = "OptionId";
    public static String TGA_List_Total_Response = "TotalResponse";
    public static String TGA_List_Tool_Type = "ToolType";
    public static String TGA_List_Remove_Option = "RemoveOption";
    public static String TGA_List_Remove_List = "RemoveList";
    public static final String TGA_Score_Board_List_Type = "ScoreBoardListType";

    public static int TGA_Score_Board_Grid_Item_View = 2;
    /**
     * Tool type 1 has the same number as the list item view, so these two constants must not be
     * mixed in one comparison.
     */
    public static int TGA_Score_Board_Tool_Type = 1;


    public static String TGA_Score_Board_Team_List = "ScoreBoardTeamList";
    public static String TGA_Score_Board_GET_LIST = "ScoreBoardGetList";

    //Random
    public static final String TGA_Random_Result = "RandomResult";

    /**
     * Save modes 1, 4 and 5 leave 2 and 3 unused here. They are codes to compare, not indexes into
     * a contiguous range.
     */
    public static int TGA_Score_board_normal_save = 1;
    public static int TGA_Score_board_save_on_stop = 4;
    public static int TGA_Score_board_save_on_delete = 5;

    //Decresase / Increase volume sound
    public static final String TGA_Sound_Decrease = "decrease.mp3";
    public static final String TGA_Sound_Increase = "increase.mp3";

    public static final String TGA_Sound_Buzzer_Sound = "buzzer_new.mp3";

    public static final String TGA_Sound_Wheel_Result = "random_number_result.mp3";
    //Chess Clock Tool Sound
    public static final String TGA_Sound_Chess_Player_One = "chess_player_1.mp3";
    public static final String TGA_Sound_Chess_Player_Two = "chess_player_2.mp3";
    public static final String TGA_Sound_Chess_Low_Time = "chess_low_time_sound.mp3";
    //Thumb game sound
    public static final String TGA_Sound_Finger_Touch = "finger_touch.mp3";
    public static final String TGA_Sound_Finger_UnTouch = "finger_un_touch.mp3";
    public static final String TGA_Sound_Finger_Result = "finger_result.mp3";

    public static final String TGA_Select_CountDown_Model = "SelectCountDownModel";

    public static final String TGA_GameMediaId = "GameMediaId";
    /**
     * Lowercase media-kind strings. ConstantEnum.GameMediaType represents the same two kinds as
     * the ints 1 and 2, so one form has to be mapped before it can stand in for the other.
     */
    public static final String TGA_Media_Type_Image = "image";
    public static final String TGA_Media_Type_Video = "video";

    /*Stopwatch tool key*/
    public static String TGA_Stopwatch_Reset = "StopWatchReset";
    public static String TGA_Stopwatch_Show_Animation = "StopWatchShowAnimation";
    public static String TGA_Stopwatch_Timer_Text = "StopWatchTimerText";
    public static String TGA_Stopwatch_Running = "StopWatchRunning";
    public static String TGA_Stopwatch_Start_Time = "StopWatchStartTime";
    public static String TGA_Stopwatch_Time_Buff = "StopWatchTimeBuff";
    public static String TGA_Stopwatch_Milliseconds = "StopWatchMilliseconds";

    /*Chess Timer tool key*/
    public static String TGA_Chess_Clock_My_Timer_First_Value = "MyTimerFirstValue";
    public static String TGA_Chess_Clock_Upper_Timer_Value = "UpperTimerValue";
    public static String TGA_Chess_Clock_Lower_Timer_Value = "LowerTimerValue";
    public static String TGA_Chess_Clock_Is_Timer_Started = "IsTimerStarted";
    public static String TGA_Chess_Clock_First_Click_Upper_Timer = "FirstClickUpperTimer";
    public static String TGA_Chess_Clock_Resume_Upper_Timer = "ResumeUpperTimer";
    public static String TGA_Chess_Clock_Is_Upper_Timer_Running = "IsUpperTimerRunning";
    public static String TGA_Chess_Clock_First_Click_Lower_Timer = "FirstClickLowerTimer";
    public static String TGA_Chess_Clock_Resume_Lower_Timer = "ResumeLowerTimer";
    public static String TGA_Chess_Clock_Is_Lower_Timer_Running = "IsLowerTimerRunning";
    public static String TGA_Chess_Clock_Final_Minutes = "ChessClockFinalMinutes";
    public static String TGA_Chess_Clock_Min_Left_Upper = "MinLeftUpper";
    public static String TGA_Chess_Clock_Sec_Left_Upper = "SecLeftUpper";
    public static String TGA_Chess_Clock_Milli_Left_Upper = "MilliLeftUpper";
    public static String TGA_Chess_Clock_Min_Left_Lower = "MinLeftLower";
    public static String TGA_Chess_Clock_Sec_Left_Lower = "SecLeftLower";
    public static String TGA_Chess_Clock_Milli_Left_Lower = "MilliLeftLower";

    /**
     * 3000 stored as a long, as is the banner delay below. Both are non-final.
     */
    public static long TGA_Finger_Result_Time = 3000;

    public static long TGA_Banner_Delay_Time = 3000;
    /**
     * 1,200,000 equals 20 × 60 × 1000, stored as an int.
     */
    public static final int TGA_20_Millisecond = 1200000;

    public static final String TGA_Gallery_Media = "Gallery_Media";

    /**
     * The two ratios list the same numbers in opposite order, 16:9 versus 9:16, so swapping the
     * constants swaps width and height.
     */
    public static final String TGA_Ratio_16_9 = "16:9";
    public static final String TGA_Ratio_9_16 = "9:16";

    /**
     * The extension includes its leading dot, so it is appended straight after a base name with no
     * separator.
     */
    public static final String TGA_JPG_Image_Ext = ".jpg";

    /**
     * Is_Landscape (with an underscore) and TGA_IsLandscape's IsLandscape are distinct strings, so
     * they name separate entries.
     */
    public static final String TGA_Is_Landscape = "Is_Landscape";

    public static final String TGA_Is_InviteCode_Validate_Once = "isInviteCodeValidateOnce";

    /**
     * Keys for the countdown's background, time text and title box. Box position is kept both as
     * BoxCoordinateX/Y and FlatBoxCoordinateX/Y, with minute and second positions stored
     * separately.
     */
    public static final String TGA_BackgroundType = "BackgroundType";
    public static final String TGA_BackgroundWidth = "BackgroundWidth";
    public static final String TGA_BackgroundHeight = "BackgroundHeight";
    public static final String TGA_TimeTextColor = "TimeTextColor";
    public static final String TGA_TimeTextSize = "TimeTextSize";
    public static final String TGA_BoxTitle = "BoxTitle";
    public static final String TGA_BoxTitleColor = "BoxTitleColor";
    public static final String TGA_BoxHeight = "BoxHeight";
    public static final String TGA_BoxWidth = "BoxWidth";
    public static final String TGA_BoxBgColor = "BoxBgColor";
    public static final String TGA_BoxFontStyle = "BoxFontStyle";
    /**
     * The value is BackPageNumber, not BackPageNo, and it differs from TGA_PageNo's PageNo, so the
     * two page keys never collide.
     */
    public static final String TGA_BackPageNo = "BackPageNumber";
    /**
     * Scale, angle and resized width and height are separate from BoxWidth and BoxHeight, so the
     * original and resized box sizes can both be held at once.
     */
    public static final String TGA_BoxScale = "BoxScale";
    public static final String TGA_BoxAngle = "BoxAngle";
    public static final String TGA_ResizedBoxWidth = "ResizedBoxWidth";
    public static final String TGA_ResizedBoxHeight = "ResizedBoxHeight";
    public static final String TGA_BoxCoordinateY = "BoxCoordinateY";
    public static final String TGA_BoxCoordinateX = "BoxCoordinateX";
    public static final String TGA_FlatBoxCoordinateY = "FlatBoxCoordinateY";
    public static final String TGA_FlatBoxCoordinateX = "FlatBoxCoordinateX";
    public static final String TGA_SecondY = "SecondY";
    public static final String TGA_SecondX = "SecondX";
    public static final String TGA_MinuteY = "MinuteY";
    public static final String TGA_MinuteX = "MinuteX";
    public static final String TGA_GameDescription = "GameDescription";
    public static final String TGA_HowToPlay = "HowToPlay";
    public static final String TGA_ProTips = "ProTips";
    public static final String TGA_WhatToGet = "WhatToGet";
    public static final String TGA_WhatToPrep = "WhatToPrep";
    public static final String TGA_IsFavourites = "IsFavorites";
    public static final String TGA_MinistryRoleId = "MinistryRoleId";

    public static final String TGA_IsLandscape = "IsLandscape";

    public static final String TGA_FilterName = "FilterName";
    public static final String TGA_ImagePosition = "ImagePosition";
    public static final String TGA_SelectedFilter = "SelectedFilter";
    public static final String TGA_Share_Platform = "SharePlatform";

    /**
     * Lowercase badge, unlike the capitalised keys around it. Keys are case-sensitive string
     * matches.
     */
    public static final String TGA_Badge = "badge";
    public static final String TGA_Game_Description_Result = "GameDescriptionResult";
    public static final String TGA_Game_Description_Text = "GameDescriptionText";
    public static final String TGA_Game_Description_Tag = "GameDescriptionTag";

    public static final String TGA_CountDown_Model = "CountDownModel";

    public static final String TGA_FilterType = "FilterType";

    public static final String TGA_Selected_Game = "SelectedGame";

    public static final String TGA_CustomProgressReceiver = "CustomProgressReceiver";
    public static final String TGA_CustomNotificationReceiver = "CustomNotificationReceiver";
    public static final String TGA_ToolNotificationReceiver = "ToolNotificationReceiver";
    public static final String TGA_IsUserGame = "IsUserGame";
    public static final String TGA_IsRotate = "IsRotate";
    public static final String TGA_UserMap = "User_Map";
    public static final String TGA_FilterBy = "FilterBy";
    public static final String TGA_IsFromEditFilter = "IsFromEditFilter";
    public static final String TGA_IsForDateTimeSet = "IsForDateTimeSet";
    public static final String TGA_Selected_Game_Id = "SelectedGameId";

    public static final String TGA_FetchPosition = "FetchPosition";

    public static final String TGA_Polling_List = "Polling_List";

    public static final String TGA_Search = "Search";

    public static final String TGA_Temp_Name_List = "TempNameList";
    public static final String TGA_Temp_Number_List = "TempNumberList";
    public static final String TGA_Random_Name_List = "RandomNameList";
    public static final String TGA_Random_Number_List = "RandomNumberList";
    public static final String TGA_FetchProgress = "FetchProgress";
    public static final String TGA_FetchStatus = "FetchStatus";
    /**
     * Short lowercase keys nid, title, body, type and tid, unlike the capitalised keys elsewhere.
     * Their case has to match exactly whatever supplies or reads them.
     */
    public static final String TGA_nid = "nid";
    public static final String TGA_title = "title";
    public static final String TGA_body = "body";
    public static final String TGA_type = "type";
    public static final String TGA_tid = "tid";

    public static final String TGA_Ice_Breaker_Question = "IcebreakerQuestion";
    public static final String TGA_Ice_Breaker = "Icebreaker";

    public static final String TGA_Ice_Breaker_Id = "IcebreakerId";
    public static final String TGA_Ice_Breaker_Filter_Select = "IcebreakerSelectedFilter";
    public static final String TGA_IsFromTool = "IsFromTool";

    public static final String TGA_Game_Notes = "Note";

    public static final String TGA_Game_Note_Id = "GameNoteId";
    public static final String TGA_Is_From_Game_Details = "isFromGameDetails";

    public static final String TGA_Is_From_My_Icebreaker = "IsFromMyIcebreaker";

    public static final String TGA_Game_Notes_Updated_Date = "GameUpdatedDate";

    public static final String TGA_Notes_Edit = "isNotesEdit";

    /**
     * The value isFirst starts lowercase, as do isNotesEdit, isFromGameDetails and
     * isInviteCodeValidateOnce, while most other flag keys here start with Is.
     */
    public static final String TGA_IsFirstTime = "isFirst";
    public static final String TGA_Creators = "Creators";

}
