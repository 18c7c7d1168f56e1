/*
 * Maps the primary CPU ABI name the device reports onto one of four coarse architecture families
 * by testing the name against regular expressions in order, logging an error when none fits.
 */
package com.evvania.kmsshared.utils;

import android.os.Build;
import android.util.Log;

public final class Architecture {
	public static enum ARCH_ABI {
		Arm,
		X86,
		Mips,
		Power
	}

	public static ARCH_ABI getAbi() {
		@SuppressWarnings("deprecation")
		String abi = Build.CPU_ABI;
		return abiFromName(abi);
	}

	// Returns null for an unrecognised ABI name.
	private static ARCH_ABI abiFromName(String abi) {
		ARCH_ABI arch = null;
		// matches() needs the whole name to fit, so both ARM branches give Arm (for example
		// "armeabi-v7a" reaches the second one), while "arm64-v8a" fits no pattern here.
		if (abi.matches("armv[56].*|armeabi|armeabi-v[56].*"))
			arch = ARCH_ABI.Arm;
		else if (abi.matches("armv7|armeabi-v7.*"))
			arch = ARCH_ABI.Arm;
		else if (abi.matches("x86|i\\d86"))
			arch = ARCH_ABI.X86;
		else if (abi.matches("mips"))
			arch = ARCH_ABI.Mips;
		else if (abi.matches("power"))
			arch = ARCH_ABI.Power;
		else {
			Log.e("KMS", "Unknown architecture: " + abi);
		}
		return arch;
	}
}
