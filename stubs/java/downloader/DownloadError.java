// Stand-in for the file downloader library, which no registry here serves (see Downloader).
package downloader;

public class DownloadError {
    private final Exception cause;

    DownloadError(Exception cause) {
        this.cause = cause;
    }
}
