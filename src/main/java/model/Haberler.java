/*
 * Data holder for one news item. Gson fills its private fields from the service's JSON, and the
 * Parcelable methods let lists of it travel as intent extras.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item as the news service sends it. Parcelable, so that lists of it travel between
 * screens as intent extras.
 */
public class Haberler implements Parcelable {

	private int id;
	private String title;
	private String photo;
	private String date;
	private String text;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPhoto() {
		return photo;
	}

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The fields are written in this order, and createFromParcel must read them in exactly the
		// same order, or the values land in the wrong fields.
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeString(photo);
		dest.writeString(date);
		dest.writeString(text);
	}

	public static final Parcelable.Creator<Haberler> CREATOR = new Parcelable.Creator<Haberler>() {
		@Override
		public Haberler createFromParcel(Parcel in) {
			// Built with the default constructor, and the private fields are set directly, which
			// the nested creator is allowed to do.
			Haberler h = new Haberler();
			h.id = in.readInt();
			h.title = in.readString();
			h.photo = in.readString();
			h.date = in.readString();
			h.text = in.readString();
			return h;
		}

		@Override
		public Haberler[] newArray(int size) {
			return new Haberler[size];
		}
	};
}
