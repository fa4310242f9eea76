/*
 * Static helpers used across the app, none of which keep state. They set a view background from
 * the theme, convert strings, numbers and URLs, and copy a bundled asset to disk. They also
 * install and run the bundled isohybrid executable on a file, and move paths from the
 * EMULATED_STORAGE_TARGET tree to the EMULATED_STORAGE_SOURCE tree. runIsohybrid uses
 * copyAssetToFile to install the binary once into the app's files directory before starting it.
 * remapEmulatedPath relies on isChildOf and rebaseFile, which both pass the parent through
 * withTrailingSeparator so that the prefix test and the substring cut measure the same string.
 */
package com.rentanex.drivedroid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import rx.Observable;
import rx.functions.Func1;

public class Utils {
    public static void setSelectableBackground(Context c, ImageView imageView) {
        // The attribute is resolved against the context's current theme. The drawable at index 0
        // has to be read before recycle(), because a recycled TypedArray must not be used again.
        TypedArray attrs = c.obtainStyledAttributes(new int[]{
                android.R.attr.selectableItemBackground
        });

        Drawable d = attrs.getDrawable(0);
        attrs.recycle();

        setBackground(imageView, d);
    }

    public static void setBackground(ImageView o, Drawable drawable) {
        applyBackgroundDrawable(o, drawable);
    }

    private static void applyBackgroundDrawable(ImageView o, Drawable drawable) {
        o.setBackgroundDrawable(drawable);
    }

    public static void checkAssertion(boolean condition) {
        if (!condition)
            throw new RuntimeException("Assertion failed");
    }

    public static int generateShortId() {
        // The millisecond clock is cast to int (keeping its low 32 bits), made non-negative, then
        // masked to 16 bits, so the result is always in 0..65535. For example, 70000 ms gives
        // 70000 & 0xFFFF = 4464. Math.abs(Integer.MIN_VALUE) stays negative, but the mask still
        // brings it into range.
        return Math.abs((int) System.currentTimeMillis()) & 0xFFFF;
    }

    public static String join(Iterable<String> iter, String delimiter)
    {
        StringBuilder b = new StringBuilder();

        // The separator starts empty so the first element gets no leading delimiter, and it
        // switches to the real delimiter after the first append. ["a","b","c"] joined with ","
        // gives "a,b,c", and an empty iterable gives "".
        String delim = "";

        for (String s : iter) {
            b.append(delim).append(s);

            delim = delimiter;
        }

        return b.toString();
    }

    public static int subtract(int a, int b) {
        return a - b;
    }

    /**
     * Long.parseLong throws NumberFormatException for null, for non-digits and for values outside
     * the long range, so each of these cases yields 0.
     */
    public static long parseLongOrZero(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String resolveUrl(String base, String relative) throws MalformedURLException {
        return resolveUrl(new URL(base), relative);
    }

    public static String resolveUrl(URL base, String relative) throws MalformedURLException {
        // java.net.URL resolution applies here: a relative path replaces the last segment of the
        // base path, and a complete URL in relative replaces the base entirely.
        return new URL(base, relative).toString();
    }

    public static String readAll(InputStream is) {
        // "\A" matches only at the start of input, so the whole stream becomes a single token. An
        // empty stream has no token and gives "". The stream is not closed here, so closing it
        // stays with the caller.
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public static void copyAssetToFile(Context context, String fileName, File destination) throws IOException {
        InputStream input = context.getAssets().open(fileName);
        try {
            // "rw" mode does not truncate an existing file, so a longer destination would keep its
            // old tail bytes; runIsohybrid deletes its temp file before copying.
            RandomAccessFile output = new RandomAccessFile(destination, "rw");
            try {
                byte[] buffer = new byte[4096];
                int readBytes;
                while((readBytes = input.read(buffer)) > 0) {
                    output.write(buffer, 0, readBytes);
                }

                // Outputs shorter than 4096 * 1024 = 4,194,304 bytes are extended to that length,
                // and larger copies keep their own size.
                long minimalLength = 4096 * 1024;
                if (output.length() < minimalLength) {
                    output.setLength(minimalLength);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    public static void runIsohybrid(Context context, String path) throws IOException, InterruptedException, InvalidFileFormatException {
        File filesDir = context.getFilesDir();
        filesDir.mkdirs();

        File isohybridFile = new File(filesDir, "isohybrid");

        // The binary is installed only when the final name is missing. It is copied to a .tmp
        // name, made executable for the owner only, and then renamed, so the final name appears
        // only once the file is complete and executable. If either step fails, an IOException is
        // thrown.
        if (!isohybridFile.exists()) {
            File tempFile = new File(filesDir, "isohybrid.tmp");
            tempFile.delete();
            copyAssetToFile(context, "isohybrid", tempFile);
            if (!tempFile.setExecutable(true, true) || !tempFile.renameTo(isohybridFile)) {
                throw new IOException("Cannot install isohybrid");
            }
        }

        // Merging stderr into stdout lets the single read loop below drain all of the child's
        // output.
        Process p = new ProcessBuilder(
                isohybridFile.getAbsolutePath(),
                path
        ).redirectErrorStream(true).start();

        int exitCode;
        try {
            // Closing the child's stdin gives it end-of-input at once, in case it reads from it.
            p.getOutputStream().close();
            InputStream out = p.getInputStream();
            byte[] buffer = new byte[4096];
            while (out.read(buffer) != -1) {
                // Output is drained so the child never blocks on a full pipe.
            }

            // waitFor comes after draining, so the child can finish writing. Any nonzero exit code
            // is then reported as InvalidFileFormatException.
            exitCode = p.waitFor();
        } finally {
            p.getInputStream().close();
            p.getErrorStream().close();
        }

        if (exitCode != 0) {
            throw new InvalidFileFormatException();
        }
    }

    /**
     * Maps a path below EMULATED_STORAGE_TARGET to the same path below
     * EMULATED_STORAGE_SOURCE, using the EMULATED_STORAGE_* env variables.
     */
    public static File remapEmulatedPath(File file) {
        String emulatedStorageSource = System.getenv("EMULATED_STORAGE_SOURCE");
        String emulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

        // When either variable is unset, or when the file is not under the target directory, the
        // same File object is returned unchanged.
        if (emulatedStorageSource != null && emulatedStorageTarget != null) {
            File emulatedStorageSourceFile = new File(emulatedStorageSource);
            File emulatedStorageTargetFile = new File(emulatedStorageTarget);

            if (isChildOf(file, emulatedStorageTargetFile)) {
                File newFile = rebaseFile(file, emulatedStorageTargetFile, emulatedStorageSourceFile);
                DLog.log("Rewrote " + file + " to " + newFile);
                return newFile;
            }
        }

        return file;
    }

    public static boolean isChildOf(File child, File parent) {
        // The trailing separator stops sibling prefixes from matching: "/a/bc/x" is not a child of
        // "/a/b", and "/a/b" is not its own child. Absolute path strings are compared as they are,
        // without canonicalisation.
        String parentPath = withTrailingSeparator(parent.getAbsolutePath());
        return child.getAbsolutePath().startsWith(parentPath);
    }

    public static String withTrailingSeparator(String path) {
        return !path.endsWith(File.separator) ? (path + File.separator) : path;
    }

    public static File rebaseFile(File file, File oldParent, File newParent) {
        // Performs the same check as isChildOf, so the substring cut below never runs on a path
        // outside oldParent.
        if (!isChildOf(file, oldParent))
            throw new IllegalArgumentException("file does not seem to be a child of oldParent");

        String oldParentPath = withTrailingSeparator(oldParent.getAbsolutePath());
        // With file "/m/t/0/x.iso" and oldParent "/m/t", the prefix "/m/t/" has length 5, so the
        // relative part is "0/x.iso". A newParent of "/m/s" then gives "/m/s/0/x.iso".
        String relativeFilePath = file.getAbsolutePath().substring(oldParentPath.length());

        String newParentPath = withTrailingSeparator(newParent.getAbsolutePath());

        return new File(newParentPath + relativeFilePath);
    }

    public static <TSource, TTarget> Observable<TTarget> ofType(final Class<TTarget> type, Observable<TSource> o) {
        // The predicate answers true only for values that are instances of type; isInstance
        // returns false for null.
        return o.c(new Func1<TSource, Boolean>() {
                            @Override
                            public Boolean call(TSource o) {
                                return type.isInstance(o);
                            }
                        })
                .a(type);
    }
}
