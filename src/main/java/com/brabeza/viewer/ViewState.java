package com.brabeza.viewer;

/** ViewState - whether a page's kept filter is being put back. */
class ViewState {
	/**
	 * One static flag shared by all pages.
	 */
	private static boolean restoring = false;

	static boolean isRestoring() {
		return restoring;
	}

	static void setRestoring(boolean value) {
		restoring = value;
	}
}
