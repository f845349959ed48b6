// Stand-in for the file downloader library, which no registry here serves (see Downloader).
package downloader;

public interface OnPauseListener {
    void onPause();
}
