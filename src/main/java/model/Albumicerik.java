package model;

/** One photo of an album: its file name and title. */
public class Albumicerik {

	private String photo;
	private String title;

	public String getPhoto() {
		return photo;
	}

	public String getTitle() {
		return title;
	}
}
