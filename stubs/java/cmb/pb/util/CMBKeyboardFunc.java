// Stand-in for China Merchants Bank's secure keyboard cmb.pb.util.CMBKeyboardFunc: it handles no
// URL, so the web page goes on unpaid.
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

	public CMBKeyboardFunc(Activity activity) {
	}

	public boolean HandleUrlCall(WebView view, String url) {
		return false;
	}
}
