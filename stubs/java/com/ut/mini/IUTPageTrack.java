/*
 * Stand-in for the user-tracking SDK's IUTPageTrack: a page that names itself to the tracker,
 * with the page it came from and its properties.
 */
package com.ut.mini;

import java.util.Map;

public interface IUTPageTrack {
    String getPageName();

    String getReferPage();

    Map<String, String> getPageProperties();
}
