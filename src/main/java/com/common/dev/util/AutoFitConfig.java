/*
 * Declares a single switch saying whether automatic fitting is enabled.
 */
package com.common.dev.util;

/**
 * 自动适配配置
 */
public interface AutoFitConfig {
	
	public abstract boolean getEnabledAutoFit();

}
