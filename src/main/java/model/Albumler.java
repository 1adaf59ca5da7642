package model;

/** A photo album: its id, title and cover photo's file name. */
public class Albumler {

	private int id;
	private String title;
	private String photo;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPhoto() {
		return photo;
	}
}
