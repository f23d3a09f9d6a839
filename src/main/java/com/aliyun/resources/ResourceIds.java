/*
 * Holds integer identifiers for string resources as fields of the nested StringIds class, with the
 * outer class acting only as a namespace. Every field except app_name is a blank final, assigned
 * in the static initializer, so its value is set when StringIds is first initialized rather than
 * at compile time. app_name alone gets its value in its declaration, which makes it a compile-time
 * constant. There are no methods, and callers read the fields directly.
 */
package com.aliyun.resources;

/**
 * Declared final so it cannot be subclassed, and its only member is StringIds.
 */
public final class ResourceIds {
  /** Android string resource ids. */
  public static final class StringIds {
    /**
     * A blank final like this one compiles only because the static block below assigns it exactly
     * once, so removing that assignment or adding a second one is a compile error. These fields
     * are not constant expressions, so they cannot serve as switch case labels or annotation
     * values. Each read fetches the field at run time after StringIds is initialized.
     */
    public static final int aliv_err_download_invalid_save_path;
    public static final int alivc_download_mode_changed;
    public static final int alivc_err_auth_expried;
    public static final int alivc_err_data_error;
    public static final int alivc_err_decode_failed;
    public static final int alivc_err_download_already_added;
    public static final int alivc_err_download_get_key;
    public static final int alivc_err_download_invalid_inputfile;
    public static final int alivc_err_download_invalid_url;
    public static final int alivc_err_download_network_timeout;
    public static final int alivc_err_download_no_encrypt_file;
    public static final int alivc_err_download_no_match;
    public static final int alivc_err_download_no_network;
    public static final int alivc_err_download_no_permission;
    public static final int alivc_err_download_no_space;
    public static final int alivc_err_download_request_mts_serveer_error;
    public static final int alivc_err_download_request_saas_server_error;
    public static final int alivc_err_download_server_invalid_param;
    public static final int alivc_err_function_denied;
    public static final int alivc_err_illegalstatus;
    public static final int alivc_err_invalid_inutfile;
    public static final int alivc_err_invalid_param;
    public static final int alivc_err_loading_failed;
    public static final int alivc_err_loading_timeout;
    public static final int alivc_err_media_abort;
    public static final int alivc_err_media_unsopproted;
    public static final int alivc_err_no_inputfile;
    public static final int alivc_err_no_memory;
    public static final int alivc_err_no_network;
    public static final int alivc_err_no_storage_permission;
    public static final int alivc_err_no_support_codec;
    public static final int alivc_err_no_view;
    public static final int alivc_err_play_failed;
    public static final int alivc_err_playauth_parse_failed;
    public static final int alivc_err_read_data_failed;
    public static final int alivc_err_read_metadata_failed;
    public static final int alivc_err_request_data_error;
    public static final int alivc_err_request_error;
    public static final int alivc_err_request_mts_server_error;
    public static final int alivc_err_request_saas_server_error;
    public static final int alivc_err_server_invalid_param;
    public static final int alivc_err_unkown;
    public static final int alivc_err_vencrypted_video_unsuported;
    public static final int alivc_err_video_format_unsupported;
    public static final int alivc_success;
    /**
     * Unlike the fields above, this initializer makes app_name a constant variable, so javac
     * copies 2131296462 into every class that reads it. Changing the value here therefore does not
     * reach those classes until they are recompiled, and reading app_name does not trigger
     * initialization of StringIds.
     */
    public static final int app_name = 2131296462;

    static {
      // Runs once, when StringIds is first initialized and before any of these fields can be read
      // through normal access. The order of the assignments does not matter because none of them
      // reads another field.
      aliv_err_download_invalid_save_path = 2131296327;
      alivc_download_mode_changed = 2131296329;
      alivc_err_auth_expried = 2131296330;
      alivc_err_data_error = 2131296331;
      alivc_err_decode_failed = 2131296332;
      alivc_err_download_already_added = 2131296333;
      alivc_err_download_get_key = 2131296334;
      alivc_err_download_invalid_inputfile = 2131296335;
      alivc_err_download_invalid_url = 2131296336;
      alivc_err_download_network_timeout = 2131296337;
      alivc_err_download_no_encrypt_file = 2131296338;
      alivc_err_download_no_match = 2131296339;
      alivc_err_download_no_network = 2131296340;
      alivc_err_download_no_permission = 2131296341;
      alivc_err_download_no_space = 2131296342;
      alivc_err_download_request_mts_serveer_error = 2131296343;
      alivc_err_download_request_saas_server_error = 2131296344;
      alivc_err_download_server_invalid_param = 2131296345;
      alivc_err_function_denied = 2131296346;
      alivc_err_illegalstatus = 2131296347;
      alivc_err_invalid_inutfile = 2131296348;
      alivc_err_invalid_param = 2131296349;
      alivc_err_loading_failed = 2131296350;
      alivc_err_loading_timeout = 2131296351;
      alivc_err_media_abort = 2131296352;
      alivc_err_media_unsopproted = 2131296353;
      alivc_err_no_inputfile = 2131296354;
      alivc_err_no_memory = 2131296355;
      alivc_err_no_network = 2131296356;
      alivc_err_no_storage_permission = 2131296357;
      alivc_err_no_support_codec = 2131296358;
      alivc_err_no_view = 2131296359;
      alivc_err_play_failed = 2131296360;
      alivc_err_playauth_parse_failed = 2131296361;
      alivc_err_read_data_failed = 2131296362;
      alivc_err_read_metadata_failed = 2131296363;
      alivc_err_request_data_error = 2131296364;
      alivc_err_request_error = 2131296365;
      alivc_err_request_mts_server_error = 2131296366;
      alivc_err_request_saas_server_error = 2131296367;
      alivc_err_server_invalid_param = 2131296368;
      alivc_err_unkown = 2131296369;
      alivc_err_vencrypted_video_unsuported = 2131296370;
      alivc_err_video_format_unsupported = 2131296371;
      // No code here derives one id from another or loops over them, so adding a string needs only
      // a new declaration and one matching assignment in this block.
      alivc_success = 2131296386;
    }
  }
}
