package com.seltavia.myoxygen.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.seltavia.myoxygen.webservice.model.TextRecord;

/**
 * Class to handle all the application preferences
 */
public class AppPreferences {

    private static AppPreferences instance;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context appContext;

    /**
     * Private constructor not to instantiate it directly
     */
    private AppPreferences(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * Get the instance of this singleton class
     *
     * @param context Context of the application
     * @return Instance of this class
     */
    public static AppPreferences getInstance(Context context) {
        // The instance is built on the first call, and the context passed later is ignored.
        if (instance == null) {
            instance = new AppPreferences(context);
        }

        return instance;
    }

    /**
     * Get the calm breathing time
     *
     * @param defaultValue the default value if it is not set
     * @return the breathing time value
     */
    public int getCalmBreathingTime(int defaultValue) {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_app_data", Context.MODE_PRIVATE);
        return this.preferences.getInt("com.seltavia.myoxygen.provider.prefs_key_calm_breathing_time", defaultValue);
    }

    /**
     * Get the currently logged in user
     *
     * @return The user record
     */
    public TextRecord getUser() {
        TextRecord user = new TextRecord();

        preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_user_information", Context.MODE_PRIVATE);

        // Any value never stored comes back as null.
        user.setLabel(preferences.getString("com.seltavia.myoxygen.provider.prefs_key_user_guid", null));
        user.setUsername(preferences.getString("com.seltavia.myoxygen.provider.prefs_key_username", null));
        user.setPassword(preferences.getString("com.seltavia.myoxygen.provider.prefs_key_password", null));
        user.setEmail(preferences.getString("com.seltavia.myoxygen.provider.prefs_key_email", null));

        return user;
    }

    /**
     * Set the current user record
     *
     * @param user The user record
     */
    public void setUser(TextRecord user) {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_user_information", Context.MODE_PRIVATE);
        this.editor = preferences.edit();

        // The field-to-key mapping (label to guid, each other field to the key of its name) must
        // stay the same as in getUser.
        editor.putString("com.seltavia.myoxygen.provider.prefs_key_user_guid", user.getLabel());
        editor.putString("com.seltavia.myoxygen.provider.prefs_key_username", user.getUsername());
        editor.putString("com.seltavia.myoxygen.provider.prefs_key_password", user.getPassword());
        editor.putString("com.seltavia.myoxygen.provider.prefs_key_email", user.getEmail());

        // commit writes synchronously, so a getUser call right after sees these values.
        editor.commit();
    }

    /**
     * Save the previous logged in user guid
     *
     * @param previousUserGuid The guid of the previous user
     */
    public void savePreviousUserGuid(String previousUserGuid) {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_previous_user_information", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
        editor.putString("com.seltavia.myoxygen.provider.prefs_key_previous_user_guid", previousUserGuid);
        editor.commit();
    }

    /**
     * Get previous logged in user guid
     *
     * @return The guid of the previous user, or null if none is stored
     */
    public String getPreviousUserGuid() {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_previous_user_information", Context.MODE_PRIVATE);
        return this.preferences.getString("com.seltavia.myoxygen.provider.prefs_key_previous_user_guid", null);
    }

    /**
     * Set the calm breathing time
     *
     * @param breathingTime The breathing time to be set
     */
    public void setCalmBreathingTime(int breathingTime) {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_app_data", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.editor.putInt("com.seltavia.myoxygen.provider.prefs_key_calm_breathing_time", breathingTime);
        this.editor.commit();
    }

    /**
     * Get the acceptance value for the condition
     *
     * @param condGuid The condition guid
     * @return The accepted value result
     */
    public boolean isTermsAccepted(final String condGuid) {
        // A null or blank guid is never accepted, and no lookup is made.
        if (condGuid == null || condGuid.trim().isEmpty())
            return false;

        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_app_data", Context.MODE_PRIVATE);
        // Trimmed as in setTermsAccepted
        return this.preferences.getBoolean(
                String.format("%s_%s",
                        "com.seltavia.myoxygen.provider.prefs_key_terms_accepted",
                        condGuid.trim()),
                false);
    }

    /**
     * Store the condition guid, marking it as accepted
     *
     * @param condGuid The condition guid
     */
    public void setTermsAccepted(final String condGuid) {
        // A null or blank guid writes nothing, so no key ending in a bare underscore is ever
        // created.
        if (condGuid == null || condGuid.trim().isEmpty())
            return;

        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_app_data", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();

        // The key is the prefix, an underscore and the trimmed guid; for example, " abc " is
        // stored as "com.seltavia.myoxygen.provider.prefs_key_terms_accepted_abc". Each condition has
        // its own flag, so accepting one never marks another.
        this.editor.putBoolean(
                String.format("%s_%s",
                        "com.seltavia.myoxygen.provider.prefs_key_terms_accepted",
                        condGuid.trim()),
                true);

        this.editor.commit();
    }

    /**
     * Check if the user is logged in
     *
     * @return The result of login status
     */
    public boolean isLoggedIn() {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_user_information", Context.MODE_PRIVATE);
        String guid = preferences.getString("com.seltavia.myoxygen.provider.prefs_key_user_guid", null);
        // An empty stored guid counts as logged out, just like a missing one.
        return guid != null && guid.length() > 0;
    }

    /**
     * Clear the logged in user information
     */
    public void clearUser() {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_user_information", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        // This removes every key in the user information file, so isLoggedIn returns false
        // afterwards. The previous user guid and the app data, such as terms flags and breathing
        // time, are in other files and are kept.
        this.editor.clear();
        this.editor.commit();
    }

    /**
     * Save the selected list type for social cloud
     *
     * @param listType The value of the list type selected on the screen
     */
    public void setSocialCloudListType(int listType) {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_app_data", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        this.editor.putInt("com.seltavia.myoxygen.provider.prefs_key_sortorder_social_cloud", listType);
        this.editor.commit();
    }

    /**
     * Get the list type for social cloud
     *
     * @return The value of the list type selected on the screen
     */
    public int getSocialCloudListType() {
        this.preferences = appContext.getSharedPreferences("com.seltavia.myoxygen.provider.prefs_app_data", Context.MODE_PRIVATE);
        // Returns 0 until a list type has been saved.
        return this.preferences.getInt("com.seltavia.myoxygen.provider.prefs_key_sortorder_social_cloud", 0);
    }
}
