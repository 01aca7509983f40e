/*
 * Holder of one recommended app: its title, icon URL, package name, and whether it was installed
 * when the list was built.
 */
package com.pribevo.applist;

/**
 * 推荐应用
 */
public class AppInfo {

	private String appTitle;
	private String appIconUrl;
	private String packageName;
	/**
	 * A snapshot taken at construction; it is not checked again later.
	 */
	private boolean isInstall;

	public AppInfo(String appTitle, String appIconUrl, String packageName, boolean isInstall) {
		this.appTitle = appTitle;
		this.appIconUrl = appIconUrl;
		this.packageName = packageName;
		this.isInstall = isInstall;
	}

	public String getAppTitle() {
		return appTitle;
	}

	public String getAppIconUrl() {
		return appIconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public boolean isInstall() {
		return isInstall;
	}
}
