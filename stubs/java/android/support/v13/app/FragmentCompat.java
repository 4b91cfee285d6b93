// Stand-in for android.support.v13.app.FragmentCompat (support-v13 is not served): only the
// permission-result callback interface the start and home screens implement.
package android.support.v13.app;

public class FragmentCompat {

	public interface OnRequestPermissionsResultCallback {
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}
}
