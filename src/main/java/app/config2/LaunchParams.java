package app.config2;

/**
 * The package of an app update: its file name (also the key under which the downloaded
 * file's path is kept) and whether it is being downloaded or is there.
 */
public class LaunchParams {
    public final String filePath;
    public boolean downloading = false;
    public boolean downloaded = false;

    public LaunchParams(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
