// Stand-in for the file downloader library, which no registry here serves: it downloads a URL
// over HTTP into the folder and file named, on a background thread, and calls the listeners on
// the main thread.
package downloader;

import android.content.Context;

public class Downloader {
    static DownloaderConfig config = DownloaderConfig.newBuilder().build();

    public static void initialize(Context context) {
        initialize(context, DownloaderConfig.newBuilder().build());
    }

    public static void initialize(Context context, DownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
