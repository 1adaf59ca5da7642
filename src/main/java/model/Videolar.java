package model;

/** A video: its player id ("NONE" when there is none to play), title and summary. */
public class Videolar {

	private String embed;
	private String baslik;
	private String ozet;

	public String getEmbed() {
		return embed;
	}

	public String getBaslik() {
		return baslik;
	}

	public String getOzet() {
		return ozet;
	}
}
