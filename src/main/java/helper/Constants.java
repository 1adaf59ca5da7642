package helper;

/**
 * Addresses of the news service. Every one is built on one base address, read from the system
 * property "haber.server", so that a run can point the app at another server.
 */
public class Constants {

	public static final String LOG_TAG = "Haber";

	private static final String BASE_URL = System.getProperty("haber.server", "http://localhost:8080");

	// Already holds a query string: HomeActivity appends "&limit=12".
	public static final String MANSET_URL = BASE_URL + "/news?manset=1";
	public static final String NEWS_URL = BASE_URL + "/news";
	public static final String NEWSIMAGE_URL = BASE_URL + "/photos/";
	public static final String CATNEWS = BASE_URL + "/category/";
	public static final String NEWS_SEARCH_URL = BASE_URL + "/search";
	public static final String VIDEO_URL = BASE_URL + "/videos";
	public static final String ALBUM_URL = BASE_URL + "/albums";
	public static final String ALBUM_SEARCH = BASE_URL + "/albumsearch";
	public static final String YAZAR_URL = BASE_URL + "/authors";
	public static final String MAKALE_URL = BASE_URL + "/articles/";

	public static final String SERVER_URL = BASE_URL + "/stream";
	public static final String RADIO_URL = BASE_URL + "/radio";
}
