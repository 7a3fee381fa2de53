/*
 * Reply listing certificate images: a status code and, under "data", one entry per image holding
 * its URL.
 */
package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class EducationalImageModel {

	@SerializedName("status")
	private int status;

	@SerializedName("data")
	private ArrayList<Data> imagesArray;

	public class Data {

		@SerializedName("img_url")
		private String img_url;

		public String getImg_url() {
			return img_url;
		}
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Returns null when the reply has no "data" array, and otherwise the entries in the server's
	 * order.
	 */
	public ArrayList<Data> getImagesArray() {
		return imagesArray;
	}
}
