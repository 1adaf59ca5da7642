package helper;

import android.content.Context;

import java.util.ArrayList;

import model.Haberler;

/** The home page's latest news, in the same rows as NewsAdapter. */
public class LastNewsAdapter extends NewsAdapter {

	public LastNewsAdapter(Context context, ArrayList<Haberler> haberler) {
		super(context, haberler);
	}
}
