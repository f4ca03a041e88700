/*
 * Stand-in for the DraviZa ad SDK, which no registry serves: it does no network work and shows no
 * real ad, only what lets the plug-in's code run. See stubs/ in the README.
 */
package com.draviza.sdk.iconads;

public interface CAIconAdListener {

	void didDisplayIconAd(String scene);

	void didRefreshIconAd(String scene);

	void didFailedToDisplayIconAd(String scene, String error);

	void didClickIconAd(String scene);

	void didCloseIconAd(String scene);
}
