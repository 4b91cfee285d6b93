/*
 * Builds a MyPersonalCustomizedFragment for flags 0 to 3 and attaches a Bundle that stores the
 * flag under the key position, so the fragment can read which slot it fills.
 */
package com.alrinor.fragment;

import android.app.Fragment;
import android.os.Bundle;

public class FragmentFactory {
	public static Fragment createFragment(int flag) {
		Fragment fragment = null;
		Bundle b = new Bundle();
		b.putInt("position", flag);
		switch (flag) {
		case 0:
			fragment = new MyPersonalCustomizedFragment();
			break;
		case 1:
			fragment = new MyPersonalCustomizedFragment();
			break;
		case 2:
			fragment = new MyPersonalCustomizedFragment();
			break;
		case 3:
			fragment = new MyPersonalCustomizedFragment();
			break;
		default:
			break;

		}
		fragment.setArguments(b);
		return fragment;
	}
}
