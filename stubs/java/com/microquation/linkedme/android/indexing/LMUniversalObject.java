// Stand-in for LinkedME's indexing.LMUniversalObject: the linked content, passed in the intent
// extra "lmUniversalObject" (the app reads none of its fields).
package com.microquation.linkedme.android.indexing;

import android.os.Parcel;
import android.os.Parcelable;

public class LMUniversalObject implements Parcelable {

	public LMUniversalObject() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Nothing is written, so the object read back holds no content.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<LMUniversalObject> CREATOR = new Creator<LMUniversalObject>() {
		@Override
		public LMUniversalObject createFromParcel(Parcel in) {
			return new LMUniversalObject();
		}

		@Override
		public LMUniversalObject[] newArray(int size) {
			return new LMUniversalObject[size];
		}
	};
}
