// Stand-in for the Vibez backend (test class path only): the media files it serves
package com.privovel.vibez.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** Generates the served files: a short sine tone as WAV per song, a small plain PNG per image; and the video file. */
final class Media {

    static final double SONG_SECONDS = 2.0;
    private static final int RATE = 8000;

    private Media() {
    }

    /** 16-bit mono PCM; each song gets its own pitch. */
    static byte[] songWav(int songId) {
        int samples = (int) (RATE * SONG_SECONDS);
        double hz = 220.0 * Math.pow(2, (songId % 12) / 12.0);
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * hz * i / RATE) * 8000));
        return b.array();
    }

    /** The served video: ten seconds of a 32x32 test picture, H.264 (baseline) in MP4, shipped beside the seed. */
    static byte[] video() throws IOException {
        try (java.io.InputStream in = Media.class.getResourceAsStream("/vibez-video.mp4")) {
            return in.readAllBytes();
        }
    }

    /** A 64x64 PNG in a colour taken from the name, so different images look different. */
    static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
