package com.rentatix.aurasmaplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import ralbetor.CustomOptionsCreator;

import com.rentatix.aurasmaplugin.annotations.KeepCustomPlugin;
import com.rentatix.aurasmaplugin.errors.RentatixPluginErrorType;
import com.rentatix.aurasmaplugin.errors.RentatixPluginException;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Provides the functionality to customise different options of the Rentatix Plugin. Depending on the option type, there are two ways of
 * being able to customise the plugin:
 * <ul>
 * <li>Customisable resources.</li>
 * <li>EnableableOption:options.</li>
 * </ul>
 * </p>
 * <p>
 * Customisable resources are set using the {@link #setCustomisableResource} method which requires a {@link Context},
 * the {@link CustomisableResource} that will get customised and a layout/drawable/string resource identifier to customise the resource with.
 * <br>
 *   For this customisation to work, all the identifiers must exist in the Rentatix Plugin resources. There is also the possibility to set
 * either {@link CustomOptions#DISABLED} or {@link CustomOptions#DEFAULT} values:
 * <ul>
 *     <li>{@link CustomOptions#DISABLED} - disables the option that the {@link CustomisableResource} is
 *     controlling. WARNING: some options like the guide can't be disabled.</li>
 *     <li>{@link CustomOptions#DEFAULT} - makes use of the Rentatix Plugin initial values. This is generally used
 *     with the intention of resetting to a previous set option (for example, when a new resource is selected)</li>
 * </ul>
 * </p>
 * <p>
 * {@link EnableableOption} option states are set using the {@link #setEnableableOption} method. This method requires a {@link Context},
 * the {@link EnableableOption} that will be set on/off and a boolean to determine whether it's on or off.
 * </p>
 *
 * Usage example
 * <br>
 * <br>
 * Simple usage, disabling splash screen:
 * <br>
 * <br>
 * <pre>
 * CustomOptions customOptions = new CustomOptions();
 * customOptions.setCustomisableResource(context, CustomisableResource.splashImage, CustomOptions.DISABLED);
 * </pre>
 * <br>
 * <br>
 * Resetting layouts and showing splash:
 * <br>
 * <br>
 * <pre>
 * CustomOptions customOptions = new CustomOptions();
 * customOptions.setCustomisableResource(context, CustomisableResource.splashImage, CustomOptions.DEFAULT);
 * customOptions.setCustomisableResource(context, CustomisableResource.guide, CustomOptions.DEFAULT);
 * </pre>
 * <br>
 */

@KeepCustomPlugin
public final class CustomOptions implements Parcelable {
    /**
     * Constant to be used when the Custom option should be default (the plugin's default).
     */
    @KeepCustomPlugin
    public static final int DEFAULT = 0;
    /**
     * Constant to be used when the Custom option should be disabled.
     */
    @KeepCustomPlugin
    public static final int DISABLED = -1;

    /**
     * Every constructor fills in an entry for each enum constant, so a lookup by a real constant
     * never misses.
     */
    private final Map<CustomisableResource, Integer> resourceValues;
    private final Map<EnableableOption, Boolean> optionStates;

    /**
     * Creates and initialises a new instance of the CustomOptions class. By default all the
     * customisable resources are set to default (no customisation) and all the enableable options are set to
     * their default values.
     * {@see CustomOptions}
     */
    @KeepCustomPlugin
    public CustomOptions() {
        // Starts every resource at DEFAULT and every option at its own default, the same state
        // load returns for an empty preferences file.
        this.resourceValues = new HashMap<>(CustomisableResource.values().length);
        for (final CustomisableResource resource : CustomisableResource.values()) {
            this.resourceValues.put(resource, DEFAULT);
        }

        this.optionStates = new HashMap<>(EnableableOption.values().length);
        for (final EnableableOption option : EnableableOption.values()) {
            this.optionStates.put(option, option.getDefaultValue());
        }
    }

    /**
     * Sets the resource value to be used for a specific customisable resource.
     * {@see CustomisableResource}
     * @param context the Context where the resources will be loaded from.
     * @param customisableResource the customisable resource that will be custom.
     * @param resourceValue the value of the resource to be set for the customisable resource.
     * @throws RentatixPluginException In case that any of the set parameters are null, or invalid.
     */
    @KeepCustomPlugin
    public final void setCustomisableResource(Context context, CustomisableResource customisableResource, int resourceValue) throws
            RentatixPluginException {
        if (context == null) {
            throw new RentatixPluginException("Context is null", new NullPointerException(
                    "context cannot be null"), RentatixPluginErrorType.RENTATIX_PARAMETER_IS_NULL);
        }
        if (customisableResource == null) {
            throw new RentatixPluginException(context, new NullPointerException(
                    "customisableResource cannot be null"), RentatixPluginErrorType.RENTATIX_PARAMETER_IS_NULL);
        }
        // DISABLED and DEFAULT are markers, not resource ids, so they skip the existence check and
        // are stored as given. Any other value must resolve in the context's resources as the kind
        // that resource expects: drawable, layout or string.
        if (resourceValue != DISABLED && resourceValue != DEFAULT) {
            try {
                // Makes sure the resource exists
                switch (customisableResource) {
                    case watermarkImage:
                    case splashImage:
                    case geoButton:
                    case likeButton:
                    case exploreSelector:
                    case organizerButton:
                    case flashButton:
                    case helpButton:
                    case screenshotButton:
                    case stopRecordButton:
                    case recordButton:
                        context.getResources().getDrawable(resourceValue);
                        break;
                    case guide:
                        context.getResources().getLayout(resourceValue);
                        break;
                    case guideUrl:
                    case twitterText:
                    case facebookText:
                    case generalSocialNetworksText:
                        context.getResources().getString(resourceValue);
                        break;
                    default:
                        throw new RentatixPluginException(context, new NullPointerException(
                                "customisableResource is unknown"), RentatixPluginErrorType.RENTATIX_PARAMETER_IS_NULL);
                }
            } catch (Resources.NotFoundException notFoundException) {
                // A missing id is reported as RENTATIX_RESOURCE_NOT_FOUND. The put below is never
                // reached, so the previous value stays in place.
                throw new RentatixPluginException(context, notFoundException, RentatixPluginErrorType.RENTATIX_RESOURCE_NOT_FOUND);
            }
        }
        // Only the id is kept, not the loaded resource, so it has to resolve again wherever the
        // options are read later.
        this.resourceValues.put(customisableResource, resourceValue);
    }

    /**
     * Sets the state of an enableable option.
     * {@link EnableableOption}
     * @param context the Context where the resources will be loaded from.
     * @param enableableOption the enableable option that will be set on/off.
     * @param enabled the state of the enableable option.
     * @throws RentatixPluginException In case that any of the set parameters are null.
     */
    @KeepCustomPlugin
    public final void setEnableableOption(Context context, EnableableOption enableableOption, boolean enabled) throws RentatixPluginException {
        if (context == null) {
            throw new RentatixPluginException("Context is null", new NullPointerException(
                    "context cannot be null"), RentatixPluginErrorType.RENTATIX_PARAMETER_IS_NULL);
        }
        if (enableableOption == null) {
            throw new RentatixPluginException(context, new NullPointerException(
                    "enableableOption cannot be null"), RentatixPluginErrorType.RENTATIX_PARAMETER_IS_NULL);
        }
        // No resource check applies here; the context is used only for the error.
        this.optionStates.put(enableableOption, enabled);
    }

    public final int getResourceValue(CustomisableResource resource) {
        final Integer value = this.resourceValues.get(resource);
        if (value == null) {
            return DEFAULT;
        } else {
            return value;
        }
    }

    public final boolean isOptionEnabled(EnableableOption option) {
        final Boolean value = this.optionStates.get(option);
        if (value == null) {
            return option.getDefaultValue();
        } else {
            return value;
        }
    }

    /**
     * Uses the preferences file named after the application's package. It goes through the
     * application context, so the same file is used whatever context is passed. Missing keys fall
     * back to the same defaults as the public constructor.
     */
    public static CustomOptions load(Context context) {
        final SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(
                context.getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        return new CustomOptions(sharedPreferences);
    }

    private CustomOptions(final SharedPreferences sharedPreferences) {
        this.resourceValues = new HashMap<>(CustomisableResource.values().length);
        for (final CustomisableResource resource : CustomisableResource.values()) {
            // Keys are enum constant names, so renaming a constant loses its stored value.
            this.resourceValues.put(resource, sharedPreferences.getInt(resource.name(), DEFAULT));
        }

        this.optionStates = new HashMap<>(EnableableOption.values().length);
        for (final EnableableOption option : EnableableOption.values()) {
            this.optionStates.put(option, sharedPreferences.getBoolean(option.name(), option.getDefaultValue()));
        }
    }

    /* package */final void saveToPreferences(Context context) {
        final Context applicationContext = context.getApplicationContext();
        final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        for (Map.Entry<CustomisableResource, Integer> entry: this.resourceValues.entrySet()) {
            editor.putInt(entry.getKey().name(), entry.getValue());
        }
        for (Map.Entry<EnableableOption, Boolean> entry: this.optionStates.entrySet()) {
            editor.putBoolean(entry.getKey().name(), entry.getValue());
        }
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // load right after this sees these values.
        editor.apply();
    }

    /* package */static void clearPreferences(Context context) {
        // Removes only this class's keys; any other entries in the package-named file stay.
        final Context applicationContext = context.getApplicationContext();
        final SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(applicationContext.getPackageName(), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPreferences.edit();
        for (final CustomisableResource resource : CustomisableResource.values()) {
            editor.remove(resource.name());
        }
        for (final EnableableOption option: EnableableOption.values()) {
            editor.remove(option.name());
        }
        editor.apply();
    }


    /**
     * Android looks up this exact field name when unparcelling.
     */
    public static final Parcelable.Creator<CustomOptions> CREATOR = new CustomOptionsCreator();

    /**
     * Fields must be read in the order writeToParcel writes them: resource ids first, then option
     * states.
     */
    public CustomOptions(final Parcel parcel) {
        this.resourceValues = readResourceValues(parcel);
        this.optionStates = readOptionStates(parcel);
    }

    private static Map<CustomisableResource, Integer> readResourceValues(final Parcel parcel) {
        // The array length must equal the length that was written. Parcel.readIntArray throws on a
        // mismatch, so sender and receiver need the same set of enum constants.
        final int[] values = new int[CustomisableResource.values().length];
        parcel.readIntArray(values);
        final Map<CustomisableResource, Integer> usedResourceValues = new HashMap<>(CustomisableResource.values().length);
        int i = 0;
        for (final CustomisableResource resource : CustomisableResource.values()) {
            // Values are matched to constants by position in values(), so reordering the enum
            // changes which value lands where.
            usedResourceValues.put(resource, values[i]);
            ++i;
        }
        return usedResourceValues;
    }

    private static Map<EnableableOption, Boolean> readOptionStates(final Parcel parcel) {
        final boolean[] states = new boolean[EnableableOption.values().length];
        parcel.readBooleanArray(states);
        final Map<EnableableOption, Boolean> usedOptionStates = new HashMap<>(EnableableOption.values().length);
        int i = 0;
        for (final EnableableOption option : EnableableOption.values()) {
            usedOptionStates.put(option, states[i]);
            ++i;
        }
        return usedOptionStates;
    }


    @Override
    public final int describeContents() {
        // The parcel holds only primitive arrays, with no file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        writeResourceValues(parcel);
        writeOptionStates(parcel);
    }

    private void writeResourceValues(final Parcel parcel) {
        // Written in values() order, the same order readResourceValues uses.
        final int[] values = new int[CustomisableResource.values().length];
        int i = 0;
        for (final CustomisableResource resource : CustomisableResource.values()) {
            values[i] = getResourceValue(resource);
            ++i;
        }
        parcel.writeIntArray(values);
    }

    private void writeOptionStates(final Parcel parcel) {
        // Same positional contract as readOptionStates, one boolean per constant.
        final boolean[] states = new boolean[EnableableOption.values().length];
        int i = 0;
        for (final EnableableOption option : EnableableOption.values()) {
            states[i] = isOptionEnabled(option);
            ++i;
        }
        parcel.writeBooleanArray(states);
    }
}
