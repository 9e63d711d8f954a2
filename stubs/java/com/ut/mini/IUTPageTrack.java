/*
 * Stand-in for the user-tracking SDK's IUTPageTrack: a page that names itself to the tracker.
 */
package com.ut.mini;

public interface IUTPageTrack {
}
