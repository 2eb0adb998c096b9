/*
 * Decodes an image stream with ImageIO, redraws it at a new size through a bilinear,
 * quality-hinted Graphics2D pass, and re-encodes it as bytes in the requested format. scale
 * derives the height from the width to keep proportions, while scaleFixWH uses both sizes as
 * given. convertBase64 wraps scale's bytes in a data URI. Unreadable input, or a format with no
 * ImageIO writer, raises IOException.
 */
package com.common.object.image;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

public class ImageUtil {

    public static byte[] scale(InputStream in, String filetype, int require_width, int require_height) throws IOException, InterruptedException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedImage bufferedImage = ImageIO.read(in);
        if (bufferedImage == null) {
            throw new IOException("The image is not in a readable format");
        }
        // getType() is 0 (TYPE_CUSTOM) for layouts with no Java2D constant, and the BufferedImage
        // constructor rejects that type, so ARGB is used.
        int type = bufferedImage.getType() != 0 ? bufferedImage.getType() : BufferedImage.TYPE_INT_ARGB;
        int orgWidth = bufferedImage.getWidth();
        int orgHeight = bufferedImage.getHeight();

        // width: never upscale beyond the original
        int resizeWidth = require_width > orgWidth ? orgWidth : require_width;
        // height: keep the aspect ratio
        double scale = ((double) orgWidth / (double) resizeWidth);
        // For example, a 1000x600 original with require_width 400 gives scale 2.5 and height 240,
        // while require_width 1500 keeps width 1000 and height 600.
        int resizeHeight = (int) (orgHeight / scale);

        BufferedImage resizeImageHintPng = resizeImageWithHint(bufferedImage, type, resizeWidth, resizeHeight);

        // ImageIO.write returns false instead of throwing when no writer matches the format name.
        if (!ImageIO.write(resizeImageHintPng, filetype, baos)) {
            throw new IOException("No writer for the image as " + filetype);
        }

        return baos.toByteArray();
    }

    public static byte[] scaleFixWH(InputStream in, String filetype, int width, int height) throws IOException, InterruptedException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedImage bufferedImage = ImageIO.read(in);
        if (bufferedImage == null) {
            throw new IOException("The image is not in a readable format");
        }
        int type = bufferedImage.getType() != 0 ? bufferedImage.getType() : BufferedImage.TYPE_INT_ARGB;
        BufferedImage resizeImageHintPng = resizeImageWithHint(bufferedImage, type, width, height);

        if (!ImageIO.write(resizeImageHintPng, filetype, baos)) {
            throw new IOException("No writer for the image as " + filetype);
        }
        return baos.toByteArray();
    }

    //width and height of image should be passed to resize the image
    private static BufferedImage resizeImageWithHint(BufferedImage originalImage, int type, int width, int height) {
        BufferedImage resizedImage = new BufferedImage(width, height, type);
        Graphics2D g = resizedImage.createGraphics();
        // Src copies source pixels, alpha included, into the target rather than blending them.
        g.setComposite(AlphaComposite.Src);

        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.drawImage(originalImage, 0, 0, width, height, null);
        g.dispose();
        return resizedImage;
    }

    public static String convertBase64(InputStream in, String filetype, int width, int height) throws IOException, InterruptedException {
        // filetype feeds both the MIME type and ImageIO, so "png" yields "data:image/png;base64,".
        String format = "data:image/" + filetype + ";base64,";
        return format + Base64.getEncoder().encodeToString(ImageUtil.scale(in, filetype, width, height));
    }

    private String fileType(File file) {
        String type = "";
        // The checks run in order and the last match wins, so "a.png.jpg" gives png; a name
        // containing none of these gives "".
        if (file.getName().toUpperCase().indexOf("JPG") > -1)
            type = "jpeg";
        if (file.getName().toUpperCase().indexOf("GIF") > -1)
            type = "gif";
        if (file.getName().toUpperCase().indexOf("BMP") > -1)
            type = "bmp";
        if (file.getName().toUpperCase().indexOf("PNG") > -1)
            type = "png";
        return type;
    }
}
