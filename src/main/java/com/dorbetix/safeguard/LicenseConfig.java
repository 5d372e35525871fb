/*
 * Defines one string setting, key, with an empty default, and at class load attaches an in-memory
 * config filled with that default, so the value reads as empty until another config is set on
 * SPEC.
 */
package com.dorbetix.safeguard;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.common.ForgeConfigSpec;

/** License key setting, initialized with in-memory defaults. */
public class LicenseConfig {
	public static final ForgeConfigSpec SPEC;
	public static final ForgeConfigSpec.ConfigValue<String> LICENSE_KEY;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		LICENSE_KEY = builder.define("key", "");
		SPEC = builder.build();
		installDefaults();
	}

	static void installDefaults() {
		CommentedConfig defaults = CommentedConfig.inMemory();
		SPEC.correct(defaults);
		SPEC.setConfig(defaults);
	}
}
