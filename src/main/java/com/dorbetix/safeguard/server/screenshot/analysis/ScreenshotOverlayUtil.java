package com.dorbetix.safeguard.server.screenshot.analysis;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Reads uploaded PNGs safely, shrinks them and stamps who and when they show. */
public class ScreenshotOverlayUtil {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
    private static final int MAX_DIMENSION = 8192;
    private static final DateTimeFormatter STAMP_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Checks the PNG signature and the header's dimensions before decoding; throws when either is wrong. */
    public BufferedImage readValidatedPng(byte[] pngData) throws IOException {
        if (pngData == null || pngData.length < 33 || !Arrays.equals(pngData, 0, 8, PNG_SIGNATURE, 0, 8)
                || !"IHDR".equals(new String(pngData, 12, 4, java.nio.charset.StandardCharsets.US_ASCII))) {
            throw new IOException("Not a PNG image");
        }
        ByteBuffer header = ByteBuffer.wrap(pngData, 16, 8);
        int width = header.getInt();
        int height = header.getInt();
        if (width <= 0 || height <= 0 || width > MAX_DIMENSION || height > MAX_DIMENSION) {
            throw new IOException("Unsupported PNG dimensions " + width + "x" + height);
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(pngData));
        if (image == null) {
            throw new IOException("PNG could not be decoded");
        }
        return image;
    }

    /** Shrinks the image to fit within the bounds, keeping its aspect ratio; never enlarges it. */
    public byte[] resizeKeepAspect(byte[] pngData, int maxWidth, int maxHeight) throws IOException {
        BufferedImage source = readValidatedPng(pngData);
        double scale = Math.min((double) maxWidth / source.getWidth(), (double) maxHeight / source.getHeight());
        if (scale >= 1) {
            return pngData;
        }
        BufferedImage resized = new BufferedImage(Math.max(1, (int) Math.round(source.getWidth() * scale)),
                Math.max(1, (int) Math.round(source.getHeight() * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = resized.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(source, 0, 0, resized.getWidth(), resized.getHeight(), null);
        graphics.dispose();
        return write(resized);
    }

    /** Stamps the player's name, UUID and the time on a dark band at the bottom of the image. */
    public byte[] addInfoOverlay(byte[] pngData, String playerName, String playerUuid) throws IOException {
        BufferedImage source = readValidatedPng(pngData);
        BufferedImage image = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.drawImage(source, 0, 0, null);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, image.getHeight() / 45)));
        FontMetrics metrics = graphics.getFontMetrics();
        String[] lines = {playerName, playerUuid, LocalDateTime.now().format(STAMP_TIME)};
        int padding = metrics.getHeight() / 3;
        int bandHeight = lines.length * metrics.getHeight() + 2 * padding;
        graphics.setColor(new Color(0, 0, 0, 170));
        graphics.fillRect(0, image.getHeight() - bandHeight, image.getWidth(), bandHeight);
        graphics.setColor(Color.WHITE);
        int y = image.getHeight() - bandHeight + padding + metrics.getAscent();
        for (String line : lines) {
            graphics.drawString(line, padding, y);
            y += metrics.getHeight();
        }
        graphics.dispose();
        return write(image);
    }

    private byte[] write(BufferedImage image) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        ImageIO.write(image, "png", output);
        return output.toByteArray();
    }
}
