package com.samsung.androidvrvideo.subtitle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.text.TextUtils;

import com.google.android.exoplayer2.text.Cue;
import com.samsung.android.app.vr.gallery.R;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.compat.MediaPlayerCompat;
import com.samsung.androidvrcommon.compat.TimedTextCompat;
import com.samsung.androidvrcommon.compat.TrackInfoCompat;
import com.samsung.androidvrcommon.utils.FileUtils;
import com.samsung.androidvrvideo.BasePlayerManager;
import com.samsung.androidvrvideo.VideoController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Subtitles of the playing video: the closed captions inside it (in-band text tracks) and subtitle
 * files (out-of-band): the one given or found next to the video, the ones in its folder and the
 * ones the storage scan found. Tracks are kept in TrackInfoUtil, the file next to the video in
 * SubtitleCore, so every instance sees the state the player's own instance left. Selected text
 * reaches Unity through VideoController.notifyOnTimedText.
 */
public class SubtitleManager {
    private static final int TEXTURE_WIDTH = 1024;
    private static final int TEXTURE_HEIGHT = 128;

    /** The video setTrackInfo was last called for. */
    private static String currentVideoPath;
    /** The subtitle file added to the player last, and the index of its first track. */
    private static String outbandPath;
    private static int outbandStart = -1;

    private final Context context;
    private List<String> subtitleList = new ArrayList<>();
    private int[] selectedTracks = new int[0];
    private boolean onSeek = false;
    private int textureId = 0;
    private int fgColor = Color.WHITE;
    private int bgColor = Color.TRANSPARENT;

    public SubtitleManager(Context context) {
        this.context = context;
        // starts the storage scan, so its list is ready when a list is asked for
        SubtitleSearch.getInstance();
    }

    public void setTrackInfo(MediaPlayer player, String videoPath) {
        setTrackInfo(player, videoPath, null);
    }

    /**
     * Records the video's tracks. A given subtitle file is added and shown at once.
     */
    public void setTrackInfo(MediaPlayer player, String videoPath, String exSubPath) {
        currentVideoPath = videoPath;
        outbandPath = null;
        outbandStart = -1;
        selectedTracks = new int[0];
        TrackInfoUtil trackInfoUtil = TrackInfoUtil.getInstance();
        trackInfoUtil.resetAllTrackInfo();
        MediaPlayer.TrackInfo[] inband = MediaPlayerCompat.getInbandTracksInfo(player);
        trackInfoUtil.updateInbandTrackinfo(inband != null ? inband : getTrackInfo(player));
        if (!TextUtils.isEmpty(exSubPath) && addOutbandSubtitle(player, exSubPath)) {
            selectTracks(player, outbandTracks(player, null));
        }
    }

    public String[] getSubtitleList(MediaPlayer player, String videoPath) {
        List<String> list = new ArrayList<>();
        TrackInfoUtil.Tracks inbandText = TrackInfoUtil.getInstance().getInbandTextTracks();
        if (inbandText != null && inbandText.size() > 0) {
            list.add(context.getString(R.string.video_subtitle_closed_caption));
        }
        if (videoPath != null) {
            SubtitleCore subtitleCore = SubtitleCore.getInstance();
            if (subtitleCore.checkExistOutbandSubtitle(videoPath)) {
                list.add(subtitleCore.getSubtitleFilePath());
            }
            String parent = new File(videoPath).getParent();
            if (parent != null) {
                addAll(list, SubtitleSearch.getInstance().getExternalSubtitleList(parent));
            }
        }
        addAll(list, SubtitleSearch.getInstance().getInternalSubtitleList());
        return list.toArray(new String[0]);
    }

    public String[] getSubtitleList(IPlayerSubtitle playerSubtitle, String videoPath) {
        List<String> list = new ArrayList<>();
        if (playerSubtitle.hasSubtitleTrack()) {
            list.add(context.getString(R.string.video_subtitle_closed_caption));
        }
        if (playerSubtitle.getExternalSubtitleTrack() != null) {
            list.add(playerSubtitle.getExternalSubtitleTrack());
        }
        return list.toArray(new String[0]);
    }

    /**
     * Languages of the closed captions, or of the subtitle file added to the player. A file not
     * added yet is undetermined ("und"), as its tracks are only known once the player has it; the
     * lists are read off the main thread, where the player cannot take a file. Empty for "off".
     */
    public String[] getLanguageList(MediaPlayer player, String videoPath, String subtitlePath) {
        TrackInfoUtil.Tracks tracks = null;
        if (isClosedCaption(subtitlePath)) {
            tracks = TrackInfoUtil.getInstance().getInbandTextTracks();
        } else if (!TextUtils.isEmpty(subtitlePath)) {
            if (!subtitlePath.equals(outbandPath)) {
                return new String[]{"und"};
            }
            tracks = TrackInfoUtil.getInstance().getOutbandTextTracks();
        }
        return tracks == null ? new String[0] : tracks.Languages.toArray(new String[0]);
    }

    public String[] getLanguageList(IPlayerSubtitle playerSubtitle, String videoPath, String subtitlePath) {
        if (isClosedCaption(subtitlePath)) {
            return playerSubtitle.getLanguages(null);
        } else if (!TextUtils.isEmpty(subtitlePath)) {
            return playerSubtitle.getLanguages(subtitlePath);
        }
        return new String[0];
    }

    /**
     * An empty path turns subtitles off. Otherwise the tracks of the given languages are shown,
     * or the first track when none of them matches.
     */
    public void setSubtitle(MediaPlayer player, String subtitlePath, String[] languages) {
        if (TextUtils.isEmpty(subtitlePath)) {
            selectTracks(player, new int[0]);
        } else if (isClosedCaption(subtitlePath)) {
            MediaPlayer.TrackInfo[] trackInfos = getTrackInfo(player);
            List<Integer> tracks = new ArrayList<>();
            for (String language : languages != null ? languages : new String[]{null}) {
                for (int i = 0; i < trackInfos.length; i++) {
                    if (TrackInfoUtil.isSubtitleTrack(trackInfos[i].getTrackType())
                            && (i < outbandStart || outbandStart < 0)
                            && (language == null || language.equals(trackInfos[i].getLanguage()))) {
                        tracks.add(i);
                        break;
                    }
                }
            }
            selectTracks(player, toArray(tracks));
        } else if (addOutbandSubtitle(player, subtitlePath)) {
            selectTracks(player, outbandTracks(player, languages));
        }
    }

    public void setSubtitle(IPlayerSubtitle playerSubtitle, String subtitlePath, String[] languages) {
        if (TextUtils.isEmpty(subtitlePath)) {
            playerSubtitle.setSubtitle(null, null);
        } else if (isClosedCaption(subtitlePath)) {
            playerSubtitle.setSubtitle(languages, subtitlePath);
        } else {
            playerSubtitle.setSubtitle(null, subtitlePath);
        }
    }

    public void onTimedText(TimedText text) {
        Object index = text == null ? null : TimedTextCompat.getObject(text, TimedTextCompat.KEY_TEXT_INDEX);
        notifyText(text == null ? null : text.getText(), index == null ? "0" : index.toString());
    }

    public void onTimedText(List<Cue> cues) {
        StringBuilder builder = new StringBuilder();
        for (Cue cue : cues) {
            if (cue.text != null) {
                builder.append(builder.length() > 0 ? "\n" : "").append(cue.text);
            }
        }
        notifyText(builder.toString(), "0");
    }

    private void notifyText(String text, String param) {
        if (onSeek) {
            return;
        }
        VideoController.getInstance().notifyOnTimedText(text == null ? "" : text, param);
    }

    public void setOnSeek(boolean onSeek) {
        this.onSeek = onSeek;
    }

    public int getSubtitleTexture() {
        if (textureId == 0) {
            textureId = FileUtils.createTextureFromBitmap(drawText(""));
        }
        return textureId;
    }

    public void releaseSubtitleTexture() {
        if (textureId != 0) {
            FileUtils.deleteTexture(textureId);
            textureId = 0;
        }
    }

    public void setSubtitleToTexture(String text) {
        Bitmap bitmap = drawText(text);
        if (textureId == 0) {
            textureId = FileUtils.createTextureFromBitmap(bitmap);
        } else {
            FileUtils.updateTextureFromBitmap(bitmap, textureId, 0, 0);
        }
        bitmap.recycle();
    }

    public void setSubtitleStyle(int fgColor, int bgColor) {
        this.fgColor = fgColor;
        this.bgColor = bgColor;
    }

    /** Text lines centred on the background colour, one texture wide. */
    private Bitmap drawText(String text) {
        Bitmap bitmap = Bitmap.createBitmap(TEXTURE_WIDTH, TEXTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fgColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(SubtitleConst.SUBTITLE_SIZE_MEDIUM * 2);
        String[] lines = text == null ? new String[0] : text.split("\n");
        float lineHeight = paint.getFontSpacing();
        float y = (TEXTURE_HEIGHT - lineHeight * lines.length) / 2 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, TEXTURE_WIDTH / 2f, y, paint);
            y += lineHeight;
        }
        return bitmap;
    }

    public void refreshSubtitleList(String filePath) {
        subtitleList = new ArrayList<>(Arrays.asList(getSubtitleList((MediaPlayer) null, filePath)));
    }

    /** Builds the list the current player gives for the video playing. */
    public void initSubtitleList(BasePlayerManager playerManager) {
        String[] list = playerManager.getSubtitleList(currentVideoPath);
        subtitleList = list == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(list));
    }

    public List<String> getSubtitleList() {
        return subtitleList;
    }

    /** The English name of a language code ("en", "eng", "ko"), or the string itself. */
    public String getLanguageFromString(String language) {
        String name = new Locale(language).getDisplayLanguage(Locale.ENGLISH);
        return TextUtils.isEmpty(name) ? language : name;
    }

    private boolean isClosedCaption(String subtitlePath) {
        return context.getString(R.string.video_subtitle_closed_caption).equals(subtitlePath);
    }

    /**
     * Adds a subtitle file as a timed-text source, unless it is the one added last, and records
     * its tracks. Samsung's player drops the previous file first; the platform's keeps adding.
     */
    private boolean addOutbandSubtitle(MediaPlayer player, String path) {
        if (path.equals(outbandPath)) {
            return true;
        }
        MediaPlayerCompat.removeOutbandTimedTextSource(player);
        int before = getTrackInfo(player).length;
        if (!MediaPlayerCompat.addTimedTextSourceSEC(player, path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP)) {
            try {
                player.addTimedTextSource(path, MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
            } catch (IOException | RuntimeException e) {
                L.e("addTimedTextSource failed: " + e);
                VideoController.getInstance().notifyOnSubtitleError("error_msg_subtitle_not_supported");
                return false;
            }
        }
        MediaPlayer.TrackInfo[] trackInfos = getTrackInfo(player);
        outbandPath = path;
        outbandStart = Math.min(before, trackInfos.length);
        TrackInfoUtil.getInstance().addOutbandTextTrackInfo(
                Arrays.copyOfRange(trackInfos, outbandStart, trackInfos.length));
        return true;
    }

    /** Indices of the added file's tracks in the given languages, or its first track. */
    private int[] outbandTracks(MediaPlayer player, String[] languages) {
        MediaPlayer.TrackInfo[] trackInfos = getTrackInfo(player);
        SubtitleCore subtitleCore = SubtitleCore.getInstance();
        List<Integer> tracks = new ArrayList<>();
        if (languages != null) {
            for (String language : languages) {
                int index = subtitleCore.findTrackIndexFor(TrackInfoCompat.MEDIA_TRACK_TYPE_TIMEDTEXT, trackInfos, outbandStart, language);
                if (index >= 0 && !tracks.contains(index)) {
                    tracks.add(index);
                }
            }
        }
        if (tracks.isEmpty()) {
            int index = subtitleCore.findTrackIndexFor(TrackInfoCompat.MEDIA_TRACK_TYPE_TIMEDTEXT, trackInfos, outbandStart, null);
            if (index >= 0) {
                tracks.add(index);
            }
        }
        return toArray(tracks);
    }

    private void selectTracks(MediaPlayer player, int[] tracks) {
        try {
            for (int track : selectedTracks) {
                player.deselectTrack(track);
            }
            for (int track : tracks) {
                player.selectTrack(track);
            }
        } catch (RuntimeException e) {
            L.e("selectTrack failed: " + e);
        }
        selectedTracks = tracks;
    }

    private static MediaPlayer.TrackInfo[] getTrackInfo(MediaPlayer player) {
        try {
            MediaPlayer.TrackInfo[] trackInfos = player.getTrackInfo();
            return trackInfos != null ? trackInfos : new MediaPlayer.TrackInfo[0];
        } catch (RuntimeException e) {
            return new MediaPlayer.TrackInfo[0];
        }
    }

    private static void addAll(List<String> list, List<String> paths) {
        for (String path : paths) {
            if (!list.contains(path)) {
                list.add(path);
            }
        }
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}
