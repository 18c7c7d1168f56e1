/*
 * Holds the app's general settings as a fixed array of named defaults, which
 * SettingsManager.SettingsBase loads from SettingsStorage when constructed and writes back on
 * save. Values are read by position, so every accessor's index must match the entry's place in the
 * array. save runs the beforeSave hook, then writes each entry and flushes once.
 */
package unnamed;

public class GeneralSettings extends SettingsManager.SettingsBase {
    /**
     * Order is the lookup key: getValue(i) returns the i-th entry, so inserting or removing an
     * entry shifts every later index, including the 34 that isLoadLibsFromDefault uses. Each
     * default's type is also the type that accessors cast the value to.
     */
    private static final Setting<?>[] DEFAULTS = new Setting[]{
        new Setting("def_uninstaller_package", ""), 
        new Setting("password_hash", ""), 
        new Setting("def_uninstaller_class", ""), new Setting("general_activation_code", ""), 
        new Setting("KEY_IMEI", ""), 
        new Setting("general_blocked", Boolean.valueOf(false)), 
        new Setting("general_notifications", Boolean.valueOf(true)), 
        new Setting("general_sounds", Boolean.valueOf(true)), 
        new Setting("general_hints", Boolean.valueOf(true)), 
        new Setting("general_widget_enabled", Boolean.valueOf(true)), 
        new Setting("general_widget_pp_enabled", Boolean.valueOf(true)), 
        new Setting("general_expired_notification_shown", Boolean.valueOf(false)), 
        new Setting("general_recovery_code", ""), new Setting("general_cipher_key", ""), 
        new Setting("general_password_string", ""), 
        new Setting("general_welcome_completed", Boolean.valueOf(false)), 
        new Setting("general_key_settings_imported", Boolean.valueOf(false)), new Setting("general_incompatible_apps_canceled", Boolean.valueOf(false)), new Setting("general_workaround_step_completed", Boolean.valueOf(false)), new Setting("general_final_step_completed", Boolean.valueOf(false)), 
        new Setting("general_show_web_registration_step_activity", Boolean.valueOf(true)), 
        new Setting("general_current_settings_version", Integer.valueOf(6)), new Setting("general_current_eula_version", Integer.valueOf(-1)), new Setting("general_ia_purchase_db_initialized", Boolean.valueOf(false)), new Setting("general_current_country", ""), new Setting("ipm_query_frequency_in_minutes", Long.valueOf(0L)), new Setting("general_show_ipm_info_messages", Boolean.valueOf(true)), new Setting("general_ga_enabled", Boolean.valueOf(true)), new Setting("general_unique_installation_id", ""), new Setting("general_show_kitkat_warning_pp", Boolean.valueOf(true)), new Setting("general_show_kitkat_warning_as", Boolean.valueOf(true)), new Setting("general_ipm_last_sync_time", Long.valueOf(0L)), new Setting("general_current_app_version", ""), new Setting("general_load_libs_from_assets", Boolean.valueOf(true)), new Setting("general_load_libs_from_default", Boolean.valueOf(true)), new Setting("hardware_id_hash", "")};

    public GeneralSettings() {
        super(DEFAULTS);
        // Stored values replace the defaults at once, so a new instance already reflects persisted
        // state. SettingsManager caches the instance, so this normally happens once.
        load();

    }

    @Override
    public void save() {
        // Runs the hook first, which is empty in the base class, and then the synchronized write
        // of every entry followed by one flush.
        beforeSave();
        super.save();
    }
    public boolean isLoadLibsFromDefault() {
        // Index 34 is general_load_libs_from_default, whose default is true.
        return ((Boolean) getValue(34)).booleanValue();
    }

}
