package com.rentatix.aurasmaplugin;

import com.rentatix.aurasmaplugin.annotations.KeepBasicPlugin;

/**
 * Codes from 103 upward are warnings passed to onLoadWarning. Lower codes are errors passed to
 * onLoadFail.
 */
@KeepBasicPlugin
public interface RentatixSetupCallback {

	/**
	 * Used in the callback for onLoadWarning(int warning)
	 */
	@KeepBasicPlugin
	public static final int WARNING_NO_LOGIN = 105;

	/**
	 * Used in the callback for onLoadWarning(int warning)
	 */
	@KeepBasicPlugin
	public static final int WARNING_NO_NETWORK = 104;
	
	/**
	 * Used in the callback for onLoadWarning(int warning)
	 */
	@KeepBasicPlugin
	public static final int WARNING_OFFLINE_DATA_FAILED = 103;
	
	/**
	 * Used in the callback for onLoadWarning(int warning)
	 */
	@KeepBasicPlugin
	public static final int WARNING_CANNOT_CREATE_USER = 106;

	/**
	 * Used in the callback for onLoadFail(int error)
	 */
	@KeepBasicPlugin
	public static final int ERROR_LOADING_RESOURCES = 6;
	
	/**
	 *  Used in the callback for onLoadFail(int error)
	 */
	@KeepBasicPlugin
	public static final int ERROR_CURRENTLY_SETTING_UP = 8;
	
	/**
	 *  Used in the callback for onLoadFail(int error)
	 */
	@KeepBasicPlugin
	public static final int ERROR_CREATING_RENTATIX_CONTEXT = 9;
	
	/**
	 *  Used in the callback for onLoadFail(int error)
	 */
	@KeepBasicPlugin
	public static final int ERROR_UNSPECIFIED = 10;

	/**
	 * Used in the callback for onLoadFail(int error)
	 */
	@KeepBasicPlugin
	public static final int ERROR_NOT_LOGGED_IN = 11;

	/**
	 * Used in the callback for onLoadFail(int error)
	 */
	@KeepBasicPlugin
	public static final int ERROR_PASSWORD_REQUIRED = 12;

	/**
	 * Callback to notify that Rentatix has successfully preloaded.
	 */
	@KeepBasicPlugin
	public abstract void onLoaded();
	
	/**
	 * Callback to notify that Rentatix has preloaded, but with a warning.
	 * 
	 * @param warning Rentatix warning code.
	 */
	@KeepBasicPlugin
	public abstract void onLoadWarning(int warning);
	
	/**
	 * Callback to notify that Rentatix failed to preload.
	 * 
	 * @param error Rentatix error code.
	 */
	@KeepBasicPlugin
	public abstract void onLoadFail(int error);
}
