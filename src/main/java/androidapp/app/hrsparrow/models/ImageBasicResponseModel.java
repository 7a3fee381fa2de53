package androidapp.app.hrsparrow.models;

import com.google.gson.annotations.SerializedName;

public class ImageBasicResponseModel {

	@SerializedName("status")
	private int status;

	@SerializedName("image_url")
	private String imageUrl;

	public int getStatus() {
		return status;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
