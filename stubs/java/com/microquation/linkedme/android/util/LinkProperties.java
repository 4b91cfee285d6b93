// Stand-in for LinkedME's util.LinkProperties: a deep link's channel, tags, control parameters,
// link and new-user flag, passed to MiddleActivity in the intent extra "lmLinkProperties".
package com.microquation.linkedme.android.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

public class LinkProperties implements Parcelable {

	private final String channel;
	private final ArrayList<String> tags;
	private final HashMap<String, String> controlParams;
	private final String lmLink;
	private final boolean lmNewUser;

	public LinkProperties(String channel, ArrayList<String> tags,
			HashMap<String, String> controlParams, String lmLink, boolean lmNewUser) {
		this.channel = channel;
		this.tags = tags;
		this.controlParams = controlParams;
		this.lmLink = lmLink;
		this.lmNewUser = lmNewUser;
	}

	public String getChannel() {
		return channel;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public HashMap<String, String> getControlParams() {
		return controlParams;
	}

	public String getLMLink() {
		return lmLink;
	}

	public boolean isLMNewUser() {
		return lmNewUser;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(channel);
		dest.writeStringList(tags);
		dest.writeSerializable(controlParams);
		dest.writeString(lmLink);
		dest.writeInt(lmNewUser ? 1 : 0);
	}

	@SuppressWarnings("unchecked")
	public static final Creator<LinkProperties> CREATOR = new Creator<LinkProperties>() {
		@Override
		public LinkProperties createFromParcel(Parcel in) {
			String channel = in.readString();
			ArrayList<String> tags = in.createStringArrayList();
			HashMap<String, String> controlParams = (HashMap<String, String>) in.readSerializable();
			return new LinkProperties(channel, tags, controlParams, in.readString(), in.readInt() == 1);
		}

		@Override
		public LinkProperties[] newArray(int size) {
			return new LinkProperties[size];
		}
	};
}
