/*
 * Static helpers turn raw byte buffers into Android Bitmaps, each handling one layout: a
 * fixed-size YUV422 thumbnail converted natively and cropped to 16:9, a JPEG thumbnail found by
 * walking JPEG and Exif headers, a JPEG strip found through TIFF directory tags, plain encoded
 * images, YUV420SP written to a file by native code and read back, and a raw sample block located
 * through TIFF metadata and stretched to grayscale. Methods that take offset and length read only
 * that window of the shared array. Most decoders return null when a header, tag or bound check
 * fails.
 */
package dji.midware.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import dji.log.DJILogHelper;
import dji.midware.natives.GroudStation;
import dji.midware.natives.Vision;
import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.formats.tiff.TiffField;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.TiffConstants;

import java.io.File;
import java.io.IOException;

/**
 * 图片解码器
 *
 */
public class ImageDecoder {
    /**
     * 解码YUV422数据
     */
    public static Bitmap decodeYuv422Thumbnail(byte[] source) {
        DJILogHelper.getInstance().LOGE("thumbnail", "buffer size:" + source.length);
        // The native converter is always given 160x120, whatever buffer length is logged above, so
        // the source must hold a full frame at that size.
        int width = 160;
        int height = 120;
        int[] pix = GroudStation.native_yuv422ToImage(source, width, height);
        // Bitmap.createBitmap reads pix as packed ARGB ints, so it needs at least 160*120 entries.
        Bitmap bitmap = Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);
        return cropTo16By9(bitmap);
    }

    /**
     * 解码exif数据
     * @param offset in原始数据中位置
     */
    public static Bitmap decodeExifThumbnail(byte[] data, int offset, int length) {
        // Offset and length of the embedded JPEG thumbnail; the two flags let the directory walk
        // stop as soon as both tags have been seen, in either order.
        int jpegThumbnailOffset = 0;
        int jpegThumbnailLength = 0;
        boolean foundJpegThumbnailOffset = false;
        boolean foundJpegThumbnailLength = false;

        int i = offset;
        // The buffer must open with the marker the next comment names; anything else is rejected
        // before any segment is scanned.
        int exifMarker = ByteUtil.getUShort(data, i);
        // SOI
        if (exifMarker != 0xD8FF) {
            return null;
        }
        i = i + 2;

        // Walks segment headers (2-byte marker, 2-byte length) until APP1 is found; on break, i
        // already points past APP1's length field, at the Exif identifier.
        while (i + 4 <= data.length) {
            int tempMarker = ByteUtil.getUShort(data, i);
            i += 2;
            int tempLength = ByteUtil.getUShort(data, i);
            i += 2;
            // APP1
            if (tempMarker == 0xE1FF) {
                break;
            }

            // Before skipping a segment, the word read at i + tempLength must lie inside the
            // array; otherwise the walk gives up with null rather than read past the end.
            if (i + tempLength + 2 > data.length) {
                return null;
            }
            int nextMarker = ByteUtil.getUShort(data, i + tempLength);
            i += tempLength + 2;
            // EOI
            if (0xD9FF == nextMarker) {

                return null;
            }

        }

        // 14 bytes cover the 6-byte identifier plus the 8-byte TIFF header that follows it.
        if (i + 14 > data.length) {
            return null;
        }
        // Exif 标识头
        int exifHeaderFirst = ByteUtil.getUShort(data, i);
        i += 2;
        int exifHeaderSecond = ByteUtil.getUShort(data, i);
        i += 2;
        int exifHeaderPadding = ByteUtil.getUShort(data, i);
        i += 2;
        if (exifHeaderFirst != 0x7845 || exifHeaderSecond != 0x6669 || exifHeaderPadding != 0) {
            return null;
        }

        // IFD offsets and the thumbnail offset are counted from this position, so a header at 30
        // with thumbnail offset 500 puts the JPEG at 530; skipping the first 4 header bytes leaves
        // i on the first IFD offset.
        int APP1SegmentOffset = i;
        i += 4;
        int ifdOffset = 0;

        // Each pass reads an IFD offset at i, jumps to that directory and scans its 12-byte
        // entries; if both tags are not found there, i ends on the 4 bytes after the entries and
        // the next pass follows them to the next directory, where an offset of zero yields null.
        while (!foundJpegThumbnailLength || !foundJpegThumbnailOffset) {
            ifdOffset = ByteUtil.getInt(data, i);
            i += 4;
            int ifdTmp = APP1SegmentOffset + ifdOffset;
            // The offset must be positive and leave room for the 2-byte tag count inside the
            // array.
            if (ifdOffset <= 0 || ifdOffset > data.length - APP1SegmentOffset - 2) {
                return null;
            }
            int numberOfTags = ByteUtil.getUShort(data, ifdTmp);
            i = ifdTmp + 2;
            // Each entry is 12 bytes and a 4-byte next-directory offset follows, so 10 tags need
            // 124 bytes after the count.
            if (i + numberOfTags * 12 + 4 > data.length) {
                return null;
            }

            for (int j = 0; j < numberOfTags; ++j) {
                int tag = ByteUtil.getUShort(data, i);
                i += 2;
                int valueFormat = ByteUtil.getUShort(data, i);
                i += 2;
                int numberOfElements = ByteUtil.getInt(data, i);
                i += 4;

                // The last 4 bytes of an entry are taken as the value directly; only the two tags
                // that set the thumbnail offset and length are kept, all other entries are
                // skipped.
                int value = ByteUtil.getInt(data, i);

                i = i + 4;

                if (tag == 0x0201) {
                    jpegThumbnailOffset = value;
                    foundJpegThumbnailOffset = true;
                } else if (tag == 0x0202) {
                    jpegThumbnailLength = value;
                    foundJpegThumbnailLength = true;
                }

                if (foundJpegThumbnailLength && foundJpegThumbnailOffset) {
                    break;
                }
            }
        }


        int jpegThumbnailOffsetFromePosition = APP1SegmentOffset + jpegThumbnailOffset;

        int jpegThumbnailEndFromPosition = jpegThumbnailLength;


        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = null;
        if (jpegThumbnailEndFromPosition <= 0) {
            return null;
        }

        // The thumbnail must end inside the caller's window offset..offset+length, not merely
        // inside the array.
        if ((jpegThumbnailOffsetFromePosition + jpegThumbnailEndFromPosition) > offset + length) {
            return null;
        }
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inSampleSize = 1;
        // RGB_565 with sample size 1 decodes at full resolution, 2 bytes per pixel, no alpha;
        // decodeByteArray returns null if the bytes are not a readable image.
        bitmap = BitmapFactory.decodeByteArray(data, jpegThumbnailOffsetFromePosition, jpegThumbnailEndFromPosition, bitmapOptions);
        return bitmap;
    }

    /**
     * 解码Strip
     * @param offset in原始数据中位置
     */
    public static Bitmap decodeTiffStrip(byte[] data, int offset, int length) {
        int i = offset;
        int stripOffset = 0;
        int stripLength = 0;
        boolean foundOffset = false;
        boolean foundLength = false;

        // Here offset is the start of the TIFF header and every directory and strip offset is
        // relative to it; skipping 4 bytes lands on the first IFD offset.
        i += 4;

        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = null;
        // Follows directories while a tag is still missing and at least 19 bytes of the window
        // remain past i.
        while ((!foundLength || !foundOffset) && i + 18 < offset + length) {
            int ifdOffset = ByteUtil.getInt(data, i);
            i += 4;
            int ifdTmp = offset + ifdOffset;
            // The offset must be positive and at most length - 2, so the tag count read stays
            // within the window.
            if (ifdOffset <= 0 || ifdOffset > length - 2) {
                return null;
            }
            int numberOfTags = ByteUtil.getUShort(data, ifdTmp);
            i = ifdTmp + 2;

            for (int j = 0; j < numberOfTags; ++j) {
                int tag = ByteUtil.getUShort(data, i);
                i += 2;
                int valueFormat = ByteUtil.getUShort(data, i);
                i += 2;
                int numberOfElements = ByteUtil.getInt(data, i);
                i += 4;

                int value = ByteUtil.getInt(data, i);

                i = i + 4;

                // These two tags set the strip's start and byte count; a strip at 200 of 5000
                // bytes decodes data[offset+200, offset+5200).
                if (tag == 0x0111) {
                    stripOffset = value;
                    foundOffset = true;
                } else if (tag == 0x0117) {
                    stripLength = value;
                    foundLength = true;
                }

                if (foundLength && foundOffset) {
                    break;
                }
            }
        }

        // Unlike the Exif walk, running out of window can end the loop with a tag still missing,
        // hence this check.
        if (!foundLength || !foundOffset) {
            return null;
        }
        int stripOffsetFromPosition = offset + stripOffset;

        int stripEndFromPosition = stripLength;

        if (stripEndFromPosition <= 0) {
            return null;
        }

        if ((stripOffsetFromPosition + stripEndFromPosition) > offset + length) {
            return null;
        }
        bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inSampleSize = 1;
        bitmap = BitmapFactory.decodeByteArray(data, stripOffsetFromPosition, stripEndFromPosition, bitmapOptions);
        return bitmap;
    }

    /**
     * 解码RGB_565
     */
    public static Bitmap decodeRgb565(byte[] data, int offset, int length) {
        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        bitmapOptions.inSampleSize = 1;
        // The bytes must already be an encoded image BitmapFactory can read; RGB_565 is only the
        // preferred output, and null comes back when decoding fails.
        bitmap = BitmapFactory.decodeByteArray(data, offset, length, bitmapOptions);
        return bitmap;
    }

    /**
     * 解码ARGB8888
     */
    public static Bitmap decodeArgb8888(byte[] data, int offset, int length) {
        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inSampleSize = 1;
        // Same as decodeRgb565 but asks for 4 bytes per pixel with alpha.
        bitmap = BitmapFactory.decodeByteArray(data, offset, length, bitmapOptions);
        return bitmap;
    }

    /**
     * 解码YUV为图片
     * @param offset in原始数据中位置
     */
    public static Bitmap decodeYuvViaFile(byte[] data, int offset, int length) {
        Bitmap bitmap = null;
        BitmapFactory.Options bitmapOptions;
        // Every call writes and reads this one file in the external storage root, and it is not
        // deleted afterwards.
        String filePath = Environment.getExternalStorageDirectory().getPath() + "/tmp.jpg";
        Vision.decodeYUV420SP(data, offset, length, filePath);
        bitmapOptions = new BitmapFactory.Options();
        try {
            File file = new File(filePath);
            // If the native step produced no file, bitmap stays null; any exception while decoding
            // is swallowed by the catch and also gives null.
            if (file.exists()) {
                bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(filePath);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * 以原宽度居中裁剪为16:9的图片
     */
    private static Bitmap cropTo16By9(Bitmap bitmap) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        // Height is 9*w/16 in integer math, centred vertically: for 160x120, 9*160/16 = 90 rows
        // kept, starting at row (120-90)/2 = 15.
        return Bitmap.createBitmap(bitmap, 0, (originalHeight - 9 * originalWidth / 16) / 2, originalWidth, 9 * originalWidth / 16, null, false);
    }

    /**
     * 解码TIFF
     * @param offset in原始数据中位置
     */
    public static Bitmap decodeTiffMetadataImage(byte[] data, int offset, int length) {
        try {
            byte[] value = new byte[length];
            // Copies the window so Sanselan parses only these bytes and the preview start it
            // reports is an index into value, not data.
            System.arraycopy(data, offset, value, 0, value.length);
            TiffImageMetadata metadata = (TiffImageMetadata) Sanselan.getMetadata(value);
            TiffField width = metadata.findField(TiffConstants.EXIF_TAG_IMAGE_WIDTH_IFD0);
            TiffField height = metadata.findField(TiffConstants.EXIF_TAG_IMAGE_HEIGHT_IFD0);
            TiffField startOffset = metadata.findField(TiffConstants.EXIF_TAG_PREVIEW_IMAGE_START_IFD0);
            TiffField dataLength = metadata.findField(TiffConstants.EXIF_TAG_PREVIEW_IMAGE_LENGTH_IFD0);
            TiffField bitsField = metadata.findField(TiffConstants.EXIF_TAG_BITS_PER_SAMPLE);
            // All five fields must be present; any missing one gives null.
            if (width == null || height == null || startOffset == null || dataLength == null || bitsField == null) {
                return null;
            }
            int bitsPerSample = bitsField.getIntValue();
            // Samples are whole bytes: 16 bits gives 2, and anything under 8 bits gives 0 and is
            // rejected.
            int bytesPerSample = bitsPerSample / 8;
            if (bytesPerSample <= 0) {
                return null;
            }

            int startIntValue = startOffset.getIntValue();
            int dataLengthIntValue = dataLength.getIntValue();
            // Written as startIntValue > value.length - dataLengthIntValue so the check cannot
            // overflow int; the sample block must end inside the copy.
            if (startIntValue < 0 || dataLengthIntValue <= 0 || startIntValue > value.length - dataLengthIntValue) {
                return null;
            }

            int imageWidth = width.getIntValue();
            int imageHeight = height.getIntValue();
            int pixelCount = dataLengthIntValue / bytesPerSample;
            // The long product avoids int overflow; the block must hold at least width*height
            // samples, e.g. 640x512 at 2 bytes per sample needs 655360 bytes.
            if (imageWidth <= 0 || imageHeight <= 0 || (long) imageWidth * imageHeight > pixelCount) {
                return null;
            }

            // A new int array starts at zero, which unpackAndNormalize relies on because it adds
            // bytes into each slot.
            int[] image = new int[pixelCount];
            // Only pixelCount*bytesPerSample bytes are unpacked, dropping a trailing partial
            // sample.
            ImageDecoder.unpackAndNormalize(value, startIntValue, pixelCount * bytesPerSample, bytesPerSample, image);
            return Bitmap.createBitmap(image, imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        } catch (ImageReadException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds each sample from its bytes, tracks the smallest and largest, then stretches every
     * value linearly onto 0..255 and stores it as an opaque gray pixel with the same level in red,
     * green and blue.
     */
    private static void unpackAndNormalize(byte[] buffer, int offset, int length, int bytesPerSample, int[] dest) {
        int min = 100000;
        int max = 0;
        for (int i = offset; i < offset + length; i += bytesPerSample) {
            int index = (i - offset) / bytesPerSample;

            for (int b = 0; b < bytesPerSample; ++b) {
                // The first byte of a sample lands in the lowest 8 bits and byte b at bit 8*b,
                // added into a slot that must start at zero.
                dest[index] += ((int) buffer[i + b] & 0xff) << (8 * b);
            }

            min = min < dest[index] ? min : dest[index];
            max = max > dest[index] ? max : dest[index];
        }

        // Example: min 1000 and max 3550 give SCALE 10, so a sample of 2275 becomes
        // Math.round(127.5) = 128 and the pixel 0xFF808080.
        float SCALE = (max - min) * 1.0f / 255.0f;

        for (int i = 0; i < dest.length; ++i) {
            dest[i] = Math.round((dest[i] - min) / SCALE);
            dest[i] = dest[i] | dest[i] << 8 | dest[i] << 16 | 0xff000000;
        }
    }

}
