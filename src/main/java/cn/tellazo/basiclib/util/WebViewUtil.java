package cn.tellazo.basiclib.util;

import android.webkit.WebView;

/**
 * Showing HTML fragments from the server.
 */
public class WebViewUtil {

    private static final String HEAD = "<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
            + "<style>body{margin:0;padding:0;word-wrap:break-word;}img,video{max-width:100%;height:auto;}</style>"
            + "</head><body>";

    /**
     * Shows the fragment (null shows nothing) as a page fitted to the view's width.
     */
    public static void loadData(WebView webView, String html) {
        String body = html == null ? "" : html;
        webView.loadDataWithBaseURL(null, HEAD + body + "</body></html>", "text/html", "utf-8", null);
    }

    /**
     * Prepares stored content for the rich editor: line breaks become &lt;br/&gt; and images are
     * kept within the editor's width.
     */
    public static String getNewContent(String html) {
        if (html == null) {
            return "";
        }
        return html.replace("\r\n", "<br/>").replace("\n", "<br/>")
                .replaceAll("<img(?![^>]*max-width)", "<img style=\"max-width:100%;height:auto\"");
    }
}
