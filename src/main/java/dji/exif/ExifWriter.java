/*
 * Rewrites EXIF metadata of image files in place, using Android's ExifInterface and BitmapFactory
 * plus Sanselan. readOutputSet turns a file's metadata into an editable TiffOutputSet, or an empty
 * one in a fallback byte order. writeTags replaces fields in the first directory of that set;
 * writeExifTags builds its tag map from camera values and the decoded image size. copyExif merges
 * every directory of a source file's set into the target's set. Both writers stream the lossless
 * rewrite into a sibling ".tmp" file and rename it over the original only after deleting that
 * original; errors are printed, not thrown.
 */
package dji.exif;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

import org.apache.sanselan.ImageReadException;
import org.apache.sanselan.ImageWriteException;
import org.apache.sanselan.Sanselan;
import org.apache.sanselan.common.IImageMetadata;
import org.apache.sanselan.formats.jpeg.JpegImageMetadata;
import org.apache.sanselan.formats.jpeg.exifRewrite.ExifRewriter;
import org.apache.sanselan.formats.tiff.TiffImageMetadata;
import org.apache.sanselan.formats.tiff.constants.ExifTagConstants;
import org.apache.sanselan.formats.tiff.constants.TagInfo;
import org.apache.sanselan.formats.tiff.write.TiffOutputDirectory;
import org.apache.sanselan.formats.tiff.write.TiffOutputField;
import org.apache.sanselan.formats.tiff.write.TiffOutputSet;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes EXIF tags into image files and copies them between files.
 */
public class ExifWriter {

    /**
     * Returns the set's directory of the same type as dir, adding an empty one when none exists;
     * null means the add threw, and copyExif then skips that source directory.
     */
    private static TiffOutputDirectory findOrAddDirectory(TiffOutputSet out_set,
            TiffOutputDirectory dir) {
        TiffOutputDirectory out_dir = out_set.findDirectory(dir.type);
        if (out_dir != null) {
            return out_dir;
        }
        out_dir = new TiffOutputDirectory(dir.type);
        try {
            out_set.addDirectory(out_dir);
        } catch (ImageWriteException e) {
            out_dir = null;
        }
        return out_dir;
    }

    /**
     * JPEG metadata yields its EXIF segment; any other result is cast to TiffImageMetadata, and
     * null metadata leaves set null.
     */
    private static TiffOutputSet readOutputSet(File file, int byteOrder)
            throws ImageReadException, ImageWriteException, IOException {
        TiffOutputSet set = null;
        TiffImageMetadata metadata = null;
        IImageMetadata iImageMetadata = Sanselan.getMetadata(file);
        if (iImageMetadata instanceof JpegImageMetadata) {
            JpegImageMetadata jpegMetadata = (JpegImageMetadata) iImageMetadata;
            if (jpegMetadata != null) {
                metadata = jpegMetadata.getExif();
                if (metadata != null) {
                    set = metadata.getOutputSet();
                }
            }
        } else {
            metadata = (TiffImageMetadata) iImageMetadata;
            if (metadata != null) {
                set = metadata.getOutputSet();
            }
        }
        // Without an output set, the file's own header byte order replaces the fallback when
        // metadata exists, so new fields match the file's encoding.
        if (set == null) {
            if (metadata != null) {
                byteOrder = metadata.contents.header.byteOrder;
            }
            set = new TiffOutputSet(byteOrder);
        }
        return set;
    }

    public static void writeExifTags(File file, Float fNumberValue, String exposurePeriod, Integer exposureProgram,
                               Integer whiteBalance, Integer isoValue, String cameraModel, String dateTaken) {
        int imageHeight;
        int imageWidth;
        try {
            // ExposureTime is saved through ExifInterface before the Sanselan rewrite, so the
            // later readOutputSet already sees it and keeps it.
            ExifInterface exIf = new ExifInterface(file.getAbsolutePath());
            exIf.setAttribute("ExposureTime", exposurePeriod);
            exIf.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Only the header is decoded, filling outWidth and outHeight without allocating pixels; a
        // failed decode leaves them at -1, and those values are still written.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
        imageWidth = opts.outWidth;
        imageHeight = opts.outHeight;

        // Null arguments are stored as null values and reach the Number[] branch in writeTags.
        HashMap<TagInfo, Object> exifTags = new HashMap<>();

        exifTags.put(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, imageWidth);
        exifTags.put(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH, imageHeight);
        exifTags.put(ExifTagConstants.EXIF_TAG_EXPOSURE_PROGRAM, exposureProgram);
        exifTags.put(ExifTagConstants.EXIF_TAG_WHITE_BALANCE_1, whiteBalance);
        exifTags.put(ExifTagConstants.EXIF_TAG_ISO, isoValue);
        exifTags.put(ExifTagConstants.EXIF_TAG_FNUMBER, fNumberValue);
        exifTags.put(ExifTagConstants.EXIF_TAG_MODEL, cameraModel);
        exifTags.put(ExifTagConstants.EXIF_TAG_DATE_TIME_ORIGINAL, dateTaken);
        // The same date string fills both DateTimeOriginal and CreateDate.
        exifTags.put(ExifTagConstants.EXIF_TAG_CREATE_DATE, dateTaken);

        writeTags(file, exifTags);
    }

    /**
     * For each entry, the value's runtime type picks the create overload: Number, then String,
     * otherwise a cast to Number[].
     */
    public static void writeTags(File file, HashMap<TagInfo, Object> exifTags) {
        TiffOutputSet outputSet;
        // The temp path appends ".tmp", e.g. "/sd/a.jpg" becomes "/sd/a.jpg.tmp".
        File tEmpFile = new File(file.getAbsolutePath() + ".tmp");
        OutputStream os = null;
        try {
            // 73 is 'I', the Intel (little-endian) byte order used when the file has no EXIF yet
            outputSet = readOutputSet(file, 73);
            TiffOutputDirectory exifDirectory;
            List directorys = outputSet.getDirectories();
            // Tags go into whichever directory is first in the set; an EXIF directory is created
            // only when the set has no directories at all.
            if (directorys.size() > 0) {
                exifDirectory = (TiffOutputDirectory) directorys.get(0);
            } else {
                exifDirectory = outputSet.getOrCreateExifDirectory();
            }
            for (Map.Entry<TagInfo, Object> aField : exifTags.entrySet()) {
                // Removing first keeps each tag to a single field instead of adding a duplicate.
                exifDirectory.removeField(aField.getKey());
                if (aField.getValue() instanceof Number) {
                    exifDirectory.add(TiffOutputField.create(aField.getKey(), outputSet.byteOrder, (Number) aField.getValue()));
                } else if (aField.getValue() instanceof String) {
                    exifDirectory.add(TiffOutputField.create(aField.getKey(), outputSet.byteOrder, (String) aField.getValue()));
                } else {
                    exifDirectory.add(TiffOutputField.create(aField.getKey(), outputSet.byteOrder, (Number[]) aField.getValue()));
                }
            }
            os = new BufferedOutputStream(new FileOutputStream(tEmpFile));
            new ExifRewriter().updateExifMetadataLossless(file, os, outputSet);
            os.close();
            // Clearing os marks success, so finally closes and deletes the temp file only when the
            // write failed before this point.
            os = null;
            // If the original cannot be deleted, it stays unchanged and the temp file is left
            // beside it.
            if (file.delete()) {
                tEmpFile.renameTo(file);
            }
        } catch (ImageWriteException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        } catch (ImageReadException e3) {
            e3.printStackTrace();
        } catch (IOException e5) {
            e5.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e6) {
                }
                tEmpFile.delete();
            }
        }
    }

    /**
     * Returns true only when the target was replaced by the renamed temp file; differing byte
     * orders return false without writing. Tags in dropTags are removed from the target instead of
     * copied, and a null dropTags copies every field.
     */
    public static boolean copyExif(File fileSource, File fileTarget, List<TagInfo> dropTags) {
        OutputStream os = null;
        File tEmpFile = new File(fileTarget.getAbsolutePath() + ".tmp");
        int imageHeight;
        int imageWidth;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Dimensions come from the target's pixels, because the merged EXIF describes the target
        // image.
        BitmapFactory.decodeFile(fileTarget.getAbsolutePath(), opts);
        imageWidth = opts.outWidth;
        imageHeight = opts.outHeight;
        try {
            // 73 is 'I', the Intel (little-endian) byte order used when the source has no EXIF yet
            TiffOutputSet outputSetSrc = readOutputSet(fileSource, 73);
            // The source's byte order is the target's fallback, so a target without EXIF gets a
            // matching set and passes the check below.
            TiffOutputSet outputSetDst = readOutputSet(fileTarget, outputSetSrc.byteOrder);
            if (outputSetSrc.byteOrder == outputSetDst.byteOrder) {
                outputSetDst.getOrCreateExifDirectory();
                List directorys = outputSetSrc.getDirectories();
                for (int i = 0; i < directorys.size(); i++) {
                    TiffOutputDirectory dirSrc = (TiffOutputDirectory) directorys.get(i);
                    TiffOutputDirectory dirDest = findOrAddDirectory(outputSetDst, dirSrc);
                    if (dirDest != null) {
                        // Width and length are set in every matched destination directory before
                        // the source fields are merged; a source directory holding these tags
                        // overwrites them unless they are listed in dropTags.
                        dirDest.removeField(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH);
                        dirDest.add(TiffOutputField.create(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_WIDTH, outputSetSrc.byteOrder, Integer.valueOf(imageWidth)));
                        dirDest.removeField(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH);
                        dirDest.add(TiffOutputField.create(ExifTagConstants.EXIF_TAG_EXIF_IMAGE_LENGTH, outputSetSrc.byteOrder, Integer.valueOf(imageHeight)));
                        List fieldsToUpdate = dirSrc.getFields();
                        for (int t = 0; t < fieldsToUpdate.size(); t++) {
                            TiffOutputField aField = (TiffOutputField) fieldsToUpdate.get(t);
                            // E.g. with dropTags holding the Model tag, a source Model field is
                            // not copied, and any Model already in the target directory is
                            // removed.
                            if (dropTags == null || !dropTags.contains(aField.tagInfo)) {
                                dirDest.removeField(aField.tagInfo);
                                dirDest.add(aField);
                            } else {
                                dirDest.removeField(aField.tagInfo);
                            }
                        }
                    }
                }
                os = new BufferedOutputStream(new FileOutputStream(tEmpFile));
                new ExifRewriter().updateExifMetadataLossless(fileTarget, os, outputSetDst);
                os.close();
                // If the target cannot be deleted, the method returns false and finally removes
                // the temp file.
                if (fileTarget.delete()) {
                    return tEmpFile.renameTo(fileTarget);
                }
                return false;
            } else {
                return false;
            }
        } catch (ImageWriteException e2) {
            e2.printStackTrace();
            return false;
        } catch (ImageReadException e3) {
            e3.printStackTrace();
            return false;
        } catch (IOException e4) {
            e4.printStackTrace();
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e2) {
                }
            }
            // Runs on every exit; after a successful rename the temp path no longer exists, so
            // only leftovers from failed writes are deleted.
            if (tEmpFile != null && tEmpFile.exists()) {
                tEmpFile.delete();
            }
        }
    }
}
