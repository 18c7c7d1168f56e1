/*
 * Persists hardware id state in a private SharedPreferences file named by the caller: the current
 * id and its source, hash values, a secondary id and a completion flag. Setters save with apply,
 * which writes in the background, and return this so calls can be chained. Getters return an empty
 * string, false or Unknown when nothing was stored.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.dorrarex.components.utils.SharedUtils;

public class HardwareIdPrefs implements HardwareIdStorage {
	private final SharedPreferences prefs;
	
	public HardwareIdPrefs(final Context context, final String sharedPrefName) {
		prefs = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
	}

	@Override
	public HardwareIdStorage setState(HardwareIdInfo state) {
		// Id and source go through two separate edits, so they are not saved as one atomic change.
		prefs.edit().putString("current_hardware_id", state.id).apply();
		prefs.edit().putString("current_hardware_source", state.source.name()).apply();
		return this;
	}

	@Override
	public HardwareIdStorage setSha256(String sha256) {
		prefs.edit().putString("sha_256_hash_key", sha256).apply();
		return this;
	}

	@Override
	public HardwareIdStorage setCompleted(boolean completed) {
		// Stored under the same key that isCompleted reads, which defaults to false.
		prefs.edit().putBoolean("use_adv_id", completed).apply();
		return this;
	}

	@Override
	public boolean isCompleted() {
		return prefs.getBoolean("use_adv_id", false);
	}

	@Override
	public HardwareIdStorage setMd5(String md5) {
		prefs.edit().putString("md5_hash_key", md5).apply();
		return this;
	}

	@Override
	public String getCurrentId() {
		return prefs.getString("current_hardware_id", "");
	}

	@Override
	public HardwareIdStorage setSecondaryId(String secondaryId) {
		prefs.edit().putString("as_hardware_id_key", secondaryId).apply();
		return this;
	}

	@Override
	public SharedUtils.HardwareIdSource getSource() {
		// valueOf throws IllegalArgumentException if the stored name matches no HardwareIdSource
		// constant.
		return SharedUtils.HardwareIdSource.valueOf(prefs.getString("current_hardware_source", SharedUtils.HardwareIdSource.Unknown.name()));
	}

	@Override
	public HardwareIdStorage setSecondaryMd5(String secondaryMd5) {
		prefs.edit().putString("as_hash_hardware_id_key", secondaryMd5).apply();
		return this;
	}

	@Override
	public String getHardwareId() {
		// Returns the value saved by setSha256, not the one saved by setState.
		return prefs.getString("sha_256_hash_key", "");
	}

	@Override
	public String getSecondaryId() {
		// Reads the value written by setSecondaryMd5, or an empty string.
		return prefs.getString("as_hash_hardware_id_key", "");
	}

	@SuppressLint("ApplySharedPref")
	@Override
	public void commit() {
		prefs.edit().commit();
	}
}
