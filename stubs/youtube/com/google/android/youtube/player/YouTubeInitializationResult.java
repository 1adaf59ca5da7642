// Stand-in for the YouTube player API, which is not served: a player is a renderer and is not
// rebuilt here. Why a player could not start; the stand-in always starts, so none is given.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
