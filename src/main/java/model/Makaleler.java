package model;

/** An author's article: title, summary, date and its text as HTML. */
public class Makaleler {

	private String baslik;
	private String ozet;
	private String tarih;
	private String detay;

	public String getBaslik() {
		return baslik;
	}

	public String getOzet() {
		return ozet;
	}

	public String getTarih() {
		return tarih;
	}

	public String getDetay() {
		return detay;
	}
}
