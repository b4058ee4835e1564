// Stand-in for the phone's media player under Robolectric (see the class comment and the README).
package net.norlebex.bible.stubs;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the phone's media player under Robolectric (registered in robolectric.properties).
 * Robolectric's own shadow has no playback parameters and refuses any source it was not told
 * about; this one keeps the parameters it is given and gives each existing file or asset a
 * duration worked out from its length, as if it were 32 kbit/s audio. A missing file is refused
 * with FileNotFoundException, as on a phone.
 */
@Implements(MediaPlayer.class)
public class ShadowMediaPlayerStandIn extends ShadowMediaPlayer {

    private PlaybackParams playbackParams = new PlaybackParams().allowDefaults();

    /** 32 kbit/s is 4 bytes a millisecond; every source lasts at least 1 ms. */
    static int durationOf(long bytes) {
        return (int) Math.max(1, bytes / 4);
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new FileNotFoundException(path);
        }
        addMediaInfo(DataSource.toDataSource(path), new MediaInfo(durationOf(file.length()), 0));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        addMediaInfo(DataSource.toDataSource(fd, offset, length), new MediaInfo(durationOf(length), 0));
        super.setDataSource(fd, offset, length);
    }

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return playbackParams;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        playbackParams = params;
    }
}
