package unnamed;

public class GeneralSettings extends SettingsManager.SettingsBase {
    /**
     * Array position is the index getValue takes, so inserting or reordering entries shifts every
     * index. The default's type also fixes how each key is read and written.
     */
    private static final Preference2<?>[] DEFAULTS = new Preference2[]{
        new Preference2("def_uninstaller_package", ""), 
        new Preference2("password_hash", ""), 
        new Preference2("def_uninstaller_class", ""), new Preference2("general_activation_code", ""), 
        new Preference2("KEY_IMEI", ""), 
        new Preference2("general_blocked", Boolean.valueOf(false)), 
        new Preference2("general_notifications", Boolean.valueOf(true)), 
        new Preference2("general_sounds", Boolean.valueOf(true)), 
        new Preference2("general_hints", Boolean.valueOf(true)), 
        new Preference2("general_widget_enabled", Boolean.valueOf(true)), 
        new Preference2("general_widget_pp_enabled", Boolean.valueOf(true)), 
        new Preference2("general_expired_notification_shown", Boolean.valueOf(false)), 
        new Preference2("general_recovery_code", ""), new Preference2("general_cipher_key", ""), 
        new Preference2("general_password_string", ""), 
        new Preference2("general_welcome_completed", Boolean.valueOf(false)), 
        new Preference2("general_key_settings_imported", Boolean.valueOf(false)), new Preference2("general_incompatible_apps_canceled", Boolean.valueOf(false)), new Preference2("general_workaround_step_completed", Boolean.valueOf(false)), new Preference2("general_final_step_completed", Boolean.valueOf(false)), 
        new Preference2("general_show_web_registration_step_activity", Boolean.valueOf(true)), 
        new Preference2("general_current_settings_version", Integer.valueOf(6)), new Preference2("general_current_eula_version", Integer.valueOf(-1)), new Preference2("general_ia_purchase_db_initialized", Boolean.valueOf(false)), new Preference2("general_current_country", ""), new Preference2("ipm_query_frequency_in_minutes", Long.valueOf(0L)), new Preference2("general_show_ipm_info_messages", Boolean.valueOf(true)), new Preference2("general_ga_enabled", Boolean.valueOf(true)), new Preference2("general_unique_installation_id", ""), new Preference2("general_show_kitkat_warning_pp", Boolean.valueOf(true)), new Preference2("general_show_kitkat_warning_as", Boolean.valueOf(true)), new Preference2("general_ipm_last_sync_time", Long.valueOf(0L)), new Preference2("general_current_app_version", ""), new Preference2("general_load_libs_from_assets", Boolean.valueOf(true)), new Preference2("general_load_libs_from_default", Boolean.valueOf(true)), new Preference2("hardware_id_hash", "")};

    public GeneralSettings() {
        super(DEFAULTS);
        // Loading in the constructor writes defaults for missing keys into SettingsStorage's JSON,
        // but not to disk.
        load();

    }

    @Override
    public void save() {
        // beforeSave does nothing in SettingsBase.
        beforeSave();
        super.save();
    }
    public boolean isLoadLibsFromDefault() {
        // Index 34 is general_load_libs_from_default, whose default is true.
        return ((Boolean) getValue(34)).booleanValue();
    }

}
