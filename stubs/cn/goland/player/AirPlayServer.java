// Stand-in for the maker's native AirPlay streaming server cn.goland.player.AirPlayServer (not
// served): while the player casts, it serves the file and keeps its audio streams. The audio
// streams are those of the file being cast, handed to it by the casting code (the AirPlay part);
// with nothing cast it has none. plistXmltobin turns a play request's XML property list into the
// binary form receivers take (with dd-plist) and takes the audio streams from the source it names
// (its "audio <name>" lines, as the player stand-in reads them); releaseServer ends the cast's
// streams.
package cn.goland.player;

import android.net.Uri;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSDictionary;
import com.dd.plist.XMLPropertyListParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class AirPlayServer {

    static final List<String> audioStreams = new ArrayList<String>();
    private static int audioStream = -1;

    private AirPlayServer() {
    }

    public static int getAudioStreamCount() {
        return audioStreams.size();
    }

    public static int getAudioStream() {
        return audioStream;
    }

    public static void setAudioStream(int stream) {
        if (stream >= 0 && stream < audioStreams.size()) {
            audioStream = stream;
        }
    }

    public static String getAudioStreamName(int stream) {
        return stream >= 0 && stream < audioStreams.size() ? audioStreams.get(stream) : null;
    }

    public static byte[] plistXmltobin(String xml) {
        NSDictionary plist;
        try {
            plist = (NSDictionary) XMLPropertyListParser.parse(xml.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("not a property list", e);
        }
        releaseServer();
        if (plist.containsKey("Content-Location")) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(AbsMediaPlayer.open(
                        Uri.parse(plist.objectForKey("Content-Location").toString())), StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null;) {
                    if (line.trim().startsWith("audio ")) {
                        audioStreams.add(line.trim().substring(6).trim());
                    }
                }
                reader.close();
                audioStream = audioStreams.isEmpty() ? -1 : 0;
            } catch (IOException e) {
                // a source it can't read has no streams
            }
        }
        try {
            return BinaryPropertyListWriter.writeToArray(plist);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void releaseServer() {
        audioStreams.clear();
        audioStream = -1;
    }
}
