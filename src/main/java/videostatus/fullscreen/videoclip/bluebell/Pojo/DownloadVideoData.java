/*
 * Holds one saved video's values as strings, written through the setters. Only the id has a
 * getter, so the other four values are stored but never read back through this class.
 */
package videostatus.fullscreen.videoclip.bluebell.Pojo;

/**
 * A saved video's database row.
 */
public class DownloadVideoData {
    /**
     * All five fields stay null until their setter is called.
     */
    private String id, videoSize, videoDuration, videoTitle, videoFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoSize(String videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public void setVideoFile(String videoFile) {
        this.videoFile = videoFile;
    }
}
