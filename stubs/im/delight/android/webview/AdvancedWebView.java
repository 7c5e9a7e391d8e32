/*
 * Stand-in for im.delight.android.webview.AdvancedWebView (Android-AdvancedWebView library, not
 * served by Maven Central): a WebView that reports page events to a Listener, loads an HTML string,
 * hands file-upload requests of the page to a picker activity and takes the picked file back
 * through onActivityResult. Only the members that DMTKYCActivity calls.
 */
package im.delight.android.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AdvancedWebView extends WebView {

	/** Page events of the web view. */
	public interface Listener {
		void onPageStarted(String url, Bitmap favicon);

		void onPageFinished(String url);

		void onPageError(int errorCode, String description, String failingUrl);

		void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
				String contentDisposition, String userAgent);

		void onExternalPageRequest(String url);
	}

	/** Request code of the file picker started for an upload field of the page. */
	public static final int REQUEST_CODE_FILE_PICKER = 51426;

	private Activity mActivity;
	private Listener mListener;
	private ValueCallback<Uri[]> mFileCallback;

	public AdvancedWebView(Context context) {
		super(context);
		init();
	}

	public AdvancedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** File upload from a page needs WebChromeClient.onShowFileChooser (API 21). */
	public static boolean isFileUploadAvailable() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public void setListener(Activity activity, Listener listener) {
		mActivity = activity;
		mListener = listener;
	}

	/** Shows the given HTML document; it has no base URL. */
	public void loadHtml(String html) {
		loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}

	/** Hands the file picked for the page's upload field back to the page (null when cancelled). */
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode != REQUEST_CODE_FILE_PICKER || mFileCallback == null) {
			return;
		}
		Uri[] result = null;
		if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
			result = new Uri[] { intent.getData() };
		}
		mFileCallback.onReceiveValue(result);
		mFileCallback = null;
	}

	/** Detaches the view from its parent and releases it. */
	public void onDestroy() {
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
		destroy();
	}

	private void init() {
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (mListener != null) {
					mListener.onPageStarted(url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (mListener != null) {
					mListener.onPageFinished(url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (mListener != null) {
					mListener.onPageError(errorCode, description, failingUrl);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Web pages open here; other schemes (tel:, mailto:, intent:) go to the listener.
				Uri uri = Uri.parse(url);
				if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
					return false;
				}
				if (mListener != null) {
					mListener.onExternalPageRequest(url);
				}
				return true;
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				if (mActivity == null) {
					return false;
				}
				if (mFileCallback != null) {
					mFileCallback.onReceiveValue(null);
				}
				mFileCallback = callback;
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.addCategory(Intent.CATEGORY_OPENABLE);
				pick.setType("*/*");
				mActivity.startActivityForResult(Intent.createChooser(pick, null), REQUEST_CODE_FILE_PICKER);
				return true;
			}
		});
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
					long contentLength) {
				if (mListener != null) {
					String name = android.webkit.URLUtil.guessFileName(url, contentDisposition, mimeType);
					mListener.onDownloadRequested(url, name, mimeType, contentLength, contentDisposition, userAgent);
				}
			}
		});
	}
}
