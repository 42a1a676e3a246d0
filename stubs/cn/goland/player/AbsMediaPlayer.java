// Stand-in for the maker's native player library class cn.goland.player.AbsMediaPlayer (not served).
// A renderer, so a plain stand-in: it decodes and draws nothing. It keeps the play state and a
// position that moves with the clock (SystemClock.uptimeMillis), and calls its listeners on the
// main thread: prepared, start, pause, resume, stop, completion, info (701/702 around reading a
// network source), buffering, error (1) for a source it can't open.
//
// What a source holds is taken from the source itself: prepareAsync reads it as text (a path or
// file: URI from disk, http: with a GET), and these lines describe it (others are ignored):
//   duration <milliseconds>      video <width>x<height>
//   audio <name>                 (one line per audio stream, in order)
//   subtitle <name>              (one line per subtitle stream, in order)
//   cue <start ms>-<end ms> <text>  (a line of the subtitle stream above it, shown in that time)
// A source without a duration line has duration 0 (a live stream: the position moves, no end).
// setSubFilePath adds an external subtitle file (SubRip or WebVTT cues, read in the charset of
// setChar; a path, or an http URL read on a thread of its own) as the first subtitle stream and
// shows it. While it plays, the subtitle listener hears the text of the stream shown at the
// position (moved by the subtitle delay in seconds) each time it changes, "" for none or hidden.
package cn.goland.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AbsMediaPlayer {

    public interface OnPreparedListener { void onPrepared(AbsMediaPlayer mp); }
    public interface OnVideoSizeChangedListener { void onVideoSizeChanged(AbsMediaPlayer mp, int width, int height); }
    public interface OnCompletionListener { void onCompletion(AbsMediaPlayer mp); }
    public interface OnVideoStartListener { void onStart(AbsMediaPlayer mp); }
    public interface OnVideoStopListener { void onStop(AbsMediaPlayer mp); }
    public interface OnVideoPauseListener { void onPause(AbsMediaPlayer mp); }
    public interface OnVideoResumeListener { void onResume(AbsMediaPlayer mp); }
    public interface OnErrorListener { boolean onError(AbsMediaPlayer mp, int what, int extra, int url); }
    public interface OnInfoListener { boolean onInfo(AbsMediaPlayer mp, int what, int extra); }
    public interface OnScreenShotListener { void onScreenShot(String path); }
    public interface OnBufferingUpdateListener { void onBufferingUpdate(AbsMediaPlayer mp, int percent, long speed); }

    /** The player calls onUpdateSubtitle; by default it hands on to onUpdate with the stream and time. */
    public interface OnUpdateSubtitlelistener {
        default void onUpdate(int subtitle, int time, String text) {
        }

        default void onUpdateSubtitle(AbsMediaPlayer mp, String text) {
            onUpdate(mp.getSubtitle(-1), (int) mp.getCurrentPosition(), text);
        }
    }

    /** Hardware decoder reports; the int form hands on to the String form. */
    public interface OnOmxlistener {
        default void onOmx(AbsMediaPlayer mp, String report) {
        }

        default void onOmx(AbsMediaPlayer mp, int code) {
            onOmx(mp, String.valueOf(code));
        }
    }

    final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener preparedListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnCompletionListener completionListener;
    private OnVideoStartListener startListener;
    private OnVideoStopListener stopListener;
    private OnVideoPauseListener pauseListener;
    private OnVideoResumeListener resumeListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnScreenShotListener screenShotListener;
    private OnBufferingUpdateListener bufferingListener;
    OnUpdateSubtitlelistener subtitleListener;

    private Uri uri;
    private long startPosition;
    private boolean prepared, playing, started, released;
    private long position, playingSince;
    private long duration;
    private int width, height, percent;
    private long speed;
    final List<String> audioStreams = new ArrayList<String>();
    final List<String> subtitles = new ArrayList<String>();
    final List<String> subtitlePaths = new ArrayList<String>();
    final List<List<Cue>> cues = new ArrayList<List<Cue>>();
    private String charset = "UTF-8";
    private boolean subtitleVisible = true;
    private String shownText = "";
    private int audioStream, subtitle = -1;
    private final Runnable subtitleTicker = new Runnable() {
        public void run() {
            showSubtitle();
            if (playing) {
                handler.postDelayed(this, 200);
            }
        }
    };

    /** A line of a subtitle stream and the time it shows. */
    static final class Cue {
        final long start, end;
        final String text;

        Cue(long start, long end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }
    private float subtitleDelay;
    private String thumbnailPath;
    private final Runnable completion = new Runnable() {
        public void run() {
            playing = false;
            position = duration;
            if (completionListener != null) {
                completionListener.onCompletion(AbsMediaPlayer.this);
            }
        }
    };

    /** A new player; the default (system) player and the native one behave alike here. */
    public static AbsMediaPlayer getMediaPlayer(boolean useDefault, Activity activity) {
        return new AbsMediaPlayer();
    }

    public void setOnPreparedListener(OnPreparedListener l) { preparedListener = l; }
    public void setOnErrorListener(OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(OnInfoListener l) { infoListener = l; }
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener l) { bufferingListener = l; }
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l) { sizeListener = l; }
    public void setOnCompletionListener(OnCompletionListener l) { completionListener = l; }
    public void setOmxListener(OnOmxlistener l) { }
    public void setOnStartListener(OnVideoStartListener l) { startListener = l; }
    public void setOnStopListener(OnVideoStopListener l) { stopListener = l; }
    public void setOnResumeListener(OnVideoResumeListener l) { resumeListener = l; }
    public void setOnPauseListener(OnVideoPauseListener l) { pauseListener = l; }
    public void setOnUpdateSubtitleListener(OnUpdateSubtitlelistener l) { subtitleListener = l; }
    public void setScreenShotListener(OnScreenShotListener l) { screenShotListener = l; }

    // Decoder, surface and text settings: nothing is decoded or drawn.
    public void setOMXCodec(boolean omx) { }
    public void setGPU(String gpu) { }
    public void setChar(String charset) { this.charset = charset == null ? "UTF-8" : charset; }
    public void setFtpChar(String charset) { }
    public void setSubPath(String path) { }
    public void setDisplay(SurfaceHolder holder) { }
    public void setScreenOnWhilePlaying(boolean on) { }
    public void setAudioStreamType(int type) { }
    public void setSubtitleTextSize(int size) { }
    public void setSubtitleVisible(boolean visible) {
        subtitleVisible = visible;
        showSubtitle();
    }

    public void setDataSource(Context context, Uri uri, long msec) throws IOException {
        if (uri == null || uri.toString().length() == 0) {
            throw new IOException("no source");
        }
        this.uri = uri;
        this.startPosition = msec;
    }

    /** Reads the source on a thread of its own; prepared or error follows on the main thread. */
    public void prepareAsync() {
        final Uri source = uri;
        new Thread(new Runnable() {
            public void run() {
                final boolean network = source.getScheme() != null && source.getScheme().startsWith("http");
                if (network) {
                    post(new Runnable() { public void run() { info(701); } });
                }
                long begin = SystemClock.uptimeMillis();
                final List<String> lines = new ArrayList<String>();
                long bytes = 0;
                try {
                    InputStream in = open(source);
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            lines.add(line.trim());
                            bytes += line.length() + 1;
                        }
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    post(new Runnable() {
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(AbsMediaPlayer.this, 1, 0, 0);
                            }
                        }
                    });
                    return;
                }
                final long rate = bytes * 1000 / Math.max(1, SystemClock.uptimeMillis() - begin);
                post(new Runnable() {
                    public void run() {
                        describe(lines);
                        percent = 100;
                        speed = rate;
                        if (network) {
                            info(702);
                        }
                        if (bufferingListener != null) {
                            bufferingListener.onBufferingUpdate(AbsMediaPlayer.this, percent, speed);
                        }
                        prepared = true;
                        position = Math.min(startPosition, duration > 0 ? duration : startPosition);
                        if (sizeListener != null && width > 0) {
                            sizeListener.onVideoSizeChanged(AbsMediaPlayer.this, width, height);
                        }
                        if (preparedListener != null) {
                            preparedListener.onPrepared(AbsMediaPlayer.this);
                        }
                    }
                });
            }
        }).start();
    }

    static InputStream open(Uri source) throws IOException {
        String scheme = source.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(new File(source.getPath()));
        }
        if (scheme.startsWith("http")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(source.toString()).openConnection();
            if (connection.getResponseCode() != 200) {
                connection.disconnect();
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            return connection.getInputStream();
        }
        throw new IOException("can't open " + scheme);
    }

    void describe(List<String> lines) {
        for (String line : lines) {
            int space = line.indexOf(' ');
            if (space < 0) {
                continue;
            }
            String key = line.substring(0, space);
            String value = line.substring(space + 1).trim();
            try {
                if ("duration".equals(key)) {
                    duration = Long.parseLong(value);
                } else if ("video".equals(key)) {
                    String[] size = value.split("x");
                    width = Integer.parseInt(size[0].trim());
                    height = Integer.parseInt(size[1].trim());
                } else if ("audio".equals(key)) {
                    audioStreams.add(value);
                } else if ("subtitle".equals(key)) {
                    subtitles.add(value);
                    subtitlePaths.add(null);
                    cues.add(new ArrayList<Cue>());
                } else if ("cue".equals(key) && !cues.isEmpty()) {
                    int dash = value.indexOf('-'), gap = value.indexOf(' ');
                    cues.get(cues.size() - 1).add(new Cue(Long.parseLong(value.substring(0, dash)),
                            Long.parseLong(value.substring(dash + 1, gap)), value.substring(gap + 1).trim()));
                }
            } catch (RuntimeException e) {
                // a malformed line describes nothing
            }
        }
    }

    private void info(int what) {
        if (infoListener != null) {
            infoListener.onInfo(this, what, 0);
        }
    }

    private void post(Runnable r) {
        handler.post(r);
    }

    /** The native player restarts its decoder here; a renderer that decodes nothing has nothing to redo. */
    public void replay() {
    }

    public void start() {
        if (!prepared || playing || released) {
            return;
        }
        playing = true;
        playingSince = SystemClock.uptimeMillis();
        scheduleCompletion();
        handler.removeCallbacks(subtitleTicker);
        handler.post(subtitleTicker);
        if (!started) {
            started = true;
            if (startListener != null) {
                startListener.onStart(this);
            }
        } else if (resumeListener != null) {
            resumeListener.onResume(this);
        }
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
        if (pauseListener != null) {
            pauseListener.onPause(this);
        }
    }

    /** Stops; the stop listener hears it once the call is over, unless the player was released. */
    public void stop(boolean clearTargetState) {
        boolean wasStarted = started;
        position = getCurrentPosition();
        playing = false;
        started = false;
        handler.removeCallbacks(completion);
        if (wasStarted) {
            post(new Runnable() {
                public void run() {
                    if (!released && stopListener != null) {
                        stopListener.onStop(AbsMediaPlayer.this);
                    }
                }
            });
        }
    }

    public void reset() {
        playing = false;
        prepared = false;
        started = false;
        handler.removeCallbacks(completion);
    }

    /** Frees the player; a thumbnail asked for by setPlayThumbnailEnd is written now. */
    public void release() {
        if (thumbnailPath != null && !released) {
            writeFrame(thumbnailPath, thumbWidth, thumbHeight);
        }
        released = true;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(long msec) {
        position = Math.max(0, duration > 0 ? Math.min(msec, duration) : msec);
        playingSince = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
        showSubtitle();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - position));
        }
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        long now = playing ? position + SystemClock.uptimeMillis() - playingSince : position;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    public int getPercentage() { return percent; }
    public int getVideoWidth() { return width; }
    public int getVideoHeight() { return height; }
    public int getSpeed() { return (int) speed; }

    /** Picture subtitles: none, text subtitles only. */
    public Bitmap getSubView() {
        return null;
    }

    /** Writes the frame shown now, the size given, as a PNG to path and tells the screen-shot listener. */
    public boolean getCurrentFrame(String path, Activity activity, int width, int height, int density) {
        if (!prepared || !writeFrame(path, width, height)) {
            return false;
        }
        if (screenShotListener != null) {
            screenShotListener.onScreenShot(path);
        }
        return true;
    }

    private int thumbWidth, thumbHeight;

    public void setPlayThumbnailEnd(String path, int width, int height) {
        thumbnailPath = path;
        thumbWidth = width;
        thumbHeight = height;
    }

    /** The renderer draws no picture: a frame is the plain black surface. */
    private static boolean writeFrame(String path, int width, int height) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        new Canvas(frame).drawColor(Color.BLACK);
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                return frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    public int getAudioStreamCount() { return audioStreams.size(); }

    /** The current audio stream; the argument is ignored (callers pass -1). */
    public int getAudioStream(int stream) {
        return audioStreams.isEmpty() ? -1 : audioStream;
    }

    public void setAudioStream(int stream) {
        if (stream >= 0 && stream < audioStreams.size()) {
            audioStream = stream;
        }
    }

    public String getAudioStreamName(int stream) {
        return stream >= 0 && stream < audioStreams.size() ? audioStreams.get(stream) : null;
    }

    public int getSubtitleCount() { return subtitles.size(); }

    /** The subtitle stream shown now, -1 for none; the argument is ignored (callers pass -1). */
    public int getSubtitle(int stream) {
        return subtitle;
    }

    public void setSubtitle(int stream) {
        subtitle = stream >= 0 && stream < subtitles.size() ? stream : -1;
        showSubtitle();
    }

    public String getExtSubtitelPath(int stream) {
        return stream >= 0 && stream < subtitlePaths.size() ? subtitlePaths.get(stream) : null;
    }

    public String getSubtitleName(int stream) {
        return stream >= 0 && stream < subtitles.size() ? subtitles.get(stream) : null;
    }

    public float getSubTitleDelay() { return subtitleDelay; }
    public void setSubTitleDelay(float delay) { subtitleDelay = delay; }

    /** Adds an external subtitle file, a path that exists or an http URL, as the first stream and shows it. */
    public boolean setSubFilePath(final String path) {
        final boolean network = path != null && path.startsWith("http");
        if (path == null || !network && !new File(path).isFile()) {
            return false;
        }
        final List<Cue> lines = new ArrayList<Cue>();
        subtitles.add(0, Uri.decode(path.substring(path.lastIndexOf('/') + 1)));
        subtitlePaths.add(0, path);
        cues.add(0, lines);
        subtitle = 0;
        final String encoding = charset;
        Runnable read = new Runnable() {
            public void run() {
                try {
                    final List<Cue> read = readCues(path, encoding);
                    post(new Runnable() {
                        public void run() {
                            lines.addAll(read);
                            showSubtitle();
                        }
                    });
                } catch (IOException e) {
                    // a file that can't be read shows no text
                }
            }
        };
        if (network) {
            new Thread(read).start();
        } else {
            read.run();
        }
        return true;
    }

    /** The cues of a SubRip or WebVTT file: a "start --> end" line, then its text up to an empty line. */
    static List<Cue> readCues(String path, String charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = open(Uri.parse(path.startsWith("http") ? path : Uri.fromFile(new File(path)).toString()));
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        List<Cue> cues = new ArrayList<Cue>();
        String[] lines = bytes.toString(charset).split("\r?\n");
        for (int i = 0; i < lines.length; i++) {
            String[] times = lines[i].split("-->");
            if (times.length != 2) {
                continue;
            }
            StringBuilder text = new StringBuilder();
            while (i + 1 < lines.length && lines[i + 1].trim().length() > 0) {
                text.append(text.length() > 0 ? "\n" : "").append(lines[++i].trim());
            }
            try {
                cues.add(new Cue(millis(times[0]), millis(times[1]), text.toString()));
            } catch (RuntimeException e) {
                // a malformed time shows nothing
            }
        }
        return cues;
    }

    /** "hh:mm:ss,mmm" (or with a dot) in milliseconds. */
    static long millis(String time) {
        String[] parts = time.trim().split("[:,.]");
        return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000
                + Long.parseLong(parts[3]);
    }

    /** Tells the listener the text at the position when it is another than the one shown. */
    void showSubtitle() {
        String text = "";
        long at = getCurrentPosition() - (long) (subtitleDelay * 1000);
        if (subtitleVisible && subtitle >= 0 && subtitle < cues.size()) {
            for (Cue cue : cues.get(subtitle)) {
                if (cue.start <= at && at < cue.end) {
                    text = cue.text;
                }
            }
        }
        if (!text.equals(shownText)) {
            shownText = text;
            if (subtitleListener != null) {
                subtitleListener.onUpdateSubtitle(this, text);
            }
        }
    }
}
