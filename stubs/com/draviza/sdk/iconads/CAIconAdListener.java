// Stand-in for the DraviZa ad SDK, which no registry serves (see README).
package com.draviza.sdk.iconads;

public interface CAIconAdListener {
	void didDisplayIconAd(String scene);
	void didRefreshIconAd(String scene);
	void didFailedToDisplayIconAd(String scene, String error);
	void didClickIconAd(String scene);
	void didCloseIconAd(String scene);
}
